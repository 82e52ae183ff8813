/*
 * Base for modal dialogs that record how they were closed. Subclasses build their content and then
 * call setDialogInfo to set title, modality and size; the OK and cancel actions call
 * closeActionPerformed, which stores a status code and then hides and disposes the dialog. Callers
 * read getStatus or isOkay once setVisible returns.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.MyStandardDialog;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class MyBaseDialog extends MyJDialog implements MyStandardDialog
		  
{
	public static final String newline = System.getProperty("line.separator"); //$NON-NLS-1$
	public static final int kCancel = 0;
	public static final int kOkay = 1;
	public static final int kOkay2 = 2;

	/**
	 * Stays kCancel unless a close action sets another code, so a dialog closed any other way
	 * reads as cancelled.
	 */
	private int fStatus = kCancel;

	public MyBaseDialog() {
		super();
	}
	 
	public MyBaseDialog( Dialog parent ) {
		super( parent );
	}

	public MyBaseDialog( Frame parent ) {
		super( parent );
	}

	public void setDialogInfo( String title ) {
		setDialogInfo( title, true, false );
	}

	/**
	 * Initialize the dialog.
	 *
	 * @param title dialog title
	 * @param isModal modal flag
	 * @param canResize resize flag
	 */
	public void setDialogInfo( String title, boolean isModal, boolean canResize ) {
		// Title, resize and modal flags are set before pack, and pack runs before centering so the
		// final size is used to place the dialog.
		validate();
		setTitle( title );
		setResizable( canResize );
		setModal( isModal );
		pack();
		centerOnParent();
	}

	public void doCancel() {
		closeActionPerformed(kCancel);
	}

	public boolean doOk() {
		closeActionPerformed(kOkay);
		return true;
	}
	
	public boolean doOk2() {
		closeActionPerformed(kOkay2);
		return true;
	}
	
	
	protected void closeActionPerformed(int status) {
		// The status is stored before hiding because, for a modal dialog, hiding lets the caller's
		// setVisible call return and read it.
		fStatus = status;
		setVisible(false);
		dispose();
	}
	
	public int getStatus() 
	{
		return fStatus;
	}
	
	public boolean isOkay() 
	{
		// True only for kOkay; a dialog closed through doOk2 reports false here.
		return fStatus == kOkay;
	}

	
};
