/*
 * Describes a strap book with a punch-out cover to the builder: no cover pictures, one first-page
 * picture and one picture per page, with layout starting at page 2 and the first page type forced
 * to 2.
 */
package com.bridevik.photobook.builder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.domain.BookType;

public class BuildablePunchoutCoverStrapBook extends BuildableBook{

	public BuildablePunchoutCoverStrapBook(BookType bookType, BookFormattingSource bookFormatSrc) {
		super(bookType, bookFormatSrc);
		this.bookType.getFirstPageType().setType(2);	
	}
		
	@Override
	public int getMaxAllowedPictures() {
		return bookType.getMaxPages() - getLayoutExclusions(getFirstLayoutPage());
	}

	@Override
	public int getMinAllowedPictures() {
		// When spreads are supported the minimum halves by integer division, so 20 minimum pages
		// gives 10 pictures and 21 also gives 10.
		return PrivateLabelManager.strapAlbumSupportsSpreads() ? bookType.getMinPages() / 2 : bookType.getMinPages();
	}

	@Override
	public int getNumberOfCoverPictures() {
		return 0;
	}

	@Override
	public int getNumberOfFirstPagePictures() {
		return 1;
	}

	@Override
	public int getMaxPicsPerPage() {
		return 1;
	}

	@Override
	public int getFirstLayoutPage() {
		
		return 2;
	}

	@Override
	public boolean pageNeedsLayout(int pageNum) {
		// Pages 0 and 1 are never laid out; every other page defers to isLayoutAllowed.
		return pageNum == 0 || pageNum == 1 ? false :  isLayoutAllowed(pageNum);
	}

	@Override
	public boolean pageNeedsFormatting(int pageNum) {
		return pageNum == 0 || pageNum == 1000 ? false :  isFormattingAllowed(pageNum);
	}

}
