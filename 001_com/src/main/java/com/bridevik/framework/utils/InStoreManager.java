/*
 * Manages the store kiosk's configuration, which comes in two layers. A local info.xml file in the
 * user app folder stores the path of a shared system folder under kServerLocationInfo. That shared
 * folder holds system/systemInfo.xml, with prices, drives, covers, printer and archive settings.
 * getSystemHotFolderPath re-reads the local file on each call, while getSystemData loads the
 * shared settings once into the systemSettings cache, which almost every getter reads and falls
 * back to defaults from. License queries go to LicenseKeyUtils with the "store_ui" product name,
 * and setRegistrationType turns the full-bleed license flag into bleed and frame values.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds only static members and cannot be instantiated, because its sole constructor is private.
 */
public class InStoreManager {

	/**
	 * Process-wide flag read by inStoreSystem and written by setAsStoreSystem; it stays false
	 * until set.
	 */
	static boolean inStoreStsrem = false;
	/**
	 * Shared settings cache; null until getSystemData loads successfully or setSystemData assigns
	 * it, after which getSystemData no longer reads the disk.
	 */
	static MySettings systemSettings = null;
	

	/**
	 * Each constant's value is the key string itself, so changing a value changes the key that is
	 * stored or looked up.
	 */
	public static final String kCustomerName = "Name";
	public static final String kCustomerAddress = "Address";
	public static final String kCustomerPhone = "Phone";
	public static final String kQuanitty = "Quantity";
	public static final String kProductName = "ProductName";
	public static final String kOrdeDate = "OrderDate";
	public static final String kProductID = "ProductID";
	public static final String kPageType = "PageType";
	public static final String kPagesInJob = "PagesInJob";
	public static final String kCoverType = "CoverType";
	public static final String kDoPrintInvoice = "DoPrintInvoice";
	public static final String kPrintType = "PrintType";
	public static final String kOrientation = "Orientation";
	public static final String kPrice = "Price";
	public static final String kAppId = "AppID";
	public static final String kCouponId = "CouponID";
	public static final String kAppVersion = "AppVersion";
	
	/**
	 * Product type codes.
	 */
	public static int kCalendar = 1;
	public static int kCard = 2;
	public static int kBook = 3;
	
    // invoice printing types
    public static int kDefaultPrinter = 0;
    public static int kDymoLabeltPrinter = 1;
    public static int kSamsung103Printer = 2;

    // job printing types
    public static int kGeneric_JobPrinter = 0;
    public static int kFuji_JobPrinter = 1;
    public static int kKodakNJP2_JobPrinter = 2;
    public static int kXeroxWorkFlow_JobPrinter = 3;
    public static int kXeroxprintQueue_JobPrinter = 4;
    public static int kUltimate_JobPrinter = 5;
    public static int kRemote_JobPrinter = 6;
    public static int kXeroxPhotoSdk_JobPrinter = 7;
    public static int kCustom_JobPrinter = 8;

    // local prefs
	public static final String kLocalPrefsLocation = "bridevikKiosk";
	public static final String kLocalPrefsFileName = "info.xml";
	public static final String kServerLocationInfo = "SystemInfo";
	
    // on server...
    public static final String kServerPrefsFolderName = "system";
    public static final String kServerUploadsFolderName = "Uploaded_Orders";
    public static final String kServerArchivelderName = "Archive";
    /**
     * Begins with "/" because it is concatenated onto the shared path, e.g. "S:/kiosk" becomes
     * "S:/kiosk/system/systemInfo.xml".
     */
    public static final String kServerPrefsFileName = "/" + kServerPrefsFolderName + "/systemInfo.xml";

    public static final String kDrives = "Drives";
    public static final String kPassowrd = "Password";
    public static final String kBleedValue = "BleedValue";
    public static final String kNonPrintableFrameSize = "NonPrintableFrameSize";
    public static final String kRegKey = "RegistrationKeys";
    public static final String kReadyToPrintFolder = "ReadyToPrintFolder";
    public static final String kArchiveCleanup = "ArchiveDays";
    public static final String kPriceTable = "PriceTable";
    public static final String kInvoicePrinting = "InvoicePrintingType";
    public static final String kCoversList = "CoversList";
    public static final String kJobPrinter = "JobPrinter";
    
