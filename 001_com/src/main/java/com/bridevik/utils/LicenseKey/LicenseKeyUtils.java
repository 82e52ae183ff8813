/*
 * Manages one license key file on disk: it loads the key into LicenseKeyData, decides whether the
 * application may run, and calls the activation, verification, deactivation and usage-count
 * services through HTTPUtils. The online check runs mayRun → isValid → isValidResponse →
 * validateKeyIsLegit, adds the expiry and grace tests, and then lets shouldVerifyKey decide
 * whether verifyKey must contact the service. When the service can't be reached, verifyKey
 * tolerates it for a mandatory period. The offline variants write encrypted request files to a
 * path the user picks, and import response files by copying them over the key file. All state is
 * static, including the folder, file names, grace periods, debug flag and two failure strings, so
 * read getReasonForFailure and getReasonForKeyFailure right after the call that failed.
 */
package com.bridevik.utils.LicenseKey;

import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.Shutdown;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements Shutdown.Listener so that the single instance registered during static initialisation
 * can delete the debug marker file when the program shuts down.
 */
public class LicenseKeyUtils implements Shutdown.Listener {
	public static final String app_storeUI = "store_ui";
	public static final String app_cards = "cards";
	public static final String app_calendars = "calendars";
	public static final String app_photobooks = "photobooks";
	public static final String app_allInOne = "all_in_one";
	public static final String app_servertools = "server_tools";
	public static final String app_old = "irrelevant";
	/**
	 * Days a key still runs after its validity ends (30 for normal keys, 5 for trials). These are
	 * the starting values of kKeyGracePeriod and kKeyTrialGracePeriod, which setters can change.
	 */
	private static final int kDefault_KeyGracePeriod = 30;
	private static final int kDefault_KeyTrialGracePeriod = 5;
	/**
	 * Longest stretch without a successful verify that verifyKey tolerates when offline: 193 days
	 * when the key's app_name is store_ui, 60 for any other app (see getMandatoryVerifyPeriod).
	 */
	private static final int kMandatoryVerifyDaysMPC = 60;
	private static final int kMandatoryVerifyDaysInStore = 193;
	/**
	 * Base folder for the key file and the override file. getLicenseKeyFile and
	 * getOverrideLicenseKeyFile read it on every call, so setLicenseKeyFolder takes effect
	 * immediately.
	 */
	private static File licenseKeyFolder = ApplicationSupport.getUserAppRootFolder();
	
	private static final String canonic_licenseKeyFileName = "rishPref";
	/**
	 * Base name of the key file; getLicenseKeyFile appends "_m.xml" to it.
	 */
	private static String licenseKeyFileName = canonic_licenseKeyFileName;
	private static String overridePermission_licenseKeyFileName = "basivuv";
	/**
	 * Shared status texts. reasonForFailure holds the general reason and reasonForKeyFailure the
	 * key-specific detail. Most checks overwrite them, and isValidResponse clears both before it
	 * starts.
	 */
	private static String reasonForFailure = "";
	private static String reasonForKeyFailure = " ";
	
	/**
	 * The marker file is resolved once, against the folder as it is at class load. Its presence
	 * turns on debug printing, and shutdownEvent deletes it, so the next start runs without debug
	 * output unless the file is created again.
	 */
	private static File printingOnFile = new File(licenseKeyFolder, "rish_madpis.txt");
	private static boolean debugPrintingOn = printingOnFile.exists();
	/**
	 * Initialising shutdownAdded calls added(), which registers one LicenseKeyUtils with Shutdown
	 * as a side effect of class loading. shutdownEvent then checks the flag.
	 */
	private static boolean added(){Shutdown.add(new LicenseKeyUtils());return true;}
	private static boolean shutdownAdded = added();

	/**
	 * Limits the key and MAC log lines to once. It is set after logging in verifyLicenseKey and
	 * validateKeyIsLegit, and reset by the activation calls so the next check logs again.
	 */
	private static boolean oneTimePrinted = false;
	/**
	 * Allows at most one automatic re-activation on a MAC mismatch in validateKeyIsLegit. It is
	 * cleared again after a successful validation, so a later mismatch can retry once more.
	 */
	private static boolean oneRetryActivationDone = false;
	
	@Override
	public void shutdownEvent() {
		if(!shutdownAdded)
			Debug.debug("license not added to shutdown event ?!");
		if(printingOnFile != null && printingOnFile.exists()) {
			printingOnFile.delete();
			Debug.debug("shutdown license key");
		}

	}
	
	/**
	 * return application key value to be used in the license key
	 */
	public static String getAppId(int keyUtilsAppId) {
		String appId = app_old;
		switch (keyUtilsAppId) {
		case 1: appId = app_calendars; break;
		case 3: appId = app_photobooks; break;
		case 4: appId = app_allInOne; break;
		case 5: appId = app_storeUI;
		}
		return appId;
	}
	
	/**
	 * get a valid, if any license key; validity determined by mayRun, which does key verification if necessary
	 * @return
	 */
	public static LicenseKeyData getLicenseKey(String app_name) {
		LicenseKeyData lkd = getRawLicenseKey();
		if (lkd != null && mayRun(lkd, app_name))
			return lkd;
		return null;
	}

	/**
	 * get the license key without doing any checking for its validity
	 * @return
	 */
	private static LicenseKeyData getRawLicenseKey() {
		LicenseKeyData lkd = null;
		if (getLicenseKeyFile().exists()) {
			lkd = new LicenseKeyData(getLicenseKeyFile());
		}
		else {
			reasonForFailure = Messages.getString(	"LicenseKeyUtils.NO_LICENSE_KEY");
		}
		return lkd;
	}
	
	/**
	 * Runs only the legitimacy check (app name, MAC, dates, counts), with no expiry, grace or
	 * verify logic. A successful check re-arms the one-time MAC retry.
	 */
	public static LicenseKeyData getLicenseKeyData(String app_name) {
		LicenseKeyData lkd = null;
		if (getLicenseKeyFile().exists()) {
			lkd = new LicenseKeyData(getLicenseKeyFile());
			if (!validateKeyIsLegit(lkd, app_name))
				lkd = null;
			else oneRetryActivationDone = false;
		}
		else {
			reasonForFailure = Messages.getString(	"LicenseKeyUtils.NO_LICENSE_KEY");
		}
		return lkd;
	}
	


	/**
	 * store the license key data to disk
	 * @param licenseKeyData
	 * @param overwrite
	 * @return
	 */
	public static boolean saveLicenseKey(LicenseKeyData licenseKeyData, boolean overwrite){
		boolean done = false;
		File keyFile = getLicenseKeyFile();
		done = saveLicenseKey(licenseKeyData, keyFile, overwrite);
		return done;
	}
	
