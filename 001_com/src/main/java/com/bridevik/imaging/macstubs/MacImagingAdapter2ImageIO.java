package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

/** ImageIO adapter on this platform: the file types the Java image readers take. */
public class MacImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {
	private final static String[] filetypes = new String[] { "jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff" };

	protected final String[] getFiletypes() {
		return filetypes;
	}
}
