package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.TemplateLink;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.PageTemplateHelper;

/**
 * In a concrete implementation, this class will help apply styles
 * to the photo book based on the book layout.
 */
public abstract class BuildableBook {
	/** Default value for undefined properties */
	public static final int UNDEFINED = -1;
	/**
	 * Picture limits per page used only by the proof book variants.
	 */
	protected static final int MIN_PICS_PER_PAGE_PROOFBOOK = 4;
	protected static final int MAX_PICS_PER_PAGE_PROOFBOOK = 15;
    
	/** Photo book type/size object */
	protected BookType bookType = null;
	/**
	 * Starts from the book type's page count and can be replaced through setNumberOfPages.
	 */
	protected int numOfPages = 0;
	private BookFormattingSource bookFormatSrc = null;
	
	/**
	 * Constructs an instance of the building object with the given parameters.
	 * The object is intended to help with styling the book.
	 * 
	 * @param type - book type/size configuration object
	 * @param source - book formatting source - can be a layout or a template
	 */
	public BuildableBook(BookType type, BookFormattingSource source) {
		bookType = type;
		bookFormatSrc = source;
		numOfPages = bookType.getNumOfPages();
		// Runs before the subclass constructor body, so the first page type that subclasses set is
		// written after init.
		init();
	}
	
	/**
	 * First page counted by getLayoutExclusions when subclasses work out their maximum picture
	 * totals.
	 */
	public abstract int getFirstLayoutPage();
	/**
	 * Determines minimum number of pictures required to make the book
	 * 
	 * @return minimum pictures
	 */
	public abstract int getMinAllowedPictures();
	/**
	 * Determines maximum number of pictures that can be added to the book
	 * 
	 * @return maximum pictures
	 */
	public abstract int getMaxAllowedPictures();
	/**
	 * Determines number of pictures required for a cover
	 * 
	 * @return cover picture qty
	 */
	public abstract int getNumberOfCoverPictures();
	/**
	 * Determines number of pictures allowed on the first page of USER portion
	 * in the book
	 * 
	 * @return first page pictures qty
	 */
	public abstract int getNumberOfFirstPagePictures();
	/**
	 * Determines maximum number of pictures allowed on one page of the book.
	 * 
	 * @return int limit on qty
	 */
	public abstract int getMaxPicsPerPage();
	/**
	 * Determines whether a page needs layout applied to it.
	 * 
	 * @param pageNumber - the page to check
	 * 
	 * @return true if page needs layout, false otherwise
	 */
	public abstract boolean pageNeedsLayout(int pageNumber);
	/**
	 * Determines whether a page needs formatting applied to it.
	 * 
	 * @param pageNumber - the page to check
	 * 
	 * @return true if page needs formatting, false otherwise
	 */
	public abstract boolean pageNeedsFormatting(int pageNumber);
	
	/**
	 * Factory method to instantiate concrete implementation of the object based
	 * on the book type and its layout style. The returned instance can be one of: 
	 * - BuildableFixedCoverBook / BuildableFixedCoverStrapBook;
	 * - BuildablePunchoutCoverBook / BuildablePunchoutCoverStrapBook;
	 * - BuildableCustomCoverBook / BuildableCustomCoverStrapBook;
	 * - BuildableTemplateBook.
	 * 
	 * @param bookType - book settings and layout config object
	 * @param formatSrc - the object that will be used to obtain formatting data
	 * 
	 * @return BuildableBook implementor
	 */
	public static BuildableBook getBook(BookType bookType, BookFormattingSource formatSrc) {
		// Returns null when the source is neither a BookTheme nor a BookTemplateSummary, including
		// when it is null.
		BuildableBook result = null;
		// First check book formatting data source
		if (formatSrc instanceof BookTheme) {
			BookTheme bookTheme = (BookTheme)formatSrc;
			// Next check the cover type to determine the instance
			int coverType = bookType.getCoverType().getType();
			switch (coverType) {
				case CoverType.COVER_TYPE_FIXED: // Fixed cover
					// Layout type 0 gives the regular book; any other value gives the strap
					// variant.
					result = (bookTheme.getLayoutType() == 0) ?
							new BuildableFixedCoverBook(bookType, bookTheme) :
							new BuildableFixedCoverStrapBook(bookType, bookTheme);
					break;
				case CoverType.COVER_TYPE_PUNCHOUT: // Punchout
					result = (bookTheme.getLayoutType() == 0) ? 
							new BuildablePunchoutCoverBook(bookType, bookTheme) :
							new BuildablePunchoutCoverStrapBook(bookType, bookTheme);
					break;
				default:
					result = (bookTheme.getLayoutType() == 0) ?
							new BuildableCustomCoverBook(bookType,bookTheme) :
							new BuildableCustomCoverStrapBook(bookType, bookTheme);
					break;
			}
		}
		else if (formatSrc instanceof BookTemplateSummary) {
			// Destination of all album template books is the same. 
			result = new BuildableTemplateBook(bookType, formatSrc);
		}
		return result;
	}
	
