/*
 * Sends System.out and System.err to numbered, dated log files while still echoing to the original
 * console, and starts a new file every 24 hours. Old empty logs are pruned, and when uploads are
 * enabled, finished logs are zipped, sent by FTP and then deleted locally. State is shared through
 * static fields: debug_dir, the current log_file and its stream, the original console stream and
 * the rotation timer. InitLogs(File) sets debug_dir before cleaning and redirecting;
 * InitLogs(String) relies on an earlier assignment. fUploadLogs is checked at the entry of every
 * upload method.
 */
package com.bridevik.utils;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.TeeOutputStream;
import com.dordefen.shared.util.TimeStampPrintStream;
import com.bridevik.porting.Porting;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/** manager for logs & diagnostics */
public abstract class DebugLogManager {

	
	/**
	 * Checked again at the start of each upload method, so disabling it also stops work already
	 * queued.
	 */
	public static boolean fUploadLogs = false;
	public static File debug_dir;

	/** call to enable/disable log uploads */
	public static final void setUploadState(boolean enable) {
		fUploadLogs = enable;
	}
	
	/** initialize diagnostic logs */
	public static final void InitLogs() {
		
		InitLogs(new File(""));
	}
	
	public static final void InitLogs(File application) {
		
		debug_dir = new File(application, "logs");
		InitLogs("log");
	}
	
	/** initialize diagnostic logs with prefix */
	public static final void InitLogs(String kPrefix) {
		
		// Old empty files are pruned before the new log file is created.
		cleanLogFolder();
	
		redirectLogs(kPrefix);
		
		// start a new log file every 24 hours
		if (log_timer != null)
			log_timer.cancel();
		// Daemon timer, so rotation never keeps the JVM alive.
		log_timer = new Timer(true);
		log_timer.schedule(new TimerTask() {
			
			@Override
			public void run() {

				redirectLogs(kPrefix);
			}
		}, 1000 * 60 * 60 * 24, 1000 * 60 * 60 * 24);
	}

	private static File log_file = null;
	private static Timer log_timer = null;
	private static PrintStream original_out = null;
	private static OutputStream log_stream = null;
	private static final String kLogNumber = "LogNumber";

	/** returns the next log sequence number */
	public static final long getLogNumber() {

		MySettings settings = BridevikUtils.GetSettings();
		
		Long result = (Long) settings.get(kLogNumber);
		if (result == null) {
			result = new Long(0);
		}
		else {
			result = new Long(result.longValue() + 1);
		}
		settings.put(kLogNumber, result);
		BridevikUtils.SaveSettings();
		
		return result;
	}

