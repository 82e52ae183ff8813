package com.bridevik.photobook.domain;

import java.io.File;
import java.util.Vector;

/**
 * An opened book project: the summary data plus the book and the pictures the user brought in.
 * Stored through BookProjectDAO.TRANSLATOR.
 */
public class BookProject extends BookProjectSummary {

	private Book book = null;
	private Vector<File> images = new Vector<File>();

	public BookProject() {
		super();
	}

	public Book getBook() { return book; }
	public void setBook(Book book) { this.book = book; }

	public Vector<File> getImages() { return images; }
	public void setImages(Vector images) {
		this.images = images != null ? images : new Vector<File>();
	}
}