    // folders for printer interface
    public static final String kUltimateImpositionHotFolderName = "UltimateImpositionHotFolderName";
    public static final String kUltimateImpositionQueueFolder = "UltimateImpositionQueueFolder";
    public static final String kXeroxPhotoSDKControlFolder = "XeroxPhotoSDKControlFolder";
    public static final String kCustomHotFolderName = "CustomHotFolderName";

    // Remote printer
    public static final String kRemotePrinterHost = "kRemotePrinterHost";
    public static final String kRemotePrinterUser = "kRemotePrinterUser";
    public static final String kRemotePrinterPassword = "kRemotePrinterPassword";
    public static final String kRemotePrinterSubDirectory = "kRemotePrinterSubDirectory";
    public static final String kRemotePrinterStoreID = "kRemotePrinterStoreID";
    public static final String kRemotePrinterStoreNumericID = "kRemotePrinterStoreNumericID";
    public static final String kRequireEmlpyeeIDForOrders = "kRequireEmlpyeeIDForOrders";

    public static final String myCalCardsName = "My Photo Calendars and Cards";
    public static final String myBooksName = "My Photo Books";
    

    private InStoreManager() {
    }
    
	
	public static boolean inStoreSystem() {
		return inStoreStsrem;
	}
	
	public static void setAsStoreSystem(boolean inStore) {
		inStoreStsrem = inStore;
	}
	
