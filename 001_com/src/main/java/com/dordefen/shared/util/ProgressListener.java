package com.dordefen.shared.util;

/**
 * Progress callback of transfers; each call returns true when the user has cancelled.
 */
public interface ProgressListener {
	boolean updateProgress(long bytesSoFar);

	boolean isCanceled();

	boolean setMessage(String message);
}
