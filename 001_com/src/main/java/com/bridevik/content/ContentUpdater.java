/*
 * Checks a remote content server for newer content files and downloads them into the user's shared
 * data folder. Each content file is tracked as a version string in a table of contents, held as
 * nested maps: one for the remote side, one for the local side and an optional one for mandatory
 * files. On startup, StartupUpdater copies installed content into the user folder, runs the
 * registered updaters and then the mandatory and background updaters, and records versions and
 * timestamps in UpdaterConfig. FileUpdater downloads files on request, pausing the background
 * download and restarting it afterwards. After each successful download the remote version of that
 * file is written into the local table of contents.
 */
package com.bridevik.content;

import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Class used to check for and download content updates from the remote content server.
 *
 */
public class ContentUpdater {

	public static final int NO_UPDATES = 0;
	public static final int ALL_UPDATES = 1;
	public static final int INSTALL_ONLY = 2;
	public static final int REMOTE_ONLY = 3;

	/** The configuration of the content updater */
	private UpdaterConfig config = null;
	/** The remote connector that will download content update units */
	private RemoteConnector connector = null;
	/**
	 * Set only by initTOCs and only when the remote table loaded, so later calls reuse the loaded
	 * tables instead of downloading them again.
	 */
	private boolean tocsInitialized = false;
	/** Table of contents listing all update units on the remote (server)
	 * side and their version numbers
	 */
	private ContentTOC remoteTOC = null;
	/** Table of contents listing all update units available in the
	 * local file system and their version numbers
	 */
	private ContentTOC localTOC = null;
	/** Table of contents listing all mandatory update units on the remote (server)
	 * side and their version numbers. If a new version of the updater must be downloaded
	 * and applied before there is any other collection of updates then this TOC must
	 * be present here as well.
	 */
	private ContentTOC mandatoryTOC = null;
	/** Updaters are classes that implement AppUpdater and check for
	 * updates related to their application domain
	 */
	private Set<AppUpdater> updaters = new HashSet<AppUpdater>();
	/** On install updaters are updaters are executed on application installation
	 * and check for updates related to their application domain
	 */
	private Set<AppUpdater> onInstallUpdaters = new HashSet<AppUpdater>(); 
	/**
	 * Collects the domains of registered updaters. Registering and removing updaters keeps it in
	 * step.
	 */
	private Set<String> claimedDomains = new HashSet<String>();
	/** Updates included in the current update operation */
	private Set<String> updates = new HashSet<String>();
	/**
	 * Optional progress sink. Every use is null-checked, so the updater also runs with no reporter
	 * set.
	 */
	private ProgressReporter reporter = null;
	/**
	 * The background worker currently scheduled or running. It is replaced rather than reused,
	 * because a SwingWorker can execute only once.
	 */
	private BackgroundUpdater backgroundUpdater = null;
	/**
	 * Set when a background run is cancelled for an explicit download. FileUpdater.done reads it
	 * to start a fresh background run.
	 */
	private boolean backgroundUpdaterPaused = false;
	
	/**
	 * Creates a ContentUpdater object with the default configuration.
	 *
	 */
	public ContentUpdater(){
		// UpdaterConfig reads, and on first run creates, the config file on disk, so constructing
		// a ContentUpdater touches the file system.
		init();
	}
	
	private void init(){
		config = new UpdaterConfig();
		connector = new RemoteConnector();
	}
	
	/**
	 * Perform startup update (copy on install and updates that need to be 
	 * checked on startup).
	 *
	 */
	public void update(){
		// A new worker is needed on each call because a SwingWorker runs only once. All work
		// happens on a background thread, and this method returns at once.
		StartupUpdater worker = new StartupUpdater(this);
		worker.execute();
	}

	/**
	 * Downloads the indicated update file and updates the local TOC
	 * to reflect that.
	 * @param localFilePath String
	 */
	public void update(String localFilePath){
		// An empty key comes back when the path has no data folder in it. This single-file form
		// neither pauses background updates nor sets a parent on the worker.
		String update = getUpdateKeyFromPath(localFilePath);
		FileUpdater worker = new FileUpdater();
		worker.setUpdate(update);
		worker.execute();
	} 

	/**
	 * Downloads the indicated update files and updates the local TOC
	 * to reflect that.
	 * @param localFilePaths Set of local file paths
	 */
	public void update(Set<String> localFilePaths){
		// The background worker is stopped first so the two don't download at the same time. The
		// paused flag this sets makes FileUpdater.done start a new background run when the
		// requested files are finished.
		cancelBackgroudUpdates();
		Set<String> files = new HashSet<String>(localFilePaths.size());
		for(String localFilePath : localFilePaths){
			files.add(getUpdateKeyFromPath(localFilePath));
		}
		FileUpdater worker = new FileUpdater();
		worker.setUpdates(files);
		worker.setParent(this);
		worker.execute();
	}
	
	/**
	 * Perform tasks that must be accomplished before the system exits.
	 *
	 */
	public void systemAboutToExit(){
		cancelBackgroudUpdates();
	}
	
	/**
	 * Downloads each key in iteration order and reports progress as a formatted message. args[0]
	 * is the 1-based position and args[1] is the total, so the third of seven downloads formats
	 * with 3 and 7. A failed download does not stop the loop, and this method returns nothing
	 * about failures.
	 */
	public void downloadUpdates(Collection<String> updates){
		if(updates != null){
			MessageFormat mf = new MessageFormat(Messages.getString("Updater.DownloadingSummary"));
			Object[] args = new Object[2];
			args[1] = Integer.valueOf(updates.size());
			int count = 1;
			for(String update : updates){
				args[0] = Integer.valueOf(count);
				if(reporter != null){
					reporter.setMessage(mf.format(args));
				}
				downloadUpdate(update);
				count++;
			}
		}
	}
	
	private String bypassCDN(String remoteFile) {
		
		// Every occurrence of "softwarecdn" in the URL becomes "software", sending the request to
		// a different host.
		return StringUtils.replaceAll(remoteFile, "softwarecdn", "software");
	}

