/*
 * Sends the open book to print after checking its page count. validateBook rejects an odd count
 * with a warning and an error report dialog. It also rejects a count that is not the type's
 * minimum plus a whole number of increments, explaining the rule in a message, and otherwise
 * defers to the parent's checks. getPrintManager picks JPEG or PDF output.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.JPEGPrintManager;
import com.bridevik.photobook.output.PDFPrintManager;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class BookSendToPrintCommand extends BookPrintingExportingCommand {

	public BookSendToPrintCommand(String command, MainWindow window) {
		super(command, window);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.command.BookPrintingExportingCommand#getPrintManager(int)
	 */
	@Override
	protected PrintManager getPrintManager(int outputType) {
		// Output type 2 yields JPEG output; every other value yields PDF.
		return ((outputType == 2) ? new JPEGPrintManager(
				window) : new PDFPrintManager(window));
	}

	/*
	 * (non-Javadoc)
	 * @see com.bridevik.photobook.command.BookPrintingExportingCommand#validateBook(com.bridevik.photobook.editor.book.BookEditor)
	 */
	@Override
	protected boolean validateBook(BookEditor editor) {
		boolean proceed = false;
		// Counted pages exclude two of the editor's pages, so an editor count of 26 gives 24.
		int numOfPages = editor.getPageCount() - 2;
		// The increment must be non-zero, or the modulo below throws ArithmeticException.
		int increments = window.getBook().getType().getPageIncrement();
		if (!editor.isNumberOfPagesValid()) {
			logError("Number of pages in invalid (odd number): " + numOfPages);
			SwingTools.showMessageDialog(window, DialogHelper
					.makeReportInstructionsOddPageCount(window), Messages
					.getString("BOOK_CANT_PRINT"),
					JOptionPane.QUESTION_MESSAGE, Environment
							.getWarningIcon());

			ErrorReportDialog dialog = new ErrorReportDialog(window
					.GetFrame(), DialogHelper
					.makeReportReasonOddPageCount(window));

			dialog.setReason("Number of pages is invalid (odd number): "
					+ (window.getUIContext().getBookEditor()
							.getPageCount() - 2));
			dialog.show();
		} else if ((numOfPages - window.getBook().getType().getMinPages())
				% increments != 0) {
			// Reached with an even count that misses the step rule, for example minimum 20,
			// increment 4 and 26 pages: (26 - 20) % 4 = 2.
			StringBuffer sb = new StringBuffer();
			sb.append(MessageFormat.format(Messages
					.getString("BOOK_PAGE_COUNT"), new Integer(
					numOfPages)));
			sb.append(Environment.NEWLINE);
			// When the minimum is itself a multiple of the increment, such as 20 and 4, the
			// messages give only the increment; otherwise, such as 22 and 4, the _1 variants also
			// give the minimum.
			if (window.getBook().getType().getMinPages() % increments == 0) {
				sb.append(MessageFormat.format(Messages
						.getString("BOOK_PAGE_COUNT_REQ"), new Integer(
						increments)));
			} else {
				sb
						.append(MessageFormat
								.format(
										Messages
												.getString("BOOK_PAGE_COUNT_REQ_1"),
										new Integer(increments),
										new Integer(
												window.getBook()
														.getType()
														.getMinPages())));
			}
			sb.append(Environment.NEWLINE);
			if (window.getBook().getType().getMinPages() % increments == 0) {
				sb.append(MessageFormat.format(Messages
						.getString("BOOK_PAGE_COUNT_PRINT"), new Integer(
						increments)));
			} else {
				sb
						.append(MessageFormat
								.format(
										Messages
												.getString("BOOK_PAGE_COUNT_PRINT_1"),
										new Integer(increments),
										new Integer(
												window.getBook()
														.getType()
														.getMinPages())));
			}
			SwingTools.showMessageDialog(window, sb.toString(),
					Messages
							.getString("BOOK_PAGE_COUNT-ALERT"),
					JOptionPane.QUESTION_MESSAGE, Environment
							.getWarningIcon());
			logWarning("Invalid number of pages ( " + numOfPages + ") for printing."
					+ " This book type requires requires the number of pages to be a multiple of "
					+ increments);
		} else {
			// Only a count passing both checks reaches the parent's validation; each rejection
			// returns false.
			proceed = super.validateBook(editor);
		}
		return proceed;
	}
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.command.SimpleCommand#prepareButtonLooks(javax.swing.JButton)
	 */
	@Override
	public void prepareButtonLooks(JButton b) {
		((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareColorTextButton(b);
	}
}
