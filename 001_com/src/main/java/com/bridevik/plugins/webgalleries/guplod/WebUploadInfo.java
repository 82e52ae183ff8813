/*
 * Holds one gallery's web upload settings (event and account ids, image sizes, watermark,
 * sharpening, expiry choice) and stores them in two files under the galleries base folder.
 * facotryMethod reads the gallery's own info.xml from its "<name>_tn" folder; if there is none, it
 * builds a fresh instance seeded from the shared webpref.xml. saveInfo writes the whole object
 * back to info.xml, then copies the account and image options to webpref.xml so the next new
 * gallery starts from them, then saves the gallery. The static TRANSLATOR turns an instance into a
 * map and back. Its decode uses the no-argument constructor, so a decoded instance has no gallery
 * until setGallery is called.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.plugins.webgalleries.GalleriesPlugIn;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WebUploadInfo
{
	/**
	 * Values for watermarkType; the default is kNoWatermark.
	 */
	public static final int kNoWatermark = 1;
	public static final int kZoomOnlyWatermark = 2;
	public static final int kAllWatermark = 3;
	
	public static final int kOldCoverImageSizeDefault = 360;
	public static final int kNewCoverImageSizeDefault = 1000;
	public static final int kSmallImageSizeDefault = 140;
	public static final int kZoomImageSizeDefault = 504;
	public static final int kNewThumbnailImageSizeDefault = 120;
	
	
	public static final int kWaterMark_Verical_Right = 1;
	public static final int kWaterMark_Verical_Center = 2;
	public static final int kWaterMark_Verical_Left = 3;
	
	public static final int kWaterMark_Horizontal_Top = 1;
	public static final int kWaterMark_Horizontal_Center = 2;
	public static final int kWaterMark_Horizontal_Bottom = 3;
	
	
	public static final int sharpeningLow = 1;
	public static final int sharpeningMedium = 2;
	public static final int sharpeningHigh = 3;
	
	
	/**
	 * validFor is an index into this array, not a day count; getValidForDays does the lookup.
	 */
	public static final int [] 	 validForDays = {14, 30, 90, 180, 365, 3650};
	
    /**
     * Set by the private constructor or by setGallery. It stays null on instances built by
     * TRANSLATOR.decode until facotryMethod attaches the gallery, and getCoverFile,
     * getAllGalleryFiles and saveInfo all dereference it.
     */
    private Gallery gallery;

    
    private String eventID =null;
    private String accountID = null;
    private String ownerEmail = null;
    /**
     * Index into validForDays; the default 2 selects 90 days.
     */
    private int  validFor = 2;
    private boolean uploaded = false;
    private boolean ownsEvent = false;
    /**
     * encode does not write this flag, so it is false again after every reload.
     */
    private boolean forecUpload = false;
    private String projectID;
    private String projectFile;
    private String coverText = "";
    private File coverImageLocalPath = null;
	/**
	 * New-style galleries use kNewCoverImageSizeDefault; decode only keeps a stored size when
	 * newStyleGallery is false.
	 */
	private int     coverImageSize = kNewCoverImageSizeDefault;
	private int     smallImageSize = kSmallImageSizeDefault;
	private int     zoomImageSize    = kZoomImageSizeDefault;	
	private int     newThumbnailSize    = kNewThumbnailImageSizeDefault;
	private WaterMark wateMark = new WaterMark();
	private int     watermarkType = kNoWatermark;
	private boolean autoEnhanceImages = false;
	private boolean autoSharpenImages = true;
	/**
	 * Expected to hold one of the sharpening constants; the setter does not check the range.
	 */
	private int autoSharpenLevel = sharpeningMedium;	
	
	
	/**
	 * rememebrMe and hasAccount are written only to webpref.xml, never to info.xml, so a decoded
	 * instance keeps these initial values.
	 */
	private boolean rememebrMe = true;
	private boolean hasAccount = false;
	private boolean newStyleGalery = true;
    
	/**
	 * Not encoded, so this resets to false whenever the info is read back from info.xml.
	 */
	private boolean eventIDChanged = false;
    /**
     * Used only for brand-new galleries. projectID is a timestamp down to milliseconds with
     * underscores as separators, so it can serve in file names; decoded instances take projectID
     * from the file instead.
     */
    private WebUploadInfo (Gallery gallery)
    {
    	this();
    	this.gallery = gallery;
    	SimpleDateFormat df = new SimpleDateFormat ("yyyy_dd_MM HH_mm_ss_SSS");
    	projectID = df.format(new Date());
    }
	public WebUploadInfo() 
	{
		
	}
    
    /**
     * Looks for "<name>_tn/info.xml" under the galleries base without creating the folder. If the
     * folder or file is missing, or readInfo gives back null, it falls through to a fresh instance
     * whose generated projectID and preference defaults replace any stored info.
     */
    public static WebUploadInfo facotryMethod (Gallery gallery)
    {
    	WebUploadInfo info = null;
    	String galeryName = gallery.getName();  
    	File tnBase = new File (GalleriesPlugIn.getGaleriesBase(), galeryName + "_tn");  
    	if (tnBase.exists()) 
    	{
    		File infoFile = new File (tnBase, "info.xml");
    		if (infoFile.exists()) 
    		{
    			info = readInfo (infoFile);  	
    			if (null != info)
    				info.setGallery (gallery);
    		}
    	}
    	// no stored info for this gallery: start fresh from the shared web preferences
    	if (null == info) 
    	{
    		info = new WebUploadInfo (gallery);
    		info.initlizeFromPrefs();
    	}
    	return info;
    }
    
    /**
     * Unlike facotryMethod, this creates the "<name>_tn" folder when it is absent. It uses mkdir,
     * so only the last level is made, and it returns the path even if creation failed.
     */
    public static File getGaleryBase (String galeryName)
    {
    	File tnBase = new File (GalleriesPlugIn.getGaleriesBase(), galeryName + "_tn");
    	if (!tnBase.exists()) 
    	{
    		tnBase.mkdir();
    	}
    	return tnBase;
    }
    
    /**
     * True only when webpref.xml exists, loads, and holds a non-empty accountID. Any exception
     * while loading gives false.
     */
    public static boolean hasAccountID()
    {
    	boolean result = false;
    	try
    	{
    		File webPrefFile =  new File(GalleriesPlugIn.getGaleriesBase(), "webpref.xml");
    		if (webPrefFile.exists()) 
    		{
	    		MySettings settings = MySettings.factoryMethod();
	    		settings.load (webPrefFile);
	    		String id = settings.get("accountID", "");
	    		result = null != id && id.length() > 0;  
    		}
   		}
    	catch (Exception e)
    	{
    		result = false;
    	}
    	return result; 	
    }
    
    /**
     * Builds a new, empty settings object, so each save replaces webpref.xml with just these keys.
     * Per-gallery values such as eventID, projectID and coverText are left out. accountID is
     * written even when rememebrMe is false; only initlizeFromPrefs applies that flag.
     */
    private void saveWebPrefs()
    {
    	MySettings 		  settings =  MySettings.factoryMethod();
    	settings.put("accountID", getAccountID());    	
    	settings.put("validFor",getValidFor());
    	settings.put("coverImageSize", getCoverImageSize());    	
    	settings.put("smallImageSize", getSmallImageSize());    	    	
    	settings.put("zoomImageSize", getZoomImageSize());   
    	settings.put("newThumbnailSize", getNewThumbnailSize());    	

    	settings.put("watermark1", getWateMark());  
    	settings.put("watermarkType",getWatermarkType());    	

    	settings.put("autoEnhanceImages",isAutoEnhanceImages());   
    	settings.put("autoSharpenImages",isAutoSharpenImages());  
    	settings.put("autoSharpenLevel",getAutoSharpenLevel());     	
    	
    	settings.put("rememebrMe", isRememebrMe());
    	settings.put("hasAccount", isHasAccount());
    	settings.put("ownerEmail", getOwnerEmail());

    	
    	File webPrefFile =  new File(GalleriesPlugIn.getGaleriesBase(), "webpref.xml");
    	try
    	{
    		settings.save (webPrefFile);
    	}
    	catch (Exception e)
    	{
    		Debug.debug (e);
    	}
    }
    
    /**
     * Each key falls back to the current field value, so a missing key keeps the field
     * initializer. rememebrMe must be read first because it decides whether accountID is restored.
     * ownerEmail is saved by saveWebPrefs but not read back here. A missing file leaves every
     * default in place, and an exception part way through keeps whatever was already set.
     */
    private void initlizeFromPrefs()
    {
    	try
    	{
    		File webPrefFile =  new File(GalleriesPlugIn.getGaleriesBase(), "webpref.xml");
    		if (webPrefFile.exists()) 
    		{

    			MySettings settings = MySettings.factoryMethod();
    			settings.load (webPrefFile);
    			
    			// Reads the stored flag before it gates accountID. With rememebrMe false,
    			// accountID stays null.
    			setRememebrMe(settings.get("rememebrMe", rememebrMe));
    			if (rememebrMe)
    				setAccountID(settings.get("accountID",""));
    				
    			setValidFor(settings.get("validFor", validFor));      	
    			setCoverImageSize(settings.get("coverImageSize",coverImageSize));    	
    			setSmallImageSize(settings.get("smallImageSize",smallImageSize));       	
    			setZoomImageSize(settings.get("zoomImageSize",zoomImageSize));    	
    			setNewThumbnailSize(settings.get("newThumbnailSize",newThumbnailSize));       	
    			// older preference files only hold the watermark text
    			if (null != settings.get("watermark1"))
    			{
    				setWateMark((WaterMark)settings.get("watermark1"));      	
    			}
    			else
    			{
    				WaterMark wm = new WaterMark();
    				wm.setText(settings.get("watermark",""));
    				setWateMark(wm);
    			} 

    			setWatermarkType(settings.get("watermarkType",watermarkType));    	

    	    	setAutoEnhanceImages(settings.get("autoEnhanceImages", autoEnhanceImages));    	
    	    	setAutoSharpenImages (settings.get( "autoSharpenImages", autoSharpenImages));		
    	    	setAutoSharpenLevel(settings.get( "autoSharpenLevel", autoSharpenLevel   ));	

    			
    			setHasAccount(settings.get("hasAccount", hasAccount));
    		}
   		}
    	catch (Exception e)
    	{
    		
    	}
    }
    
    /**
     * info.xml is written first, and webPrefs are updated only if that save did not throw.
     * gallery.save(false) runs whether or not the saves succeeded. getGaleryBase makes the folder
     * if needed.
     */
    public void saveInfo()
    {
    	File infoFile = new File (getGaleryBase(gallery.getName()), "info.xml");
    	MySettings settings = MySettings.factoryMethod();
    	settings.put ("WebUploadInfo", this);
    	try
    	{
    		settings.save (infoFile);
    		saveWebPrefs();
    	}
    	catch (Exception e)
    	{
    		Debug.debug ("error loading " + infoFile.getPath());
    		Debug.debug (e);
    	}  
    	gallery.save(false);
    }
    
    /**
     * A load failure is logged, not thrown. The lookup still runs on the settings object, so the
     * result depends on what it held when loading stopped.
     */
    public static WebUploadInfo readInfo (File infoFile)
    {
		MySettings settings = MySettings.factoryMethod(); 	
		try
		{
			settings.load(infoFile);
		}
		catch (Exception e)
		{
			Debug.debug ("error loading " + infoFile.getPath());
			Debug.debug (e);
		}
    	return (WebUploadInfo)settings.get("WebUploadInfo");
    }

	public Gallery getGallery() {
		return gallery;
	}
	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
	public String getEventID() {
		return eventID;
	}
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}
	public String getAccountID() {
		return accountID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public String getOwnerEmail() {
		return ownerEmail;
	}
	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}
	public int getValidFor() {
		return validFor;
	}	
	
	/**
	 * Clamps the index at the top of the array: validFor 2 gives 90 days, and validFor 9 gives
	 * min(5, 9) = 5, which is 3650 days.
	 */
	public int getValidForDays() {
		return validForDays[Math.min (validForDays.length - 1, getValidFor())];
	}

	public void setValidFor(int  validFor) {
		this.validFor = validFor;
	}
	public boolean isUploaded() {
		return uploaded;
	}
	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
	public boolean doesOwnsEvent() {
		return ownsEvent;
	}
	public void setOwnsEvent(boolean ownsEvent) {
		this.ownsEvent = ownsEvent;
	}
	
	public boolean isForecUpload() {
		return forecUpload;
	}
	public void setForecUpload(boolean forecUpload) {
		this.forecUpload = forecUpload;
	}
	public String getProjectID() {
		return projectID;
	}
	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
	public String getProjectFile() {
		return projectFile;
	}
	public void setProjectFile(String projectFile) {
		this.projectFile = projectFile;
	}
	public String getCoverText() {
		return coverText;
	}
	public void setCoverText(String coverText) {
		this.coverText = coverText;
	}
	
	/**
	 * Reads from the gallery, not from coverImageLocalPath, which is a separate stored path.
	 */
	public File getCoverFile() {
		return gallery.getCoverImageFile();
	}
	/**
	 * Stores the file on the gallery itself, so it is persisted by gallery.save rather than by
	 * this object's encode.
	 */
	public void setCoverFile(RotatedFile f) {
		gallery.setCoverImageFile(f);
	}
	public File getCoverImageLocalPath() {
		return coverImageLocalPath;
	}
	public void setCoverImageLocalPath(File cover) {
		coverImageLocalPath = cover;
	}
	
	
	/**
	 * Delegates to the gallery; requires gallery to be set.
	 */
	public List  getAllGalleryFiles ()
	{
		return gallery.getAllGalleryFiles();
	}
	public int getCoverImageSize() {
		return coverImageSize;
	}
	public void setCoverImageSize(int coverImageSize) {
		this.coverImageSize = coverImageSize;
	}
	public int getSmallImageSize() {
		return smallImageSize;
	}
	public void setSmallImageSize(int smallImageSize) {
		this.smallImageSize = smallImageSize;
	}
	public int getZoomImageSize() {
		return zoomImageSize;
	}
	public void setZoomImageSize(int zoomImageSize) {
		this.zoomImageSize = zoomImageSize;
	}
	public int getNewThumbnailSize() {
		return newThumbnailSize;
	}
	public void setNewThumbnailSize(int netThumbnailSize) {
		this.newThumbnailSize = netThumbnailSize;
	}
	public int getWatermarkType() {
		return watermarkType;
	}
	public void setWatermarkType(int watermarkType) {
		this.watermarkType = watermarkType;
	}
	public boolean isAutoEnhanceImages() {
		return autoEnhanceImages;
	}
	public void setAutoEnhanceImages(boolean autoEnhanceImages) {
		this.autoEnhanceImages = autoEnhanceImages;
	}
	
	/**
	 * Converts an instance to a map and back under the signature "WebUploadInfo", the same key
	 * that saveInfo and readInfo use in info.xml.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() 
	{
		public String getSignature() { return "WebUploadInfo"; } 
		public boolean canEncode (Object o) { return o instanceof WebUploadInfo; }
		// Field order has no effect, but each key name here must match the one decode reads.
		// ownerEmail and the local cover path use the all-lowercase keys "owneremail" and
		// "coverimagelocalpath", unlike webpref.xml's "ownerEmail". The watermark object goes
		// under "watermark1" so that decode can tell it apart from the old plain-text "watermark"
		// key.
		public Map encode (Object o) 
		{ 
			MyMap map = MySettings.factoryMethod(); 
			WebUploadInfo info = (WebUploadInfo)o;
			
			map.put("eventID", info.getEventID());
			map.put ("accountID", info.getAccountID());
			map.put ("validFor",info.getValidFor());
			map.put ("uploaded", info.isUploaded());
			map.put ("ownsEvent", info.doesOwnsEvent());
			map.put ("projectID", info.getProjectID());
			map.put ("projectFile", info.getProjectFile());
			map.put ("coverText", info.getCoverText());
			map.put ("coverImageSize", info.getCoverImageSize());
			map.put ("smallImageSize", info.getSmallImageSize());
			map.put ("zoomImageSize", info.getZoomImageSize());
			map.put ("newThumbnailSize", info.getNewThumbnailSize());
			map.put ("watermark1",info.getWateMark());   
			map.put ("watermarkType",info.getWatermarkType());
			
	    	map.put ("autoEnhanceImages",info.isAutoEnhanceImages());   
	    	map.put ("autoSharpenImages",info.isAutoSharpenImages());  
	    	map.put ("autoSharpenLevel",info.getAutoSharpenLevel());    
	    	
	    	map.put ("newStyleGallery", info.isNewStyleGalery());
	    	map.put ("owneremail", info.getOwnerEmail());
	    	map.put ("coverimagelocalpath", info.getCoverImageLocalPath());
			return map; 
		}
		// Defaults for absent keys come from a fresh instance's field initializers, so a file
		// missing "validFor" decodes to index 2. eventID is read with no default.
		public Object decode (MyMap map) 
		{ 
			WebUploadInfo info = new WebUploadInfo();			
			info.setEventID((String)map.get("eventID"));
			info.setAccountID ( map.get ("accountID", info.getAccountID()));
			info.setValidFor (map.get ("validFor", info.getValidFor()));
			info.setUploaded (map.get ("uploaded", info.isUploaded()));
			info.setOwnsEvent ( map.get ("ownsEvent", info.doesOwnsEvent()));
			info.setProjectID ( map.get ("projectID", info.getProjectID()));
			info.setProjectFile (map.get("projectFile", info.getProjectFile()));
			info.setCoverText( map.get("coverText", info.getCoverText()));	
			// newStyleGallery is decoded further down, so this check reads the stored flag from the
			// map directly. Old-style galleries keep their stored coverImageSize; new-style ones
			// get kNewCoverImageSizeDefault.
			info.setCoverImageSize( map.get ("newStyleGallery", info.isNewStyleGalery()) ? info.kNewCoverImageSizeDefault : 
				map.get ("coverImageSize", info.getCoverImageSize()));
			info.setSmallImageSize( map.get ("smallImageSize", info.getSmallImageSize()));				
			info.setZoomImageSize( map.get ("zoomImageSize", info.getZoomImageSize()));	
			info.setNewThumbnailSize( map.get ("newThumbnailSize", info.getNewThumbnailSize()));			
			// older info files only hold the watermark text
			if (null != map.get("watermark1"))
			{
				// Newer files store a full WaterMark object; older ones are handled in the else
				// branch.
				info.setWateMark((WaterMark)map.get("watermark1"));      	
			}
			else
			{
				WaterMark wm = new WaterMark();
				wm.setText((map.get("watermark","")));
				info.setWateMark(wm);
			} 
			info.setWatermarkType( map.get ("watermarkType", info.getWatermarkType())); 
			
	    	info.setAutoEnhanceImages(map.get ("autoEnhanceImages", info.isAutoEnhanceImages()));   
	    	info.setAutoSharpenImages (map.get ("autoSharpenImages", info.isAutoSharpenImages()));  
	    	info.setAutoSharpenLevel(map.get ("autoSharpenLevel", info.getAutoSharpenLevel() ));   

	    	// Set after the cover size, which already read this key from the map on its own.
	    	info.setNewStyleGalery(map.get( "newStyleGallery", info.isNewStyleGalery()));
	    	// The default is the fresh instance's ownerEmail, which is null.
	    	info.setOwnerEmail(map.get("owneremail", info.ownerEmail));
	    	// Files without this key leave coverImageLocalPath null.
	    	info.setCoverImageLocalPath(map.getFile ("coverimagelocalpath", null));
	    	return info;
		}
	};
	public boolean isEventIDChanged() {
		return eventIDChanged;
	}
	public void setEventIDChanged(boolean eventIDChanged) {
		this.eventIDChanged = eventIDChanged;
	}
	public boolean isHasAccount() {
		return hasAccount;
	}
	public void setHasAccount(boolean hasAccount) {
		this.hasAccount = hasAccount;
	}
	public boolean isRememebrMe() {
		return rememebrMe;
	}
	public void setRememebrMe(boolean rememebrMe) {
		this.rememebrMe = rememebrMe;
	}
	
	/**
	 * Reads an application-wide user preference rather than a field of this object, so every
	 * gallery sees the same value. Any exception gives false.
	 */
	public boolean getCompatibaleMode() 
	{
		try
		{
			UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
			return  prefs.isCompatibaleMode();
		}
		catch (Exception e)
		{
			 return false;
		}
	}
	/**
	 * Changes and saves the shared user preferences right away, affecting every gallery. Unlike
	 * the getter, it lets exceptions through.
	 */
	public void setCompatibaleMode(boolean compatibaleMode) {
		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
		prefs.setCompatibaleMode (compatibaleMode);
		prefs.save();
	}
	/**
	 * Defaults to true for new instances and for decoded files that lack "newStyleGallery".
	 */
	public boolean isNewStyleGalery() {
		return newStyleGalery;
	}
	public void setNewStyleGalery(boolean newStyleGalery) {
		this.newStyleGalery = newStyleGalery;
	}
	/**
	 * Never null after facotryMethod, since both the preference path and decode install a
	 * WaterMark, even if it only carries text.
	 */
	public WaterMark getWateMark() {
		return wateMark;
	}
	public void setWateMark(WaterMark wateMark) {
		this.wateMark = wateMark;
	}
	public boolean isAutoSharpenImages() {
		return autoSharpenImages;
	}
	public void setAutoSharpenImages(boolean autoSharpenImages) {
		this.autoSharpenImages = autoSharpenImages;
	}
	public int getAutoSharpenLevel() {
		return autoSharpenLevel;
	}
	public void setAutoSharpenLevel(int autoSharpenLevel) {
		this.autoSharpenLevel = autoSharpenLevel;
	}


}
