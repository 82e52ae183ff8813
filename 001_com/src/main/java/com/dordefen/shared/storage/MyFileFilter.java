package com.dordefen.shared.storage;

import java.io.File;

/**
 * File chooser filter by extension (given without the dot, compared ignoring case). Folders are
 * always accepted so the chooser can walk into them. Also a java.io.FileFilter, for listFiles.
 */
public class MyFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

	private final String[] extensions;
	private final String description;

	public MyFileFilter(final String extension, final String description) {
		this(new String[] { extension }, description);
	}

	public MyFileFilter(final String[] extensions, final String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public MyFileFilter(final String extension) {
		this(extension, null);
	}

	public MyFileFilter(final String[] extensions) {
		this(extensions, null);
	}

	public boolean accept(final File f) {
		if (f == null) {
			return false;
		}
		if (f.isDirectory()) {
			return true;
		}
		final String name = f.getName();
		final int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		final String ext = name.substring(dot + 1);
		for (int i = 0; i < extensions.length; i++) {
			if (ext.equalsIgnoreCase(extensions[i])) {
				return true;
			}
		}
		return false;
	}

	/** The description given, or the extensions as "*.a, *.b" when none was. */
	public String getDescription() {
		if (description != null) {
			return description;
		}
		final StringBuffer result = new StringBuffer();
		for (int i = 0; i < extensions.length; i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append("*.").append(extensions[i]);
		}
		return result.toString();
	}

	/** The first extension. */
	public String getDefaultExtension() {
		return extensions.length > 0 ? extensions[0] : null;
	}
}