	/**
	 * Builds the remote URL from the configured base plus "/data/" plus the key, and the local
	 * path from the user data root plus the same key. Returns true only when the connector reports
	 * OK (0). A null or empty key returns false without any network access.
	 */
	public boolean downloadUpdate(String update){
		boolean downloaded = false;
		if(update != null && update.length() != 0){
			// Keys produced by getUpdateKeyFromPath and by the table of contents start with "/".
			// The slash is dropped so the key joins cleanly after "/data/" and after the data
			// root, which already ends with a separator.
			if(update.startsWith("/")){
				update = update.substring(1);
			}
			String remoteName = new String(update);		
			String remoteFile = config.baseURL + "/data/" + remoteName;
			// Because && binds tighter than ||, the bypass applies when the URL contains the CDN
			// host together with an encoded or literal space, or whenever the URL ends in "x".
			if ((remoteFile.indexOf("softwarecdn.example") > 0
					&&(remoteFile.indexOf("%20")>0
							||remoteFile.indexOf(" ")>0))
					&&remoteFile.indexOf("softwarecdn.example") > 0
					||remoteFile.endsWith("x"))
				remoteFile = bypassCDN(remoteFile);
			String localFile =  StringUtils.replaceAll(config.userDataRoot + update, "/", File.separator);
			// The key comes from server-provided tables, so a key containing ".." could point
			// outside the data folder. This check stops it before anything is written.
			if(!isWithinDataRoot(localFile)){
				logError("Update path outside data folder: " + update);
				return false;
			}
			if(reporter != null) {
				reporter.setMessage(Messages.getString("Updater.Downloading") + " " + update);
			}
			// The connector returns OK (0) on success and a positive code on failure, so "<= 0"
			// means the file was written.
			downloaded = (connector.downloadFile(remoteFile, localFile) <= 0);
			if(downloaded){
				if(reporter != null) {
					reporter.setMessage(Messages.getString("Updater.Downloaded"));
				}
			} else {
				logInfo(Messages.getString("Updater.DownloadFailure") + " " + update);
				if(reporter != null){
					reporter.setMessage(Messages.getString("Updater.DownloadFailure") + " " + update);
				}
			}
		}
		return downloaded;
	}
	
	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. The separator appended to
	 * the base keeps a sibling such as "shared2" from passing as inside "shared". Any IOException
	 * while resolving counts as outside.
	 */
	private boolean isWithinDataRoot(String localFile) {
		try {
			String base = new File(config.userDataRoot).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			String target = new File(localFile).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Creates missing parent folders, then copies the whole source through a channel transfer. Any
	 * IOException is logged and returns false. Both streams are closed in finally whether or not
	 * the copy succeeded.
	 */
	boolean copyFile(File source, File target) {
		boolean success = true;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			if(!target.getParentFile().exists()){
				target.getParentFile().mkdirs();
			}
			fin =new FileInputStream(source);
			FileChannel in = fin.getChannel();
			fout = new FileOutputStream(target);
			WritableByteChannel out =fout.getChannel();
			long numbytes = in.size();
			in.transferTo(0, numbytes, out);
		}
		catch (IOException e) {
			success = false;
			logError("Failed to copy " + source + " to " + target, e);
		} finally {
			try{
				if(fin != null){
					fin.close();
				}
				if(fout != null){
					fout.close();
				}
			} catch (IOException e){}
		}
		return success;
	}
	
	private boolean enoughTimePassed(){
		// The period from PrivateLabelManager is in hours and is multiplied by 3,600,000 ms. For
		// example, a period of 24 requires more than 86,400,000 ms since the last check. A last
		// check time of 0, the default before any check, makes this true.
		return ((new Date()).getTime()) - config.lastUpdateCheckTime >
			(3600000 * PrivateLabelManager.getRemoteUpdatePeriod());
	}

	/**
	 * Takes the part of the path after the last data folder and converts it to "/"-separated form.
	 * With "/" as the separator, "/home/u/shared/data/maps/a.xml" finds "/data/" at 14, splits at
	 * 19 (14 plus the five characters of "/data") and gives "/maps/a.xml", keeping the leading
	 * slash. Returns "" when there is no data folder in the path.
	 */
	public String getUpdateKeyFromPath(String localFilePath) {
		String result = "";
		String search = File.separator + "data" + File.separator ;
		int i = localFilePath.lastIndexOf(search);
		if(i != -1){
			int split = i + 5;
			String s = localFilePath.substring(split);
			result = StringUtils.replaceAll(s, File.separator, "/");
		}
		return result;
	}
	
	/**
	 * Initializes the remote and local TOCs if they have not already been initialized
	 * 
	 * @return success boolean, true if successful
	 */
	boolean initTOCs(){
		if(tocsInitialized){
			return true;
		}
		boolean downloaded = false;
		boolean success = false;
		// The remote table is always fetched fresh into a local file, and the file is removed when
		// the JVM exits.
		downloaded = (connector.downloadFile(config.remoteTOC, config.remoteTOCFile) <= 0);
		if(downloaded){
			new File(config.remoteTOCFile).deleteOnExit();
			File lTOC = new File(config.localTOCFile);
			// On first use the downloaded remote table seeds the local one. Versions then match,
			// so only files missing on disk are reported by initUpdateUnits.
			if(!lTOC.exists()){
				copyFile(new File(config.remoteTOCFile), lTOC);
			}
			try {
				remoteTOC = new ContentTOC(config.remoteTOCFile);
				remoteTOC.load();
				// Success depends only on the remote table. A local table that fails to load is
				// only logged.
				success = true;
			}  catch (Exception e){
				logError(">>>>> Error: Remote TOC failed to load.");
			}
			try {
				localTOC = new ContentTOC(config.localTOCFile);
				localTOC.load();
			} catch (Exception e){
				logError(">>>>> Error: Local TOC failed to load.");
			}
		} else {
			logError(">>>>> Error: Remote TOC download failed.");
		}
		tocsInitialized = success;
		return success;
	}
	
	/**
	 * Synchronized on this ContentUpdater, as are ContentTOC.save and the FileUpdater block, so
	 * table changes and saves from different workers don't interleave.
	 */
	synchronized void updateLocalTOC(Set<String> updates){
		for(String update : updates){
			updateLocalTOC(update);
		}
	}
	
	/**
	 * Copies the version the remote table lists for the key into the local table. Any exception,
	 * such as a table that was never loaded, is logged and the other keys still go ahead.
	 */
	synchronized void updateLocalTOC(String update){
		try {
			String value = remoteTOC.getUpdateUnitValue(update);
			localTOC.putUpdateUnitValue(update, value);
		} catch (Exception e){
			logError(">>>>> Error: Updating local TOC for " + update + " failed.");
		}
	}
	
	/**
	 * Writes all pending keys in updates into the local table, saves it and clears the set. If the
	 * tables cannot be initialised, the pending keys stay for a later call.
	 */
	synchronized void saveUpdatedTOC(){
		boolean proceed = initTOCs();
		if(proceed){
			updateLocalTOC(updates);
			localTOC.save();
			updates.clear();
		}
	}
	
	/**
	 * Extracts from the two TOCs the update units which start with the given
	 * string and determines if update units that are available remotely need to be
	 * downloaded to the local file system.
	 * 
	 * @param root the string used to filter the update units returned
	 * @return the keys of the update units needing an update
	 *  
	 */
	public Vector<String> initUpdateUnits(String root) {
		Vector<String> result = new Vector<String>();
		// With an empty root, keys come back as "/dir/file" paths covering the whole table.
		Map<String, String> remote = remoteTOC.extractUpdateUnits(root);
		Map<String, String> local = localTOC.extractUpdateUnits(root);
		
		//add all keys for remote that are not in local
		Set<String> difference = new HashSet<String>(remote.keySet());
		difference.removeAll(local.keySet());
		if(!difference.isEmpty()){
			for(String key : difference){
				result.add(key);
			}
		}
		
		//compare local with remote
		for(String key : local.keySet() ){
			String localValue = local.get(key);
			String remoteValue = remote.get(key);
			// Versions are compared case-insensitively. A matching version still counts as needing
			// an update if the file is missing under the user data root, which repairs deleted
			// content.
			if(remoteValue != null && (!localValue.equalsIgnoreCase(remoteValue) || (!(new File(config.userDataRoot, key)).exists()))){
				result.add(key);
			}
		}
		
		if((result != null) && (result.size() > 0)) {
			logInfo("--- Some files need updats from remote server");
		} else {
			logInfo("--- No remote updates needed");
		}
		
		// Only keys ending in ".xml" are logged one by one, to keep the log short.
		for(String key : result) {
			if(key.endsWith(".xml")) {
				logInfo("--- Needs update: " + key);
			}
			
			
		}
		
		
		return result;
	}
	
	
	/**
	 * Determines which of the update units listed in the mandatory TOC under
	 * the given root are available remotely and need to be downloaded to the
	 * local file system.
	 * 
	 * @param root the string used to filter the mandatory update units
	 * @return the keys of the mandatory update units needing an update, or null
	 * if the mandatory TOC is not loaded
	 *  
	 */
	public Vector<String> initMandatoryUpdateUnits(String root) {
		// The mandatory table is loaded only by MandatoryUpdater.initMandatoryTOC, so the null
		// return means that step has not succeeded.
		if(mandatoryTOC == null){
			return null;
		}
		Vector<String> result = new Vector<String>();
		Set<String> remoteKeys = new HashSet<String>(), localKeys = new HashSet<String>();
		Set<String> mandatoryKeys = mandatoryTOC.getKeys(root);
		// Each mandatory key may name a single file or a folder. getKeys expands it to every file
		// key under it in the remote and local tables.
		for(String key : mandatoryKeys){
			remoteKeys.addAll(remoteTOC.getKeys(key));
			localKeys.addAll(localTOC.getKeys(key));
		}
				
		//add all keys for remote that are not in local
		Set<String> difference = new HashSet<String>(remoteKeys);
		difference.removeAll(localKeys);
		if(!difference.isEmpty()){
			for(String key : difference){
				result.add(key);
			}
		}
		
		//compare local with remote
		for(String key : localKeys ){
			String localValue = localTOC.getUpdateUnitValue(key);
			String remoteValue = remoteTOC.getUpdateUnitValue(key);
			// Unlike initUpdateUnits, this does not check whether the file exists on disk, so only
			// new or changed versions count.
			if(remoteValue != null && !localValue.equalsIgnoreCase(remoteValue)){
				result.add(key);
			}
		}
		
		for(String key : result) {
			logInfo("--- Needs mandatory update: " + key);
		}
		return result;
	}
	
	/**
	 * Adds the updater to a list of known updaters that will be executed
	 * during the next update operation.
	 * @param updater the updater to be added to the list
	 */
	public void registerUpdater(AppUpdater updater){
		// Updaters are kept in a HashSet, so duplicates are ignored and the order they run in is
		// not defined.
		if(updater != null && !updaters.contains(updater)){
			updaters.add(updater);
			if(updater.getDomain() != null){
				claimedDomains.add(updater.getDomain());
			}
		}
	}
	
	/**
	 * Removes the updater from the list of known updaters.
	 * @param updater
	 */
	public void removeUpdater(AppUpdater updater){
		if(updater != null && updaters.contains(updater)){
			updaters.remove(updater);
			if(updater.getDomain() != null){
				claimedDomains.remove(updater.getDomain());
			}
		}
	}
	
	public void registerOnInstallUpdater(AppUpdater updater){
		if(updater != null && !onInstallUpdaters.contains(updater)){
			onInstallUpdaters.add(updater);
			if(updater.getDomain() != null){
				claimedDomains.add(updater.getDomain());
			}
		}
	}
	
	public void removeOnInstallUpdater(AppUpdater updater){
		if(updater != null && onInstallUpdaters.contains(updater)){
			onInstallUpdaters.remove(updater);
			if(updater.getDomain() != null){
				claimedDomains.remove(updater.getDomain());
			}
		}
	}
	
	
	/**
	 * Keys added here are written into the local table by the next saveUpdatedTOC, which also
	 * clears them.
	 */
	public void registerUpdates(Collection<String> updates){
		if(updates != null){
			this.updates.addAll(updates);
		}
	}
	
	private void cancelBackgroudUpdates(){
		if(backgroundUpdater != null){
			// cancel(false) does not interrupt the worker. BackgroundUpdater checks isCancelled
			// between files, so the file being downloaded finishes first.
			backgroundUpdater.cancel(false);
			backgroundUpdaterPaused = true;
		}
	}
	
	public void cleanup(){
		// Drops pending keys without writing them to the local table.
		updates.clear();
	}
	
	public UpdaterConfig getConfig() {
		return config;
	}

	public ProgressReporter getReporter() {
		return reporter;
	}

	public void setReporter(ProgressReporter reporter) {
		this.reporter = reporter;
	}

	public String getLocalTOCFile(){
		return config.localTOCFile;
	}
	
	public String getRemoteTOCName(){
		return config.remoteTOCName;
	}
	
	/**
	 * Uses the host's logger when it has one and falls back to Debug output otherwise. The two
	 * logError overloads below do the same.
	 */
	public void logInfo(String s) {
		if(ApplicationHost.getInstance().getLogger() != null) {
			ApplicationHost.getInstance().getLogger().info(s);
		} else {
			Debug.debug(s);
		}
	}
	
	public void logError(String s) {
		if(ApplicationHost.getInstance().getLogger() != null) {
			ApplicationHost.getInstance().getLogger().error(s);
		} else {
			Debug.debug(s);
		}
	}
	
	public void logError(String s, Throwable e) {
		if(ApplicationHost.getInstance().getLogger() != null) {
			ApplicationHost.getInstance().getLogger().error(s, e);
		} else {
			Debug.debug(s);
		}
	}
	
	/**
	 * Holds server locations, local file paths and persisted update state. The field initialisers
	 * run in declaration order, so baseURL and userDataRoot are set before the URLs and file paths
	 * built from them.
	 */
	public class UpdaterConfig {

		File configFile = null;
		
		String baseURL = PrivateLabelManager.getRemoteUpdateURL();
		/**
		 * The trailing separator lets file names be appended directly, as in localTOCFile and in
		 * downloadUpdate.
		 */
		String userDataRoot = ApplicationSupport.getUserSharedFolder().toString() + File.separator;
		String applicationDataRoot = ApplicationSupport.getInstalledSharedFolder().toString();
		String remoteTOCName = "remote.toc";
		String remoteTOC = baseURL + "/" + remoteTOCName;
		/**
		 * The downloaded remote and mandatory tables are stored with a leading "_" so they don't
		 * overwrite local.toc in the same folder.
		 */
		String remoteTOCFile = userDataRoot + "_" + remoteTOCName;
		String mandatoryTOCName = "mandatory.toc";
		String mandatoryTOC  = baseURL + "/" + mandatoryTOCName;
		String mandatoryTOCFile  = userDataRoot + "_" + mandatoryTOCName;
		String localTOCFile = userDataRoot + "local.toc";
		String appContentVersion = ApplicationEnvironment.getStrVersion();
		String userContentVersion = null;
		String copiedContentVersion = null;
		String updateTimestamp = null;
		long lastUpdateCheckTime = 0;
		boolean contentCheckPassed = false;
		
		boolean rootMigrationComplete = false;

		public UpdaterConfig(){
			// On first run the file is written with default values before loading, so loadConfig
			// always finds it.
			configFile = new File(ApplicationSupport.getUserAppRootFolder().getAbsolutePath() + File.separator + "updateConfig.xml");
			if(!configFile.exists()){
				saveConfig();
			}
			loadConfig();
		}
		
		/**
		 * Each value read falls back to its current field value when the key is absent. Any
		 * failure is only logged and keeps the defaults.
		 */
		void loadConfig(){
			MySettings props = MySettings.factoryMethod();
			try{
				props.load(configFile);
				userContentVersion = props.get("contentVersion", userContentVersion);
				copiedContentVersion = props.get("copiedContentVersion", copiedContentVersion);
				updateTimestamp = props.get("updateTimestamp", updateTimestamp);
				lastUpdateCheckTime = (Long) props.getNumber("lastContentUpdateCheck", Long.valueOf(lastUpdateCheckTime));
				rootMigrationComplete = props.get("rootMigrationComplete", Boolean.valueOf(rootMigrationComplete));
				contentCheckPassed = props.get("contentCheckPassed", Boolean.valueOf(contentCheckPassed));
			} catch (Exception e){
				Debug.debug(e);
			}
		}
		
		/**
		 * Persists all six state values together. Callers change fields first and then call this.
		 * A save failure is only logged, so the in-memory state can run ahead of the file.
		 */
		void saveConfig(){
			MySettings props = MySettings.factoryMethod();
			props.put("contentVersion", userContentVersion);
			props.put("copiedContentVersion", copiedContentVersion);
			props.put("updateTimestamp", updateTimestamp);
			props.put("lastContentUpdateCheck", new Long(lastUpdateCheckTime));
			props.put("rootMigrationComplete", new Boolean(rootMigrationComplete));
			props.put("contentCheckPassed", new Boolean(contentCheckPassed));
			try{
				props.save(configFile);
			} catch (Exception e){
				Debug.debug(e);
			}
		}
		
		/**
		 * Stores the current time, which enoughTimePassed measures against. saveConfig must follow
		 * for it to last past this run.
		 */
		void resetLastUpdateCheckTime(){
			lastUpdateCheckTime = (new Date()).getTime();
		}

		public boolean isRootMigrationComplete() {
			return rootMigrationComplete;
		}
		
		public void setRootMigrationComplete(boolean complete) {
			rootMigrationComplete = complete;
		}
		
		public boolean isContentCheckPassed() {
			return contentCheckPassed;
		}

		public void setContentCheckPassed(boolean passed){
			this.contentCheckPassed = passed;
		}
	}
	
	/**
	 * Wraps HTTP access through ProxyManager. It reports results as int codes or as marker strings
	 * instead of throwing.
	 */
	private class RemoteConnector {

		public static final int OK = 0;
		public static final int NO_CONNECTION = 1;
		public static final int FILE_NOT_FOUND = 2;
		public static final int BAD_URL = 3;
		public static final int IO_ERROR = 4;
		
		public static final String NO_FILE_STR = "NO_FILE";
		public static final String BAD_URL_STR = "BAD_URL";
		public static final String CONNECTION_ERROR_STR = "CONNECTION_ERROR";
		
		ConnectionAttempter connectionAttempter = null;
		
		RemoteConnector(){
		}
		
		/**
		 * Opens the remote table URL and closes the stream again. Reaching the server is the only
		 * test, and any exception gives NO_CONNECTION.
		 */
		int checkConnection(){
			int result = NO_CONNECTION;
			try{
				URLConnection connection =
					ProxyManager.getInstance().getConnection(null, config.remoteTOC);
				connection.getInputStream().close();
				result = OK;
			}catch (java.net.MalformedURLException e) {
				logError(e.toString());
			}catch (Exception e) {
				logError(e.toString());
		   }
			return result;
		}
		
		/**
		 * Returns the server's last-modified time formatted by Date.toString, or one of the three
		 * marker strings. A last-modified of 0, meaning the header is missing, is treated as no
		 * file. The formatted date is later compared with the stored updateTimestamp to decide
		 * whether the server has changed.
		 */
		String getRemoteFileDate(String remoteFile){
	    String result = null;
			try{
				URLConnection connection =
		    	ProxyManager.getInstance().getConnection(null, remoteFile);
				connection.connect();
				long millis = connection.getLastModified();
				if(millis == 0){
					result = NO_FILE_STR;
				} else {
					result = new Date(millis).toString();
				}
			}catch (java.net.MalformedURLException e) {
				result = BAD_URL_STR;
				logError(BAD_URL_STR, e);
			}catch (Exception e) {
				if((e instanceof FileNotFoundException) || (e.getCause() instanceof FileNotFoundException)){
					result = NO_FILE_STR;
					logError(NO_FILE_STR, e);
				} else {
					result = CONNECTION_ERROR_STR;
					logError(CONNECTION_ERROR_STR, e);
				}
		   }
			return result;
	  }
		
		/**
		 * Downloads the indicated file if it exists on the remote (server)
		 * side. If the file does not exist, then it will attempt to download
		 * a file with the same name and extension "x" (x marks an encrypted
		 * file).
		 * 
		 * @param remoteFile String
		 * @param localFile String
		 * @return OK (0) if success; otherwise NO_CONNECTION (1), FILE_NOT_FOUND (2), 
		 * BAD_URL (3), IO_ERROR (4)
		 */
		int downloadFile(String remoteFile, String localFile){
			return downloadFile(remoteFile, localFile, true);
		}
		
		/**
		 * When the file is not found and retryForEncrypted is set, it tries once more with "x"
		 * added to both the remote and local names. The retry passes false, so there is never a
		 * second retry.
		 */
		int downloadFile(String remoteFile, String localFile, boolean retryForEncrypted){
			int result = OK;
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				URLConnection connection =
					ProxyManager.getInstance().getConnection(null, StringUtils.replaceAll(remoteFile, " ", "%20"));
				connection.setUseCaches(false);
				int contentLength = connection.getContentLength();
				// The buffer is sized to the reported length, or 256 KiB when the server sends no
				// length, and reused for each read.
				contentLength = (contentLength <= 0) ? (256 * 1024) : contentLength;
				is = connection.getInputStream();
				
				byte[] buf = new byte[contentLength];
				createDirectories(new File(localFile).getParentFile());
				fos = new FileOutputStream( localFile );
				int count = 0;
				while((count = is.read(buf)) != -1) {
					fos.write(buf, 0, count);
				}
			} catch(MalformedURLException e) {
				result = BAD_URL;
				logError(e.toString());
			} 
		    catch (Exception e) {
		    	// ProxyManager may wrap the not-found error, so the cause is checked too. Only
		    	// not-found results lead to the "x" retry.
		    	if((e instanceof FileNotFoundException) || (e.getCause() instanceof FileNotFoundException)){
		    		result = FILE_NOT_FOUND;
		    	}else {
		    		result = IO_ERROR;
		    	}
		    	logError(e.toString());
			} finally {
				try {
					if(is != null){
						is.close();
					}
					if(fos != null){
						fos.close();
					}
				} catch (Exception ee) {
				}
			    // The retry is made only after both streams are closed, so the failed attempt's
			    // output file is no longer open.
			    if ((result == FILE_NOT_FOUND) && retryForEncrypted) {
			        result = downloadFile(remoteFile + "x", localFile + "x", false);  
			    }
			}
			return result;
		}
		
	    /**
	     * Recurses up to the first folder that exists, then creates each missing level on the way
	     * back down.
	     */
	    private void createDirectories (File file) {
	        if (file.exists()){
	            return;
	        }
	        createDirectories (file.getParentFile());
	        file.mkdir();
	    }
		
	    /**
	     * Replaces any earlier attempter reference with a new one that starts its own timer.
	     */
	    void setConnectionAttempter(ConnectionListener listener){
	    	connectionAttempter = new ConnectionAttempter(listener);
	    }
	    
	    void cancelConnectionAttempter(){
	    	if(connectionAttempter != null){
	    		connectionAttempter.cancel();
	    		connectionAttempter = null;
	    	}
	    }
	    
	    /**
	     * Daemon timer, so it never keeps the JVM alive. It checks the connection every 600,000 ms
	     * (10 × 60,000, i.e. ten minutes), first after one interval, until cancelled.
	     */
	    class ConnectionAttempter extends Timer{
	    	private ConnectionListener listener = null;
	    	
	    	ConnectionAttempter(ConnectionListener listener){
	    		super(true);
	    		this.listener = listener;
	    		this.schedule(new ConnectionTask(), 10 * 60000, 10 * 60000);
	    	}
	    	
	    	@Override
	    	public void cancel() {
	    		super.cancel();
	    		// Clearing the listener after stopping the timer releases the StartupUpdater it
	    		// refers to.
	    		listener = null;
	    	}
	    	
	    	class ConnectionTask extends TimerTask {
				@Override
				public void run() {
					// Nothing happens on failure. The timer simply tries again at the next
					// interval.
					int result = connector.checkConnection();
					if(result == RemoteConnector.OK){
						listener.connectionEstablished();
					}
				}
	    	}
	    }
	    
	}
	