	/**
	 * Writes the given settings to info.xml in the local app folder; any exception yields false
	 * instead of propagating.
	 */
	public static boolean setInStoreClientInfo(MySettings settings) {
		boolean result = false;
		
		try {
			File infoFile = new File(InStoreManager.getInStoreBase(), kLocalPrefsFileName);
			settings.save(infoFile);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}


	
	public static File getInStoreBase() {
		return BridevikUtils.getUserAppFolder(kLocalPrefsLocation) ;
	}
	
	/**
	 * Re-reads info.xml on every call, with no caching. The object is created before load, so a
	 * failed load still returns a non-null settings object; only a failure in factoryMethod gives
	 * null.
	 */
	public static MySettings getInStoreClientInfo() {
		MySettings result = null;
		
		try {
	        File infoFile = new File(InStoreManager.getInStoreBase(), kLocalPrefsFileName);
			result = MySettings.factoryMethod();
			result.load(infoFile);
		}
		
		catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * True only when the local info contains a non-null kServerLocationInfo entry, so it reports
	 * false when info.xml is missing or fails to load.
	 */
	public static boolean haveSystemInfo() {
		boolean result = false;
		
		MySettings localInfo = InStoreManager.getInStoreClientInfo();
		if (localInfo != null) {
			String path = (String)localInfo.get(kServerLocationInfo);
			if (path != null) {
				result = true;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Creates the system, Uploaded_Orders and Archive subfolders under the shared path. mkdir
	 * makes one level only, so the shared folder itself must already exist; the mkdir results are
	 * not checked.
	 */
	private static void validateSystemFolder()	{
		String path = getSystemHotFolderPath();
		String dirs[] = { kServerPrefsFolderName, kServerUploadsFolderName, kServerArchivelderName };
		
		for (int i = 0; i < dirs.length; i++) {
			File dir = new File(path, dirs[i]);
			if ( ! dir.exists()) {
				dir.mkdir();
			}
		}
	}
	
	/**
	 * Reads the shared path fresh from info.xml through getInStoreClientInfo, so a path saved by
	 * setInStoreClientInfo affects folder lookups at once, while the cached system settings stay
	 * as they are.
	 */
	private static String getSystemHotFolderPath() {
		String result = null;
		
		if (result == null) {
			MySettings localInfo = getInStoreClientInfo();
			if (localInfo != null) {
				try {
					result = (String)localInfo.get(kServerLocationInfo);
				}
				catch(Exception e) {
					result = null;
				}
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Always reads from disk and bypasses the cache; it returns null when no shared path is
	 * configured or when loading throws.
	 */
	public static MySettings loadSystemData() {
		MySettings result = null;
		
		String sysFolderPath = getSystemHotFolderPath();
		if (sysFolderPath != null) {
			try {
				String dirPath = sysFolderPath + kServerPrefsFileName;
				File f = new File(dirPath);
				MySettings systemInfo = MySettings.factoryMethod();
				systemInfo.load(f);
				result = systemInfo;
			}
			
			catch (Exception e) {
			}
		}
		
		return result;
	}

	/**
	 * Lazy cache. If loadSystemData returns null, null is stored, so the next call tries loading
	 * again rather than keeping the failure.
	 */
	public static MySettings getSystemData() {
		MySettings result = systemSettings;
		if (result == null) {
			result = loadSystemData();
			systemSettings = result;
		}
		
		return result;
	}
	
	/**
	 * Saves the cached settings after validateSystemFolder has made sure the system folder exists.
	 * If nothing was ever loaded or set, save on null throws and the method returns false.
	 */
	public static boolean saveSystemData() {
		boolean result = false;
		
		String sysFolderPath = getSystemHotFolderPath();
		if (sysFolderPath != null) {
			try {
				validateSystemFolder();
				String dirPath = sysFolderPath + kServerPrefsFileName;
				File f = new File(dirPath);
				systemSettings.save(f);
				result = true;
			}
			
			catch (Exception e) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * The cache is replaced before saving, so later getters see the new data even when the save
	 * fails and false is returned.
	 */
	public static boolean setSystemData(MySettings systemData) {
		systemSettings = systemData;
		return saveSystemData();
	}
	
	/**
	 * Takes the parent of ".../system/systemInfo.xml", which gives ".../system"; returns null
	 * without a shared path.
	 */
	public static File getSystemInfoFolder() {
		File result = null;
		
		String sysFolderPath = getSystemHotFolderPath();
		if (sysFolderPath != null) {
			result = new File(sysFolderPath + kServerPrefsFileName).getParentFile();
		}
		
		return result;
	}
	
	/**
	 * Only builds the path and does not create the folder; validateSystemFolder does that when
	 * settings are saved.
	 */
	public static File getArchiveFolder() {
		File result = null;
		
		String sysFolderPath = getSystemHotFolderPath();
		if (sysFolderPath != null) {
			result = new File(sysFolderPath + "/" + InStoreManager.kServerArchivelderName);
		}
		
		return result;
	}

	
	/**
	 * Folder under the shared path, named by kServerUploadsFolderName; null when no shared path is
	 * configured.
	 */
	public static File getJobDropFolder() {
		File result = null;
		
		String sysFolderPath = getSystemHotFolderPath();
		if (sysFolderPath != null) {
			result = new File(sysFolderPath + "/" + InStoreManager.kServerUploadsFolderName);
		}
		
		return result;
	}
	
	
	
	/**
	 * Returns null when there are no system settings or when the ReadyToPrintFolder key is absent.
	 */
	public static File getRedayToPrintFolder() {
		File result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			String path = (String) systemInfo.get(InStoreManager.kReadyToPrintFolder);
			if (path != null) {
				result = new File(path);	
			}
		}
		
		return result;
	}


	/**
	 * The stored value is cast to File here, not converted from a String path.
	 */
	public static File getUltimateImpositionHotFolder() {
		File result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = (File) systemInfo.get(InStoreManager.kUltimateImpositionHotFolderName);
		}
		
		return result;
	}

	/**
	 * Falls back to "c:/impostrip" when the key is missing, so it returns null only when no system
	 * settings load.
	 */
	public static File getUltimateImpositionQueueFolder() {
		File result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			String path = systemInfo.get(InStoreManager.kUltimateImpositionQueueFolder, "c:/impostrip");
			result = new File(path);
		}
		
		return result;
	}
	
	

	
	/**
	 * The price table is keyed by the product ID as a decimal string, e.g. 3 becomes "3". Returns
	 * that product's map, or null at any missing level.
	 */
	private static MyMap getProductPriceInfo(int productID) {
		MyMap result = null;
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			MyMap curentPrices = (MyMap) systemInfo.get(kPriceTable);
			if (curentPrices != null) {
				result = (MyMap) curentPrices.get("" + productID);
			}
		}
		
		return result;
	}

	public static int getMinimumPages(int productID) {
		int result = -1;
		
		result = 20;
		
		return result;
	}

	public static File getBookTypesFile() {
		return new File(new File(BridevikUtils.getDataFolder(), "booktypes"), "bookTypes.xml");
	}

	public static File getPLFile(int appType) {
		return new File(new File(BridevikUtils.getDataFolder(), "pl"), "pl.xml");
	}

	/**
	 * Returns the localized "see cashier" text when the product has no entry, when hasPricing is
	 * false, or when minpages is at most 0. Example: baseprice 10, pricePerPage 0.5, minpages 20,
	 * pages 26, qty 2 gives 6 extra pages, 10 + 3 = 13, times 2 = 26, formatted as currency in the
	 * default locale.
	 */
	public static String getPrice(int productID, int pages, int qty) {
		String result = Messages.getString("InStoreManager.seeCashier");
		
		MyMap productPrice = getProductPriceInfo(productID);
		if (productPrice != null) {
			boolean hasPricing = (boolean) productPrice.get("hasPricing", Boolean.FALSE);
			if (hasPricing) {
				NumberFormat n = NumberFormat.getCurrencyInstance(Locale.getDefault());
				// hasPerPagePrice defaults to true when absent, whereas hasPricing defaults to
				// false.
				boolean hasPerPagePrice = (boolean) productPrice.get("hasPerPagePrice", Boolean.TRUE);
				
				float baseprice = productPrice.get("baseprice", new Float(0f));
				float pricePerPage = productPrice.get("pricePerPage", new Float(0f));
				// Flat pricing ignores the page count entirely and returns baseprice times qty.
				if ( ! hasPerPagePrice) {
					result = n.format(baseprice * qty);
				}
				
				else {
					int minPages = (int) productPrice.get("minpages", new Integer(20));
					if (minPages > 0) {
						// Page counts below the minimum clamp to 0 extra pages, so the price never
						// drops below baseprice.
						int extraPages = Math.max(0, pages - minPages);
						float price = baseprice + (extraPages * pricePerPage);
						result = n.format(price * qty);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Inverted flag: returns true, meaning no invoice is printed, unless DoPrintInvoice is stored
	 * as true. With no settings it also returns true.
	 */
	public static boolean doNotPrintInvoice() {
		boolean result = true;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = ! systemInfo.get(InStoreManager.kDoPrintInvoice, Boolean.FALSE).booleanValue();
		}
		
		return result;
	}
	
	/**
	 * Returns "" when no settings load or the key is unset.
	 */
	public static String getPassowrd() {
		String result = "";
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kPassowrd, "");;
		}
		
		return result;
	}

	/**
	 * Compares the whole string against each Drives entry, ignoring case and skipping null or
	 * empty entries. For example "e:\" matches "E:\" but "E:" does not. Returns false when there
	 * is no list.
	 */
	public static boolean isRestrictedDrive(String drive) {
	    boolean result = false;
	    
	    Vector v = getRestrictedDrives();
	    
	    if (v != null && v.size() > 0) {
	    	Iterator it = v.iterator();
	    	while(it.hasNext()) {
	    		String rd = (String)it.next();
	    		if (rd != null &&  rd.length()> 0 ) {
	    			if (rd.equalsIgnoreCase(drive)) {
	    				result = true;
	    				break;
	    			}
	    		}
	    	}
	    }
	    
	    return result;
	}

	/**
	 * Uses getPath, so the File's path text must match the stored entry's form exactly, apart from
	 * case.
	 */
	public static boolean isRestrictedDrive(File drive) {
		return isRestrictedDrive(drive.getPath());
	}

	private static Vector getRestrictedDrives() {
		Vector result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = (Vector) systemInfo.get(InStoreManager.kDrives);
		}
		
		return result;
	}

	/**
	 * Copies getCoverList into an array in list order.
	 */
	public static String[] getCoverListNames() {
		List<String> list = getCoverList();
		String result[] = new String[list.size()];
		
		int i=0;
		Iterator<String> it = list.iterator();
		while(it.hasNext()) {
			result[i++] = it.next();
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static List<String> getCoverList() {
		Vector result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = (Vector) systemInfo.get(InStoreManager.kCoversList);
		}
		
		if (result == null) {
			result = new Vector();
			result.add( Messages.getString("InStoreManager.SelectCover") );;
		}
		
		return result;
	}
	
	/**
	 * Full bleed stores bleed 9 and frame 0, otherwise bleed 0 and frame 12. This only changes the
	 * cached settings; they reach disk only if saveSystemData runs later.
	 */
	public static void setPrinterType(boolean fullBleed) {
		MySettings systemInfo = InStoreManager.getSystemData();

		if (systemInfo != null) {
			if (fullBleed) {
				systemInfo.put(InStoreManager.kBleedValue, 9);
				systemInfo.put(InStoreManager.kNonPrintableFrameSize, 0);
			}

			else {
				systemInfo.put(InStoreManager.kBleedValue, 0);
				systemInfo.put(InStoreManager.kNonPrintableFrameSize, 12);
			}
		}
		
	}


	public static int getInvoicePrintingType() {
		int result = kDefaultPrinter;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kInvoicePrinting, kDefaultPrinter);
		}
		
		return result;
	}

	/**
	 * A nonzero frame forces the bleed to 0. For example frame 12 gives 0 even if bleed 9 is
	 * stored, while frame 0 returns the stored bleed, which defaults to 0.
	 */
	public static int getBleedValue()
	{
	    int result = 0;
	    
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			int framSize = getNonPrintabaleFrameValue();
			result = ((framSize != 0) ? 0 : systemInfo.get(InStoreManager.kBleedValue, 0));
		}
		
		return result;
	}

	public static int getNonPrintabaleFrameValue()
	{
	    int result = 0;
	    
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kNonPrintableFrameSize, 0);
		}
		
		return result;
	}

	/**
	 * Defaults to 14 when the key is missing, but returns 0 when no system settings load at all.
	 */
	public static int getArchiveLegthDays() {
		int result = 0;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kArchiveCleanup, 14);
		}
		
		return result;
	}


	/**
	 * Returns an empty Vector when there are no settings, and passes that same Vector as the
	 * default for a missing key.
	 */
	public static Vector getRegistrationKeys() {
		Vector result = new Vector();

		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = (Vector) systemInfo.get(InStoreManager.kRegKey, result);
		}

		return result;
	}
	
	
	/**
	 * Applies setPrinterType from the full-bleed license flag; like setPrinterType, it only
	 * changes the cached settings.
	 */
	public static final void setRegistrationType() {
		if (hasLargePrinterLicence()) {
			setPrinterType(true);
		}

		else {
			setPrinterType(false);
		}
	}
	
