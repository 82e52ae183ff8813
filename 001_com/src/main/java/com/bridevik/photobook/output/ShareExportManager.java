/*
 * Starts a share export of the current book, but only when the private label allows sharing.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.ui.MainWindow;

public class ShareExportManager extends PrintManager {

	boolean has_license = false;

	public ShareExportManager(MainWindow window) {
		super(window);
		has_license = canPrint();
	}

	private boolean canPrint() {
		return PrivateLabelManager.canShare(); 
	}
	
	/**
	 * Returns silently without the sharing license, which is checked once at construction; throws
	 * if the manager was not initialized.
	 */
	public void printBook() {
		if (!has_license)
			return;
		if (!init)
			throw new RuntimeException("PrintManager should be initialized before printing.");

		PrintableBook printable = new PrintableBook(book, bookContainer);		
		ShareExportBook exportBook = new ShareExportBook(window, window.getWindow(), printable);
		exportBook.start();

	}

}
