/*
 * Holds one download progress step: the file index and file name.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

final class ProgressUnit {
	public ProgressUnit(int i, String file_name)
	{
		idx = i;
		fname = file_name;
	}
	int idx;
	String fname = null;
}