	/**
	 * Writes only when overwrite is true or no file exists yet. The current file is read first and
	 * its "localInfo" map is copied into the data being saved, so replacing the key with a service
	 * response keeps the localInfo already on disk. Any exception sets COULD_NOT_SAVE and returns
	 * false.
	 */
	private static boolean saveLicenseKey(LicenseKeyData licenseKeyData, File keyFile, boolean overwrite){
		boolean done = false;
		if( licenseKeyData != null && (overwrite || !keyFile.exists())) {
			try {
				LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFile());
				Map localInfo = lkd.getMap("localInfo");
				if(localInfo != null)
					licenseKeyData.put("localInfo",localInfo);
				licenseKeyData.saveLicenseKeyData(keyFile);
				done = true;
			} catch (Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.COULD_NOT_SAVE", new String[] { keyFile.getAbsolutePath(), e.getMessage() });
				if (debugPrintingOn) {
					Debug.debug("saveLicenseKey: "+reasonForFailure);
					Debug.debug(e);
				}
			}			
		}
		return done;
	}
	
	/**
	 * The boolean from File.delete is not inspected, so this returns true whenever no exception is
	 * thrown, including when there was no file to delete.
	 */
	public static boolean deleteLicenseKeyFile() {
		boolean done = false;
		File keyFile = getLicenseKeyFile();
		try{
			keyFile.delete();
			done = true;
		} catch (Exception e) {
			reasonForFailure = Messages.getString("LicenseKeyUtils.COULD_NOT_DELETE", new String[] { keyFile.getAbsolutePath(), e.getMessage() });
			if (debugPrintingOn)
				Debug.debug("deleteLicenseKeyFile: + "+reasonForFailure, e);
		}	
		return done;
	}
	
	/**
	 * Prepare an offline activation file
	 * @param jobChannelID
	 * @param jobID
	 * @param key
	 * @param userInfo
	 * @return
	 */
	public static File activateLicense_Offline(Number jobChannelID, String jobID, String key, String[] userInfo) {
		String macAddress = Porting.getPorting().getMacAddress();
		Debug.debug("offline: license key "+maskKey(key));
		Debug.debug("MAC address "+macAddress);
		oneTimePrinted = false;
		MySettings info = MySettings.factoryMethod();
		info.put("macAddress", macAddress);
		info.put("action_prefix", LicenseKeyData.activateActionName);
		info.put("baseURL", activateSoftwareKeyUrl);
		if(userInfo != null) {
			if (userInfo[0] != null)
				info.put("firstname", userInfo[0]);
			if (userInfo[1] != null)
				info.put("lastname", userInfo[1]);
			if (userInfo[2] != null)
				info.put("email", userInfo[2]);
		}
		info.put("key", key);
		if(jobChannelID != null)
			info.put("job_channel_id", jobChannelID);
		if(jobID != null)
			info.put("job_id", jobID);

		// The user picks the target; ".dglp" is appended to the chosen name and the request is
		// written encrypted. Cancelling returns null, and a write failure sets
		// ERROR_SAVING_OFFLINE_ACT and returns null.
		File activationFile = MyJFileChooser.saveFile(null);
		File result = null;
		if(activationFile != null){
			File newFile = new File(activationFile.getParentFile(), activationFile.getName() + ".dglp");
			try {
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				info.save(stream);
				result = newFile;
			} catch (Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ERROR_SAVING_OFFLINE_ACT", new String[] { newFile.getAbsolutePath(), e.getMessage() });
				if (debugPrintingOn)
					Debug.debug(reasonForFailure);
			}
		}

		return result;
	}

	/**
	 * Import the offline data and return the license key found after activation was completed
	 * @return
	 */
	public static LicenseKeyData importOfflineActivation(String app_name) {
		LicenseKeyData result = null;
		File f = MyJFileChooser.openFile(null);
		if (f != null) {
			try {
				new MyFileSystem().copy_to_folder(f, getLicenseKeyFile().getParentFile(), 
						new MyFileSystem.RenamingFilter(){
					public String filter(String s) {
						return getLicenseKeyFile().getName();
					}});
				result = getLicenseKey(app_name);
			} catch(Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ERROR_READING_OFFLINE_ACT", new String[] { f.getAbsolutePath(), e.getMessage() });
				if (debugPrintingOn) {
					Debug.debug("importOfflineActivation: "+reasonForFailure);
					Debug.debug(e);
				}
			}
		}
		return result;
	}

	/**
	 * Prepare an offline verification file
	 * @param jobChannelID
	 * @param jobID
	 * @return
	 */
	public static File verifyLicense_Offline(Number jobChannelID, String jobID) {
		File result = null;
		LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFile());
		if(lkd == null) {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_FILE");
			return result;
		}
		lkd.put("action_prefix", LicenseKeyData.verifyActionName);
		lkd.put("baseURL", verifySoftwareKeyUrl);
		if(jobChannelID != null)
			lkd.put("job_channel_id", jobChannelID);
		if(jobID != null)
			lkd.put("job_id", jobID);

		File verifyFile = MyJFileChooser.saveFile(null);
		if(verifyFile != null){
			File newFile = new File(verifyFile.getParentFile(), verifyFile.getName() + ".dglp");
			try {
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				lkd.save(stream);
				result = newFile;
			} catch (Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ERROR_SAVING_OFFLINE_VRFY", new String[] { newFile.getAbsolutePath(), e.getMessage() });
			}
		}

		return result;
	}

	/**
	 * Import the offline data and return the license key found after verification was completed
	 * @return
	 */
	public static LicenseKeyData importOfflineVerification(String app_name) {
		LicenseKeyData result = null;
		File f = MyJFileChooser.openFile(null);
		if (f != null) {
			try {
				new MyFileSystem().copy_to_folder(f, getLicenseKeyFile().getParentFile(), 
						new MyFileSystem.RenamingFilter(){
					public String filter(String s) {
						return getLicenseKeyFile().getName();
					}});
				result = getLicenseKey(app_name);
			} catch(Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ERROR_READING_OFFLINE_VRFY", new String[] { f.getAbsolutePath(), e.getMessage() });
				if (debugPrintingOn) {
					Debug.debug("importOfflineActivation: "+reasonForFailure);
					Debug.debug(e);
				}
			}
		}
		return result;
	}

	/**
	 * Prepare an offline deactivation file and modify the key data to deactivated
	 * @param jobChannelID
	 * @param jobID
	 * @return
	 */
	public static File deactivateLicense_Offline(Number jobChannelID, String jobID) {
		File result = null;
		LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFile());
		if(lkd == null) {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_FILE");
			return result;
		}
		lkd.put("action_prefix", LicenseKeyData.deactivateActionName);
		lkd.put("baseURL", deactivateSoftwareKeyUrl);
		if(jobChannelID != null)
			lkd.put("job_channel_id", jobChannelID);
		if(jobID != null)
			lkd.put("job_id", jobID);

		File deactivateFile = MyJFileChooser.saveFile(null);
		if(deactivateFile != null){
			File newFile = new File(deactivateFile.getParentFile(), deactivateFile.getName() + ".dglp");
			try {
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				lkd.save(stream);
				result = newFile;
				lkd.put("ACTION", LicenseKeyData.deactivateActionName);
				lkd.put("RESPONSE", "OK");
				saveLicenseKey(lkd, true);
			} catch (Exception e) {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ERROR_SAVING_OFFLINE_DEACT", new String[] { newFile.getAbsolutePath(), e.getMessage() });
			}
		}

		return result;
	}
	/**
	 * get license key data from the service using an activation code
	 * @param key
	 * @param userInfo
	 * @return the license key data built from the service's response
	 */
	public static LicenseKeyData activateLicense_GetKeyData(Number job_channel_id, String key, String[] userInfo){
		return doActivateLicenseKey(job_channel_id, null, userInfo, key, null); 
	}

	/**
	 * Public default endpoints. The requests in this class use the private-label URLs loaded below
	 * instead.
	 */
	public static String defaultActivateSoftwareKeyUrl = "http://license.example/Transaction/ActivateSoftwareKey.asp";
	public static String defaultVerifySoftwareKeyUrl = "http://license.example/Transaction/VerifySoftwareKey.asp";
	public static String defaultDeactivateSoftwareKeyUrl = "http://license.example/Transaction/DeactivateSoftwareKey.asp";
	public static String defaultCountUsageSoftwareKeyUrl = "http://license.example/Transaction/CountUsageSoftwareKey64.asp";

	/**
	 * Endpoints are read from PrivateLabelManager once, when the class is initialised.
	 */
	private static String activateSoftwareKeyUrl = PrivateLabelManager.getActivateSoftwareKeyUrl();
	private static String verifySoftwareKeyUrl = PrivateLabelManager.getVerifySoftwareKeyUrl();
	private static String deactivateSoftwareKeyUrl = PrivateLabelManager.getDeactivateSoftwareKeyUrl();
	private static String countUsageSoftwareKeyURL = PrivateLabelManager.getCountUsageSoftwareKeyUrl();

	/**
	 * Calls service to activate the given license key
	 * @param key
	 * @return
	 */
	private static LicenseKeyData doActivateLicenseKey(Number job_channel_id, String job_id, String[] userInfo, String theKey, StringBuffer rawResponse){
			String key = theKey == null ? "" : theKey.trim();
			String macAddress = Porting.getPorting().getMacAddress();
			Debug.debug("license key "+maskKey(key));
			Debug.debug("MAC address "+macAddress);
			oneTimePrinted = false;
			String baseURL = activateSoftwareKeyUrl;
			String action_prefix = LicenseKeyData.activateActionName;
			StringPointer result_ptr = new StringPointer();
			HTTPUtils httpUtils = new HTTPUtils();
			final String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, 
					userInfo, key, macAddress, action_prefix, result_ptr, debugPrintingOn);
			LicenseKeyData licenseKeyData = new LicenseKeyData(response);
			if(rawResponse != null)
				rawResponse.append(response);
			return licenseKeyData;
	}

	/**
	 * Needs a stored key with a KEY entry. A RESPONSE of "OK" (any case) replaces the key file
	 * with the service's response and returns true. Any other response sets FAIL_DEACT and, when
	 * present, the response text in reasonForKeyFailure.
	 */
	public static boolean deactivateLicense(String app_name, String job_id) {
		boolean result = false;
		LicenseKeyData lkd = getRawLicenseKey();
		if(lkd != null && lkd.getString("KEY") != null) {
			LicenseKeyData nlkd = deactivateLicenseKey(new Integer(PrivateLabelManager.getJobChananID()), job_id, lkd.getString("KEY"), null);
			if(nlkd != null) {
				if(nlkd.get("RESPONSE") != null && ((String)nlkd.get("RESPONSE")).equalsIgnoreCase("OK")) {
					saveLicenseKey(nlkd, true);
					result = true;
				}
				else {
					reasonForFailure = Messages.getString("LicenseKeyUtils.FAIL_DEACT");
					if (nlkd.get("RESPONSE") != null)
						reasonForKeyFailure = Messages.getString("LicenseKeyUtils.DEACT_RESPONSE", new String[] {nlkd.getString("RESPONSE")});
					if (debugPrintingOn) {
						Debug.debug("Deactivate: reasonForFailure - "+reasonForFailure );
						Debug.debug("Deactivate: reasonForKeyFailure - "+reasonForKeyFailure);
					}
				}
			}
			else {
				reasonForFailure = Messages.getString("LicenseKeyUtils.NO_RESP_DEACT");
				if (debugPrintingOn) {
					Debug.debug("Deactivate: reasonForFailure - "+reasonForFailure );
					Debug.debug("Deactivate: reasonForKeyFailure - "+reasonForKeyFailure);
				}
			}
		}
		else {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_FILE");
			if (debugPrintingOn) {
				Debug.debug("Deactivate: "+reasonForFailure);
			}
		}
		return result; 
	}

	/**
	 * Same request path as activation but with the deactivate URL and action and no user info. The
	 * response is returned unsaved.
	 */
	private static LicenseKeyData deactivateLicenseKey(Number job_channel_id, String job_id, String key, StringBuffer rawResponse){
		String macAddress = Porting.getPorting().getMacAddress();
		String baseURL = deactivateSoftwareKeyUrl;
		String action_prefix = LicenseKeyData.deactivateActionName;
		StringPointer result_ptr = new StringPointer();
		HTTPUtils httpUtils = new HTTPUtils();
		final String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, null,
				key, macAddress, action_prefix, result_ptr, debugPrintingOn);
		LicenseKeyData licenseKeyData = new LicenseKeyData(response);
		if(rawResponse != null)
			rawResponse.append(response);
		return licenseKeyData;
	}
	
	/**
	 * Checks in order: missing key, invalid key, deactivated key, key in grace period, verify due.
	 * A key in grace returns true without contacting the service. Only when a verify is due does
	 * the outcome depend on verifyKey; otherwise a valid key returns true.
	 */
	public static boolean revalidateKey(String job_id, String app_name) {
		boolean success = false;
		LicenseKeyData lkd = getRawLicenseKey();
		if(lkd == null) {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_KEY");
			return success;
		}
		boolean valid = isValid(lkd, app_name);
		if (!valid) {
			if (debugPrintingOn) {
				Debug.debug("revalidateKey: reasonForFailure="+reasonForFailure);
				Debug.debug("revalidateKey: reasonForKeyFailure="+reasonForKeyFailure);
			}
		}
		else if (isDeactivated(lkd)) {
			reasonForFailure = Messages.getString("LicenseKeyUtils.KEY_DEACTIVATED");
		}
		else if (isInGracePeriod(lkd)) {
			success = true;
		}
		else if (shouldVerifyKey(lkd)){
			success = verifyKey(lkd, job_id, app_name);
		} else
			success = true;
		
		return success;
	}
	
	/**
	 * Sends the stored KEY to the verify service. isValidResponse judges the response against its
	 * own app_name. On success the response is stamped with LastVerifyAttempt, VERIFY_OVERRIDE is
	 * removed, and the response is saved as the new key file.
	 */
	private static boolean verifyKey(LicenseKeyData lkd, String job_id, String app_name) {
		Boolean success = false;
		Number job_channel_id = PrivateLabelManager.getJobChannelID();
		LicenseKeyData nlkd = verifyLicenseKey(job_channel_id, job_id, lkd.getString("KEY"), null);
		if(nlkd != null) {
			success = isValidResponse(nlkd, LicenseKeyData.verifyActionName);
			if (success) {
				nlkd.put("LastVerifyAttempt", reparseDate(new Date()));	
				nlkd.remove("VERIFY_OVERRIDE");
				saveLicenseKey(nlkd, true);
			}
			else {
				if(debugPrintingOn) {
					Debug.debug("revalidateKey - reason for failure: "+reasonForFailure);
					Debug.debug("revalidateKey - reason for key failure: "+reasonForKeyFailure);
				}
			}
		}
		// A failure caused by no connection, or by any configured proxy, is tolerated until the
		// mandatory period since the last verify, reactivation or activation date has passed. For
		// example, a key last verified 10 days ago with a 60-day period still runs. After the
		// period, VERIFY_OVERRIDE is saved and the call fails with NO_INTERNET_FOR_VERIFY.
		if (!success) {
			if((nlkd != null && isNoConnection(nlkd)) || isProxy()) {
				int mandatoryVerifyDays = getMandatoryVerifyPeriod(lkd);
				Debug.debug("Verify - Mandatory days: "+mandatoryVerifyDays);
				// Once VERIFY_OVERRIDE is set, shouldVerifyKey(lkd, days) returns true at once.
				// Every later offline failure therefore lands in this branch until a successful
				// verify removes the flag.
				if(shouldVerifyKey(lkd, mandatoryVerifyDays)) {
					String lastDate = lkd.getString("LastVerifyDate");
					if(lastDate == null)
						lastDate = lkd.getString("ReactivationDate");
					if(lastDate == null)
						lastDate = lkd.getString("ActivationDate");
					reasonForFailure = Messages.getString("LicenseKeyUtils.NO_INTERNET_FOR_VERIFY", new String[] {lastDate, new java.util.Date().toString(), String.valueOf(mandatoryVerifyDays)});
					reasonForKeyFailure = "";
					setMandateVerify(lkd);
					if (debugPrintingOn) {
						Debug.debug("key MUST be verified or else!");
						Debug.debug("revalidateKey: "+reasonForFailure);
					}
					success = false;
				}
				else {
					success = true;
				}
			}
			else {
				Debug.debug("verifyKey: license failure or null response");
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * Any proxy that ProxyManager returns for the verify URL counts as "no connection". With a
	 * proxy, a verify rejected by the service still gets the mandatory-period tolerance in
	 * verifyKey.
	 */
	private static boolean isProxy() {
		java.net.Proxy proxy = ProxyManager.getInstance().getProxy(verifySoftwareKeyUrl);
		if (proxy != null) {
			Debug.debug("License validation failed - ** proxy detected ** - treat as 'no connection' for license validation purposes");
			return true;
		}
		return false;
	}
	
	/**
	 * app_name is compared with store_ui ignoring case, and must be present in the key data.
	 */
	private static int getMandatoryVerifyPeriod(LicenseKeyData lkd) {
		if(lkd.getString("app_name").equalsIgnoreCase(app_storeUI))
			return kMandatoryVerifyDaysInStore; 
		else
			return kMandatoryVerifyDaysMPC; 
	}

	/**
	 * Calls service to verify the activation, with a null user info
	 * @param key
	 * @return
	 */
	public static LicenseKeyData verifyLicense_GetKeyData(Number job_channel_id, String key){
		return verifyLicenseKey(job_channel_id, null, key, null);
	}


	/**
	 * Calls service to verify activation for the given activation key
	 * @param key
	 * @param rawResponse : if not null, the service's response is appended to it
	 * @return
	 */
	private static LicenseKeyData verifyLicenseKey(Number job_channel_id, String job_id, String key, StringBuffer rawResponse) {
		String macAddress = Porting.getPorting().getMacAddress();
		String baseURL = verifySoftwareKeyUrl;
		String action_prefix = LicenseKeyData.verifyActionName;
		StringPointer result_ptr = new StringPointer();
		HTTPUtils httpUtils = new HTTPUtils();
		if(!oneTimePrinted) {
			Debug.debug("license key "+maskKey(key));
			Debug.debug("MAC address "+macAddress);
			oneTimePrinted = true;
		}
		final String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, null,
				key, macAddress, action_prefix, result_ptr, debugPrintingOn);
		LicenseKeyData licenseKeyData = new LicenseKeyData(response);
		if(rawResponse != null)
			rawResponse.append(response);
		return licenseKeyData;
	}

	/**
	 * check main license key for usability
	 * @return boolean
	 */
	public static boolean mayRun(String app_name) {
		boolean may = false;
		File savedFile = getLicenseKeyFile();
		if(savedFile.exists()){
			final LicenseKeyData licenseKeyData = loadKey(savedFile);
			may = mayRun(licenseKeyData, app_name);
		}
		return may;
	}
	
	/** 
	 * check external license key for usability
	 * @return
	 */
	public static boolean mayRun(LicenseKeyData licenseKeyData, String app_name) {
		boolean may = false;
		if(isValid(licenseKeyData, app_name) && !isDeactivated(licenseKeyData)){
			if (shouldVerifyKey(licenseKeyData)) {
				if(hasVerifyOverridePermission(PrivateLabelManager.getJobChannelID(), licenseKeyData.getString("KEY"))) {
					Debug.debug("override verify- no server access necessary");
					may = true;	
				}
				else may = verifyKey(licenseKeyData,null,app_name);
			}
			else
				may = true;
		}
	    return may;
	}
	
	
	/**
	 * Reads the separate override file. It grants a skip only when the file's KEY equals the given
	 * key, its job_channel_id has the same int value, and its last_validity_date parses to a day
	 * still after now. A date ten days ahead, for example, grants skips for about ten more days.
	 * Any exception, including a null job_channel_id, counts as no override.
	 */
	private static boolean hasVerifyOverridePermission(Number job_channel_id, String key) {
		boolean hasOverride = false;
		try {
			File overrideFile = getOverrideLicenseKeyFile();
			if(overrideFile != null && overrideFile.exists()) {
				OverrideLicenseKeyData overrideData = new OverrideLicenseKeyData(overrideFile);
				if(overrideData != null) {
					String overrideKey = overrideData.getString("KEY");
					Number PL = overrideData.getNumber("job_channel_id");
					String sLastKeyDate = overrideData.getString("last_validity_date");
					Date lastKeyDate = parseDate(sLastKeyDate);
					Calendar lastDate = new GregorianCalendar();
					if(lastKeyDate != null) {
						lastDate.setTime(lastKeyDate);
					}
					Calendar now = new GregorianCalendar();
					if(overrideKey != null && overrideKey.equals(key) && PL != null && PL.intValue() == job_channel_id.intValue() && 
							lastKeyDate != null && now.before(lastDate)){
						hasOverride = true;
						Debug.debug("may override key verification - last validity date is "+sLastKeyDate);
					}
				}
			}
		} catch(Exception e) {
			Debug.debug("in hasVerifyOverridePermission: failed to check override file; ignore exception "+e.getMessage());
		}
		return hasOverride;
	}
	
	
	/**
	 * Recognises the marker response that means the service was unreachable: ACTION "UNKNOWN"
	 * together with RESPONSE "INTERNET CONNECTION FAILURE", both compared ignoring case.
	 */
	public static boolean isNoConnection(LicenseKeyData lkd) {
		boolean isNoConnection = false;
		if (lkd != null && lkd.getString("ACTION") != null && lkd.getString("ACTION").equalsIgnoreCase("UNKNOWN") &&
				lkd.getString("RESPONSE") != null && lkd.getString("RESPONSE").equalsIgnoreCase("INTERNET CONNECTION FAILURE")) {
			isNoConnection = true;
		}
		return isNoConnection;
	}
	
	/**
	 * With no usable valid_for_days, the expiry is last_validity_date at 00:00; otherwise it is
	 * ActivationDate plus valid_for_days, at 23:59. Days are counted forward from today at 00:00,
	 * capped at 366, and -1 means expired, so the result is -1 or 1..366. For example, 10 days
	 * after activation with 365 valid days, the count is 356. A key that expires by
	 * last_validity_date already counts as expired on that day.
	 */
	public static int daysLeft(LicenseKeyData keyData) {
		int days = 0;
		Calendar expirationDate = new GregorianCalendar();
		Integer valid_for_days = getValidForDays(keyData);
		String sLastValidityDate = keyData.getString("last_validity_date");
		if (valid_for_days == null || valid_for_days == 0) {
			Date expiration = parseDate(sLastValidityDate);
			expirationDate.setTime(expiration);
		}
		else {
			String sActivationDate = keyData.getString("ActivationDate");
			Date activationDate = null;
			if (sActivationDate != null)
				activationDate = parseDate(sActivationDate);
			expirationDate = new GregorianCalendar();
			expirationDate.setTime(activationDate);
			expirationDate.set(Calendar.HOUR_OF_DAY,23);
			expirationDate.set(Calendar.MINUTE,59);
			expirationDate.add(Calendar.DATE,valid_for_days);
		}

		Calendar today = new GregorianCalendar();
		today.set(Calendar.HOUR_OF_DAY,0);
		today.set(Calendar.MINUTE,0);
		today.set(Calendar.SECOND,0);
		if(today.before(expirationDate)) {
			Calendar testDate = today;
			while(testDate.before(expirationDate) && days < 366) {
				days++;
				testDate.add(Calendar.DATE, 1);
			}
		} else
			days = -1;
		return days;
	}
	

	
	/**
	 * A valid_for_days of 0 is treated as absent. If last_validity_date is also absent, the
	 * default is 31 days for keys with is_trial == 1 and 365 for the rest. The result is null only
	 * when a last_validity_date exists and no valid day count does.
	 */
	private static Integer getValidForDays(LicenseKeyData keyData) {
		Integer valid_for_days = (Integer)keyData.getInteger("valid_for_days"); //number of days key is valid
		String sLastValidityDate = (String)keyData.getString("last_validity_date"); 
		if(valid_for_days != null && valid_for_days == 0)
			valid_for_days = null;
		if(valid_for_days == null && sLastValidityDate == null) {
			Integer trial = keyData.getInteger("is_trial");
			if(trial != null && trial == 1)
				valid_for_days = trialPeriod;
			else
				valid_for_days = yearPeriod;
		}
		return valid_for_days;
	}


	/**
	 * Validates against the ACTION stored in the key itself, so a stored activate or verify result
	 * must still report success for that same action.
	 */
	private static boolean isValid(LicenseKeyData licenseKeyData, String app_name) {
		return isValidResponse(licenseKeyData, licenseKeyData.getString("ACTION"), app_name);
	}
	
	/**
	 * The app check uses the data's own app_name, so here it only requires that app_name is
	 * present.
	 */
	private static boolean isValidResponse(LicenseKeyData nlkd, String action) {
		return isValidResponse(nlkd, action, (String)nlkd.get("app_name"));
	}
	
	/**
	 * Order: the action must have succeeded, the key must be legitimate, and it must be either
	 * unexpired or in grace. Both reason fields are emptied first, so after the call they describe
	 * only this check. Success re-arms the one-time MAC retry.
	 */
	private static boolean isValidResponse(LicenseKeyData licenseKeyData, String action, String app_name) {
		boolean isValid = false;
		reasonForFailure = "";
		reasonForKeyFailure = "";
		if(licenseKeyData != null){
			if (licenseKeyData.opSuccess(action)) {
				isValid = validateKeyIsLegit(licenseKeyData, app_name);
				if (isValid)
					isValid = !isExpired(licenseKeyData) || isInGracePeriod(licenseKeyData);
				if(isValid)
					oneRetryActivationDone = false;
				else {
					reasonForFailure = Messages.getString("LicenseKeyUtils.NO_VALID_KEY");
					if (debugPrintingOn){
						Debug.debug("isValidResponse: validateData returned fault in licenseKeyData");
						Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
						Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
					}
				}
			}
			else {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ACTION_FAIL");
				reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ACTION_FAIL_RESP", new String[] {action, licenseKeyData.getString("RESPONSE")});
				if (debugPrintingOn){
					Debug.debug("isValidResponse: unexpected action");
					Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
					Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
				}
			}
		}
		else {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_KEY");
			if (debugPrintingOn){
				Debug.debug("isValidResponse: no key input? ");
				Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
				Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
			}
		}
		return isValid;
	}
	
	/**
	 * A well-formed KEY has 29 characters: six groups of four joined by five dashes.
	 */
	private static int  expectedKeyLength = "XXXX-XXXX-XXXX-XXXX-XXXX-XXXX".length();
	/**
	 * Verify intervals (7 days for trial keys, 30 for others) and the default validity lengths
	 * used by getValidForDays.
	 */
	private static int verifyDaysForTrial = 7;
	private static int verifyDays = 30;
	private static int trialPeriod = 31;
	private static int yearPeriod = 365;
	private static int kKeyGracePeriod = kDefault_KeyGracePeriod;
	private static int kKeyTrialGracePeriod = kDefault_KeyTrialGracePeriod;
	
	/**
	 * Data with a deactivate ACTION passes at once. Otherwise app_name must match exactly, the MAC
	 * must match, and the counts and dates must fit the stored ACTION. Each failure path sets
	 * reasonForKeyFailure and returns false.
	 */
	private static boolean validateKeyIsLegit(LicenseKeyData keyData, String app_name) {
		boolean dataOK = false;
		//deactivate includes all - null activation data etc...
		if(keyData.getString("ACTION").equals(LicenseKeyData.deactivateActionName)) {
			dataOK = true;
			return dataOK; 
		}
		String keyAppName = keyData.getString("app_name");
		if(app_name != null && keyAppName != null && app_name.equals(keyAppName)) {
			String myMacAddress = Porting.getPorting().getMacAddress();
			myMacAddress = StringUtils.replaceAll(myMacAddress, "\\", "");
			Debug.debug("Mac Address: "+myMacAddress);
			String theKey = keyData.getString("KEY");
			if(!oneTimePrinted) {
				Debug.debug("license key "+maskKey(theKey));
				Debug.debug("my MAC address "+myMacAddress);
				oneTimePrinted = true;
			}

			String keyMacAddress = keyData.getString("UniqueId");
			keyData.getString("ACTION");
			// On a MAC mismatch, and only once per re-arm of oneRetryActivationDone, the key is
			// activated again with "RETRY:" prefixed to the stored first name. The response is
			// saved to the key file whatever it says. Only the local keyData is rebound, so the
			// caller's object keeps the old data, while the rest of this check uses the response.
			if(!macEquals(myMacAddress, keyMacAddress)) {
				if(!oneRetryActivationDone) { 
					oneRetryActivationDone = true;
					String firstName = keyData.getString("firstName");
					if(firstName == null)
						firstName = "";
					firstName = "RETRY:" + firstName;
					String[] userInfo = new String[]{firstName, keyData.getString("lastName"), keyData.getString("email")};
					Number job_channel_id = PrivateLabelManager.getJobChannelID();
					Debug.debug("retry key activating... key MAC = " + keyMacAddress +
							" My MAC = " + myMacAddress + " job_channel_id = " + job_channel_id);
					keyData = doActivateLicenseKey(job_channel_id, null, userInfo, theKey, null);
					keyData.saveLicenseKeyData(getLicenseKeyFile());
					keyMacAddress = keyData.getString("UniqueId");
					Debug.debug("after re-activating... key MAC = "+keyMacAddress);
				}
				if(!macEquals(myMacAddress, keyMacAddress)) {
					reasonForKeyFailure = Messages.getString("LicenseKeyUtils.MAC_UNEQUAL");
					if (debugPrintingOn) Debug.debug("validateData: "+reasonForKeyFailure);
					return dataOK;
				}
			}
			Integer actCount = keyData.getInteger("ActCount");
			Integer remainingActivations = keyData.getInteger("REMAINING_ACTIVATIONS");

			String sActivationDate = keyData.getString("ActivationDate");
			String sDeactivationDate = keyData.getString("DeactivationDate");
			String sLastVerifyDate = keyData.getString("LastVerifyDate");
			String sReactivationDate = keyData.getString("ReactivationDate");
			String sLatestActivityDate = keyData.getString("LatestActivityDate");
			Date activationDate = null;
			if(sActivationDate != null && sActivationDate.length() > 0)
				activationDate = parseDate(sActivationDate);
			Date deactivationDate = null;
			if(sDeactivationDate != null && sDeactivationDate.length() > 0)
				deactivationDate = parseDate(sDeactivationDate);
			Date lastVerifyDate = null;
			if(sLastVerifyDate != null && sLastVerifyDate.length() > 0)
				lastVerifyDate = parseDate(sLastVerifyDate);
			Date reactivationDate = null;
			if(sReactivationDate != null && sReactivationDate.length() > 0)
				reactivationDate = parseDate(sReactivationDate);
			boolean now = false;
			Date latestActivityDate = null;
			// LatestActivityDate is required. Without it the key fails with NULL_DATE before any
			// other date or count is looked at.
			if(sLatestActivityDate != null && sLatestActivityDate.length() > 0) {
				latestActivityDate = parseDate(sLatestActivityDate);
				// The bound for "not in the future" is the end of tomorrow (23:59). Because
				// parseDate returns midnight, any stored date up to tomorrow passes. If it is day
				// D, a date of D+1 is accepted and D+2 is not.
				Calendar tomorrow = new GregorianCalendar();
				tomorrow.set(Calendar.HOUR_OF_DAY,23);
				tomorrow.set(Calendar.MINUTE,59);
				tomorrow.add(Calendar.DATE,1);
				// The KEY must be exactly 29 characters long, and ActCount and
				// REMAINING_ACTIVATIONS must both be present and zero or more. Anything else fails
				// with BAD_DATA.
				if(keyData.getString("KEY") != null && keyData.getString("KEY").length() == expectedKeyLength &&
						actCount != null && actCount>= 0 && 
						remainingActivations != null && remainingActivations >= 0) {//not null
					if(keyData.getString("ACTION").equals(LicenseKeyData.deactivateActionName)) {
						if( remainingActivations >= 0 && (sActivationDate == null || sActivationDate.length() == 0) &&
								(sLastVerifyDate == null || sLastVerifyDate.length() == 0) &&
								(sReactivationDate == null || sReactivationDate.length() == 0) &&
								sDeactivationDate != null && (isToday(deactivationDate) || nowIsAfter(deactivationDate))) {
							if (debugPrintingOn) Debug.debug("deactivate successful");
							dataOK = true;
							return dataOK;
						}
						reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ERR_REMAINING");
						if(debugPrintingOn)Debug.debug("validateData: "+reasonForKeyFailure);
						return dataOK;
					}
					// A LatestActivityDate of today sets now. For an activate ACTION that then
					// tightens the checks to include the last verify date.
					if(isToday(latestActivityDate))//dates can be tweaked manually, using today's date as proof
                        now = true; //else current date will be be checked in different manner
					// An activate or verify result also needs ActCount of at least 1, a KeyId, an
					// ActId and a parseable ActivationDate.
					if(actCount >= 1 && keyData.getInteger("KeyId") != null &&
							keyData.getInteger("ActId") != null && //activation data is not null
							sActivationDate != null && activationDate != null) {//not null
						if(keyData.getString("ACTION").equals(LicenseKeyData.activateActionName)) {
							// When activity and activation both happened today the key passes at
							// once. Otherwise the activation, reactivation and last verify dates
							// must each be no later than tomorrow.
							if(now){//if we did today, since we allow user to tweek dates, then if
								//we did this today and the dates are wrong, it's still OK...
								//we can't allow dates earlier than today, because then activation date will be in some range and
								//verification won't be possible for this range, if the important Dates were pushed into the past
	                            if(isToday(activationDate)) {
	                            	dataOK = true;
	                            	return dataOK;
	                            }
	                            else { 
	                            	if(debugPrintingOn)Debug.debug("validateData: reactivation, where activation date is not today... reactivation date is: "+ reactivationDate);
	                            	if(isAfter(tomorrow, activationDate) && (reactivationDate == null || isAfter(tomorrow, reactivationDate)) && (lastVerifyDate == null || isAfter(tomorrow, lastVerifyDate))){
	                            		dataOK = true;
	                            		return dataOK;
	                            	}
	                            	reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ERR_DATES_NOW_WEIRD",new String[] {sActivationDate, sReactivationDate, sLastVerifyDate});
	                            	if(debugPrintingOn)Debug.debug("activateData: "+reasonForKeyFailure);
	                            }
							}
							else{
								// Without today's activity, only the activation and reactivation
								// dates are bounded; the last verify date is not checked in this
								// branch.
								if(isAfter(tomorrow, activationDate) && (reactivationDate == null || isAfter(tomorrow, reactivationDate))) {
									dataOK = true;
									return dataOK;
								}
								reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ERR_DATES_WEIRD",new String[] {sActivationDate, sReactivationDate, sLastVerifyDate});
								if(debugPrintingOn)Debug.debug("validateData: "+reasonForKeyFailure);
							}
						}
						else if(keyData.getString("ACTION").equals(LicenseKeyData.verifyActionName)){
							// A verify result needs a LastVerifyDate, and both it and the
							// activation date must be no later than tomorrow. The now flag only
							// selects which message is reported.
							if(isAfter(tomorrow, activationDate) && lastVerifyDate != null){
								if(now) {
									if(isAfter(tomorrow, lastVerifyDate)) {
										dataOK = true;
										return dataOK;
									}
									reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ERR_VERIFY_DATES_NOW",new String[] {sLastVerifyDate});
									if(debugPrintingOn)Debug.debug("validateData: "+reasonForKeyFailure);
								}
								else {
									if(isAfter(tomorrow, lastVerifyDate)) {
										dataOK = true;
										return dataOK;
									}
									reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ERR_VERIFY_DATES", new String[] {sLastVerifyDate});
									if(debugPrintingOn)Debug.debug("validateData: " +reasonForKeyFailure);
								}
							}
							else {
								reasonForKeyFailure = Messages.getString("LicenseKeyUtils.DATES_CONFLICT", new String[] {sActivationDate, sLastVerifyDate});
								if (debugPrintingOn)Debug.debug("validateData: " + reasonForKeyFailure+
										" Activation date = " + sActivationDate +
										" verifyDate is " + sLastVerifyDate+
										" null");
							}
						}
						else {
							reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_ILLEGAL", new String[] {Messages.getString("LicenseKeyUtils.BAD_OP", new String[] {keyData.getString("ACTION")})});
							if (debugPrintingOn) Debug.debug("validateData: "+reasonForKeyFailure+ " Activation date = "+sActivationDate+" verifyDate is "+sLastVerifyDate+" null");
						}
					}
					else {
						reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_ILLEGAL", new String[] {Messages.getString("LicenseKeyUtils.NULLS_IN_KEY")});
						if (debugPrintingOn) {
							Debug.debug("validateData: "+reasonForKeyFailure+ " illegal for one of: actCount/keyId/actId/ActivationDate ");
							Debug.debug("actCount = "+actCount);
							Debug.debug("keyData.getInteger(\"KeyId\") = "+keyData.getInteger("KeyId"));
							Debug.debug("keyData.getInteger(\"ActId\") = "+keyData.getInteger("ActId"));
							Debug.debug("sActivationDate = "+sActivationDate);

						}
					}
				}
				else {
					reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_ILLEGAL", new String[] {Messages.getString("LicenseKeyUtils.BAD_DATA")});
					if (debugPrintingOn) Debug.debug("validateData: "+reasonForKeyFailure+ " illegal key or activations count data");
				}
			} else {
				reasonForKeyFailure = Messages.getString("LicenseKeyUtils.NULL_DATE");
				if (debugPrintingOn) Debug.debug("validateData: "+reasonForKeyFailure);
			}

		}
		else {
			reasonForKeyFailure = Messages.getString("LicenseKeyUtils.WRONG_APP");
			if (debugPrintingOn) Debug.debug("validateData: "+reasonForKeyFailure + " key app = "+keyAppName + " this is "+app_name);	
		}
		return dataOK;
	}

	
	/**
	 * A null key is never expired. A deactivated key always is, and any other key is expired when
	 * daysLeft returns -1.
	 */
	public static boolean isExpired(LicenseKeyData keyData) {
		boolean expired = false;
		if (keyData != null){
			if(isDeactivated(keyData) || (daysLeft(keyData) < 0) ) {
				expired = true;
				return expired;
			}
		}
		return expired;
	}
	
	/**
	 * A null key counts as deactivated. Otherwise the stored ACTION is compared with the
	 * deactivate name, case-sensitively.
	 */
	public static boolean isDeactivated(LicenseKeyData lkd) {
		boolean deactivated = true;
		if(lkd != null && !lkd.getString("ACTION").equals(LicenseKeyData.deactivateActionName))
			deactivated = false;
		return deactivated;
	}
	
	/**
	 * Returns true if the date range for the key has expired, but is still within the number of days of grace
	 * @param keyData
	 * @return
	 */
	public static boolean isInGracePeriod(LicenseKeyData keyData) {
		boolean inGrace = false;
		if(keyData != null && !isDeactivated(keyData) && (daysLeft(keyData) < 0)) {
			String sActivationDate = keyData.getString("ActivationDate");
			Date activationDate = null;
			if(sActivationDate !=null)
				activationDate = parseDate(sActivationDate);
			boolean isTrial = false;
			Integer trial = keyData.getInteger("is_trial");
			if(trial != null && trial == 1) 
				isTrial = true;
			int grace = kKeyGracePeriod;
			if(isTrial)
				grace = kKeyTrialGracePeriod;
			Calendar lastDate = new GregorianCalendar();
			Number validityDays = getValidForDays(keyData);
			if(validityDays != null ) {
				Integer totalDays = validityDays.intValue() + grace;
				lastDate.setTime(activationDate);
				lastDate.add(Calendar.DATE, totalDays);

			}
			else {
				String sLastValidityDate = keyData.getString("last_validity_date"); 
				Date expiration = parseDate(sLastValidityDate);
				lastDate.setTime(expiration);
				lastDate.add(Calendar.DATE,grace);
				// validityDays set to -1 marks the date-based case, so the expiry message can
				// quote last_validity_date instead of a day count.
				validityDays = -1;
			}
			
			if(nowIsAfter(lastDate)) {
				if(validityDays.intValue() == -1)
					reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_EXPIRED_DATE", new String[] {sActivationDate, keyData.getString("last_validity_date")});
				else
					reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_EXPIRED", new String[] {sActivationDate, String.valueOf(validityDays)});
				if(debugPrintingOn) Debug.debug("validateData: "+"reasonForKeyFailure="+reasonForKeyFailure);
				inGrace = false;
			}
			else {
				reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_GRACE_PERIOD", new String[] {String.valueOf(grace)});
				if(debugPrintingOn) Debug.debug("validateData: "+"NOT failing yet... reasonForKeyFailure="+reasonForKeyFailure);
				inGrace = true;
			}
		}
		return inGrace;
	}
	
	/**
	 * Counts the days left before a verify becomes mandatory. The count starts from tomorrow and
	 * goes up to the last verify date (or reactivation, then activation) plus the mandatory
	 * period, and is capped at that period. For example, 50 days after the last verify with a
	 * 60-day period, it returns 9. It returns 0 for a null key, for missing dates, or once the
	 * date is reached.
	 */
	public static int numDaysBeforeMandateVerify(LicenseKeyData lkd) {
		int nDays = 0;
		if(lkd==null) return nDays;
		int period = getMandatoryVerifyPeriod(lkd);
		String sLastVerifyDate = lkd.getString("LastVerifyDate");
		String sActivationDate = lkd.getString("ActivationDate");
		String sReactivationDate = lkd.getString("ReactivationDate");
		Date lastVerifyDate = null;
		if(sLastVerifyDate != null && sLastVerifyDate.length() > 0)
			lastVerifyDate = parseDate(sLastVerifyDate);
		if(lastVerifyDate == null) {
			if(sReactivationDate != null && sReactivationDate.length() > 0)
				lastVerifyDate = parseDate(sReactivationDate);
			else if(sActivationDate != null && sActivationDate.length() > 0)
				lastVerifyDate = parseDate(sActivationDate);
		}
		if(lastVerifyDate != null) {
			Calendar today = new GregorianCalendar();
			today.set(Calendar.HOUR, 0);
			today.set(Calendar.MINUTE,0);
			today.set(Calendar.SECOND,0);
			today.add(Calendar.DATE,1);
			Calendar mandatoryVerifyDate = new GregorianCalendar();
			mandatoryVerifyDate.setTime(lastVerifyDate);
			mandatoryVerifyDate.add(Calendar.DATE,period);
			if(today.before(mandatoryVerifyDate)){
				Calendar testDate = today;
				while(testDate.before(mandatoryVerifyDate) && nDays < period) {
					nDays++;
					testDate.add(Calendar.DATE, 1);
				}
			}
		}
		return nDays;
	}

	/**
	 * Formats a date as month/day/year hour:minute:second AM|PM, without zero padding, from the
	 * Date getters. parseDate reads back only the part before the first space.
	 */
	private static String reparseDate(java.util.Date date) {
		String result =  (date.getMonth()+1) +"/"+date.getDate()+"/"+(date.getYear()+1900)+" "+date.getHours()%12+":"+
				date.getMinutes()+":"+date.getSeconds()+" "+(date.getHours() > 12? "PM":"AM");
		return result;
	}
	
	/**
	 * Reads month/day/year from the text before the first space. A year below 1000 gets 2000
	 * added. Out-of-range months or days, years before 2009, or unparsable text give null and set
	 * reasonForKeyFailure as a side effect; null input goes the same way through the catch. A
	 * valid date comes back as local midnight.
	 */
	private static Date parseDate(String dateTime) {
		Date parsedDate = null;
		try {
			int index = dateTime.indexOf(" ");
			String dateOnly = index > 0 ? dateTime.substring(0, index): dateTime;
			String[] splits = dateOnly.split("/");
			int month = -1;
			int day = -1;
			int year = -1;
			if(splits != null && splits.length >= 3) {
				month = new Integer(splits[0]).intValue();
				day = new Integer(splits[1]).intValue();
				year = new Integer(splits[2]).intValue();
				if(year < 1000)
					year += 2000;
			}
			if(month < 1 || month > 12 || 
			   day < 1 || day > 31 || year < 2009) {
				reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_ILLEGAL", new String[] {Messages.getString("LicenseKeyUtils.BAD_DATES")});
				Debug.debug("parseDate: "+reasonForKeyFailure+ " illegal date format: "+dateTime);
			}
			else{
				Calendar dDate = new GregorianCalendar();
				dDate.set(Calendar.YEAR, year);
				dDate.set(Calendar.MONTH, month-1);
				dDate.set(Calendar.DAY_OF_MONTH, day);
				dDate.set(Calendar.HOUR_OF_DAY,0);
				dDate.set(Calendar.MINUTE, 0);
				dDate.set(Calendar.SECOND,0);
				parsedDate = dDate.getTime();
			}
		} catch(Exception e) {
			reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_ILLEGAL", new String[] {Messages.getString("LicenseKeyUtils.BAD_FORMAT")});
			Debug.debug("parseDate: "+reasonForKeyFailure+ " dateTime = "+dateTime+" exception message = "+e.getMessage());
		}
		return parsedDate;
	}

	/**
	 * A null key or one flagged VERIFY_OVERRIDE always needs verifying. An expired key never does.
	 * Otherwise the interval is 7 days for is_trial == 1 and 30 days otherwise, and is_trial must
	 * be present.
	 */
	public static boolean shouldVerifyKey(LicenseKeyData keyData) {
		if(keyData == null)
			return true;
		boolean verifyOverride = getMandateVerify(keyData);
		if(verifyOverride)
			return true;
		if(isExpired(keyData))
			return false;
		boolean isTrial = keyData.getInteger("is_trial").equals(1);
		int verifyPeriod = verifyDaysForTrial;
		if (!isTrial) 
			verifyPeriod = verifyDays;
		return shouldVerifyKey(keyData, verifyPeriod);
	}
	
	/**
	 * The reference date is LastVerifyDate, or else ReactivationDate, or else ActivationDate. A
	 * verify is due from the day the reference plus days falls on. For example, 29 days after a
	 * verify with a 30-day interval, none is due, and on day 30 one is. A reference date that is
	 * missing or unparsable means a verify is due.
	 */
	private static boolean shouldVerifyKey(LicenseKeyData keyData, int days) {
		boolean shouldVerify = true;
		if(keyData == null)
			return shouldVerify;
		boolean verifyOverride = getMandateVerify(keyData);
		if(verifyOverride)
			return shouldVerify;
		
		Date lastDate = null;
		String sLastDate = keyData.getString("LastVerifyDate");
		if (sLastDate == null || sLastDate.length() == 0)
			sLastDate = keyData.getString("ReactivationDate");
		if (sLastDate == null || sLastDate.length() == 0)	
			sLastDate = keyData.getString("ActivationDate");
		if (sLastDate != null)
			lastDate = parseDate(sLastDate);
		if (lastDate != null) {
			Calendar verifyDate = new GregorianCalendar();
			verifyDate.setTime(lastDate);
			verifyDate.add(Calendar.DATE, days);
			if(!isToday(verifyDate) && nowIsBefore(verifyDate))
				shouldVerify = false;
		}
		return shouldVerify;
	}
	
	
	public static boolean getMandateVerify(LicenseKeyData keyData) {
		return keyData.getMandateVerify();
	}
	/**
	 * Sets or clears the mandatory-verify flag and saves it right away with overwrite, so the flag
	 * survives a restart.
	 */
	private static boolean setMandateVerify(LicenseKeyData keyData) {
		keyData.put("VERIFY_OVERRIDE", true);
		boolean success = saveLicenseKey(keyData, true);
		return success;
	}
	
	private static boolean resetMandateVerify(LicenseKeyData keyData) {
		keyData.put("VERIFY_OVERRIDE", false);		
		boolean success = saveLicenseKey(keyData, true);
		return success;
	}
	
	
	/**
	 * Builds the path from the current folder and name on every call, so the setters below apply
	 * to the next call.
	 */
	private static File getLicenseKeyFile() {
		File keyFile = new File(licenseKeyFolder, licenseKeyFileName+"_m.xml");
		if (debugPrintingOn) {
			Debug.debug("*** key file location: "+keyFile.getAbsolutePath());
		}
		return keyFile;
	}
	
	private static File getOverrideLicenseKeyFile() {
		File overrideKeyFile = new File(licenseKeyFolder, overridePermission_licenseKeyFileName+"_m.xml");
		if (debugPrintingOn) {
			Debug.debug("*** override permission file location: "+overrideKeyFile.getAbsolutePath());
		}
		return overrideKeyFile;
	}
	

	/**
	 * The isToday, nowIsBefore and nowIsAfter helpers compare only the year and the day of the
	 * year, ignoring time of day. Two moments on the same calendar day are therefore neither
	 * before nor after each other.
	 */
	private static boolean isToday(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return isToday(other);
	}
	
	private static boolean isToday(Calendar other) {
		Calendar now = new GregorianCalendar();
		int yearNow = now.get(Calendar.YEAR); 
		int dayOfYearNow = now.get(Calendar.DAY_OF_YEAR); 
		int yearOther = other.get(Calendar.YEAR);
		int dayOfYearOther = other.get(Calendar.DAY_OF_YEAR); 
		if(yearOther == yearNow && dayOfYearOther == dayOfYearNow)
			return true;
		return false;
	}

	private static boolean nowIsBefore(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return nowIsBefore(other);
	}
	
	
	private static boolean nowIsBefore(Calendar other) {
		Calendar now = new GregorianCalendar();
		int yearNow = now.get(Calendar.YEAR); 
		int dayOfYearNow = now.get(Calendar.DAY_OF_YEAR); 
		int yearOther = other.get(Calendar.YEAR);
		int dayOfYearOther = other.get(Calendar.DAY_OF_YEAR); 
		if(yearNow < yearOther || (yearNow == yearOther && dayOfYearNow < dayOfYearOther))
			return true;
		return false;
	}

	private static boolean nowIsAfter(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return nowIsAfter(other);
	}
	
	private static boolean nowIsAfter(Calendar other) {
		Calendar now = new GregorianCalendar();
		int yearNow = now.get(Calendar.YEAR); 
		int dayOfYearNow = now.get(Calendar.DAY_OF_YEAR); 
		int yearOther = other.get(Calendar.YEAR);
		int dayOfYearOther = other.get(Calendar.DAY_OF_YEAR); 
		if(yearNow > yearOther || (yearNow == yearOther && dayOfYearNow > dayOfYearOther))
			return true;
		return false;
	}

	
	/**
	 * Unlike the day-level helpers, this compares full timestamps down to the millisecond.
	 */
	private static boolean isAfter(Calendar calDate, Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return calDate.after(other);
	}

	/**
	 * Hides all but the last characters of a license key for logging
	 */
	private static String maskKey(String key) {
		if(key == null || key.length() <= 4)
			return "****";
		return "****" + key.substring(key.length() - 4);
	}

	/**
	 * Parses the file with no validation; mayRun(String) calls this only after checking that the
	 * file exists.
	 */
	public static LicenseKeyData loadKey(File savedFile){
		LicenseKeyData keyData = new LicenseKeyData(savedFile);
		return keyData;
	}

	/**
	 * Returns whatever the last check wrote. Nothing clears these between unrelated calls, so a
	 * stale value can remain after a later success.
	 */
	public static String getReasonForFailure() {
		return reasonForFailure;
	}
	
	public static String getReasonForKeyFailure() {
		return reasonForKeyFailure;
	}
	
	/**
	 * Replaces the value taken from the marker file at class load; it does not create or delete
	 * the marker.
	 */
	public static void setDebugPrintingOn(boolean debugPrintingOn) {
		LicenseKeyUtils.debugPrintingOn = debugPrintingOn;
	}

	public static boolean isDebugPrintingOn() {
		return debugPrintingOn;
	}
	
	public static File getLicenseKeyFolder() {
		return licenseKeyFolder;
	}

	/**
	 * Moves the key and override files. The debug marker file was resolved at class load and stays
	 * in the original folder.
	 */
	public static void setLicenseKeyFolder(File licenseKeyFolder) {
		LicenseKeyUtils.licenseKeyFolder = licenseKeyFolder;
		if (debugPrintingOn) {
			Debug.debug("set licenseKeyFolder="+licenseKeyFolder.getAbsolutePath());
		}
	}

	public static String getLicenseKeyFileName() {
		return licenseKeyFileName;
	}

	public static String getOverrideLicenseKeyFileName() {
		return overridePermission_licenseKeyFileName;
	}

	public static void setLicenseKeyFileName(String licenseKeyFileName) {
		LicenseKeyUtils.licenseKeyFileName = licenseKeyFileName;
		if (debugPrintingOn) {
			Debug.debug("set licenseKeyFileName="+licenseKeyFileName);
		}
	}

	public static void setOverrideLicenseKeyFileName(String overrideLicenseKeyFileName) {
		overridePermission_licenseKeyFileName = overrideLicenseKeyFileName;
		if (debugPrintingOn) {
			Debug.debug("set overrideLicenseKeyFileName="+overrideLicenseKeyFileName);
		}
	}

	public static int getKeyGracePeriod() {
		return kKeyGracePeriod;
	}

	/**
	 * Changes the grace used by isInGracePeriod, and so by isValidResponse, from the next check
	 * on.
	 */
	public static void setKeyGracePeriod(int keyGracePeriod) {
		kKeyGracePeriod = keyGracePeriod;
	}

	public static int getKeyTrialGracePeriod() {
		return kKeyTrialGracePeriod;
	}

	public static void setKeyTrialGracePeriod(int keyTrialGracePeriod) {
		kKeyTrialGracePeriod = keyTrialGracePeriod;
	}

	/**
	 * Shows a modal dialog with three optional fields: first name, last name and email. The option
	 * pane's chosen value is not read, so the texts are returned however the dialog is closed.
	 * Each is cut to 63 characters and then trimmed, so the array always has three non-null
	 * strings, possibly empty.
	 */
	public static String[] getUserInfo(Component parent) {

		JPanel p = JFactory.newJPanel();
		p.setLayout(new BorderLayout(5, 5));
		// center p of top panel
		JPanel messagePanel = JFactory.newJPanel();
		messagePanel.setLayout(new GridLayout2(3, 3, 5, 5));
		p.add(messagePanel, BorderLayout.CENTER);

		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.FIRSTNAME"), SwingConstants.LEADING)); //$NON-NLS-1$
		final JTextField firstName = JFactory.newJTextField("", 30); //$NON-NLS-1$
		messagePanel.add(firstName);
		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.OPTIONAL"), SwingConstants.LEADING)); //$NON-NLS-1$
		
		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.LASTNAME"), SwingConstants.LEADING)); //$NON-NLS-1$
		final JTextField lastName = JFactory.newJTextField("", 30); //$NON-NLS-1$
		messagePanel.add(lastName);
		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.OPTIONAL"), SwingConstants.LEADING)); //$NON-NLS-1$
		
		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.EMAIL"), SwingConstants.LEADING)); //$NON-NLS-1$
		final JTextField email = JFactory.newJTextField("", 30); //$NON-NLS-1$
		messagePanel.add(email);
		messagePanel.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.OPTIONAL"), SwingConstants.LEADING)); //$NON-NLS-1$
		p.add(JFactory.newJLabel(Messages.getString("LicenseKeyUtils.PRIVECYNOTICE"), SwingConstants.LEADING), BorderLayout.SOUTH); //$NON-NLS-1$


		JOptionPane optionPane = new JOptionPane(parent);
		optionPane.setMessage(p);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		JDialog dialog = optionPane.createDialog(null, Messages.getString("LicenseKeyUtils.USERINFO")); //$NON-NLS-1$
		dialog.setVisible(true);
		String[] result = new String[3];
		result[0] = firstName.getText().substring(0, Math.min(63, firstName.getText().length())).trim();
		result[1] = lastName.getText().substring(0, Math.min(63, lastName.getText().length())).trim();
		result[2] = email.getText().substring(0, Math.min(63, email.getText().length())).trim();
		return result;
	}
		

	/**
	 * Returns false only when there is no key, or when checkValidity is set and mayRun refuses it.
	 * Otherwise it reports usage to the service, then increments the local usage_count and stamps
	 * last_usage_date. The service's count is only logged, when it is lower than the local one.
	 */
	public static boolean UpdateLicenseKeyUsage(Number job_channel_id, String[] userInfo, boolean checkValidity) {
		boolean ok = true;
        String job_id = null;
		LicenseKeyData lkd = getRawLicenseKey();
		if(lkd == null)
			ok = false; 
		else {
			String app_name = lkd.getString("app_name");
			if(checkValidity && !mayRun(lkd, app_name))
				ok = false;
			else {
				String key = lkd.getString("KEY");
				int count = UpdateLicenseKeyUsage(job_channel_id, job_id, userInfo, key);
				int intCount = lkd.getInteger("usage_count");
				if( count < intCount && debugPrintingOn)
					Debug.debug("count usage online = "+count + " internal count = "+intCount);
				lkd.put("usage_count", intCount + 1);
				lkd.put("last_usage_date", reparseDate(new java.util.Date()));	
				// Writes straight through saveLicenseKeyData, so the localInfo carry-over done by
				// saveLicenseKey does not happen here.
				lkd.saveLicenseKeyData(getLicenseKeyFile());
			}
		}
		return ok;
	}
	
	/**
	 * The response must be all digits to be used. An empty response matches the pattern, but
	 * converting it to an Integer throws, so it ends in the catch. Every failure yields a count of
	 * 0.
	 */
	private static int UpdateLicenseKeyUsage(Number job_channel_id, String job_id, 
			String[] userInfo, String key){
		int count = 0;
		String macAddress;
		try{
			macAddress = Porting.getPorting().getMacAddress();
			String baseURL = countUsageSoftwareKeyURL;
			String action_prefix = LicenseKeyData.countUsageName;
			StringPointer result_ptr = new StringPointer();
			HTTPUtils httpUtils = new HTTPUtils();
			final String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, 
					userInfo, key, macAddress, action_prefix, result_ptr, debugPrintingOn);
			if(debugPrintingOn)
				Debug.debug("count usage response: "+LicenseKeyData.countUsageName+"="+response);
			if(response.matches("[0-9]*"))
				count =  new Integer(response).intValue();
		}
		catch(Exception e){
			Debug.debug("count usage: failed exception "+e.getMessage());
		}
		return count;
	}

	/**
	 * Offline counterpart of getLicenseKey: it checks only the stored data and never calls a
	 * service. A missing file gives null and also sets NO_FILE as the key reason.
	 */
	public static LicenseKeyData getNoInternetLicenseKey(String app_name) {
		LicenseKeyData lkd = getRawLicenseKey();
		if (lkd != null) {
			if(allowRunWithNoInternet(lkd, app_name))
				return lkd;
		}
		else {
			reasonForKeyFailure = Messages.getString("LicenseKeyUtils.NO_FILE");
		}

		return null;
	}
	
	/**
	 * A lighter check than validateKeyIsLegit. It needs an activate or verify ACTION with RESPONSE
	 * "ok" (any case), a matching app ignoring case, and a matching MAC, and the key must not yet
	 * be past its expiry day. Grace periods, verify dates and activation counts are not
	 * considered.
	 */
	private static boolean allowRunWithNoInternet(LicenseKeyData lkd, String app_name) {
		boolean allow = false;
		String action = lkd.getString("ACTION");
		String response = lkd.getString("RESPONSE");
		String keyApp = lkd.getString("app_name");
		Integer valid_for_days = lkd.getInteger("valid_for_days");
		String sLastValidityDate = (String)lkd.getString("last_validity_date"); 
		String myMacAddress = Porting.getPorting().getMacAddress();
		String keyMacAddress = lkd.getString("UniqueId");
		if(action != null && (action.equalsIgnoreCase(LicenseKeyData.activateActionName) || action.equalsIgnoreCase(LicenseKeyData.verifyActionName))) {
			if(response != null && response.equalsIgnoreCase("ok")) {
				if(keyApp.equalsIgnoreCase(app_name)) {
					if(macEquals(myMacAddress, keyMacAddress)) {
						Calendar expirationDate = new GregorianCalendar();
						String sActivationDate = lkd.getString("ActivationDate");
						// Expiry uses the raw valid_for_days, without the defaults from
						// getValidForDays. For example, activated on day A with 30 valid days, the
						// key runs through A+29 and is refused on A+30, a day on which daysLeft
						// would still report 1.
						if (valid_for_days == null || valid_for_days == 0) {
							Date expiration = parseDate(sLastValidityDate);
							expirationDate.setTime(expiration);
							Debug.debug("allowRunWithNoInternetkey: key expiration date: "+expirationDate.getTime().toString());
						}
						else {
							Date activationDate = null;
							if (sActivationDate != null)
								activationDate = parseDate(sActivationDate);
							expirationDate = new GregorianCalendar();
							expirationDate.setTime(activationDate);
							expirationDate.set(Calendar.HOUR_OF_DAY,23);
							expirationDate.set(Calendar.MINUTE,59);
							expirationDate.add(Calendar.DATE,valid_for_days);
							Debug.debug("allowRunWithNoInternetkey: key valid for "+valid_for_days+" days -- key expiration date: "+expirationDate.getTime().toString());
						}
						if(nowIsBefore(expirationDate)) {
							Debug.debug("allowRunWithNoInternetkey: key is valid !  expiration date: "+expirationDate.getTime());
							allow = true;
						}
						else {
							reasonForFailure = Messages.getString("LicenseKeyUtils.NO_VALID_KEY");
							reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_EXPIRED_DATE", new String[] {sActivationDate, (new SimpleDateFormat("yyyy-MM-dd")).format(expirationDate.getTime())});
							if (debugPrintingOn) Debug.debug("allowRunWithNoInternet: "+reasonForKeyFailure);
							allow = false;
						}
					}
					else {
						reasonForFailure = Messages.getString("LicenseKeyUtils.NO_VALID_KEY");
						reasonForKeyFailure = Messages.getString("LicenseKeyUtils.MAC_UNEQUAL");
						if (debugPrintingOn) Debug.debug("allowRunWithNoInternet: "+reasonForKeyFailure);
						allow = false;
					}
				}
				else {
					reasonForFailure = Messages.getString("LicenseKeyUtils.NO_VALID_KEY");
					reasonForKeyFailure = Messages.getString("LicenseKeyUtils.WRONG_APP");
					if (debugPrintingOn) Debug.debug("allowRunWithNoInternet: "+reasonForKeyFailure);
					allow = false;
				}
			}
			else {
				reasonForFailure = Messages.getString("LicenseKeyUtils.ACTION_FAIL");
				reasonForKeyFailure = Messages.getString("LicenseKeyUtils.ACTION_FAIL_RESP", new String[] {action, response});
				if (debugPrintingOn) Debug.debug("allowRunWithNoInternet: "+reasonForKeyFailure);
			}
		}
		else {
			reasonForFailure = Messages.getString("LicenseKeyUtils.NO_VALID_KEY");
			reasonForKeyFailure = Messages.getString("LicenseKeyUtils.KEY_DEACTIVATED");
			if (debugPrintingOn) Debug.debug("allowRunWithNoInternet: "+reasonForKeyFailure);
		}

		return allow;
	}

	
	/**
	 * Both values are stripped of '/' and '\' and then compared exactly, so case matters. For
	 * example, "00\1A" equals "001A". Both arguments must be non-null.
	 */
	static boolean macEquals(String mac1, String mac2) {
		String mac1NoSlash = "";
		for(int i=0; i < mac1.length(); i++) {
			if(mac1.charAt(i) != '/' && mac1.charAt(i) != '\\')
				mac1NoSlash = mac1NoSlash +mac1.charAt(i);
		}
		String mac2NoSlash = "";
		for(int i=0; i < mac2.length(); i++) {
			if(mac2.charAt(i) != '/' && mac2.charAt(i) != '\\')
				mac2NoSlash = mac2NoSlash + mac2.charAt(i);
		}
		if(mac1NoSlash.equals(mac2NoSlash))
			return true;
		return false;
	}

}