	interface ConnectionListener{
		void connectionEstablished();
	}
	
	/**
	 * Runs the startup sequence in three stages: copying installed content when needed, running
	 * on-install updaters after a version change, and a timed or repair check against the server.
	 * Remote updaters stay in remoteUpdaters until they report success, so ones that fail in the
	 * on-install stage are tried again in the check stage.
	 */
	class StartupUpdater extends SwingWorker<Void, Void> implements ConnectionListener{
		
		ContentUpdater parentUpdater = null;
		
		Vector<AppUpdater> remoteUpdaters = null;
		/**
		 * Set once the user chose to keep trying and a timer was started. It stops any further
		 * remote work in this run until connectionEstablished starts a new run.
		 */
		private boolean tryingToConnect = false;
		
		StartupUpdater(ContentUpdater parentUpdater){
			this.parentUpdater = parentUpdater;
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
		 */
		@Override
		protected Void doInBackground() throws Exception {
			remoteUpdaters = new Vector<AppUpdater>();
			boolean standardUpdatersSet = false;
			try{
				//----- Copy on install
				if(contentNeedsOnInstallCopy()){
					logInfo("--- Copy on install required.");
					copyOnInstall(initInstallLocations());
				} else {
					logInfo("--- Copy on install NOT required.");
				}

				//----- Update on install
				if(contentNeedsOnInstallUpdate()){
					logInfo("--- Update on install required.");
					Vector<AppUpdater> localUpdaters = new Vector<AppUpdater>();
					// Only local updaters run right away. Remote ones wait until the mandatory and
					// background updaters are placed around them.
					for(AppUpdater updater : onInstallUpdaters){
						if(updater.needsRemote()){
							remoteUpdaters.add(updater);
						} else {
							localUpdaters.add(updater);
						}
					}
					for(AppUpdater updater : localUpdaters){
						if(!updater.wasExecuted()){
							updater.update(parentUpdater);
						}
					}
					if(PrivateLabelManager.supportOnlineContent()){
						insertMandatoryUpdater(remoteUpdaters);
						insertAutoUpdater(remoteUpdaters);
						standardUpdatersSet = true;
						boolean executed = executeRemoteUpdaters(remoteUpdaters);
						if(executed){
							// The user content version is advanced only when every remote updater
							// succeeded, so a partial update is tried again on the next startup.
							config.userContentVersion = config.appContentVersion;
							config.saveConfig();
						}
					}
				} else {
					logInfo("--- Update on install NOT required.");
				}
				
				//----- Update check during start-up
				if(PrivateLabelManager.supportOnlineContent() && 
						(isContentMissing() || (enoughTimePassed() && !standardUpdatersSet))){
					ApplicationHost.getInstance().getSplashScreen().setMessage(Messages.getString("UPDATER_CHECKING"));
					remoteUpdaters.addAll(updaters);
					insertMandatoryUpdater(remoteUpdaters);
					insertAutoUpdater(remoteUpdaters);
					if(!tryingToConnect){
						String code = connector.getRemoteFileDate(config.remoteTOC);
						if(code != null){
							if(code.equalsIgnoreCase(RemoteConnector.NO_FILE_STR)){
								logError("Error: Remote TOC can't be found.");
							} else if(code.equalsIgnoreCase(RemoteConnector.BAD_URL_STR)){
								logError("Error: Check remote TOC URL.");
							} else if(code.equalsIgnoreCase(RemoteConnector.CONNECTION_ERROR_STR)){
								logError("Error: Can't get remote TOC date. Will continue trying.");
							} else if(!code.equalsIgnoreCase(config.updateTimestamp)){
								// Remote work runs only when the server's table date differs from
								// the one saved after the last complete background run. The date
								// is handed to the background updater, which is last in the list,
								// so it is stored only when that run finishes completely.
								String remoteTOCDate = code;
								((BackgroundUpdater) remoteUpdaters.lastElement()).setRemoteTOCDate(remoteTOCDate);
								executeRemoteUpdaters(remoteUpdaters);
								config.resetLastUpdateCheckTime();
								config.saveConfig();
							}
						}
					}
				}
			} catch (Exception e){
				logError(">>>>> Exception in updater!", e);
			}
			return null;
		}
		
		/**
		 * Checks if any of the essential content in the local file system is
		 * missing.
		 * 
		 * @return boolean true if any content is missing locally; false otherwise
		 */
		private boolean isContentMissing(){
			if(config.isContentCheckPassed()){ //we know all is fine
				return false;
			}
			try{
				File lTOC = new File(config.localTOCFile);
				if(lTOC.exists()){
					ContentTOC toc = new ContentTOC(config.localTOCFile);
					toc.load();
					Map<String, String> map = toc.extractUpdateUnits("");
					Set<String> keys = map.keySet();
					Iterator<String> it = keys.iterator();
					File dataFolder = BridevikUtils.getDataFolder();
					while(it.hasNext()){
						String s = it.next();
						File f = new File(dataFolder,  s);
						if(!f.exists()){
							Debug.debug("Content missing. Need to update.");
							return true;
						}
					}
					config.setContentCheckPassed(true);
				}
			} catch (Exception e){
				Debug.debug(e);
			}
			
			return false;
		}
		
		/**
		 * Returns true only if each updater not yet executed reports success. An updater that
		 * throws counts as failed. Successful updaters are removed from the list and the local
		 * table is saved after each, so keys they registered are recorded at once. Without a
		 * connection the user is asked whether to keep trying, and the answer starts or stops the
		 * retry timer.
		 */
		private boolean executeRemoteUpdaters(Vector<AppUpdater> appUpdaters){
			boolean executed = true;
			if(!tryingToConnect){
				if(connector.checkConnection() == RemoteConnector.OK){
					// Table failures don't stop the updaters. Each is told whether the tables are
					// usable and decides for itself.
					tocsInitialized = initTOCs();
					for(Iterator<AppUpdater> i = appUpdaters.iterator(); i.hasNext();){
						AppUpdater updater = i.next();
						if(!updater.wasExecuted()){
							updater.notifyRemoteAvailable(tocsInitialized);
							boolean performed = false;
							try{
								performed = updater.update(parentUpdater);
								logInfo(">>>>> Updater " + updater.getClass().getName() + " executed: " + performed);
							}
							catch(Exception e){
								logError(">>>>> Error in updater " + updater.getClass().getName(), e);
							}
							if(performed){
								i.remove();
								saveUpdatedTOC();
							}
							executed = executed && performed;
						}
					}
				} else {
					executed = false;
					boolean keepTrying = notifyUserOnConnection();
					if(keepTrying){
						tryingToConnect = true;
						connector.setConnectionAttempter(this);
					} else {
						tryingToConnect = false;
						connector.cancelConnectionAttempter();											
					}
				}
			}
			return executed;
		}
		
		/**
		 * The mandatory updater is placed first, so mandatory files arrive before the others. The
		 * first-element check keeps a second call from adding another one.
		 */
		private void insertMandatoryUpdater(Vector<AppUpdater> appUpdaters){
			if(appUpdaters.isEmpty()){
				appUpdaters.add(0, new MandatoryUpdater());
			} else 
			if(!(appUpdaters.elementAt(0) instanceof MandatoryUpdater)){
				appUpdaters.add(0, new MandatoryUpdater());
			}
		}
		
		/**
		 * The background updater goes last so it runs after the other updaters and can be found
		 * with lastElement. A new worker is stored in backgroundUpdater on every call.
		 */
		private void insertAutoUpdater(Vector<AppUpdater> appUpdaters){
			backgroundUpdater = new BackgroundUpdater();
			if(appUpdaters.isEmpty()){
				appUpdaters.add(0, backgroundUpdater);
			} else 
			if(!(appUpdaters.elementAt(appUpdaters.size() - 1) instanceof BackgroundUpdater)){
				appUpdaters.add(appUpdaters.size(), backgroundUpdater);
			}
		}
		
		/**
		 * Returns false only for the second button ("don't connect"). Any other result, including
		 * closing the dialog, counts as keep trying.
		 */
		private boolean notifyUserOnConnection(){
			boolean result = true;
			Object[] options = { Messages.getString("Updater.KeepTrying"), Messages.getString("Updater.DontConnect") };
			int n = SwingTools.showOptionDialog(ApplicationHost.getInstance().getFirstWindow(),
					MessageFormat.format(Messages.getString("Updater.ConnectionProblemExplain"),
							Messages.getString("Updater.KeepTrying")),
					Messages.getString("Updater.ConnectionProblem"),
					0,
					3,
					null,     //don't use a custom Icon
					options,  //the titles of buttons
					options[1]); //default button title
			if(n == 1){
				result = false;
			}
			return result;
		}
		
		/**
		 * Initializes the mappings that will be used to copy content from
		 * the Bridevik installation directory to user directory.
		 * @return HashMap
		 */
		private HashMap<String, String> initInstallLocations(){
			HashMap<String, String> result = new HashMap<String, String>();
			result.put(config.applicationDataRoot, config.userDataRoot);
			return result;
		}
		
		/**
		 * Performs all the installation copy operations
		 */
		private void copyOnInstall(HashMap<String, String> mappings){
			if(reporter != null){
				reporter.setMessageDuration(2000);
				reporter.setMessage(Messages.getString("Updater.FinalizingInstallation"));
			}
			logInfo("Updater.Installing - copy on install");
			boolean success = true;
			for(Map.Entry<String, String> entry : mappings.entrySet()){
				File src = new File(entry.getKey());
				File dst = new File(entry.getValue());
				boolean copied = copyContent(src, dst);
				if(!copied){
                    logError("Error: Failed to copy " + entry.getKey() + " to " + entry.getValue());
				}
				success = success && copied;
			}
			// A remote.toc shipped next to the installed data folder overwrites the local table,
			// so its versions describe the content just copied.
			if((new File((new File(config.applicationDataRoot)).getParentFile(), config.remoteTOCName)).exists()){
				copyFile(new File((new File(config.applicationDataRoot)).getParentFile(), config.remoteTOCName), 
						 new File(config.localTOCFile));
			}
			if(success){
				// The copied version is recorded only when every copy succeeded. After a failure
				// the next startup copies again.
				config.copiedContentVersion = config.appContentVersion;
				config.saveConfig();
                logInfo("Success: Copied content version " + config.appContentVersion + " to user directory");
			}
		}
		/**
		 * Determines if content needs to be copied when ContentUpdater
		 * is initializing.
		 * 
		 * @return boolean
		 */
		private boolean contentNeedsOnInstallCopy(){
            // Copying is needed when no version was copied yet, the application version changed,
            // or the user shared folder is missing or empty. list() returning null covers a folder
            // that cannot be read.
            return (config.copiedContentVersion == null) ||
                   (!config.appContentVersion.equalsIgnoreCase(config.copiedContentVersion)) ||
                   (!ApplicationSupport.getUserSharedFolder().exists()) ||
                   (ApplicationSupport.getUserSharedFolder().list() == null) ||
                   ApplicationSupport.getUserSharedFolder().list().length == 0;

		}
		/**
		 * Determines if updates need to be applied to content when ContentUpdater
		 * is initializing.
		 * 
		 * @return boolean
		 */
		private boolean contentNeedsOnInstallUpdate(){
		// Stays true until the remote on-install updaters all succeed, because only then is
		// userContentVersion saved.
		return (config.userContentVersion == null) ||
			(!config.appContentVersion.equalsIgnoreCase(config.userContentVersion));
	    }
		
		/**
		 * Recursively copies content from srcDir to the destination dstDir,
		 * overwriting files that already exist there. Does not delete files.
		 * 
		 * @return success boolean true if success; false if not
		 */
		private boolean copyContent(File srcDir, File dstDir){
			boolean success = true;
			if (srcDir.isDirectory()){
				if (!dstDir.exists()) {
					dstDir.mkdir();
				}
				String[] children = srcDir.list();
				for (int i=0; i<children.length; i++) {
					// The recursive call comes before "&& success", so later files are still
					// copied after an earlier failure.
					success = copyContent(new File(srcDir, children[i]),
							new File(dstDir, children[i])) && success;
				}
			} else {
				success = success && copyFile(srcDir, dstDir);
				if(reporter != null){
					reporter.setMessageDuration(0);
					reporter.setMessage(MessageFormat.format(Messages.getString("Updater.Installing"), dstDir.getName()));
				}
			}
			return success;
		}
		
		@Override
		protected void done(){
			if(reporter != null){
				reporter.setMessageDuration(3000);
				reporter.setMessage(Messages.getString("Updater.Finished"));
				reporter.finish();
			}
		}
	
		private void startAutoUpdate(){
			backgroundUpdater = new BackgroundUpdater(); 
			backgroundUpdater.execute();
		}

		/**
		 * Called from the retry timer's thread. update() here is the ContentUpdater method, which
		 * starts a new StartupUpdater with tryingToConnect cleared.
		 */
		public void connectionEstablished() {
			connector.cancelConnectionAttempter();
			update();
		}
	}

