/*
 * Shows upload progress in its own SafeProgressMonitor attached to the parent component. The
 * monitor is created on the first newProgress and reused on later calls, so each reconnect, which
 * calls newProgress again, keeps the same window. The monitor itself serves as the transfer's
 * progress listener.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.ProgressListener;
import com.bridevik.Messages;

import java.awt.Component;

public class StandAloneProgressHandler extends ProgressHandler {
	SafeProgressMonitor progressMonitor = null;

	public StandAloneProgressHandler(Component parent) {
		super(parent);
	}

	@Override
	protected void newProgress(int uploadSize) {
		if(progressMonitor==null)
			progressMonitor = new SafeProgressMonitor(parent,Messages.getString("UploadPrinting.InProgress"),
				 "", 0, uploadSize);
	}
	@Override
	protected ProgressListener getProgressListener() {
		return progressMonitor;
	}

	@Override
	protected void closeProgress() {
		if(progressMonitor!=null)
			progressMonitor.close();
	}

	@Override
	protected void hideProgressMonitor() {
		if(progressMonitor!=null)
		progressMonitor.close();
		// Clearing the field lets a later newProgress build a fresh monitor, whereas closeProgress
		// keeps the old one.
		progressMonitor = null;
	}
	@Override
	protected void reportProgress(long curent,String msg) {
		progressMonitor.setMessage(msg);
		// Values of zero or below, such as the -1 used for message-only updates, leave the bar
		// where it is.
		if(curent>0) progressMonitor.setProgress(curent);
	}

}
