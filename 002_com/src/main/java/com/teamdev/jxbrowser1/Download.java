/*
 * Describes one download by name, source URI, size, bytes transferred and resumability, and
 * exposes the engine's nsIDownload behind it.
 */
package com.teamdev.jxbrowser1;

import java.net.URI;

import org.mozilla.interfaces.nsIDownload;

/**
 * One file download.
 */
public interface Download extends Comparable<Download> {
    String getName();

    URI getSource();

    long getSize();

    long getAmountTransferred();

    boolean isResumable();

    nsIDownload getDownload();
}
