/*
 * Holds a user's application preferences in fields, fills them from a settings file, and writes
 * them all back on request. Building the object or calling setFile runs load at once, so the
 * fields match the file as soon as the object exists. The getters and setters change memory only,
 * until save is called. Both load and save use a new MySettings instance keyed by string names,
 * and each field's current value is the fallback when a key is missing. The web owner id is
 * ciphered and Base64-encoded on save, and decoded and deciphered on load. Errors in either
 * direction are passed to Debug.debug, not thrown.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.util.Base64;

public class UserPrefs {

	private File file;
    private int fPrinterResolution = 300;
	private int fLastVersionCheckInDays =0;
	private int fPurchaseCounter = 0;
	private boolean fRegistered = false;
	private Font fDefaultFont = new Font("Arial", Font.PLAIN, 16);
	private int fDefaultJust = 1;
	/**
	 * Must stay above the colour fields below, because instance initializers run top to bottom; if
	 * it moved below them, those fields would read a null uiSettings.
	 */
	private PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings(); 
	Color fTextColor = uiSettings.getDarkestGrayColor();
	int fFrameWisth = 1;
	Color fFrameColor = uiSettings.getDarkestGrayColor();
	Color fFillColor = uiSettings.getLightestGrayColor();
	private boolean fShowGrid = false;
	private boolean fSnapToGrid = false;
	private int fGridValue = 36;
	/**
	 * Placeholder map that load replaces with the stored map when the file has one; setAutoCorrect
	 * and getAutoCorrect read and write its "autoCorrect" entry.
	 */
	private Map fAutoCorrectPrefs = MySettings.factoryMethod();
	private int bookDisplayType = 1;
	private String userLang = null;
	private String calendarLang = "";
	private boolean showHelpMessages = false;
	private int helpShowLengh = 6000;
	/**
	 * The default comes from PrivateLabelManager, and load overrides it only when the file
	 * actually holds an "fAutoDropShadow" entry.
	 */
	private boolean fAutoDropShadow = PrivateLabelManager.autoIDropShadow();
	private long lastSoftwareUpdateCheck = 0;
	private boolean rootMigrationComplete = false;
	private int lastPrintsGrid = -1;
	private boolean showBleed = false;
	
	private String userRefrenceID = null;
	private boolean compatibaleMode = false;
	
	private int usage_count = 0;
	
	private int autoSaveInterval = 3;
	private boolean autoSave = false;
	
	private int iSignature = 0;
	
	private boolean rememebrWebOwnerID = false;
	private String webOwnerID ="";
	
	/**
	 * Loading happens inside the constructor, so a missing or unreadable file still yields an
	 * object with the initializer defaults.
	 */
	public UserPrefs(File file){
		setFile(file);
	}
	/**
	 * Reloading does not reset fields first. A key missing from the new file keeps the field's
	 * current value, except for six booleans whose fallback is a fixed constant: fRegistered,
	 * fShowGrid, fSnapToGrid, showBleed and compatibaleMode fall back to FALSE, and
	 * showHelpMessages to TRUE.
	 */
	public void setFile(File file){
		this.file = file;
		load();
	}
	
	 public static final UserPrefs factoryMethod(File file)
	  {
	    return new UserPrefs(file);
	  }
	
	/**
	 * Keys are read one after another inside a single try. Any exception stops reading at that
	 * key, and every later field keeps its previous value. For example, a stored webownerid that
	 * fails to decrypt leaves webOwnerID holding the raw encoded text assigned just before the
	 * decryption step.
	 */
	public void load() {
		MySettings props = MySettings.factoryMethod();
		try {
			// With a null file nothing is read, and every field keeps its current value.
			if(file!=null){
				props.load(file);
				fPrinterResolution = props.get("fPrinterResolution", new Integer(fPrinterResolution));
				fLastVersionCheckInDays = props.get("fLastVersionCheckInDays", new Integer(fLastVersionCheckInDays));
				fPurchaseCounter = props.get("fPurchaseCounter", new Integer(fPurchaseCounter));
				// The stored value must really be a Font; any other type throws
				// ClassCastException, which ends the load for every key after this one.
				fDefaultFont =(Font) props.get("fDefaultFont", fDefaultFont);
				fDefaultJust = props.get("fDefaultJust", new Integer(fDefaultJust));
				fTextColor = (Color) props.get("fTextColor", fTextColor );
				fFrameWisth = props.get("fFrameWisth", new Integer(fFrameWisth));
				fFrameColor = (Color) props.get("fFrameColor", fFrameColor );
				fFillColor  = (Color) props.get("fFillColor", fFillColor );
				fRegistered = props.get("fRegistered", Boolean.FALSE);
				fShowGrid = props.get("fShowGrid", Boolean.FALSE);
				fSnapToGrid = props.get("fSnapToGrid", Boolean.FALSE);
				showHelpMessages = props.get("showHelpMessages", Boolean.TRUE);
				fGridValue = props.get("fGridValue", new Integer(fGridValue));
				bookDisplayType = props.get("bookDisplayType", new Integer(bookDisplayType));
				helpShowLengh = props.get("helpShowLengh",new Integer(helpShowLengh));  
				
				// Checking for presence first keeps the PrivateLabelManager default when the key
				// was never saved.
				if(props.get("fAutoDropShadow")!=null){
					fAutoDropShadow = props.getBoolean("fAutoDropShadow");
				}

				fAutoCorrectPrefs =  (Map) props.get("fAutoCorrectPrefs", fAutoCorrectPrefs);
				// Adds a default to the loaded map itself. A file without the entry therefore
				// gains it on the next save.
				if (fAutoCorrectPrefs.get("autoCorrect") == null) {
					fAutoCorrectPrefs.put("autoCorrect", PrivateLabelManager.autoImageEnhancmentDefault());	
				}
				
				// Stored under "userLanguage", not under the field name; save must use the same
				// key.
				userLang = props.get("userLanguage", userLang);  
				calendarLang = props.get("calendarLang", calendarLang);  

				// getNumber returns a Number, so the stored value must be a Long for this cast to
				// work.
				lastSoftwareUpdateCheck = (Long)props.getNumber("lastSoftwareUpdateCheck", new Long(lastSoftwareUpdateCheck));
				rootMigrationComplete =  props.get("rootMigrationComplete", new Boolean(rootMigrationComplete));
				
				lastPrintsGrid = props.get("lastPrintsGrid", new Integer(lastPrintsGrid));
				showBleed= props.get("showBleed", Boolean.FALSE)? true: false;
				
				compatibaleMode= props.get("compatibaleMode", Boolean.FALSE)? true: false;
				userRefrenceID =     props.get("userRefrenceID",userRefrenceID);
				usage_count =props.getInteger("usage_count", new Integer( usage_count));
				// The key is "auto_Save_Interval", so the field name and the file key differ.
				autoSaveInterval =props.getInteger("auto_Save_Interval", new Integer( autoSaveInterval));
				autoSave= props.getBoolean("auto_Save", autoSave);
				iSignature= props.getInteger("iSignature", new Integer( iSignature));
				rememebrWebOwnerID = props.getBoolean("rememebrwebid", rememebrWebOwnerID);
				webOwnerID = props.get("webownerid", webOwnerID);
				// the stored web owner id is DES encrypted and Base64 encoded
				if (webOwnerID != null && webOwnerID.trim().length() > 0) {
					// The same key spec and "DES" cipher settings are built in save; decryption
					// only works while both sides match.
					DESKeySpec keySpec = new DESKeySpec("".getBytes("UTF8"));
					SecretKeyFactory keyFactory = SecretKeyFactory
							.getInstance("DES");
					SecretKey key = keyFactory.generateSecret(keySpec);
					// The MIME decoder accepts the line separators that the MIME encoder in save
					// inserts into long output.
					Base64.Decoder base64decoder = Base64.getMimeDecoder();

					byte[] encrypedPwdBytes = base64decoder.decode(webOwnerID);
					Cipher cipher = Cipher.getInstance("DES");
					cipher.init(Cipher.DECRYPT_MODE, key);
					byte[] plainTextPwdBytes = cipher.doFinal(encrypedPwdBytes);
					webOwnerID =new String(plainTextPwdBytes);
					
			     }
				
			}

		} catch (Exception e) {
			Debug.debug(e);
		}
		
	}

	/**
	 * Starts from an empty MySettings and fills it field by field. Only what is put here is handed
	 * to props.save. rootMigrationComplete is never put, and webownerid is put only under the
	 * condition below.
	 */
	public void save() {
		MySettings props = MySettings.factoryMethod();
		
		try {

			props.put("fPrinterResolution", new Integer(fPrinterResolution));
			props.put("fLastVersionCheckInDays", new Integer(fLastVersionCheckInDays));
			props.put("fPurchaseCounter", new Integer(fPurchaseCounter));
			props.put("fDefaultFont", fDefaultFont);
			props.put("fDefaultJust", new Integer(fDefaultJust));
			props.put("fTextColor", fTextColor);
			props.put("fFrameWisth", new Integer(fFrameWisth));
			props.put("fFrameColor", fFrameColor);
			props.put("fFillColor", fFillColor);
			props.put("fRegistered", new Boolean(fRegistered));
			props.put("fShowGrid", new Boolean(fShowGrid));
			props.put("fSnapToGrid", new Boolean(fSnapToGrid));
			props.put("showHelpMessages", new Boolean(showHelpMessages));
			props.put("fGridValue", new Integer(fGridValue));
			props.put("bookDisplayType", new Integer(bookDisplayType));
			props.put("helpShowLengh",new Integer(helpShowLengh));
			props.put("fAutoDropShadow", new Boolean(fAutoDropShadow));
			props.put("fAutoCorrectPrefs", fAutoCorrectPrefs);
			props.put("userLanguage", userLang);  
			props.put("calendarLang", calendarLang);  
			
			props.put("lastSoftwareUpdateCheck", new Long(lastSoftwareUpdateCheck));
			props.put("lastPrintsGrid", new Integer(lastPrintsGrid));
			props.put("showBleed", new Boolean(showBleed));
			props.put("compatibaleMode", new Boolean(compatibaleMode));
			props.put("userRefrenceID", userRefrenceID);
			// These entries rely on autoboxing, while the ones above box the values explicitly.
			props.put("usage_count", usage_count);
			props.put("iSignature", iSignature);
			props.put("auto_Save_Interval", autoSaveInterval);
			props.put("auto_Save", autoSave);
			props.put("rememebrwebid", rememebrWebOwnerID);
			
			// When the remember flag is off or the id is blank, no "webownerid" entry is written.
			// A later load then falls back to the field's current value, which is "" in a fresh
			// object.
			if (rememebrWebOwnerID && webOwnerID != null
					&& webOwnerID.trim().length() > 0) {
				DESKeySpec keySpec = new DESKeySpec("".getBytes("UTF8"));
				SecretKeyFactory keyFactory = SecretKeyFactory
						.getInstance("DES");
				SecretKey key = keyFactory.generateSecret(keySpec);
				Base64.Encoder base64encoder = Base64.getMimeEncoder();

				byte[] cleartext = webOwnerID.getBytes("UTF8");

				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE, key);

				// The ciphertext is binary, so it is Base64-encoded to store it as text.
				String encrypedID = base64encoder.encodeToString(cipher
						.doFinal(cleartext));
				props.put("webownerid", encrypedID);

			}

			// The write happens last, so an exception in any earlier step skips it, and the error
			// only reaches Debug.debug.
			props.save(file);
	
		} catch (Exception e) {
			Debug.debug(e);
		}
	}
	public int getPrinterResolution() {
		return fPrinterResolution;
	}
	public void setPrinterResolution(int printerResolution) {
		fPrinterResolution = printerResolution;
	}
	/**
	 * Returns the value stored under the "fLastVersionCheckInDays" key.
	 */
	public int getLastVersionCheck() {
		return fLastVersionCheckInDays ;
	}
	
	public void setLastVersionCheck(int lastVersionCheckInDays) {
		this.fLastVersionCheckInDays = lastVersionCheckInDays;
	}
	public int getPurchaseCounter() {
		return fPurchaseCounter;
	}
	
	public void setPurchaseCounter(int purchaseCounte) {
		this.fPurchaseCounter = purchaseCounte;
	}
	
	
    public boolean didRegister(){
    	return fRegistered;
    }
    
    /**
     * There is no way to clear the flag here; only load can set it to false.
     */
    public void setRegistered(){
    	fRegistered =true;
    }
    
    public Font getDefaultFont() {
    	return fDefaultFont;
    }
    
    public void setDefaultFont(Font defaultFont) {
    	fDefaultFont = defaultFont;
    }
    
    public int getDefaultJust() {
    	return fDefaultJust;
    }
    
    public void setDefaultJust(int defaultJust) {
    	this.fDefaultJust = defaultJust;
    }
    
    public Color getDefaultTextColor() {
    	return fTextColor;
    }
    
    public void setDefaultTextColor(Color textColor) {
    	fTextColor = textColor;
    }
    
    public int getDefaultFrameWisth() {
    	return fFrameWisth;
    }
    
    public void setDefaultFrameWisth(int defFrameWisth) {
    	fFrameWisth = defFrameWisth;
    }
   
    public Color getDefaulFrameColor() {
    	return fFrameColor;
    }
    
    public void setDefaultFrameColor(Color frameColor) {
    	fFrameColor = frameColor;
    }
    
    public Color getDefaulFillColor() {
    	return fFillColor;
    }
    
    public void setDefaultFillColor(Color fillColor) {
    	fFillColor = fillColor;
    }
    
    public boolean getShowGrid() {
    	return fShowGrid;
    }
    
    public void setShowGrid(boolean showGrid) {
    	fShowGrid = showGrid;
    }
    
    public boolean getSnapToGrid() {
    	return fSnapToGrid;
    }
    
    public void setSnapToGrid(boolean snapToGrid) {
    	fSnapToGrid = snapToGrid;
    }
    
    public int getGridValue() {
    	return fGridValue;
    }
    public void setGridValue(int gridValue) {
    	fGridValue = gridValue;
    }
    
    public int getBookDisplayType() {
    	return bookDisplayType;
    }
    
    public void setBookDisplayType(int bookDisplayType) {
    	this.bookDisplayType = bookDisplayType;
    }
    
    public int getHelpShowLengh() {
    	return helpShowLengh;
    }
    
    public void setHelpShowLengh(int helpShowLengh) {
    	this.helpShowLengh = helpShowLengh;
    }
    
    public boolean getAutoDropShadow() {
    	return fAutoDropShadow;
    }
    
    public void setAutoDropShadow(boolean fAutoDropShadow) {
    	this.fAutoDropShadow = fAutoDropShadow;
    }
    
    public void setAutoCorrect(boolean autoCorrect) {
    	getAutoCorrectPrefs().put("autoCorrect", new Boolean(autoCorrect));
    }
    
    /**
     * A missing entry counts as false. A non-Boolean entry would throw ClassCastException from the
     * cast.
     */
    public boolean getAutoCorrect() {
    	Object bool = getAutoCorrectPrefs().get("autoCorrect");
    	return  ((bool!=null) ? ((Boolean) bool).booleanValue() : false);
    	}
    
    public void setShowHelpMessages(boolean showHelpMessages) {
    	this.showHelpMessages = showHelpMessages;
    	
    }
    
    public boolean getShowHelpMessages() {
    	return showHelpMessages;
    }

	public Map getAutoCorrectPrefs() {
		return fAutoCorrectPrefs;
	}

	/**
	 * Accepts a MySettings but stores it in the Map-typed field, which compiles only because
	 * MySettings is assignable to Map.
	 */
	public void setAutoCorrectPrefs(MySettings autoCorrectPrefs) {
		this.fAutoCorrectPrefs = autoCorrectPrefs;
	}
	public String getUserLang() {
		return userLang;
	}
	public void setCalendarLang(String calendarLang) {
		this.calendarLang = calendarLang;
	}
	public String getCalendarLang() {
		return calendarLang;
	}
	public void setUserLang(String s) {
		userLang = s;
	}
	
	public void setLastSoftwareUpdateCheck(long time){
		lastSoftwareUpdateCheck = time;
	}
	public long getLastSoftwareUpdateCheck(){
		return lastSoftwareUpdateCheck;
	}
	/**
	 * No setter exists, so this value comes only from load or the initializer, and save never
	 * writes it back.
	 */
	public boolean isRootMigrationComplete() {
		return rootMigrationComplete;
	}

	public int getLastPrintsGrid() {
		return lastPrintsGrid;
	}
	public void setLastPrintsGrid(int lastPrintsGrid) {
		this.lastPrintsGrid = lastPrintsGrid;
	}
	public boolean isShowBleed() {
		return showBleed;
	}
	public void setShowBleed(boolean showBleed) {
		this.showBleed = showBleed;
	}
	public String getUserRefrenceID() {
		return userRefrenceID;
	}
	public void setUserRefrenceID(String userRefrenceID) {
		this.userRefrenceID = userRefrenceID;
	}
	public int getUsage_count() {
		return usage_count;
	}
	public void setUsage_count(int usage_count) {
		this.usage_count = usage_count;
	}
	public boolean isCompatibaleMode() {
		return compatibaleMode;
	}
	public void setCompatibaleMode(boolean compatibaleMode) {
		this.compatibaleMode = compatibaleMode;
	}
	public boolean isAutoSave() {
		return autoSave;
	}
	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}
	public int getAutoSaveInterval() {
		return autoSaveInterval;
	}
	public void setAutoSaveInterval(int autoSaveInterval) {
		this.autoSaveInterval = autoSaveInterval;
	}
	public int getISignature() {
		return iSignature;
	}
	public void setISignature(int signature) {
		iSignature = signature;
	}
	public boolean isRememebrWebOwnerID() {
		return rememebrWebOwnerID;
	}
	public void setRememebrWebOwnerID(boolean rememebrWebOwnerID) {
		this.rememebrWebOwnerID = rememebrWebOwnerID;
	}
	/**
	 * After a load, this holds the deciphered text unless decryption failed, in which case it
	 * holds the stored encoded text.
	 */
	public String getWebOwnerID() {
		return webOwnerID;
	}
	public void setWebOwnerID(String webOwnerID) {
		this.webOwnerID = webOwnerID;
	}

}
