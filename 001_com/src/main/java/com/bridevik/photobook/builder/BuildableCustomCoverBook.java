/*
 * Sets picture limits and page rules for a custom-cover book: the cover holds the front cover
 * template's picture count or one, page 1 holds one picture, and layout starts at page 2.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookType;

public class BuildableCustomCoverBook extends BuildableBook {
	
	public BuildableCustomCoverBook(BookType type, BookFormattingSource source) {
		super(type, source);
		// The base constructor has already run init(); this then marks the passed BookType's first
		// page type as 1, changing that shared object.
		bookType.getFirstPageType().setType(1);
	}

	public int getMaxAllowedPictures() {
		int result = 0;
		int numOfCoverPics = getNumberOfCoverPictures();
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			numOfCoverPics = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();
		}
		// Example: one cover picture, maxPages 20, two excluded pages from page 2 and 4 pictures
		// per page gives 1 + 1 + 17*4 = 70.
		result = numOfCoverPics + getNumberOfFirstPagePictures() + 
				((bookType.getMaxPages() - 1 - getLayoutExclusions(getFirstLayoutPage()))*bookType.getMaxPicsPerPage());
		return result;
	}
	
	public int getMinAllowedPictures() {
		return bookType.getMinPages() + getNumberOfCoverPictures();
	}

	public int getNumberOfCoverPictures() {
		int result = 1;
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			result = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();
		}
		return result;
	}

	public int getNumberOfFirstPagePictures() {
		return 1;
	}

	public int getMaxPicsPerPage() {
		return bookType.getMaxPicsPerPage();
	}

	public int getFirstLayoutPage() {
		return 2;
	}

	public boolean pageNeedsLayout(int pageNum) {
		boolean result = true;
		if (pageNum == 1000) {
			result = false;
		}
		else if (pageNum == 1) {
			// second page with Custom covers reserved for the editable picture by default
			result = false;
		}
		else {
			result = isLayoutAllowed(pageNum);
		}
		return result;
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		return isFormattingAllowed(pageNum);
	}
}
