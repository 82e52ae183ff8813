/*
 * Routes upload progress into the shared print progress dialog instead of a window of its own.
 * newProgress restarts that dialog with a range from 0 to the total upload size. The listener
 * handed to the transfer forwards byte counts and messages to reportProgress and reads
 * cancellation straight from the dialog. Closing and hiding are left to the dialog's owner, so
 * both do nothing here.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.util.ProgressListener;
import com.bridevik.Messages;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;

public class FlowProgressHandler extends ProgressHandler {

	public FlowProgressHandler(Component parent) {
		super(parent);
	}

	@Override
	protected void newProgress(int uploadSize) {
		PrintProgressDialog.getProgressDialog().startProgress("",Messages.getString("UploadPrinting.InProgress"),0,uploadSize);
	}
	@Override
	protected ProgressListener getProgressListener() {
		return new ProgressListener()
		{
			public boolean updateProgress(long progress) {
				FlowProgressHandler.this.reportProgress(progress,null);
				// Returning the dialog's cancel state lets the transfer stop as soon as the user
				// cancels.
				return isCanceled();
			}

			public boolean isCanceled() {
				return PrintProgressDialog.getProgressDialog().isCanceled();
			}

			public boolean setMessage(String message) {
				// A value of -1 marks a message-only update, which reportProgress passes on
				// unchanged.
				FlowProgressHandler.this.reportProgress(-1,message);
				return isCanceled();
			}
		};
	}

	@Override
	protected void closeProgress() {
	}

	@Override
	protected void hideProgressMonitor() {
	}

	@Override
	protected void reportProgress(long curent,String msg) {
		// Does nothing when no print progress dialog is registered.
		if(PrintProgressDialog.getProgressDialog()!=null)
			PrintProgressDialog.getProgressDialog().setProgress((int)curent,msg);
	}

}