	/**
	 * Ignores the theme's layout type; every cover type other than 1, including punchout, gets the
	 * custom cover proof book.
	 */
	public static BuildableBook getProofBook(BookType bookType, BookFormattingSource source) {
		BuildableBook result = null;
		// Check the cover type to determine the instance
		int coverType = bookType.getCoverType().getType();
		switch (coverType) {
			case CoverType.COVER_TYPE_FIXED: // Fixed cover
				result = new BuildableFixedCoverProofBook(bookType, source);
				break;
			default:
				result = new BuildableCustomCoverProofBook(bookType, source);
				break;
		}
		return result;
	}
	
	/**
	 * Changes the shared BookType, so every BuildableBook built for this type rewrites its cover
	 * template settings. A null front cover template from the theme keeps the earlier one.
	 */
	protected void init() {
		// Set cover template reference -- this would be normally done during description load and creation		
		if (getBookTheme() != null) {
			bookType.getCoverType().setFrontCoverTemplateRef(getBookTheme().getFrontCoverTemplateRef(bookType));
			bookType.getCoverType().setBackCoverTemplateRef(getBookTheme().getBackCoverTemplateRef(bookType));
			if (getBookTheme().getFrontCoverTemplate(bookType) != null) {
				bookType.getCoverType().setFrontCoverTemplate(getBookTheme().getFrontCoverTemplate(bookType));
			}
		}
	}
	/**
	 * Determines whether the page allows layout (i.e., pictures actual on page/cell placement)
	 * 
	 * @param pageNum - the page to check
	 * 
	 * @return true if page allows layout, false otherwise
	 */
	public boolean isLayoutAllowed(int pageNum) {
		boolean result = true;
		if (pageNum == 0 && bookType.getCoverType().getFrontCoverTemplate() != null) {
			// Layout is not supported on a Front Cover that uses a template
			result = false;
		}
		else if (pageNum == 1000) {
			// Back Cover does not allow layout ever
			result = false;
		}
		else {
			// Check the template link for this page (i.e., the template used on this page)
			TemplateLink tl = PageTemplateHelper.getTemplateLink(bookType, pageNum, numOfPages);
			// Pages with no template link allow layout by default.
			if (tl != null) {
				// if template configuration allows layout use it, otherwise use default (TRUE)
				result = tl.needsLayout();
			}
		}
		return result;
	}
	/**
	 * Calculates the number of pages, from the given page up to the last page,
	 * that do not allow layout.
	 * Since template definition allows layout support on the page-by-page basis, this method
	 * can assist to determine how many extra pages the user'd get from the library segment.
	 * 
	 * @param from - the first page to check
	 * 
	 * @return int - number of page indexes to exclude from layout 
	 */
	public int getLayoutExclusions(int from) {
		int result = 0;
		// The range is inclusive at both ends. With numOfPages 20 and from 2, pages 2 to 20 are
		// checked; if from is greater than numOfPages, the result is 0.
		for (int i=from; i<=numOfPages; i++) {
			if (!isLayoutAllowed(i)) {
				result++;
			}
		}
		return result;
	}
	/**
	 * Determines whether the page allows formatting (i.e., background, spread)
	 * 
	 * @param pageNum - the page to check
	 * 
	 * @return true if page allows formatting, false otherwise
	 */
	public boolean isFormattingAllowed(int pageNum) {
		boolean result = true;
		// Check if front cover object and its template do not allow formatting:
		// 1. if front cover template is set and it is not removable
		// 2. if back cover template is set and it is not removable
		if (pageNum == 0 && 
			(bookType.getCoverType().getFrontCoverTemplate() != null && !bookType.getCoverType().getFrontCoverTemplate().isBackgroundRemovable() || 
			 bookType.getCoverType().getBackCoverTemplate() != null && !bookType.getCoverType().getBackCoverTemplate().isBackgroundRemovable() )) {
			result = false;
		}
		// Check if back cover allows formatting 
		else if (pageNum == 1000 && 
				(bookType.getCoverType().getBackCoverTemplate() != null && !bookType.getCoverType().getBackCoverTemplate().isBackgroundRemovable() || 
				bookType.getCoverType().getFrontCoverTemplate() != null && !bookType.getCoverType().getFrontCoverTemplate().isBackgroundRemovable() )) {
			result = false;
		}
		else if (bookType.isSingleSidePagesBook() && pageNum%2 == 0) {
			// in case page is singe-sided, all even pages, including the ones in the library segment, do not support formatting
			// if some templates are removable within the library segment, this would be enforced in Page Builder
			result = false;
		}
		else {
			// Check if template used on this page supports formatting
			TemplateLink tl = PageTemplateHelper.getTemplateLink(bookType, pageNum, numOfPages);
			if (tl != null) {
				result = tl.needsFormatting();
			}
		}
		return result;
	}
	
