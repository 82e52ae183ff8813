/*
 * Exports a book as one JPEG file per page into a chosen folder, naming the files through
 * getFileName; post_process only dismisses the progress dialog. Index 0 becomes front_cover.jpg,
 * any index past the real page count becomes back_cover.jpg, and the rest become Page_ plus a
 * zero-padded number.
 */
package com.bridevik.photobook.output;

import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.JPEGPrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JFrame;

public class JPEGExportBook extends JPEGPrintController {

	File folder;

	public JPEGExportBook(Component parent, JFrame pFrame, DLPrintable view,
			File outFolder, boolean has_license) {
		super(parent, pFrame, view, has_license);

		this.folder = outFolder;

	}

	/**
	 * The directory the files will go to
	 */
	public File getOutputFolder() {
		return folder;
	}

	/**
	 * Create a unique file name for each page
	 */
	public String getFileName(int index) {

		String result;
		if (index == 0)
			result = "front_cover"; //$NON-NLS-1$
		else if (index > view.getActualPageCount())
			result = "back_cover"; //$NON-NLS-1$
		else {
			// The pattern pads to at least three digits: 7 becomes Page_007 and 1234 stays
			// Page_1234.
			DecimalFormat format = new DecimalFormat("000"); //$NON-NLS-1$
			result = "Page_" + format.format(index); //$NON-NLS-1$
		}

		return result + ".jpg"; //$NON-NLS-1$
	}

	/**
	 * Unlike the PDF export, this shows no completion message.
	 */
	protected void post_process() {
		if (PrintProgressDialog.getProgressDialog() != null) {
			PrintProgressDialog.getProgressDialog().endProgressDilaog();
		}
	}
}
