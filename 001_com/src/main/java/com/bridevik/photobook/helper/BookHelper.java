/*
 * Builds a new, empty Book for a book type. makeNewBook creates numbered regular pages, both
 * covers through makeCover and a spine through makeSpine, and applies punch-out or fixed
 * first-page layouts. It then hands the book to PageTemplateHelper. The spine is built after the
 * pages are set, because its width comes from the page count. isLeftPage and isRightPage map page
 * numbers to the sides of a spread.
 */
package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;

import java.util.Vector;

public class BookHelper {
	
	
	public static Book makeNewBook(BookType bookType, int numOfPages) {
		
		Book book = new Book();
		// The book type must also be a BookProduct, or this cast throws ClassCastException.
		book.setProduct((BookProduct) bookType);
		
		int realNumOfPages = numOfPages;
		// Single-side books get twice the pages, with every even-numbered page locked against
		// editing: 10 requested pages yield pages 1 to 20, with 2, 4, ..., 20 read-only.
		if (bookType.isSingleSidePagesBook()) {
			realNumOfPages = numOfPages * 2;
		}

		Vector<Page> pages = new Vector<Page>();
		Page page;
		for (int i = 1; i <= realNumOfPages; ++i) {
			page = new Page();
			page.setType(Page.REGULAR);
			if (bookType.isSingleSidePagesBook() && i % 2 == 0) {
				page.setEditingAllowed(false);
			}
			page.setNumber(i);
			pages.add(page);
		}

		book.setPages(pages);
		book.setFrontCover(makeCover(bookType, Page.FRONT_COVER));
		book.setBackCover(makeCover(bookType, Page.BACK_COVER));
		
		// Punch-out covers also lock page 1 to the left anchor with a punch-out layout; the fixed
		// first-page layout below is applied only when this did not happen.
		if (bookType.getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT) {
			book.getPage(1).setLayoutLocked(true);
			book.getPage(1).setPosition(new Page.PagePosition(Page.PagePosition.ANCHOR_LEFT));
			LayoutHelper.makePunchOutPage(book.getPage(1), bookType);
		}
		
		if (bookType.getFirstPageType().getType() == 1
				&& bookType.getCoverType().getType() != CoverType.COVER_TYPE_PUNCHOUT) {
			LayoutHelper.makeFixedLayoutPage(book.getPage(1), bookType);
		}
		
		
		Page spine = makeSpine(book);
		book.setSpine(spine);
		
		PageTemplateHelper.processTemplates(bookType, book);
		
		return book;
	}
	
	public static Book makeNewBook(BookType bookType) {		
		return makeNewBook(bookType, bookType.getNumOfPages());
	}

	/**
	 * Fixed and punch-out covers are locked, with non-removable backgrounds, and a punch-out back
	 * cover reuses the fixed layout. Every cover then passes through makeTemplateCover, is marked
	 * as a spread, and is anchored left for the front or right for the back.
	 */
	public static Page makeCover(BookType bookType, int frontOrBack) {
		Page result = new Page();
		result.setType(frontOrBack);
		
		if (bookType.getCoverType().getType() == CoverType.COVER_TYPE_FIXED) {
			LayoutHelper.makeFixedCover(result);
			result.setLayoutLocked(true);
			result.setBackgroundRemovable(false);
		} else if (bookType.getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT) {
			if (frontOrBack == Page.FRONT_COVER) {
				LayoutHelper.makePunchOutPage(result, bookType);
			} else {
				LayoutHelper.makeFixedCover(result);
			}
			result.setLayoutLocked(true);
			result.setBackgroundRemovable(false);
		}
		
		LayoutHelper.makeTemplateCover(result, bookType);
		
		result.setSpread(true);
		
		int position = frontOrBack == Page.FRONT_COVER?
				Page.PagePosition.ANCHOR_LEFT : Page.PagePosition.ANCHOR_RIGHT;
		result.setPosition(new Page.PagePosition(position));
		return result;
	}
	
	public static Page makeSpine(Book book) {
		Page spine = new Page();
		spine.setNumber(Page.SPINE_NUMBER);
		spine.setWidth(book.getProduct().getSpineWidth(book.getPages().size() - 2));
		spine.setHeight(book.getProduct().getHeight());

		switch (book.getType().getCoverType().getType()) {
		case CoverType.COVER_TYPE_FIXED : 
		case CoverType.COVER_TYPE_PUNCHOUT :
			LayoutHelper.makeFixedCover(spine);
			spine.setLayoutLocked(true);
			spine.setBackgroundRemovable(false);
			break;
		default:
			// Other cover types lock the spine only when the book type's spine is not editable.
			if (!book.getType().getSpine().isEditable()) {
				spine.setEditingAllowed(false);
			}
		}
		return spine;
	}

	/**
	 * With bookStart 0, even pages are left and odd pages right; any other bookStart swaps this.
	 * The back cover (1000) is always left and the front cover (0) never is. For bookStart 0, page
	 * 4 is left and 5 is right; for bookStart 1, page 4 is right.
	 */
	public static boolean isLeftPage(int pageNumber, int bookStart) {
		if (bookStart == 0)
			return (pageNumber % 2 == 0 || pageNumber == 1000)
					&& (pageNumber != 0);
		return (pageNumber % 2 != 0 || pageNumber == 1000)
				&& (pageNumber != 0);
	}

	/**
	 * Mirror of isLeftPage: the front cover (0) is always right and the back cover (1000) never
	 * is.
	 */
	public static boolean isRightPage(int pageNumber, int bookStart) {
		if (bookStart == 0)
			return (pageNumber % 2 != 0 || pageNumber == 0)
					&& (pageNumber != 1000);
		return (pageNumber % 2 == 0 || pageNumber == 0)
				&& (pageNumber != 1000);
	}
	
}
