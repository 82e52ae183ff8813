/*
 * Sets picture limits and page rules for a fixed-cover book, whose cover takes no pictures and
 * whose page 1 holds one picture.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookType;

public class BuildableFixedCoverBook extends BuildableBook {
	
	public BuildableFixedCoverBook(BookType type, BookFormattingSource source) {
		super(type, source);
		bookType.getFirstPageType().setType(1);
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
		return pageNum != 0 && pageNum != 1 ? isLayoutAllowed(pageNum) : false;
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		// Returning false for 1000 means BookThemeFormatter never copies the front cover
		// background onto the back cover and spine of these books.
		return pageNum != 0 && pageNum != 1000 ? isFormattingAllowed(pageNum) : false;
	}
}
