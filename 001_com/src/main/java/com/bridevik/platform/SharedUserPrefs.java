/*
 * Holds the user preferences loaded from the shared prefs file and per-application ones loaded
 * from their own files. init must run before getPreferences or save, and every lookup, whatever
 * the appID, returns the shared set.
 */
package com.bridevik.platform;

import com.bridevik.framework.utils.UserPrefs;

import java.io.File;
import java.util.HashMap;

class SharedUserPrefs {
	private UserPrefs sharedPrefs = null;
	private HashMap<String, UserPrefs> localPrefs = null;

	void init() {
		sharedPrefs = UserPrefs.factoryMethod(ApplicationSupport.getSharedUserPrefsFile());
	}
	
	void addPreferences(String appID, File prefsFile) {
		// The map is created on first use, so it stays null until the first addPreferences call.
		if(localPrefs==null) {
			localPrefs = new HashMap<String, UserPrefs>();
		}
		// A null or missing file is skipped and leaves no entry for that appID.
		if(prefsFile!=null && prefsFile.exists()) {
			UserPrefs prefs = UserPrefs.factoryMethod(prefsFile);
			localPrefs.put(appID, prefs);
		}
	}
	
	UserPrefs getPreferences(String appID) {
		// always the shared preferences, regardless of appID
		return sharedPrefs;
	}
	
	UserPrefs getPreferences() {
		return sharedPrefs;
	}
	
	void save() {
		// Writes only the shared preferences; entries in localPrefs are not saved here.
		sharedPrefs.save();
	}
}