	/**
	 * Worker class that can be used to download update units other than those
	 * downloaded by the StartupUpdater.
	 * 
	 *
	 */
	class FileUpdater extends SwingWorker<Boolean, Void>{

		Set<String> filesToDownload = null;
		ContentUpdater parent = null;
		
		FileUpdater() {
			filesToDownload = new HashSet<String>();
		}
		
		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
		 */
		@Override
		protected Boolean doInBackground() throws Exception {
			// An empty request returns false. Otherwise the result is true only if every download
			// succeeded, and later files are still tried after a failure.
			boolean success = !filesToDownload.isEmpty();
			try{
				for(String update : filesToDownload){
					boolean downloaded = downloadUpdate(update);
					if(downloaded){
						// Locks the ContentUpdater so adding the key and saving don't overlap a
						// save from another worker. Each file is recorded as soon as it arrives.
						synchronized(ContentUpdater.this){
							updates.add(update);
							saveUpdatedTOC();
						}
						Debug.brief_pause(1000);
					}
					success = success && downloaded;
				}
			}catch(Exception e){
				success = false;
				ApplicationHost.getInstance().getLogger().error("Exception in FileUpdater", e);
			}
			return success;
		}
		
		@Override
		protected void done(){
			boolean success = false;
			if(reporter != null){
				reporter.setMessageDuration(3000);
				reporter.setMessage(Messages.getString("Updater.DownloadFinished"));
				try {
					// Any failure or interruption in the worker counts as not successful.
					success = this.get();
				} catch (Exception e){
				}
				if(reporter != null){
					if(reporter instanceof UpdateProgressReporter){
						((UpdateProgressReporter) reporter).updateFinished((success) ? 0 : 2);
					} else {
						reporter.finish(success);
					}
				}
			}
			// Starts a new background worker, which is scheduled for startDelay minutes later,
			// reusing the current table state. Its update method doesn't use its argument, so a
			// null parent from the single-file request is harmless.
			if(backgroundUpdaterPaused){
				backgroundUpdater = new BackgroundUpdater();
				backgroundUpdater.notifyRemoteAvailable(tocsInitialized);
				backgroundUpdater.update(parent);
				backgroundUpdaterPaused = false;
			}
		}
		
