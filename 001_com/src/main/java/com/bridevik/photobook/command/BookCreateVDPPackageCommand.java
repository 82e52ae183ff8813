/*
 * Creates a VDP print package through the shared printing and export flow, with VDPPrintManager as
 * the output manager.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.VDPPrintManager;
import com.bridevik.photobook.ui.MainWindow;

public class BookCreateVDPPackageCommand extends BookPrintingExportingCommand {

	public BookCreateVDPPackageCommand(String label, MainWindow window) {
		super(label, window);
	}

	@Override
	protected PrintManager getPrintManager(int outputType) {
		return new VDPPrintManager(window);
	}
	
	@Override
	public void doIt() {
		Book book = window.getBook();
		
		// Books whose product has a non-zero gutter offset are refused, and the offset is shown in
		// the message.
		if (book.getProduct().getGutterOffset() != 0) {
			SwingTools.showMessageDialog(window, "VDP not supported for books with a gutter offset (" + book.getProduct().getGutterOffset() + ")");
		} else {
			
			String msg = "If you made changes to the book, you must save it, close it, and re-open it.\n\nYes, I know, it should be fixed sometime.\n\nDo you want to continue?";
           
			// Continues only when the confirm dialog returns 0, the first, affirmative option.
			if (0 == SwingTools.showConfirmDialog(window, msg)) {
				super.doIt();
			}
		}
	}

}
