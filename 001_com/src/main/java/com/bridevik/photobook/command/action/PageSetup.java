package com.bridevik.photobook.command.action;

import com.bridevik.photobook.output.PrinterPrintManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The page setup menu item: opens the printer's page dialog; the chosen page format is kept by
 * PrinterPrintManager for the next print.
 */
public class PageSetup extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public PageSetup(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		PrinterPrintManager.pageSetup();
	}
}