		public void setUpdate(String update){
			filesToDownload.add(update);
		}
		
		public void setUpdates(Set<String> updates){
			this.filesToDownload = updates;
		}
		
		public void setParent(ContentUpdater parent){
			this.parent = parent;
		}
	}

	
	/**
	 * AppUpdater whose update only schedules the real work: a daemon timer runs execute after
	 * startDelay minutes (60,000 ms each). doInBackground then downloads every file
	 * initUpdateUnits reports, one at a time at minimum thread priority.
	 */
	class BackgroundUpdater extends SwingWorker<Void, Void> implements AppUpdater{

		private boolean remoteAvailable = false;
		private boolean executed = false;
		private boolean allDone = false;
		private String remoteTOCDate = null;

		Timer delayTimer = null;
		int startDelay = 1;
		int yield = 30;
		/**
		 * The local table is saved after every fifth successful download rather than after each
		 * one.
		 */
		final int batchingFactor = 5;
		
		@Override
		/**
		 * A background task that implements the AppUpdater contract
		 * and downloads missing or incomplete content updates in the background.
		 */
		protected Void doInBackground() throws Exception {
			if(delayTimer != null){
				// The delay timer has fired its one task, so it is stopped to end its thread.
				delayTimer.cancel();
			}
			try{
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				logInfo(">>>>> Autoupdate checking for updates.");
				Vector<String> toUpdate = initUpdateUnits("");
				logInfo(">>>>> Autoupdate found " + toUpdate.size() + " updates.");
				
				int i = 0;
				logInfo(">>>>> Autoupdate executing updates - start");
				for(Iterator<String> updateIterator = toUpdate.iterator(); updateIterator.hasNext(); ){
					if(isCancelled()){
						logInfo(">>>>> Autoupdate executing updates = canceled");
						return null;
					}
	
					String update = updateIterator.next();
					logInfo(">>>>> Autoupdate executing updates: " + update);
					// The key is removed before downloading, so toUpdate is empty while the last
					// file is handled. A failed file is not retried in this run.
					updateIterator.remove();
					boolean success = downloadUpdate(update);
					if(success){
						updateLocalTOC(update);
						//Save the local TOC at the end of a batch that has been processed or
						//if no more batches are expected to be processed
						i++;
						// Example with 12 successful downloads: saves after the 5th, 10th and
						// 12th. If the last file fails, no save happens here, but done saves
						// anyway.
						if((i % batchingFactor == 0) || (toUpdate.isEmpty())){
							localTOC.save();
						}
						Debug.brief_pause(1000);
					}
				}	
				logInfo(">>>>> Autoupdate executing updates - end");
				// Set only when the loop ends without cancellation or an exception. done uses it
				// to decide whether to record the server date.
				allDone = true;
			}catch(Exception e){
				logError(">>>>> Error in autoupdate.", e);
			}
			return null;
		}

