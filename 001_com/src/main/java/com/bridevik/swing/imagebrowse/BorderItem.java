/*
 * Implements the border provider interface with a retrieval method that does nothing and a
 * category lookup returning null.
 */
package com.bridevik.swing.imagebrowse;

import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.ui.Bordeprovider;

import java.util.Vector;

public class BorderItem implements Bordeprovider {

	public void retrieveBorders() {
	}

	public Vector<PictureBorder> getBorders(String categoryName) {

		return null;

	}

}