	/**
	 * Determines whether a page allows background spread 
	 * 
	 * @param pageNum - page number to verify
	 * 
	 * @return true if page can use spread format, false otherwise
	 */
	public boolean pageCanBeSpread(int pageNum) {
		// When the book does not start on the left, page 1 and page numOfPages-2 (page 18 of 20)
		// cannot join a spread.
		boolean canBeSpread = bookType.getBookStart() == 1 ?
						true : !(pageNum == 1 || pageNum == numOfPages-2);
        return canBeSpread && pageNeedsFormatting(pageNum);
	}
	
	/**
	 * Determines whether a page allows for itself and the next page to be used
	 * as a spread background. Thus, this method can be considered validation of
	 * a starting spread page. 
	 * 
	 * @param pageNum - page number to verify
	 * 
	 * @return true if pair of pages(left and right) starting from pageNum
	 * 		can be used with spreads
	 */
	public boolean pageCanStartSpread(int pageNum) {
		// The check pageNum < numOfPages keeps pageNum+1 within the book; both pages must also
		// need formatting.
		return BookHelper.isLeftPage(pageNum,bookType.getBookStart()) && 
				pageNum < numOfPages &&
			   pageNeedsFormatting(pageNum) && pageNeedsFormatting(pageNum+1);
	}
	
	/**
	 * Reset qty of pages configured for the book.
	 * 
	 * @param num - total number of page
	 */
	public void setNumberOfPages(int num) {
		// Not validated; later template link lookups and range checks use this value as given.
		numOfPages = num;
	}

	public int getOrientation() {
		return bookType.getOrientation();
	}

	public int getMinPages() {
		return bookType.getMinPages();
	}

	public int getMaxPages() {
		return bookType.getMaxPages();
	}

	public int getPageIncrement() {
		return bookType.getPageIncrement();
	}

	public BookType getBookType() {
		return bookType;
	}

	public BookTheme getBookTheme() {
		// Returns null when the source is a template summary or missing.
		return bookFormatSrc == null ? 
				null : bookFormatSrc instanceof BookTheme ? (BookTheme)bookFormatSrc : null;
	}
	
	public BookTemplateSummary getBookTemplate() {
		return bookFormatSrc == null ? 
				null : bookFormatSrc instanceof BookTemplateSummary ? (BookTemplateSummary)bookFormatSrc : null;
	}
}