		public String getDomain() {
			return "";
		}

		public boolean needsRemote() {
			return true;
		}

		public String notifyRemoteAvailable(boolean available) {
			remoteAvailable = available;
			return null;
		}

		public boolean update(ContentUpdater updater) {
			boolean result = false;
			// Without a usable remote, nothing is scheduled and false is returned, so
			// executeRemoteUpdaters keeps it and counts the run as not fully executed. When
			// scheduled it returns true at once, before any download.
			if(remoteAvailable){
				result = true;
				delayTimer = new java.util.Timer(true);
				delayTimer.schedule(new java.util.TimerTask() {
					public void run() {
						execute();
					}
				}, 60000 * startDelay);
			}
			logInfo(">>>>> Autoupdate waiting to start.");
			return result;
		}

		public boolean wasExecuted() {
			return executed;
		}

		@Override
		protected void done(){
			// Saves whatever the run wrote, including a run stopped partway through by
			// cancellation or an error.
			if(localTOC != null){
				localTOC.save();
			}
			executed = true;
			logInfo(">>>>> Autoupdate finished.");
			if(allDone){
				// The saved timestamp moves only after a complete run. An interrupted run leaves
				// the old date, so the next startup check runs again.
				config.updateTimestamp = remoteTOCDate;
				config.saveConfig();
			}
		}

