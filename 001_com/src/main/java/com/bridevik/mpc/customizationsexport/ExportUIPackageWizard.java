/*
 * Wizard UI export that copies wizardImage.png and the numbered wizard JPEGs into the pl\wizard
 * data subfolder.
 */
package com.bridevik.mpc.customizationsexport;

import com.dordefen.shared.util.Debug;

public class ExportUIPackageWizard extends ExportUIPackage {

	public ExportUIPackageWizard() {
		fileNames.add("wizardImage.png");
		String initialName = "wizard";
		String ordinal;
		// i runs from 0 to 12, and %02d zero-pads it, giving wizard00.jpg through wizard12.jpg.
		// With wizardImage.png that makes 14 names.
		for (int i = 0; i < 13; i++) {
			ordinal = String.format("%02d", i);
			fileNames.add(initialName + ordinal + ".jpg");

		}
		// packageName is already set by the base constructor.
		Debug.debug(packageName + " filenames created");

	}

	@Override
	void setTargetDataSubFolderName() {
		targetDataSubFolder = "pl\\wizard";
	}

	@Override
	protected void setExportFilePrefix() {
		exportFilePrefix = "wizard";
	}

	@Override
	protected void setExportPackageName() {
		packageName = "Desktop Wizard Package";
	}
}
