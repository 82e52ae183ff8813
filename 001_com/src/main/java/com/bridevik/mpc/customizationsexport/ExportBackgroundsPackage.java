/*
 * Exports a folder of background images. It makes 72x72 JPEG thumbnails in a "thumbnails"
 * subfolder, copies the folder into the private-label data/backgrounds folder for testing, and
 * returns the zip destination that performExport then passes to the inherited doSave. Because the
 * thumbnails folder sits inside the input folder, it is part of the folder that doSave later zips.
 * The folder chooser and both name setters override base hooks; the setters run from the base
 * constructor.
 */
package com.bridevik.mpc.customizationsexport;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.imaging.Imaging;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Dimension;
import java.io.File;

public class ExportBackgroundsPackage extends ExportCustomizationPackage {

	public ExportBackgroundsPackage() {

	}

	@Override
	protected File doExport() {
		File zipDest = getZipDest();

		File thumbs = new File(inputCustomizationFolder, "thumbnails");
		if (!thumbs.exists()) {
			thumbs.mkdirs();
		}

		// The listing also returns the thumbnails directory; the isFile check below skips it and
		// any other subfolder.
		File[] bgs = inputCustomizationFolder.listFiles();

		File currentBg = null;
		File tn = null;
		String thumbsError = null;

		// The try wraps the whole loop, so the first failure stops it and later backgrounds get no
		// thumbnail in this run.
		try {
			for (File bg : bgs) {
				currentBg = bg;
				if (bg.isFile()) {
					tn = new File(thumbs, bg.getName());
					// create the thumbnail when missing or older than the background
					if (!tn.exists() || tn.lastModified() < bg.lastModified()) {
						Imaging.createJPEGThumbnail(bg, tn, new Dimension(72,
								72));
					}
				}
			}
		} catch (Exception ex) {
			// The error is only recorded; the export carries on to the copy and the zip.
			thumbsError = ex.getMessage();
			Debug.debug("could not create thumbnail "
					+ tn.getAbsolutePath() + " for file "
					+ currentBg.getAbsolutePath(), ex);
		}

		// This is a warning only; a thumbnail failure does not make doExport return null.
		if (thumbsError != null) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(),
					"Could not generate thumbnail for background!"
							+ "\n\n  Error message: " + thumbsError + " \n\n");
		}

		// copy to the PL data folder for testing
		File dataFolder = new File(PLFolder, "data");
		// Target is PLFolder/data/backgrounds, under the folder resolved by selectSource.
		File backgroundFolder = new File(dataFolder, "backgrounds");
		boolean testAvailable = false;
		String errorMsg = null;

		try {
			MyFileSystem myFileSystem = new MyFileSystem();
			myFileSystem.copy_contents_to_folder(inputCustomizationFolder,
					backgroundFolder);
			// Reached only when the copy throws nothing, so the dialog choice below depends on
			// this flag.
			testAvailable = true;
		} catch (Exception e) {
			errorMsg = e.getMessage();
			Debug.debug("Error: could not add new backgrounds to PL data folder\n Error report is: \n"
					+ e.getMessage());
		}

		// error? report ...

		if (testAvailable) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(),
					"You can now test your "
							+ PLFolder.getName()
							+ " software with the new backgrounds. \n\n "
							+ "If all looks correct, please submit the zip file "
							+ zipDest.getAbsolutePath()
							+ " to ExampleCorp for incorporating into your software\n\n ");
		} else {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(),
					"Customization file "
							+ zipDest.getAbsolutePath()
							+ " will be created. \n\n "
							+ "Test is not available - error: \n" + errorMsg);
		}

		// The zip path is returned even if thumbnails or the test copy failed, so performExport
		// still calls doSave.
		return zipDest;
	}

	/**
	 * Same contract as the base chooser, with a backgrounds prompt; a null return makes
	 * performExport stop before saving.
	 */
	@Override
	protected File selctInputCustomizationFolder() {

		File folder = MyJFileChooser.selectFolder(ScreenTracker.getInstance()
				.getWindow(), "", "Select backgrounds folder");
		if (folder == null) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(), "No Backgrounds Folder selected ?\n\n ");
		} else {
			Debug.debug("Backgrounds folder is " + folder.getAbsolutePath());

		}
		return folder;
	}

	@Override
	protected void setExportFilePrefix() {
		this.exportFilePrefix = "Backgrounds";

	}

	@Override
	protected void setExportPackageName() {
		this.packageName = "Backgrounds Package";

	}
}