		public void setRemoteTOCDate(String remoteTOCDate) {
			this.remoteTOCDate = remoteTOCDate;
		}
	}
	
	/**
	 * Downloads the files named in the mandatory table and queues their keys so saveUpdatedTOC
	 * records their versions. It counts as executed once the mandatory table loads, or when the
	 * server has no such table or its URL is bad, so those cases aren't retried. Connection errors
	 * leave it unexecuted for a later attempt.
	 */
	class MandatoryUpdater implements AppUpdater{

		private boolean remoteAvailable = false;
		private boolean executed = false;

		public boolean update(ContentUpdater updater) {
			if(remoteAvailable){
				boolean proceed = initMandatoryTOC();
				if(proceed){
					Vector<String> mandatory = updater.initMandatoryUpdateUnits(getDomain());
					if(mandatory != null){
						updater.downloadUpdates(mandatory);
						updater.registerUpdates(mandatory);
					}
					executed = true;
				}
			}
			return executed;
		}
		
		/**
		 * Initializes the TOC of mandatory updates and returns an indication
		 * of success or not for that operation.
		 * 
		 * @return boolean
		 */
		private boolean initMandatoryTOC(){
			// Checks the file's date first to tell a missing table apart from a network failure
			// before downloading.
			boolean result = false;
			String code = connector.getRemoteFileDate(config.mandatoryTOC);
			if(code != null){
				if(code.equalsIgnoreCase(RemoteConnector.NO_FILE_STR)){
                    logInfo(">>>>> Mandatory TOC not found. No mandatory updates will be performed");
					executed = true;
				} else if(code.equalsIgnoreCase(RemoteConnector.BAD_URL_STR)){
					logError("Error: Check mandatory TOC URL.");
					executed = true;
				} else if(code.equalsIgnoreCase(RemoteConnector.CONNECTION_ERROR_STR)){
					logError("Error: Can't get mandatory TOC. Will continue trying.");
				} else if (connector.downloadFile(config.mandatoryTOC, config.mandatoryTOCFile) <= 0){
						new File(config.mandatoryTOCFile).deleteOnExit();
						try {
							mandatoryTOC = new ContentTOC(config.mandatoryTOCFile);
							mandatoryTOC.load();
							result = true;
						} catch (Exception e){
							logError("Error: Mandatory toc failed to load.");
						}
				}
			}
			return result;
		}
		
