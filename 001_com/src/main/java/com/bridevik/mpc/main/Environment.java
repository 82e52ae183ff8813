/*
 * Holds process-wide static settings for the application and lazily loads the user preferences
 * from an XML file in the user-prefs folder, caching them for later calls.
 */
package com.bridevik.mpc.main;

import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.io.File;

public class Environment {
	
	public static int kVersion = 100;

	public static String kStringVersion = "Internal";
	public static boolean  kReleseBuild = true;    // very important - were building a RELEASE or not?!?!
	
	public static String fPartnerID = "00000000";

	private static UserPrefs fUserPrefs = null;

	public final static String NEWLINE = System.getProperty("line.separator", "\n");
	
	
	private Environment() {
		// don't allow instances
	}


	/**
	 * Forces the preferences to load now and reads the auto-correct preferences, discarding the
	 * result.
	 */
	public static void init() {
		UserPrefs prefs = getUserPreferences();
		prefs.getAutoCorrectPrefs();
	}



	public static File getAppImageBase() {
		return new File(Porting.getPorting().getAppRootFolder(), "resource");
	}
	
	
	public static UserPrefs getUserPreferences() {
		if (fUserPrefs == null) {
			// Loaded only on the first call; later calls return the same cached object.
			fUserPrefs = UserPrefs.factoryMethod(new File(BridevikUtils.getUserPrefsFolder("dlallinone"), "phbkuserprefs.xml"));
		}
		return fUserPrefs;
	}
}