	// true when the offline license key only allows the management console
	public static boolean hasManagmentConsuleLicenseOnly() {
		boolean consuleOnly = false;

		// Uses the offline key; the flag counts only when it is present and equals Integer 1.
		LicenseKeyData lkd = LicenseKeyUtils.getNoInternetLicenseKey("store_ui");
		if (lkd != null) {
			Object obj = lkd.get("storeui_management_only");
			consuleOnly = (obj != null)? (((Integer)obj).intValue() == 1) : false;
		}
		

		return consuleOnly;
	}

	public static LicenseKeyData getLicenseFile() {
		LicenseKeyData lkd = LicenseKeyUtils.getLicenseKeyData("store_ui");
		
		return lkd;
	}

	/**
	 * Requires an offline key that is not console-only. On failure it logs both reasons reported
	 * by LicenseKeyUtils.
	 */
	public static boolean hasLicense() {
		LicenseKeyData lkd = LicenseKeyUtils.getNoInternetLicenseKey("store_ui");
		boolean hasIt = (lkd != null) && ! hasManagmentConsuleLicenseOnly();
		
		Debug.debug(" *** has license = " + hasIt);
		if ( ! hasIt) {
			Debug.debug("hasLicense: reason for failure: " + LicenseKeyUtils.getReasonForFailure());
			Debug.debug("hasLicense: reason for key failure: " + LicenseKeyUtils.getReasonForKeyFailure());
		}
		
		return hasIt;
	}

