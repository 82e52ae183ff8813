package com.bridevik.photobook.domain;

public class BookTemplate extends BookTemplateSummary {

	private Book book;

  /**
   * @param book the book to set
   */
  public void setBook(Book book) {
    this.book = book;
  }

  /**
   * @return the book
   */
  public Book getBook() {
    return book;
  }
  
  /**
   * Requires a book to be set.
   */
  public int getFrameCount() {
    return book.getFrameCount();
  }
  
  /**
   * For left start books, reset the page number of the regular pages
   */
  @Override
  public void configForLeftStart () {
    getBook().getRegularPages().remove(0);
    // Regular pages are renumbered from 1 and marked with book start 1.
    int i = 1;
    for ( Page page: getBook().getRegularPages()) {
      page.setNumber(i);
      page.setBookStart ( 1 );
      i++;
    }
  }
}
