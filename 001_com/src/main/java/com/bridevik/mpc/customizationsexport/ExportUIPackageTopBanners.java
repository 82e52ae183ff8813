/*
 * Top-banner export that copies the whole input folder, since it lists no file names. Before
 * copying, it asks whether to replace the existing folder.
 */
package com.bridevik.mpc.customizationsexport;

public class ExportUIPackageTopBanners extends ExportUIPackage {

	@Override
	void setTargetDataSubFolderName() {
		targetDataSubFolder = "pl\\TopBanners";
	}

	@Override
	protected void setExportFilePrefix() {
		exportFilePrefix = "TopBanners";
	}

	@Override
	protected void setExportPackageName() {
		packageName = "Desktop Top Banners Package";
	}
	
	/**
	 * Overrides the no-op so the user chooses between copying and replacing (with a backup) before
	 * the copy.
	 */
	@Override
	protected void replaceOrCopy() {
		askReplaceOrCopy();
	}
}
