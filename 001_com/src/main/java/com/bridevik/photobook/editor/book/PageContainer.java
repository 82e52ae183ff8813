/*
 * Declares the access a book view needs to an editor's pages: lookup by number, the current and
 * previous page, the special cover, spine and book-end panels, the book itself, its load state and
 * the hosting window.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.ui.MainWindow;

import java.util.List;

/**
 * A page container offers access to the pages of a book.
 *
 */
public interface PageContainer {
	public List<EditorPage> getPages();
	public EditorPage getCurrentPage();
	public int getCurrentPageNumber();
	public EditorPage getPage(int pageNumber);
	public EditorPage getPreviousPage();
	public boolean isLastPage(int pageNumber);
	public EditorPage getBookStartPanel();
	public EditorPage getBookEndPanel();
	public EditorPage getFrontCoverReverse();
	public EditorPage getBackCoverReverse();
	public EditorPage getSpine();
	public Book getBook();
	public boolean isBookLoaded();
	public boolean isSpineSelected();
	public MainWindow getWindow();
}