		public String getDomain() {
			return "";
		}

		public String notifyRemoteAvailable(boolean available) {
			this.remoteAvailable = available;
			return null;
		}
		
		public boolean needsRemote() {
			return true;
		}
		
		public boolean wasExecuted() {
			return executed;
		}
	}
	
	/**
	 * Table of contents stored under the "data" key of a settings file as nested maps. Map keys
	 * are path segments and leaves are version strings. Keys passed in and out are "/"-joined
	 * paths of those segments.
	 */
	class ContentTOC{
		private Map toc = null;
		private String tocFile = null;
		private MySettings props = new MySettings1();
		
		ContentTOC(String tocFile){
			this.tocFile = tocFile;
		}
		
		void load() throws Exception{
			props.load(new File(tocFile));
			// Replaces the whole in-memory tree with the file's contents.
			toc = props.getMap("data");
			logInfo("---------- TOC " + tocFile + " loaded successfully.");
		}
		
		boolean save(){
			boolean result = true;
			// Locks the outer ContentUpdater, the same lock updateLocalTOC holds, so a save never
			// writes a tree that is being changed.
			synchronized(ContentUpdater.this){
				props.put("data", toc);
				try{
					props.save(new File(tocFile));
				}catch (Exception e){
					result = false;
					logError("Unable to save content TOC", e);
				}
			}
			return result;
		}
		
		/**
		 * Flattens the tree under the given top-level entry into path keys and version values.
		 * With table {maps: {a.xml: "3"}}, path "" gives "/maps/a.xml" and "maps" gives
		 * "maps/a.xml". A non-empty path is looked up only one level deep, and a missing entry
		 * gives an empty map.
		 */
		Map<String, String> extractUpdateUnits(String path){
			Map<String, String> result = new HashMap<String, String>();
			boolean isRoot = (path == null) || (path.length() == 0); 
			Map toProcess = isRoot ? toc : (Map) toc.get(path);
	        extractUpdateUnits(toProcess, result, path);
	        return result;
	      }
		
	      /**
	       * Leaves are cast to String, so a tree must hold only maps and strings.
	       */
	      private void extractUpdateUnits(Map<String, Object> toProcess, Map<String, String> processed, String path){
	      	if((toProcess != null) && (processed != null)){
	      		Set<String> keys = toProcess.keySet();
							for(String key : keys){
								Object value = toProcess.get(key);
								if(value instanceof Map){
									extractUpdateUnits((Map) value, processed, path + "/" + key);
								} else {
									processed.put(path + "/" + key, (String) value);
								}
							}
	      	}
	    	}
		
	      /**
	       * Walks the path through the tree. If the path ends on a leaf, the result is just the
	       * path itself. If the path is missing, the result is empty. Otherwise the result is
	       * every leaf key below the path. An empty root lists the whole tree.
	       */
	      Set<String> getKeys(String root){
	        Set<String> result = new HashSet<String>();
				StringTokenizer st = new StringTokenizer(root, "/");
	        Map map = toc;
	        while(st.hasMoreTokens()){
	        	Object o = map.get(st.nextToken());
	        	if(o == null){
	        		return result;
	        	}
	        	if  (!(o instanceof Map)){
	        		result.add(root);
	        		return result;
	        	} else {
	        		map = (Map) o;
	        	}
	        }
	        getKeys(root, map, result);
	        return result;
	      }

	      /**
	       * An empty or null sub-map adds its own path as a key, so empty folders still appear in
	       * the result.
	       */
	      private void getKeys(String root, Map<String, Object> toProcess, Set<String> result) {
	      	if((toProcess != null) && (!toProcess.isEmpty())){
		        Set<String> keys = toProcess.keySet();
			  		for(String key : keys){
							Object value = toProcess.get(key);
				  		if(value instanceof Map){
				  			getKeys(root + "/" + key, (Map) value, result);
				  		} else {
				  			result.add(root + "/" + key);
				  		}
			  		}
		    } else {
		    	result.add(root);
		    }
	      }

	      String getUpdateUnitValue(String key){
	      	return getUpdateUnitValue(toc, key);
	      }
	      
	      /**
	       * Resolves the key one segment at a time. For "/maps/a.xml" the first token is "maps",
	       * and substring(4 + 1) leaves "/a.xml" for the next level. Keys with or without a
	       * leading slash resolve the same way. Missing segments give null.
	       */
	      private String getUpdateUnitValue(Map toc, String key){
	      	String result = null;
				StringTokenizer st = new StringTokenizer(key, "/");
				if(st.hasMoreTokens()){
					String subKey = st.nextToken();
					Object value = toc.get(subKey);
						if(value instanceof Map){
							result = getUpdateUnitValue((Map) value, key.substring(subKey.length() + 1));
						} else {
							result = (String) value;
						}
				}
	      	return result;
	      }
	      
	      /**
	       * Splits off the last segment as the leaf name and creates any missing parent maps on
	       * the way down. "/maps/a.xml" stores "a.xml" under the "maps" map, creating that map if
	       * needed. An existing value on the path is cast to Map.
	       */
	      void putUpdateUnitValue(String key, String value){
	      	int lastSlash = key.lastIndexOf("/");
	    	String keyToValue = key.substring(lastSlash +1); //last chunk of update unit path
			String keyToMap = key.substring(0, lastSlash); //everything previous to the last chunk
			StringTokenizer st = new StringTokenizer(keyToMap, "/");//tokenize the previous chunk
	        Map map = toc;
	        while(st.hasMoreTokens()){
	        	String subKey = st.nextToken();
	        	Map next = (Map) map.get(subKey);
	        	if(next == null){
	        		next = new HashMap();
	        		map.put(subKey, next);
	        	}
	        	map = next;
	        }
	        map.put(keyToValue, value);//at the end of the chain below the leaf there has to be a Map
	      }

		public String getTocFile() {
			return tocFile;
		}

		public void setTocFile(String tocFile) {
			this.tocFile = tocFile;
		}

		public Map getToc() {
			return toc;
		}

		public void setToc(Map toc) {
			this.toc = toc;
		}	      
	}	
}
