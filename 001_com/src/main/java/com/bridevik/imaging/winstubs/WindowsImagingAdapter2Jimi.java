/*
 * Lists the Jimi adapter's extensions here: JPEG and TIFF each in two spellings.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;

/** Jimi adapter on this platform. */
public class WindowsImagingAdapter2Jimi extends ImagingAdapter2Jimi {
	private final static String[] filetypes = new String[] { "jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff" };

	/**
	 * Returns the shared array, not a copy.
	 */
	protected final String[] getFiletypes() {
		return filetypes;
	}
}
