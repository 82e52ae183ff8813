/*
 * Holds one queued load request: the file, its requested size, the notifier, the quality hint, and
 * whether a disk thumbnail should be written. AsynchImageLoader merges repeat requests through
 * addItem, and its worker reads the getters.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.image.cache.LocalImageCache;

import java.awt.Dimension;
import java.io.File;
import java.util.Comparator;
import java.util.Objects;

public class ImageItem implements Comparator {
	File path;
	Dimension size;
	LoaderNotifier notifier;
	int hint  = LocalImageCache.kQualityHint;
	boolean needsThumbnail = false;
	
	public ImageItem(File p, Dimension s, LoaderNotifier n, int qhint, boolean doThumbnail) {
		path = p;
		size = s;
		notifier = n;
		hint = qhint;
		// GIF, PNG and SVG files never get a disk thumbnail, whatever the caller asked.
		needsThumbnail = doThumbnail && !tranparentImage(p);
	}
	
	public boolean tranparentImage(File file) {
		boolean result = false;
		
		String fileName = file.getName();
    	int  index = fileName.lastIndexOf('.');
		if (index>0) {
			String fileType = fileName.substring(index + 1).toLowerCase();
			result = fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("svg");
		}
		return result;
	}
	
	
	
	public File getFile() {
		return path;
	}

	public Dimension getSize() {
		return size;
	}
	
	public LoaderNotifier getNotifier() {
		return notifier;
	}
	public int getHint() {
		return hint;
	}

	/**
	 * Only reports equality: 0 when equals holds, 1 otherwise.
	 */
	public int compare(Object o1, Object o2) {
		return o1.equals(o2) ? 0 : 1; 
	}

	@Override
	public boolean equals(Object obj) {
		// Needs the same file, an equal size and the very same notifier instance.
		if (obj instanceof ImageItem) {
			return ((ImageItem)obj).getFile().equals(getFile())	 
			&& ((ImageItem)obj).getSize().equals(getSize())
			&& ((ImageItem)obj).getNotifier() == getNotifier();
		}
		return false;
	}
	
	public boolean addItem(ImageItem item) {
		// Objects.equals lets two null notifiers match. Width alone decides which size is kept;
		// e.g. a queued 100x400 merged with 200x100 becomes 200x100.
		boolean result = item.getFile().equals(path)
				&& Objects.equals(item.getNotifier(), notifier);
		if (result) {
			if (size.width < item.getSize().width) {
				size = item.getSize();
			}
		}
		return result;
	}

	public boolean needsThumbnailing() {
		return needsThumbnail;
	}
}
