package com.bridevik.photobook.ui.placepictures;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pictures placed on one page of the organizer, in order. Blank placeholder images
 * (PaheImage()) stand in for a page without pictures.
 */
public class PageImages extends ArrayList<PaheImage> {

	private static final long serialVersionUID = 1L;

	public PageImages() {
		super();
	}

	/** true when the page holds no real picture (only placeholders or nothing). */
	public boolean isEmptyPage() {
		for (PaheImage image : this) {
			if (!image.isEmptyImage()) {
				return false;
			}
		}
		return true;
	}

	/** Removes the blank placeholders. */
	public void clearAllEmptyImages() {
		for (Iterator<PaheImage> i = iterator(); i.hasNext();) {
			if (i.next().isEmptyImage()) {
				i.remove();
			}
		}
	}

	/**
	 * A page with pictures keeps no placeholder; a page without pictures gets one placeholder, so
	 * it is shown and pictures can be dropped on it.
	 */
	public void normelizePageImageList() {
		if (isEmptyPage()) {
			if (size() != 1) {
				clear();
				add(new PaheImage());
			}
		} else {
			clearAllEmptyImages();
		}
	}

	/** Adds this page's images to the given list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void addPageItems(ArrayList list) {
		list.addAll(this);
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
