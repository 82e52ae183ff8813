/*
 * Runs a software update check, either on demand or as a silent periodic check. The static entry
 * points pick a Windows or Mac subclass, set its silent flag, and call checkForUpdates. Silent
 * mode first reads updater.ini into info, then calls checkPeriodicly only once more days than
 * CheckFrequency have passed since the last recorded check. Non-silent mode goes straight to
 * checkNow. Subclasses implement both check methods and share parent, silent and info.
 */
package com.bridevik.porting;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.mac.MacUpdater;
import com.bridevik.porting.windows.WindowsUpdater;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.HashMap;

import org.jdesktop.swingworker.SwingWorker;

public abstract class Updater {

	protected boolean silent = false;
	protected Component parent;
	/**
	 * Holds the key/value pairs from updater.ini; the base class fills it only on the silent path.
	 */
	protected HashMap<String, String> info = new HashMap<String, String>();
	
	public Updater(Component parent) {
		this.parent = parent;
	}
	
	/**
	 * Runs on the caller's thread, in non-silent mode.
	 */
	public static void checkForUpdatesNow(final Component parent) {
		Updater.checkForUpdates(parent, false);
	}
	
	public static void checkForUpdatesPeriodicly(final Component parent) {
		
		// Runs the silent check on a SwingWorker background thread, so the caller returns at once.
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				Updater.checkForUpdates(parent, true);
				return null;
			}
		};
		worker.execute();
	}
	
	
	/**
	 * Platform 2 on Windows selects WindowsUpdater and anything else selects MacUpdater. Exceptions are
	 * logged and never reach the caller.
	 */
	private static void checkForUpdates(Component parent, boolean silent) {
		try {
			// platform 2 is Windows (also reported on Linux, which has no updater.exe: the other path serves it)
			Updater updater = (Porting.getPorting().getPlatform() == 2 && File.separatorChar == '\\') ? new WindowsUpdater(parent) : new MacUpdater(parent);
			updater.setSilent(silent);
			updater.checkForUpdates();
		} catch (Exception e) {
			Debug.debug(e);
		}
	}
	
	private void checkForUpdates() throws Exception {
		if (this.isSilent()) {
			// Must run before enoughTimeElappsed, which reads CheckFrequency from info.
			this.loadUpdateInfo();
			if (this.enoughTimeElappsed())
				this.checkPeriodicly();
		} else {
			this.checkNow();
		}
	}
	
	private boolean enoughTimeElappsed() {
		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
		long lastCheck = prefs.getLastSoftwareUpdateCheck();
		
		// Whole days, truncated: 14.9 days gives 14.
		int ellepsed = (int)((new Date().getTime() - lastCheck) / (1000*60* 60*24));
		// Defaults to 14; a non-numeric value throws NumberFormatException, which the static
		// caller logs.
		int CheckFrequency = (this.info.get("CheckFrequency") == null) ? 14 : Integer.parseInt(this.info.get("CheckFrequency"));
		// Strictly greater: 15 days with the default triggers a check, 14 does not.
		return  (ellepsed > CheckFrequency);
	}
	
	protected abstract void checkNow() throws Exception ;
	protected abstract void checkPeriodicly()  throws Exception ;
	
	protected void addToMap(BufferedReader bReader) throws Exception {
		for (String line = bReader.readLine(); line != null; line = bReader.readLine()) {
			// Requiring index > 0 skips lines without '=' and lines starting with '='. Splitting
			// at the first '=' turns "a=b=c" into key "a" and value "b=c". A repeated key
			// overwrites the earlier value.
			if (line.indexOf("=") > 0) {
				String key = line.substring(0,line.indexOf("=")).trim();
				String value = line.substring(line.indexOf("=")+1).trim();
				this.info.put(key, value);
			}
		}
	}
	
	
	protected void loadUpdateInfo() throws Exception {
		File ini = new File(BridevikUtils.getAppRootFolder(), "updater.ini");
		// A missing file leaves info unchanged, so the default frequency applies.
		if (ini.exists()) {
			FileReader fRedaer = new FileReader(ini);
			BufferedReader bReader = new BufferedReader(fRedaer);
			try {
				addToMap(bReader);
			} finally {
				bReader.close();
			}
		}
	}
	
	public boolean isSilent() {
		return silent;
	}
	
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
}