	/**
	 * Checks only that getLicenseKey returns data, unlike hasLicense, which uses
	 * getNoInternetLicenseKey and the console-only flag.
	 */
	public static boolean hasVerifiedLicense() {
		LicenseKeyData lkd = LicenseKeyUtils.getLicenseKey("store_ui");
		boolean hasIt = (lkd != null);
		
		Debug.debug(" *** has  verified license = " );
		
		return hasIt;
	}

	
	public static boolean revalidateKey() {
		boolean validatedKey = LicenseKeyUtils.revalidateKey(null, "store_ui");
		if ( ! validatedKey) {
			Debug.debug("Key validation failed !!!");
			Debug.debug("reason for failure = " + LicenseKeyUtils.getReasonForFailure());
			Debug.debug("reason for key failure = " + LicenseKeyUtils.getReasonForKeyFailure());
		}
		
		Debug.debug("Validated key = " + validatedKey);
		return validatedKey;
	}
	
	/**
	 * True only when the key from getLicenseKey carries storeui_has_full_bleed equal to Integer 1.
	 */
	public static boolean hasLargePrinterLicence() {
		LicenseKeyData lkd = LicenseKeyUtils.getLicenseKey("store_ui");
		if (lkd != null) {
			Object obj = lkd.get("storeui_has_full_bleed");
			if (obj != null) {
				return ((Integer)obj).intValue() == 1;
			}
		}
		
		return false;
	}
	
