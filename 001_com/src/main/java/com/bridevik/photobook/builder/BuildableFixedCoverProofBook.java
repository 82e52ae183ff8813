/*
 * Sets picture limits and page rules for a fixed-cover proof book: no cover or first page
 * pictures, up to 15 per layout page from page 1.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookType;

public class BuildableFixedCoverProofBook extends BuildableBook {
	
	public BuildableFixedCoverProofBook(BookType bookType, BookFormattingSource bookTheme) {
		super(bookType, bookTheme);
	}

	public int getMaxAllowedPictures() {
		// Example: maxPages 10 with 2 excluded pages gives 8*15 = 120.
		return ((bookType.getMaxPages() - getLayoutExclusions(getFirstLayoutPage()))*MAX_PICS_PER_PAGE_PROOFBOOK);
	}
	
	public int getMinAllowedPictures() {
		return 	MIN_PICS_PER_PAGE_PROOFBOOK;
	}
	
	public int getNumberOfCoverPictures() {
		return 0;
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
		// Both covers are excluded before the template check.
		return pageNum != 0 && pageNum != 1000 ? isLayoutAllowed(pageNum) : false;
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		return pageNum != 0 && pageNum != 1000 ? isFormattingAllowed(pageNum) : false;
	}
}
