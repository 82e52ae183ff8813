/*
 * Callback for a component that accepts a chosen list of picture files.
 */
package com.bridevik.photobook.wizard;

import java.io.File;
import java.util.Vector;

public interface PictureReceiver {
	public void setPictures(Vector<File> pictures);
}
