/*
 * Supplies the system's display names, type descriptions and icons for files through one shared
 * FileSystemView, which the folder chooser also uses to create folders.
 */
package com.bridevik.swing.JFolderChooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * FileView giving the names, icons and descriptions the system shows for files.
 */
public class SystemFileView extends FileView {
	private static final FileSystemView fsv = FileSystemView.getFileSystemView();

	public static FileSystemView getFileSystemView() {
		return fsv;
	}

	public String getName(File f) {
		String name = fsv.getSystemDisplayName(f);
		// A missing or empty display name falls back to the file's path, so a node never shows
		// blank.
		return (name == null || name.length() == 0) ? f.getPath() : name;
	}

	public String getTypeDescription(File f) {
		return fsv.getSystemTypeDescription(f);
	}

	public Icon getIcon(File f) {
		return fsv.getSystemIcon(f);
	}

	public Boolean isTraversable(File f) {
		return Boolean.valueOf(fsv.isTraversable(f).booleanValue());
	}
}
