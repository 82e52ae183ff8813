/*
 * Base for the two progress displays of an upload, holding a running byte total and a cancel flag
 * that every item of one upload list shares. factoryMethod picks the dialog-backed handler when a
 * print progress dialog exists and the standalone monitor otherwise. Subclasses supply creation,
 * the listener, closing and display.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.util.ProgressListener;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;

public abstract class ProgressHandler {
	long currentProgress = 0;
	boolean canceled = false;
	Component parent;
	public ProgressHandler(Component parent) {
		this.parent = parent;
	}
	public static ProgressHandler factoryMethod(Component parent) {
		ProgressHandler result;
		if(PrintProgressDialog.getProgressDialog()!=null)
			result = new FlowProgressHandler(parent);
		else
			result = new StandAloneProgressHandler(parent);
		return result;
	}
	protected abstract void newProgress(int uploadSize);
	protected abstract ProgressListener getProgressListener();
	protected abstract void closeProgress();
	protected abstract void hideProgressMonitor();
	protected abstract void reportProgress(long curent,String msg);
	/**
	 * Adds a delta, unlike setProgress, which replaces the total; e.g. a total of 1000 followed by
	 * updateProgress(500) gives 1500.
	 */
	protected void updateProgress(long val) {
		currentProgress+= val;
	}
	protected void setProgress(long val) {
		currentProgress = val;
	}
	protected long getProgress() {
		return currentProgress;
	}
	protected void setCenceled(boolean c) {
		canceled = c;
	}
	protected boolean isCenceled() {
		return canceled;
	}

}
