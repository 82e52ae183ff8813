package com.bridevik.photobook.editor.book.model;

/**
 * LeftStartBookModel : bookModel for a leafstart book. 
 * 
 * 
 */
public class LeftStartBookModel extends BookModel {

	// returns the spread target page of the given page
	public int getSpreadMember(int pageNumber) {
		// Odd pages pair with the next page and even pages with the previous one, so 1 and 2 form
		// a pair. There is no upper bound check.
		int result = -1;
		switch (pageNumber) {
		case 0:
			result = 1000;
			break;
		case 1000:
			result = 0;
			break;
		default:
			if (pageNumber % 2 == 0) {
				result = pageNumber - 1;
			} else {
				result = pageNumber + 1;
			}
		}
		return result;
	}

}
