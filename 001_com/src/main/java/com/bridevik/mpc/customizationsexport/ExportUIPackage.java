/*
 * Exports a UI image set into PLFolder/data/<targetDataSubFolder> and zips it. doExport resolves
 * the zip path and lets the subclass set the replace flag. copyContent then copies either the
 * listed fileNames or, if none are listed, the whole input folder, recording each listed file it
 * copies in filesVector. doSave reads filesVector, so it must run after copyContent: if files were
 * recorded it zips just those, otherwise it falls back to zipping the whole folder.
 */
package com.bridevik.mpc.customizationsexport;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyZip;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.photobook.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class ExportUIPackage extends ExportCustomizationPackage {

	/**
	 * Set by the subclass through setTargetDataSubFolderName, called in this constructor after the
	 * base constructor has set the names.
	 */
	protected String targetDataSubFolder;
	/**
	 * Filled by subclass constructors; when empty, copyContent copies the whole input folder
	 * instead.
	 */
	protected Vector<String> fileNames = new Vector();
	protected Vector<MyZip.AdditionFile> filesVector = new Vector();

	/**
	 * False unless askReplaceOrCopy sees the "Replace All folder" option chosen.
	 */
	boolean replaceData;

	public ExportUIPackage() {
		setTargetDataSubFolderName();
		setReplace(false);
	}

	abstract void setTargetDataSubFolderName();

	protected void copyContent(File fromFolder, File toFolder) {
		MyFileSystem mfs = new MyFileSystem();
		try {

			// In replace mode the existing target is renamed to o_<name>, or to o_<num>_<name> if
			// that is taken; for example, wizard becomes o_wizard, then o_4821_wizard on a later
			// run. A failed rename is only logged.
			if (replaceData && toFolder != null && toFolder.exists()) {
				// back up the existing folder as o_name
				File parent = toFolder.getParentFile();
				String toFolderName = toFolder.getName();
				File backupFolder = new File(parent, "o_" + toFolderName);
				if(backupFolder.exists()){
					Random rand = new Random(System.currentTimeMillis());
					int num = rand.nextInt(99999);
					do {
						backupFolder = new File(parent,  "o_" + num + "_" + toFolderName);
						num = rand.nextInt(99999);
					} while (backupFolder.exists());
				}
				
				boolean renamed = toFolder.renameTo(backupFolder);
				
				if(!renamed){
					Debug.debug("Failed to save a backup for " + toFolderName);
				}
				
				// renameTo does not change the File object's path; this rebuilds the same path so
				// mkdirs recreates it as an empty folder.
				toFolder = new File(parent, toFolderName);
				toFolder.mkdirs();
			}

			if (fileNames != null && fileNames.size() > 0) {
				for (String fileName : fileNames) {
					File fileObj = new File(inputCustomizationFolder, fileName);
					// Listed names missing from the input folder are skipped without notice, and
					// they are not added to the zip list.
					if (fileObj.exists()) {
						mfs.copy_to_folder(fileObj, toFolder);
						// add to zip list
						filesVector.add(new MyZip.AdditionFile(fileObj
								.getPath(), fileObj));
					}
				}

			} else {
				mfs.copy_contents_to_folder(inputCustomizationFolder, toFolder);
				Debug.debug("copy folder "
						+ inputCustomizationFolder.getAbsolutePath() + "  to "
						+ toFolder.getAbsolutePath());
			}
		} catch (IOException e) {
			// The IOException is rethrown unchecked so that doExport's catch records the message
			// and marks the test as unavailable.
			Debug.debug(
					"Failed to copy file to " + toFolder.getAbsolutePath(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	protected void setReplace(boolean replaceData) {
		this.replaceData = replaceData;
	}

	/**
	 * Unlike the backgrounds export, this one makes no thumbnails; it copies into the subclass's
	 * data subfolder.
	 */
	protected File doExport() {
		File zipDest = getZipDest();

		File dataFolder = new File(PLFolder, "data");
		File destFolder = new File(dataFolder, targetDataSubFolder);

		// Must run before copyContent so that the replace flag is set when the target folder is
		// handled.
		replaceOrCopy();
		
		boolean testAvailable = false;
		String errorMsg = null;

		try {
			copyContent(inputCustomizationFolder, destFolder);
			testAvailable = true;
		} catch (Exception e) {
			errorMsg = e.getMessage();
			Debug.debug("Error: could not add new package to PL data folder\n Error report is: \n"
					+ e.getMessage());
		}

		// error? report ...

		if (testAvailable) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(),
					"You can now test your "
							+ PLFolder.getName()
							+ " software with the new "
							+ packageName
							+ "."
							+ " \n\n "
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

		return zipDest;
	}

	/**
	 * By default this does nothing: replaceData stays false and files are copied into the existing
	 * folder without a backup.
	 */
	protected void replaceOrCopy() {
	}

	/**
	 * Only option index 1 ("Replace All folder") turns replace mode on; any other result leaves
	 * the flag as it was.
	 */
	protected void askReplaceOrCopy() {

		Object[] options = { "Copy selected files", "Replace All folder" };

		int n = SwingTools.showOptionDialog(
				ScreenTracker.getInstance().getWindow(), packageName
						+ " control", "Overwrite or replace all?",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(),
				options, options[0]);

		if (n == 1) {
			setReplace(true);
		}
	}

	/**
	 * Zips only the recorded files, with a progress monitor of maximum 1000. When none were
	 * recorded (the whole-folder copy), it uses the base zip of the input folder.
	 */
	protected void doSave() throws java.lang.Exception {
		if (filesVector != null && filesVector.size() > 0) {

			MyZip zip = new MyZip();

			Debug.debug("input Customization Folder ="
					+ inputCustomizationFolder.getAbsolutePath());
			Debug.debug("saving to Result file ="
					+ savedResult.getAbsolutePath());
			SafeProgressMonitor monitor = new SafeProgressMonitor(
					ScreenTracker.getInstance().getWindow(), "Zipping...", 1000);
			zip.createZip(savedResult, filesVector, monitor);
			zip.verifyZipFile(savedResult);
		} else {
			super.doSave();
			Debug.debug("Saved the whole folder...");

		}
	}
}
