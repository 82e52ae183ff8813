/*
 * Exports the view's pages as JPEG files into a new folder. init rejects a folder that already
 * exists, creates it and runs the view's pre-printing step. process renders pages one by one into
 * scaled RGB images and writes each to a numbered file, stopping when the view reports no such
 * page. post_process and post_cancel report completion or cancellation in the progress dialog.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

public class JPEGPrintController extends PrintController {

	///////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////

	private final File output_folder;

	///////////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////////

	public JPEGPrintController(Component parent, BaseFrame frame, PrintingView view, File output_folder) {
		super(parent, frame.GetFrame(), view);
		this.output_folder = output_folder;
	}

	///////////////////////////////////////////////////////////////////////////
	// Implementations
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected boolean init() {
		// An existing folder makes init fail, so an export only ever writes into a folder it has
		// just created.
		if (output_folder.exists()) {
			return false;
		}
		output_folder.mkdirs();

		if (!view.prePrinting(parentFrame, true)) {
			return false;
		}

		return true;
	}

	@Override
	protected boolean process() {
		// The page format is scaled by 200/48, about 4.17, so a 612 by 792 page becomes a 2550 by
		// 3300 image.
		final double newScale = 200.0 / 48;
		try {
			int index = 0;
			PageFormat p = view.getPageFormat(false, false);
			Dimension pageSize = new Dimension((int) (p.getWidth() * newScale), (int) (p.getHeight() * newScale));

			boolean done = false;
			for (int i = 0; !done; i++) {
				BufferedImage bi = new BufferedImage(pageSize.width, pageSize.height, BufferedImage.TYPE_INT_RGB);
				Graphics2D big = bi.createGraphics();
				big.setClip(0, 0, pageSize.width, pageSize.height);

				big.scale(newScale, newScale);
				// Rendering goes on until the view answers NO_SUCH_PAGE for an index, and the
				// image drawn for that last call is not saved.
				done = view.print(big, p, index++) == Printable.NO_SUCH_PAGE;

				if (!done) {
					// index has already been incremented, so page 0 gets suffix 1. For a folder
					// named Cal, the files are Cal_1.jpg, Cal_2.jpg and so on.
					File theFile = new DebugFile(output_folder, output_folder.getName() + "_" + index + ".jpg");
					ImagingGlue.writeImageToJPEG(bi, theFile, 80);
				}
			}
			return view.printingCanceled();
		} catch (Exception e) {
			Debug.debug(e);
			return false;
		}
	}

	protected void post_process() {
		final String options[] = { Messages.getString("CAL_OKAY") }; //$NON-NLS-1$
		// The completion message is given the folder path after two blank lines, and the dialog is
		// closed afterwards.
		PrintProgressDialog.getProgressDialog().nextStep(Messages.getString("PDFPrintController.EXPORT_COMPLETED", "\n\n" + output_folder.getPath()), 0, options, false); //$NON-NLS-1$
		PrintProgressDialog.endProgressDilaog();
	}

	protected void post_cancel() {
		final String options[] = { Messages.getString("CAL_OKAY") }; //$NON-NLS-1$
		PrintProgressDialog.getProgressDialog().nextStep(Messages.getString("PDFPrintController.EXPORT_CANCELED"), 0, options, false); //$NON-NLS-1$
		super.post_cancel();
	}
}
