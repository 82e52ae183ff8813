/*
 * Prints a view through the Java print system, using a page setup dialog and a printer dialog. One
 * PrinterJob and the last PageFormat live in static fields, so all instances share them and a page
 * format chosen once becomes the default next time. init runs the dialogs, binds the view's
 * Printable, checks the duplex hook and then the view's own preparation; process prints and
 * returns the cancel state.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class LocalPrinting extends PrintController {

	public static final int kUndefined = -1;
	public static final int kDUPLEX = 0;
	public static final int kODD_PAGES = 1;
	public static final int kEVEN_PAGES = 2;

	/**
	 * Created only by the first constructor call, together with the view's initial page format.
	 */
	protected static PrinterJob fPrintJob = null;
	protected static PageFormat fLastPageFormat = null;
	protected final boolean has_license;

	public LocalPrinting(Component parent, JFrame frame, DLPrintable view, boolean has_license) {
		super(parent, frame, view);
		this.has_license = has_license;
		if (fPrintJob == null) {
			fPrintJob = PrinterJob.getPrinterJob();
			fLastPageFormat = view.getActualPageFormat();
		}

	}

	/**
	 * The default always answers duplex; an override returning kUndefined makes init stop.
	 */
	protected int handleDuplexSimplexDialog(JFrame parent) {
		return kDUPLEX;
	}

	public boolean init() {

		// pageDialog returns the original format when cancelled, so cancelling page setup keeps
		// the previous settings; only cancelling the print dialog aborts.
		fLastPageFormat = fPrintJob.pageDialog(fLastPageFormat);
		if (!fPrintJob.printDialog()) {
			return false;
		}

		fPrintJob.setPrintable(view.getPrintable(), fLastPageFormat);

		if (handleDuplexSimplexDialog(parentFrame) == kUndefined) {
			return false;
		}

		return view.prePrinting(parentFrame, has_license);
	}

	protected String getPrintInProgressMesage() {
		return Messages.getString("PrintingInProgress");
	}

	protected String getPrintNoteMesage() {
		return Messages.getString("PrintController.Printing");
	}

	/**
	 * Returns true when printing was cancelled.
	 */
	public boolean process() {

		try {
			fPrintJob.print();
			view.postPrinting();
			return view.printingCanceled();
		} catch (Throwable e) {
			// Unlike JPEGPrintController.process, a Throwable here is reported as false after the
			// error dialog.
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());

			return false;
		}
	}
	
	@Override
	protected void post_process(){
		if (PrintProgressDialog.getProgressDialog() != null) {
			PrintProgressDialog.getProgressDialog().endProgressDilaog();
		}
	}

}
