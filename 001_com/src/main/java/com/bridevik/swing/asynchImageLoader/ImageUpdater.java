package com.bridevik.swing.asynchImageLoader;

/**
 * Told by the asynchronous image loader when the image of an item has been loaded.
 */
public interface ImageUpdater {
	void itemUpdater(Object info);
}
