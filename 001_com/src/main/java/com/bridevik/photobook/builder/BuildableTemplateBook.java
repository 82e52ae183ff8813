/*
 * Describes a template-driven book whose picture limits come from the stored template: the minimum
 * is the template's frame count and the maximum five times that. Every page predicate returns
 * false, so no page is laid out, formatted or treated as a spread.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;

public class BuildableTemplateBook extends BuildableBook {

	public BuildableTemplateBook(BookType bookType, BookFormattingSource bookFormatSrc) {
		super(bookType, bookFormatSrc);
	}
		
	@Override
	public int getFirstLayoutPage() {
		return 0;
	}

	@Override
	public int getMaxAllowedPictures() {
		// A template with 12 frames allows 60 pictures; with no template both limits are 0.
		return getMinAllowedPictures() * 5;
	}

	@Override
	public int getMaxPicsPerPage() {
		return 0;
	}
	
	@Override
	public int getMinAllowedPictures() {
		// Falls back to 0 when no template is set or the DAO finds none; each call builds a new
		// DAO and retrieves the template again, and getMaxAllowedPictures repeats this lookup.
		int result = 0;
		
		BookTemplateSummary summary = getBookTemplate();
		if (summary != null) {
			BookTemplateDAO dao = new BookTemplateDAO();
			BookTemplate bt = dao.retrieveTemplate(summary);
			if (bt != null) {
				result = bt.getFrameCount();
			}
		}
		
		return result;
	}

	@Override
	public int getNumberOfCoverPictures() {
		return 0;
	}

	@Override
	public int getNumberOfFirstPagePictures() {
		return 0;
	}

	@Override
	public boolean pageCanBeSpread(int pageNum) {
	    return false;
	}
	
	@Override
	public boolean pageCanStartSpread(int pageNum) {
		return false;
	}

	@Override
	public boolean pageNeedsFormatting(int pageNum) {
		return false;
	}

	@Override
	public boolean pageNeedsLayout(int pageNum) {
		return false;
	}

}
