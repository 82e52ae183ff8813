/*
 * Exports the book as JPEG images through the shared printing and export command, supplying
 * JPEGExportManager for any outputType.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.output.JPEGExportManager;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.MainWindow;

public class BookExportAsJPEGCommand extends BookPrintingExportingCommand {

	public BookExportAsJPEGCommand(String label, MainWindow window) {
		super(label, window);
	}
	
	@Override
	protected PrintManager getPrintManager(int outputType) {
		return new JPEGExportManager(window);
	}

}
