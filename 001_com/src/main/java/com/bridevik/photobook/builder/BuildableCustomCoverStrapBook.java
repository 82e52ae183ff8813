/*
 * Sets picture limits and page rules for a custom-cover book with one picture per page, where
 * every page from page 1 that allows layout takes one picture.
 */
package com.bridevik.photobook.builder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.domain.BookType;

public class BuildableCustomCoverStrapBook extends BuildableBook {
	
	public BuildableCustomCoverStrapBook(BookType type, BookFormattingSource source) {
		super(type, source);
		bookType.getFirstPageType().setType(0);
	}

	public int getMaxAllowedPictures() {
		int result = 0;
		int numOfCoverPics = getNumberOfCoverPictures();
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			numOfCoverPics = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();
		}
		// Example: one cover picture, maxPages 20 and 3 excluded pages gives 1 + 17 = 18.
		result = numOfCoverPics + (bookType.getMaxPages() - getLayoutExclusions(getFirstLayoutPage()));
		return result;
	}
	
	public int getMinAllowedPictures() {
		// When spreads are supported the page minimum is halved with integer division, so 21 pages
		// need 10 pictures plus the cover pictures.
		return getNumberOfCoverPictures() + (PrivateLabelManager.strapAlbumSupportsSpreads() ? bookType.getMinPages()/2 : bookType.getMinPages());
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
		return 1;
	}

	public int getFirstLayoutPage() {
		return 1;
	}

	public boolean pageNeedsLayout(int pageNum) {
		return isLayoutAllowed(pageNum);
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		return isFormattingAllowed(pageNum);
	}
}
