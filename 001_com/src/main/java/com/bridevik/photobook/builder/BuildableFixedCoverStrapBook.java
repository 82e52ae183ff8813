/*
 * Sets picture limits and page rules for a fixed-cover book with one picture per page and none on
 * the cover.
 */
package com.bridevik.photobook.builder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.domain.BookType;

public class BuildableFixedCoverStrapBook extends BuildableBook {
	
	public BuildableFixedCoverStrapBook(BookType type, BookFormattingSource source) {
		super(type, source);
		bookType.getFirstPageType().setType(0);
	}

	public int getMaxAllowedPictures() {
		// Each page from page 1 that allows layout takes one picture: maxPages 20 with 2 excluded
		// pages gives 18.
		return (bookType.getMaxPages() - getLayoutExclusions(getFirstLayoutPage()));
	}
	
	public int getMinAllowedPictures() {
		// Halves minPages with integer division when spreads are supported.
		return !PrivateLabelManager.strapAlbumSupportsSpreads() ? bookType.getMinPages() : bookType.getMinPages()/2;
	}

	public int getNumberOfCoverPictures() {
		return 0;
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
		return pageNum != 0 && pageNum != 1000 ? isLayoutAllowed(pageNum) : false;
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		return pageNum != 0 && pageNum != 1000 ? isFormattingAllowed(pageNum) : false;
	}
}
