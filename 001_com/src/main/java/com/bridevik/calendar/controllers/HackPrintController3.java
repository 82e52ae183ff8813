/*
 * Prints the view through the standard Java print service. init runs the view's pre-printing step,
 * registers an anonymous Printable that hands every page request to view.print with the view's
 * page format, and shows the print dialog. process then runs the job, lets the view finish with
 * postPrinting and reports whether printing was canceled.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.porting.Porting;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public class HackPrintController3 extends PrintController {

	///////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////

	private final PrinterJob fPrintJob;
	private final boolean has_license;

	///////////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////////

	public HackPrintController3(Component parent, BaseFrame frame, PrintingView view, boolean has_license) {
		super(parent, frame.GetFrame(), view);
		this.has_license = has_license;
		// The job is created once per controller, so the printable and format set in init are the
		// ones that process prints with.
		fPrintJob = PrinterJob.getPrinterJob();
	}

	///////////////////////////////////////////////////////////////////////////
	// Printable Interface
	///////////////////////////////////////////////////////////////////////////

	private final Printable printable = new Printable() {
		public int print(Graphics g, PageFormat format, int index) {
			int result = view.print(g, format, index);
			return result;
		}
	};

	///////////////////////////////////////////////////////////////////////////
	// Implementations
	///////////////////////////////////////////////////////////////////////////

	public boolean init() {

		// The license flag from the constructor is passed through here, and a false result from
		// the view stops printing before any dialog appears.
		if (!view.prePrinting(parentFrame, has_license)) {
			return false;
		}

		PageFormat page_format = view.getActualPageFormat();
		// set the paper format for the printable
		fPrintJob.setPrintable(printable, page_format);

		// printDialog returns false when the user cancels the dialog.
		if (!fPrintJob.printDialog()) {
			return false;
		}

		return true;
	}

	public boolean process() {
		try {
			fPrintJob.print();
			view.postPrinting();
			boolean result = view.printingCanceled();
			return result;
		} catch (Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
		}
		return false;
	}

	// the job is over: its progress dialog closes, as LocalPrinting's does
	@Override
	protected void post_process() {
		PrintProgressDialog.endProgressDilaog();
	}

	protected boolean useProgressMonitor() {
		// This returns false only when the platform code is 1.
		return Porting.getPorting().getPlatform() != 1;
	}
}
