/*
 * Exports the book for sharing through the shared printing and exporting flow, with no page-count
 * validation.
 */
package com.bridevik.photobook.command;

import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.ShareExportManager;
import com.bridevik.photobook.ui.MainWindow;

import javax.swing.JButton;
import javax.swing.UIManager;

public class BookShareCommand
	extends BookPrintingExportingCommand {

	/**
	 * @param command
	 * @param window
	 */
	public BookShareCommand(String command, MainWindow window) {
		super(command, window);
	}

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.BookPrintingExportingCommand#getPrintManager(int)
     */
    @Override
    protected PrintManager getPrintManager(int outputType) {
        // The output type is ignored; every call returns a new ShareExportManager for the window.
        return (new ShareExportManager(window));
    }    
    
    /*
     * (non-Javadoc)
     * @see com.bridevik.photobook.command.BookPrintingExportingCommand#validateBook(com.bridevik.photobook.editor.book.BookEditor)
     */
    @Override
    protected boolean validateBook(BookEditor editor) {
    	// Always true, so the page-count checks used for printing are skipped and the parent's
    	// validateBook is not called.
    	return true;
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#prepareButtonLooks(javax.swing.JButton)
     */
    @Override
    public void prepareButtonLooks(JButton b) {
    	((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareColorTextButton(b);
    }
}
