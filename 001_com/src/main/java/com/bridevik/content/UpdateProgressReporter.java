/*
 * Adds to progress reporting a callback that signals the end of an update with one of four integer
 * status codes.
 */
package com.bridevik.content;

import com.bridevik.swing.ProgressReporter;

public interface UpdateProgressReporter 
	extends ProgressReporter
{
	static final int UNDEFINED = -1; 
	static final int SUCCESS = 0;
	static final int PARTIAL_SUCCESS = 1;
	static final int FAILURE = 2;
	
	void updateFinished(int status);
}
