/*
 * Creates a template book with a page count clamped to the book type's limits and the template's
 * name as theme name; no pages are laid out or formatted here.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.ui.MainWindow;

import java.io.File;
import java.util.Vector;

public class TemplateBookBuilder extends BookBuilder {

	int numOfPages = 0;
	/**
	 * The same object handed to the base class as the formatting source; only its name is read
	 * here.
	 */
	BookFormattingSource bookTemplate;
	
	public TemplateBookBuilder(BookFormattingSource bookTemplate, BookType bookType, int numOfPages, Vector<File> pictures, MainWindow window) {
		super(bookTemplate, bookType, pictures, window);
		this.numOfPages = numOfPages;
		this.bookTemplate = bookTemplate;
	}
	
	@Override
	public Book makeBook() {
		Book result = null;
		
		// init page sizes according to book type
		window.getSizeCalculator().setBookType(bookType);

		// Clamps into the range from minimum to maximum pages: with limits 20 and 100, a request
		// of 10 gives 20 and a request of 150 gives 100.
		int pages = Math.min(bookType.getMaxPages(), Math.max(bookType.getMinPages(), numOfPages));
		result = BookHelper.makeNewBook(bookType, pages);
		
		result.setThemeName(bookTemplate.getName());
		
		return result;
	}
}
