/*
 * Base for customization exports, plus a static registry of export types, each stored as a display
 * name and a class name. performExport runs a fixed sequence: it resolves the private-label folder
 * from a typed name, then picks the input folder and the save folder, then calls the subclass
 * doExport to get a zip file, and then calls doSave to fill it. Each step stores its result in an
 * instance field that later steps read, so the order matters. The constructor calls the two
 * abstract name setters, so subclass overrides run before the subclass's own fields and
 * constructor body are set up.
 */
package com.bridevik.mpc.customizationsexport;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.porting.Porting;
import com.bridevik.swing.MyJFileChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class ExportCustomizationPackage {

	/**
	 * Stays null until init is called, so getExoprtList returns null before then.
	 */
	static ArrayList<Map<String, String>> list;
	File PLFolder;
	File inputCustomizationFolder;
	File savedFolder;
	File savedResult;
	public String exportFilePrefix;
	public String packageName;

	/**
	 * Static, so it holds the name from the most recent performExport across all instances.
	 */
	public static String plName = "";

	/**
	 * These overridable calls run before any subclass initializer; the overrides shown only assign
	 * fields declared here, which are ready at this point.
	 */
	public ExportCustomizationPackage() {
		// common to all
		setExportPackageName();
		setExportFilePrefix();
	}

	protected abstract void setExportPackageName();

	protected abstract void setExportFilePrefix();

	protected abstract File doExport();

	/**
	 * Replaces the list on each call, so calling it again does not duplicate entries.
	 */
	public static void init() {

		list = new ArrayList();

		addExport("User Interface Desktop",
				"com.bridevik.mpc.customizationsexport.ExportUIPackageDesktop");
		addExport("User Interface Wizard",
				"com.bridevik.mpc.customizationsexport.ExportUIPackageWizard");
		addExport(
				"User Interface Top Banners",
				"com.bridevik.mpc.customizationsexport.ExportUIPackageTopBanners");
		addExport(
				"Backgrounds Packages",
				"com.bridevik.mpc.customizationsexport.ExportBackgroundsPackage");
	}

	/**
	 * Each entry is a map with exactly the keys "name" and "className".
	 */
	private static void addExport(String name, String className) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("className", className);
		list.add(map);
	}

	public static ArrayList<Map<String, String>> getExoprtList() {
		return list;
	}

	/**
	 * Any exception from the steps below is caught, shown in a dialog and logged, so nothing
	 * propagates to the caller.
	 */
	public void performExport() {

		try {
			PLFolder = selectSource();

			if (PLFolder != null) {
				plName = PLFolder.getName();

				inputCustomizationFolder = selctInputCustomizationFolder();

				if (inputCustomizationFolder != null) {
					// No null check here: if the chooser is cancelled, getZipDest asks again and
					// then falls back to the input folder's parent.
					savedFolder = selctTargetForSave();

					// A null result means the subclass had nothing to write; doSave is skipped.
					savedResult = doExport();
					if (savedResult != null) {
						doSave();
						SwingTools.showMessageDialog(ScreenTracker
								.getInstance().getWindow(), packageName
								+ ": Saved successfully. You may test your "
								+ plName + " software now.\n\n ");
					} else {
						SwingTools.showMessageDialog(ScreenTracker
								.getInstance().getWindow(),
								"Nothing to export.\n\n ");
					}
				}

			} else {
				SwingTools.showMessageDialog(ScreenTracker.getInstance()
						.getWindow(), "Must enter Private Label Name.\n\n ");
			}

		} catch (Exception e) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(), "Can not export.\n\n " + e.getMessage());
			Debug.debug(e);
		}
	}

	public void performApplyTo() {
		PLFolder = selectSource();
		if (PLFolder != null) {

		}
	}

	/**
	 * Normalizes the typed name by lower-casing it, trimming it and removing all spaces, so " My
	 * Brand " becomes "mybrand". It returns null on cancel, on an empty result, or when the folder
	 * does not exist.
	 */
	protected File selectSource() {
		File result = null;

		String pl = SwingTools.showInputDialog(ScreenTracker.getInstance()
				.getWindow(), "Priavte Label Name:");

		if (pl != null) {
			pl = pl.toLowerCase().trim();
			pl = StringUtils.replaceAll(pl, " ", "");
			// Returns without a dialog; performExport then shows the "Must enter Private Label
			// Name" message, as it does on cancel.
			if (pl.length() == 0) {
				return null;
			}

			// platform 1 is Mac
			if (Porting.getPorting().getPlatform() == 1) {
				result = new File(System.getProperty("user.home"),
						"Library/Preferences/bridevik/" + pl);
			} else {
				result = new File(System.getProperty("user.home"),
						".bridevik" + File.separator + pl);
			}

			if (!result.exists()) {
				SwingTools.showMessageDialog(ScreenTracker.getInstance()
						.getWindow(), "Can not locate file: "
						+ result.getPath());
				result = null;
			}
		}

		return result;
	}

	/**
	 * Offers the input folder's parent as the starting point; if no input folder is chosen yet,
	 * there is no default.
	 */
	protected File selctTargetForSave() {
		File defaultFolder = null;
		if (inputCustomizationFolder != null) {
			defaultFolder = inputCustomizationFolder.getParentFile();
		}
		return MyJFileChooser.selectFolder(ScreenTracker.getInstance()
				.getWindow(), "Select Save Location", "Select Folder",
				defaultFolder);
	}

	protected File selctInputCustomizationFolder() {

		File folder = MyJFileChooser.selectFolder(ScreenTracker.getInstance()
				.getWindow(), "", "Select customization folder for "
				+ packageName);
		if (folder == null) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(), "No Folder selected ?\n\n ");
		} else {
			Debug.debug(packageName + " : selected folder is "
					+ folder.getAbsolutePath());
		}
		return folder;
	}

	/**
	 * Zips the whole input folder into savedResult. verifyZipFile runs whether or not
	 * createZipFromFolder reported success.
	 */
	protected void doSave() throws java.lang.Exception {
		MyZip zip = new MyZip();

		Debug.debug("input Customization Folder ="
				+ inputCustomizationFolder.getAbsolutePath());
		Debug.debug("Saved result Folder Folder ="
				+ savedFolder.getAbsolutePath());
		Debug.debug("saved Result file =" + savedResult.getAbsolutePath());

		Boolean done = zip.createZipFromFolder(ScreenTracker.getInstance()
				.getWindow(), savedResult, inputCustomizationFolder);
		if (!done) {
			SwingTools.showMessageDialog(ScreenTracker.getInstance()
					.getWindow(),
					"Can not zip folder "
							+ inputCustomizationFolder.getAbsolutePath()
							+ " to file: " + savedResult.getAbsolutePath());
		}
		zip.verifyZipFile(savedResult);

	}

	/**
	 * Uses savedFolder if already chosen. Otherwise it asks once more and, failing that, uses the
	 * input folder's parent, creating the folder if needed. The name is
	 * prefix_inputFolderName.zip; for example, prefix "Backgrounds" with input "winter" gives
	 * Backgrounds_winter.zip.
	 */
	protected File getZipDest() {
		if (savedFolder == null) {
			savedFolder = selctTargetForSave();
		}
		if (savedFolder == null) {
			Debug.debug(packageName + " : savedFolder "
					+ savedFolder + " no Such folder???");
			savedFolder = inputCustomizationFolder.getParentFile();
			Debug.debug(packageName + " : using "
					+ savedFolder.getAbsolutePath());
		}

		if (!savedFolder.exists() || !savedFolder.isDirectory()) {
			savedFolder.mkdirs();
		}

		File zipDest = new File(savedFolder, exportFilePrefix + "_"
				+ inputCustomizationFolder.getName() + ".zip");
		// If the name is taken, a random suffix from 0 to 99998 is tried until it is free, for
		// example Backgrounds_winter_4821.zip. The generator is seeded from the current time.
		if (zipDest.exists()) {
			Random rand = new Random(System.currentTimeMillis());
			int num = rand.nextInt(99999);
			do {
				// name taken - add _ then a random number
				zipDest = new File(savedFolder, exportFilePrefix + "_"
						+ inputCustomizationFolder.getName() + "_" + num
						+ ".zip");
				num = rand.nextInt(99999);
			} while (zipDest.exists());
		}

		Debug.debug("in " + packageName + " : " + "doExport" + " - "
				+ "zip destination is " + zipDest.getAbsolutePath());
		return zipDest;
	}
}
