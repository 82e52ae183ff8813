/*
 * Lists the accepted image extensions, including x-suffixed variants, and wraps them in
 * MyFileFilter instances. SuportedImageFile rejects directories before it consults the filter.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MyFileFilter;

import java.io.File;

public class ImageTypes
{
	final static String[] fTypeList = {"gif", "jpg", "jpeg", "png", "bmp", "tif", "tiff", "pict", "pct", "psd", "svg",
				"gifx", "jpgx", "jpegx", "pngx", "tifx", "svgx"};

	public static MyFileFilter GetDefaultImageFileFilter()
	{
		return new MyFileFilter(GetSuportedImageFilesList(), "");
	}

	public static String[] GetSuportedImageFilesList()
	{
		return fTypeList;
	}

	public static boolean SuportedImageFile(File f)
	{
		MyFileFilter cf = new MyFileFilter(fTypeList, "");
		return (!f.isDirectory()) && (cf.accept(f));
	}
}
