/*
 * Sets picture limits and page rules for a proof book with a custom cover, allowing up to
 * MAX_PICS_PER_PAGE_PROOFBOOK pictures on each layout page from page 1.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookType;

public class BuildableCustomCoverProofBook extends BuildableBook {
	
	public BuildableCustomCoverProofBook(BookType bookType, BookFormattingSource source) {
		super(bookType, source);
	}

	public int getMaxAllowedPictures() {
		int result = 0;
		int numOfCoverPics = getNumberOfCoverPictures();
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			numOfCoverPics = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();
		}
		// Example: one cover picture, maxPages 10 and no excluded pages gives 1 + 10*15 = 151;
		// unlike the regular custom-cover book, no page is held back for a first page picture.
		result = numOfCoverPics +  ((bookType.getMaxPages() - getLayoutExclusions(getFirstLayoutPage())) * MAX_PICS_PER_PAGE_PROOFBOOK);
		return result;
	}
	
	public int getMinAllowedPictures() {
		// The minimum is a fixed four plus the cover pictures and does not depend on the page
		// count.
		return MIN_PICS_PER_PAGE_PROOFBOOK + getNumberOfCoverPictures();
	}

	public int getNumberOfCoverPictures() {
		int result = 1;
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			result = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();
		}
		return result;
	}

	public int getNumberOfFirstPagePictures() {
		return 0;
	}

	public int getMaxPicsPerPage() {
		return bookType.getMaxPicsPerPage();
	}

	public int getFirstLayoutPage() {
		return 1;
	}
	
	public boolean pageNeedsLayout(int pageNum) {
		boolean result = true;
		if (pageNum == 1000) {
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
