package com.teamdev.jxbrowser.print;

import java.util.EventListener;

/**
 * Listens to a print job.
 */
public interface PrintListener extends EventListener {
}
