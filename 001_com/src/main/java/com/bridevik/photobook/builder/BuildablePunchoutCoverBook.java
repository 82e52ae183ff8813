/*
 * Sets picture limits and page rules for a punchout-cover book; apart from first page type 2, the
 * limits match the fixed-cover book.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookType;

public class BuildablePunchoutCoverBook extends BuildableBook {
	
	public BuildablePunchoutCoverBook(BookType type, BookFormattingSource source) {
		super(type, source);
		// Runs after the base constructor's init() and changes the passed BookType's first page
		// type.
		bookType.getFirstPageType().setType(2);
	}
	
	public int getMaxAllowedPictures() {
		return getNumberOfFirstPagePictures() + 
				((bookType.getMaxPages() - 1 - getLayoutExclusions(getFirstLayoutPage()))*bookType.getMaxPicsPerPage());
	}

	public int getMinAllowedPictures() {
		return bookType.getMinPages();
	}
	
	public int getNumberOfCoverPictures() {
		return 0;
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
		// Page 1000 is not excluded here, but isLayoutAllowed always returns false for it.
		return pageNum != 0 && pageNum != 1 ? isLayoutAllowed(pageNum) : false;
	}	
	
	public boolean pageNeedsFormatting(int pageNum) {
		return pageNum != 0 && pageNum != 1000 ? isFormattingAllowed(pageNum) : false;
	}
}
