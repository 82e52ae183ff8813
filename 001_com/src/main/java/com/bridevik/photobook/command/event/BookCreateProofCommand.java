/*
 * Proof variant of the shared printing and exporting command. It supplies a ProofExportManager as
 * its print manager and accepts every book without checking it.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.command.BookPrintingExportingCommand;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.ProofExportManager;
import com.bridevik.photobook.ui.MainWindow;

/**
 * Creates a book proof
 * 
 */
public class BookCreateProofCommand extends BookPrintingExportingCommand {

	public BookCreateProofCommand(String command, MainWindow mainWindow) {
		super(command, mainWindow);
	}

	@Override
	protected PrintManager getPrintManager(int copies) {
		// The copies argument is ignored; a new proof manager bound to the main window is built on
		// each call.
		return new ProofExportManager(window);
	}

	@Override
	protected boolean validateBook(BookEditor editor) {
		// Accepts every book unconditionally.
		return true;
	}
}