	/**
	 * Deletes only plain files that are empty and last modified at least seven days ago; non-empty
	 * logs are kept. A missing folder yields null from listFiles and returns early, and any
	 * exception is logged rather than thrown.
	 */
	private static void cleanLogFolder() {

		try {
			File[] files = debug_dir.listFiles();
			// get 1 week ago.
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			
			long threshold = calendar.getTimeInMillis();
			
			if (files == null)
				return;
			
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isFile() && file.length() <= 0L && file.lastModified() <= threshold)
					file.delete();
			}
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Names the file prefix_yyyy-MM-dd_NNNNN.txt with the sequence number zero-padded to five
	 * digits; number 42 gives "log_<date>_00042.txt". Numbers of six or more digits are not
	 * padded.
	 */
	private static void redirectLogs(String kPrefix) {

		BufferedOutputStream bos = null;
		PrintStream ps = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
			// A null or blank prefix falls back to "log".
			if (kPrefix == null)
				kPrefix = "";
			if (kPrefix.trim().length() < 1) {
				kPrefix = "log";
			}
			
			kPrefix = kPrefix + "_" + formatter.format(new Date());
			
			debug_dir.mkdirs();
				
			int log_number = (int) getLogNumber();
			String log_number_s = "" + log_number;
			String log_name = kPrefix + "_";
			for (int i = 0; i < 5 - log_number_s.length(); i++)
				log_name = log_name + '0';
			log_name = log_name + log_number_s;
			
			log_file = new File(debug_dir, log_name + ".txt");
			
			OutputStream os = new FileOutputStream(log_file);
			// The new stream is installed before the old file stream is closed, so output always
			// has an open target.
			OutputStream old_stream = log_stream;
			log_stream = os;
			// Captures the real console only once, so later rotations tee to the console rather
			// than into the previous log's tee.
			if (original_out == null)
				original_out = System.out;
			os = new TeeOutputStream(original_out, os);
			ps = new TimeStampPrintStream(os);
			System.out.flush();
			System.setOut(ps);
			// stdout and stderr share one timestamped stream, so their lines interleave in a
			// single file.
			System.setErr(ps);
			if (old_stream != null)
				old_stream.close();
			Debug.debug("logs directed to", log_file);
		}
		catch (Exception e) {
			// On failure, System.out and System.err keep their previous targets and the error goes
			// there.
			System.out.println("DebugLogManager.redirectLogs Exception: " + e.getMessage());
			Debug.debug(DebugLogManager.class, e);
		}

	}

	/**
	 * Prints through System.out, so after redirection everything lands in the current log. It
	 * writes the apparent IP address, the timestamps of the exe4j module and of each existing
	 * classpath entry, and all system properties sorted by name.
	 */
	public static void writeSystemInfoToLogs() {

		String s;

		s = System.getProperty("bridevik.application");
		Debug.debug("bridevik.application", s);

		s = System.getProperty("bridevik.settings");
		Debug.debug("bridevik.settings", s);

		BridevikUtils du = new BridevikUtils();
		System.out.println(du.getNetMetadata());

		HTTPUtils http = new HTTPUtils();
		s = http.getApparentIPAddress();
		System.out.println("apparent ip address: " + s);

		String moduleName = System.getProperty("exe4j.moduleName");
		if (moduleName != null) {
			File file = new File(moduleName);
			if (file.exists()) {
				MyDateFormat date_format = new MyDateFormat();
				System.out.println(file.getName() + ": " + date_format.getDateTime(new Date(file.lastModified())));
			}
		}

		String class_path = System.getProperty("java.class.path");
		if (class_path != null) {
			String[] item = StringUtils.split(class_path, File.pathSeparator);
			for (int i = 0; i < item.length; i++) {
				String class_path_item = item[i];
				if (class_path_item.length() > 0) {
					File file = new File(class_path_item);
					if (file.exists()) {
						MyDateFormat date_format = new MyDateFormat();
						System.out.println(file.getName() + ": " + date_format.getDateTime(new Date(file.lastModified())));
					}
				}
			}
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
		System.out.println("date/time: " + formatter.format(new Date()).toLowerCase());

		System.out.println(Porting.getPorting().getPlatformDescription());
		System.out.println("");

		Properties props = System.getProperties();
		Enumeration enumeration = props.propertyNames();
		Vector names = new Vector(Collections.list(enumeration));
		Collections.sort(names);
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			String value = props.getProperty(name);
			System.out.println(name + ": " + value);
		}

		Porting.getPorting().writeSystemSpecificInfoToLogs();
		
	}

	/**
	 * Scans only the top level of dir, skipping subdirectories. Empty files older than 30 days are
	 * deleted; this threshold differs from the seven days in cleanLogFolder. Non-empty files are
	 * collected when the prefix is null or appears anywhere in the name, not just at the start.
	 */
	private static List findLogs(File dir, String kPrefix) {

		List result = new Vector();
		Calendar cal = new GregorianCalendar();
		
		cal.add(Calendar.DAY_OF_YEAR, -30);
		
		long delete_threshold = cal.getTimeInMillis();
		
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String name = file.getName();
				if (file.isFile()) {
					if (file.length() < 1) {
						if (file.lastModified() < delete_threshold) {
							file.delete();
						}
					}
					else {
						if (kPrefix == null || name.indexOf(kPrefix) >= 0) {
							result.add(file);
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Collects every non-empty file in the log folder (relative "logs" if InitLogs never ran) plus
	 * "hs_err" JVM crash files in the working directory.
	 */
	private static List findLogs() {

		List result = new Vector();
		
		result.addAll(findLogs(debug_dir != null ? debug_dir : new File("logs"), null));
		result.addAll(findLogs(new File("."), "hs_err"));
		
		// the current log is still in use
		if (log_file != null) {
			// The active log is excluded, so it is neither uploaded nor deleted while still being
			// written.
			result.remove(log_file);
		}
		
		return result;
	}
		
	public static final void uploadOldLogs() {
		
		if (fUploadLogs == false) {
			return;
		}
		
		// The user id is read on the calling thread, and the upload then runs on a low-priority
		// background thread.
		final String user_id = BridevikUtils.getUniqueUserID();
		
		Thread fThread = Debug.newThread(new Runnable() {
			public void run() {
				uploadOldLogs(user_id);
			}
		});
		fThread.setPriority(Thread.MIN_PRIORITY);
		fThread.start();
	}
	
	/**
	 * Synchronous variant; does nothing unless the connection check passes. After the upload it
	 * deletes every file still in srcs. If uploadLogs throws, the delete loop never runs and all
	 * files are kept.
	 */
	public static final void uploadOldLogs(String user_id) {
		
		if (fUploadLogs == false) {
			return;
		}
		
		try {
			HTTPUtils http = new HTTPUtils();
			if (http.CheckConnection()) {
				
				StaticPrefs.FTPHost host = StaticPrefs.getDefaultFTPHost();
				List srcs = findLogs();
				// Remote layout is userlogs/<user_id>/<name>.zip.
				String dst_dir = user_id;
				String root_dir = "userlogs";
				uploadLogs(srcs, dst_dir, host.host, host.port, host.username, host.password, root_dir);
				for (int i = 0; i < srcs.size(); i++) {
					File file = (File) srcs.get(i);
					file.delete();
				}
			}
		}
		catch (Exception e) {
			System.out.println("DebugLogManager.uploadLogs Exception: " + e.getMessage());
			Debug.debug(DebugLogManager.class, e);
		}
	}
	
	/**
	 * disconnect in the finally block covers everything after a successful connect. A failure
	 * while creating a directory is logged and ignored, and changeDirectory then decides whether
	 * to continue; its exceptions propagate to the caller.
	 */
	private static void uploadLogs(List srcs, String dst_dir, String host, int port, String user, String password, String root_dir) throws Exception {

		if (fUploadLogs == false) {
			return;
		}
		
		FTPAdapter fFTPAdapter = null;
		fFTPAdapter = FTPAdapter.factoryMethod();
		fFTPAdapter.connect(host, port);
		try {
		fFTPAdapter.login(user, password);
		fFTPAdapter.setTransferType(0);

		if (root_dir != null) {
			try {
				fFTPAdapter.makeDirectorySilent(root_dir);
			}
			catch (Exception e) {
				// ignore
				System.out.println("Exception: " + e.getMessage());
				Debug.debug(DebugLogManager.class, e);
			}
			fFTPAdapter.changeDirectory(root_dir);
		}

		
		if (dst_dir != null) {
			try {
				fFTPAdapter.makeDirectorySilent(dst_dir);
			}
			catch (Exception e) {
				// ignore
				System.out.println("Exception: " + e.getMessage());
				Debug.debug(DebugLogManager.class, e);
			}
			fFTPAdapter.changeDirectory(dst_dir);
		}

		for (int i = 0; i < srcs.size(); i++) {
			File file = (File) srcs.get(i);
			if (file.exists()) {
				MyZip zip = new MyZip();
				// Each file is zipped in memory and uploaded as its own name plus ".zip".
				byte[] bytes = zip.createZipBytes(file);
				if (fFTPAdapter.uploadSimple(bytes, file.getName() + ".zip") == false) {
					// Drops the failed file and all later ones from srcs, so the caller deletes
					// only files sent before the failure. With three files and a failure on the
					// second, only the first is deleted.
					srcs.subList(i, srcs.size()).clear();
					break;
				}
			}
		}
		
		}
		finally {
			fFTPAdapter.disconnect();
		}
	}
	
}
