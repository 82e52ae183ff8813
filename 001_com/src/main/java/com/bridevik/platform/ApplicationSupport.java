/*
 * Builds the File paths used by the host and hosted applications, from two roots: the installed
 * root, which is the JVM working directory, and a per-user root made from the platform's user
 * folder and the private-label prefix. Lookups that may use either tree try the user copy first
 * and then the installed one. Most methods only build paths. getLogFolder and getTempFolder create
 * their folder when it is missing, and clearTempFolder deletes the temp folder.
 */
package com.bridevik.platform;

import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * ApplicationSupport provides file location services for hosted
 * applications
 */

public class ApplicationSupport {

	/**
	 * Rejects a null or empty ID. The result is nested as prefix/appID under the platform user
	 * folder, for example "biglab/<appID>".
	 */
	public static File getUserAppFolder(String appID) {
		if (appID == null || appID.length() == 0) {
			throw new RuntimeException("Application name \"" + appID
					+ "\" is invalid.");
		}
		return Porting.getPorting().getUserAppFolder(
				getPLPrefix() + File.separator + appID);
	}

	public static File getInstalledAppFolder(String appID) {
		if (appID == null || appID.length() == 0) {
			throw new RuntimeException("Application name \"" + appID
					+ "\" is invalid.");
		}
		return new File(getInstalledAppRootFolder().getAbsolutePath()
				+ File.separator + appID);
	}

	/**
	 * Depends on where the JVM was started, because user.dir is the working directory.
	 */
	public static File getInstalledAppRootFolder() {
		return new File(System.getProperty("user.dir"));
	}

	public static File getUserAppRootFolder() {
		return new File(Porting.getPorting().getUserAppMainFolderStr(),
				Porting.getPorting().getBridevikFolderName()
						+ File.separator + getPLPrefix());
	}

	public static File getFileFromEitherPLFolder(String filename) {
		return getFileFromEitherPLFolder("", filename);
	}

	/**
	 * The subfolder is appended straight after "pl" with no separator, so callers pass a leading
	 * separator: "/frames" gives data/pl/frames. The installed path is returned even when that
	 * file does not exist.
	 */
	public static File getFileFromEitherPLFolder(String subfolderPath,
			String filename) {

		File file = new File(getUserPLFolder(subfolderPath), filename);
		if (!file.exists()) {
			file = new File(getInstalledPLFolder(subfolderPath), filename);
		}
		return file;
	}

	public static File getUserPLFolder() {
		return getUserPLFolder("");
	}

	public static File getUserPLFolder(String subfolderPath) {
		return new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "data" + File.separator + "pl"
				+ subfolderPath);
	}

	public static File getUserInStoreFolder() {
		return new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "data" + File.separator + "instore");
	}

	public static File getUserPLFile() {
		return new File(getUserPLFolder().getAbsolutePath() + File.separator
				+ "pl.xml");
	}

	public static File getInstalledPLFolder() {
		return getInstalledPLFolder("");
	}

	public static File getInstalledPLFolder(String subfolderPath) {
		return new File(getInstalledAppRootFolder().getAbsolutePath()
				+ File.separator + "data" + File.separator + "pl"
				+ subfolderPath);
	}

	public static File getInstalledPLFile() {
		return new File(getInstalledPLFolder().getAbsolutePath()
				+ File.separator + "pl.xml");
	}

	public static File getInstalledSharedFolder() {
		return new File(getInstalledAppRootFolder().getAbsolutePath()
				+ File.separator + "data");
	}

	public static File getUserSharedFolder() {
		return new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "data");
	}

	public static File getInstalledLogConfig() {
		return new File(getInstalledAppRootFolder().getAbsolutePath()
				+ File.separator + "logConfig.xml");
	}

	public static File getLogConfig() {
		return new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "logConfig.xml");
	}

	/**
	 * The mkdir call creates only the last level, and the path is returned whether or not that
	 * succeeds. getLogFile and getDebugFile both go through this method, so asking for either one
	 * creates the folder.
	 */
	public static File getLogFolder() {
		File file = new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "logs");
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	public static File getLogFile() {
		return new File(getLogFolder().getAbsolutePath() + File.separator
				+ "app.log");
	}

	public static File getDebugFile() {
		return new File(getLogFolder().getAbsolutePath() + File.separator
				+ "debug.log");
	}

	public static File getResourceFolder() {
		return new File(getInstalledAppRootFolder().getAbsolutePath()
				+ File.separator + "resource");
	}

	public static File getCustomUIFolder() {
		return new File(getResourceFolder().getAbsolutePath() + File.separator
				+ "customui");
	}

	public static File getNLSFolder() {
		return new File(getResourceFolder().getAbsolutePath() + File.separator
				+ "nls");
	}

	public static File getSharedUserPrefsFile() {
		return new File(getUserAppRootFolder().getAbsolutePath()
				+ File.separator + "userprefs.xml");
	}

	public static File getSupportedLanguagesFile() {
		return new File(getNLSFolder().getAbsolutePath() + File.separator
				+ "languages.properties");
	}

	/**
	 * Returns null instead of throwing when the file cannot be opened; a stream that does open
	 * belongs to the caller, who must close it.
	 */
	public static InputStream getSupportedLanguagesList() {
		InputStream file = null;
		try {
			file = new FileInputStream(getSupportedLanguagesFile());
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	public static File getSplashScreenFile() {
		return getSplashScreenFile("en");
	}

	/**
	 * Looks in the user PL folder if it exists, and otherwise in the installed one. "en" in any
	 * case adds no suffix, so "de" looks for splash_de.jpg, then splash.jpg in the same folder,
	 * then the installed splash.jpg. The final file may not exist.
	 */
	public static File getSplashScreenFile(String langCode) {
		File result = null;
		File path = getUserPLFolder().exists() ? getUserPLFolder() : getInstalledPLFolder();
		String suffix = langCode.equalsIgnoreCase("en") ? "" : langCode;
		if (suffix.length() != 0) {
			suffix = "_" + suffix;
		}
		String name = "splash" + suffix + ".jpg";
		result = new File(path, name);
		if (!result.exists()) {
			result = new File(path, "splash.jpg");
			if (!result.exists()) {
				result = new File(getInstalledPLFolder(), "splash.jpg");
			}
		}

		return result;
	}

	/**
	 * Deletes the whole temp folder, and does nothing when it is absent; getTempFolder creates it
	 * again on demand.
	 */
	public static void clearTempFolder() {
		File temp = new File(getUserAppRootFolder(), "temp");
		if (temp.exists()) {
			MyFileSystem myFileSystem = new MyFileSystem();
			myFileSystem.delete(temp);
		}
	}

	public static File getTempFolder() {
		File temp = new File(getUserAppRootFolder(), "temp");
		if (!temp.exists()) {
			temp.mkdir();
		}
		return temp;
	}

	public static File getWindowBrandingFile() {
		File result = null;
		result = new File(getUserPLFolder(), "slogo.gif");
		if (!result.exists()) {
			result = new File(getInstalledPLFolder(), "slogo.gif");
		}
		return result;
	}

	public static File getWarningIconFile() {
		return new File(getResourceFolder(), "joWarning.png");
	}

	/**
	 * Lowercases and trims the installed partner ID and removes every space, so "Big Lab " becomes
	 * "biglab".
	 */
	private static String getPLPrefix() {

		String pl = PrivateLabelManager.getInstalledPartnerID().toLowerCase().trim();
		return StringUtils.replaceAll(pl," ", "");
	}
}
/* end ApplicationSupport */
