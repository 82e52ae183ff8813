/*
 * Prints a view on a local printer: init sets the view's printable with the template's page format
 * and shows the print dialog, and only if it is confirmed returns the view's prePrinting result.
 */
package com.bridevik.calendar.controllers;

import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.output.printControlers.LocalPrinting;

import java.awt.Component;

public class LocalPrintController extends LocalPrinting {
	public LocalPrintController(Component parent, BaseFrame frame, PrintingView view, boolean has_license) {
		super(parent, frame.GetFrame(), view, has_license);
	}
	
	@Override
	public boolean init() {
        fPrintJob.setPrintable(view.getPrintable(), ((PrintingView)view).GetTemplate().GetPageFormat());
        
        if (!fPrintJob.printDialog())
        	return false;
			       
        return view.prePrinting(parentFrame, has_license);
	}
}
