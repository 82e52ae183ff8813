package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.io.File;

/**
 * Sort key for pictures and picture frames: wraps the object and orders by its orientation
 * (portrait, landscape, square, then undetermined), so pictures and frames sorted the same way
 * pair up by shape.
 */
public class OrientationKey implements Comparable {

	private Object object;
	private int orientation;

	public OrientationKey(Object object) {
		this.object = object;
		if (object instanceof File) {
			orientation = LayoutHelper.determineOrientation((File) object);
		} else if (object instanceof PictureImage) {
			orientation = LayoutHelper.determineOrientation((PictureImage) object);
		} else if (object instanceof PictureHolder) {
			orientation = LayoutHelper.determineOrientation((PictureHolder) object);
		} else {
			orientation = PictureHolder.UNDEFINED;
		}
	}

	public Object getObject() {
		return object;
	}

	private int rank() {
		return orientation == PictureHolder.UNDEFINED ? Integer.MAX_VALUE : orientation;
	}

	public int compareTo(Object o) {
		return Integer.compare(rank(), ((OrientationKey) o).rank());
	}
}
