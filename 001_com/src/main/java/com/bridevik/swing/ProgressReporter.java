package com.bridevik.swing;

/**
 * Receives progress of a long operation: messages to show, how long each message should stay,
 * and the end of the operation.
 */
public interface ProgressReporter {
	void setMessage(String message);

	void setMessageDuration(long time);

	void finish();

	void finish(boolean success);
}
