/*
 * Writes the view to a PDF at output_file, with remote printing turned off in init before the base
 * setup, then opens that PDF in the system's default application instead of printing or uploading
 * it.
 */
package com.bridevik.calendar.controllers;

import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.porting.Porting;

import java.awt.Component;
import java.io.File;

public class MacHackPrintController extends PDFPrintController {

	public MacHackPrintController(Component parent, BaseFrame frame, PrintingView view,  
			File output_file, boolean has_license) {
		super(parent, frame, view, false, output_file.getParentFile(), true, output_file, has_license, !has_license);
	}
	
	@Override
	public boolean init() {
		((PrintingView)view).setPrintRemotely(false);
		return super.init();
	}
	
	@Override
	protected void post_process() {
		Porting.getPorting().OpenInDefaultApplication(output_file);
	}
	
	@Override
	protected void post_cancel() {
		super.post_cancel();
	}
}
