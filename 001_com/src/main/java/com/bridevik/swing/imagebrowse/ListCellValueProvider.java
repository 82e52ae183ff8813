package com.bridevik.swing.imagebrowse;

import java.io.File;

/**
 * Tells a list renderer which image file shows a list value.
 */
public interface ListCellValueProvider {
	File getDisplayFile(Object value);
}
