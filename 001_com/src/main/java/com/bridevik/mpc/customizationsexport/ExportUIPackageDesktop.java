/*
 * Desktop UI export that copies only desktop.jpg and desktopFileChooser.jpg into data/pl, zipped
 * with prefix "desktop".
 */
package com.bridevik.mpc.customizationsexport;

import com.dordefen.shared.util.Debug;

public class ExportUIPackageDesktop extends ExportUIPackage {

	/**
	 * Runs after both superclass constructors, so packageName is already set for the log. The
	 * non-empty list selects per-file copying and zipping.
	 */
	public ExportUIPackageDesktop() {
		fileNames.add("desktop.jpg");
		fileNames.add("desktopFileChooser.jpg");

		Debug.debug(packageName + " filenames created");

	}

	@Override
	void setTargetDataSubFolderName() {
		targetDataSubFolder = "pl";
	}

	@Override
	protected void setExportFilePrefix() {
		exportFilePrefix = "desktop";
	}

	@Override
	protected void setExportPackageName() {
		packageName = "Desktop UI Package";
	}
}
