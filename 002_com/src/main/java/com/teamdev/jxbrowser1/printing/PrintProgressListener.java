/*
 * Callbacks for one print job: started with its settings, progress as current of maximum, then
 * finished.
 */
package com.teamdev.jxbrowser1.printing;

import java.util.EventListener;

/**
 * Follows one print job.
 */
public interface PrintProgressListener extends EventListener {
    void printingStarted(PrintSettings settings);

    void progressChanged(int current, int maximum);

    void printingFinished();
}