	/**
	 * Small-printer license means a license that lacks the full-bleed flag.
	 */
	public static boolean hasSamllPrinterLicence() {
		return hasLicense() && ! hasLargePrinterLicence();
	}

	
	/**
	 * Each remote-printer getter below reads one system setting and returns "" when no settings
	 * load or the key is unset.
	 */
	public static String getRemotePrinterHost() {
		String result = "";
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterHost, "");
		}
		
		return result;
	}

	public static String getRemotePrinterUser() {
		String result = "";

		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterUser, "");
		}
		
		return result;
	}

	public static String getRemotePrinterPassword() {
		String result = "";
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterPassword, "");
		}
		
		return result;
	}

	public static String getRemotePrinterPSubDirectory() {
		String result = "";
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterSubDirectory, "");
		}
		
		return result;
	}

	public static String getRemotePrinterStoreNumericID() {
		String result = "";
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterStoreNumericID, "");
		}
		
		return result;
	}

	public static String getRemotePrinterStoreID() {
		String result = "";
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRemotePrinterStoreID, "");
		}
		
		return result;
	}

	/**
	 * Returns false when no settings load or the flag is absent.
	 */
	public static boolean getRequireEmlpyeeIDForOrders() {
		boolean result = false;
		
		MySettings systemInfo = getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kRequireEmlpyeeIDForOrders, Boolean.FALSE)  ;
		}
		
		return result;
	}


	// job printer
	public static int getJobPrinterType() {
		int result = kGeneric_JobPrinter;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = systemInfo.get(InStoreManager.kJobPrinter, kGeneric_JobPrinter);
		}
		
		return result;
	}

	
	/**
	 * The stored value is cast to File; returns null when no settings load or the key is absent.
	 */
	public static File getXeroxPhotoSdkControlFolder() {
		File result = null;
		
		MySettings systemInfo = InStoreManager.getSystemData();
		if (systemInfo != null) {
			result = (File) systemInfo.get(InStoreManager.kXeroxPhotoSDKControlFolder);
		}
		
		return result;
	}
}
