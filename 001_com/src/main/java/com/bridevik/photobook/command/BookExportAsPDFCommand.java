/*
 * Exports the book as PDF through the shared printing and export command, supplying
 * PDFExportManager for any outputType.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.output.PDFExportManager;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.MainWindow;

public class BookExportAsPDFCommand extends BookPrintingExportingCommand {

	public BookExportAsPDFCommand(String label, MainWindow window) {
		super(label, window);
	}

	@Override
	protected PrintManager getPrintManager(int outputType) {
		return new PDFExportManager(window);
	}

}
