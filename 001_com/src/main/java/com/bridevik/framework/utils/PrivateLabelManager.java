/*
 * Loads a partner preferences file into one static settings object and answers the rest of the
 * application's questions about features, label texts, URLs, print geometry, colors and offered
 * products from it. readPrivateLabelInfo must run first. It fills fProps and lowercases its
 * top-level keys, and most getters then read fProps directly with a lowercase key and a built-in
 * default. Boolean flags go through safeGetBoolean, which also accepts integers. Several answers
 * change when InStoreManager reports an in-store system. The FTP job map, the can-print list and
 * the supported product table are built lazily on first use and cached in static fields.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.browser.Browser;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;
import com.bridevik.utils.StringPointer;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// reads in the branded partener preferences file
// Provides access to preferences taylored to the branded partner

public class PrivateLabelManager {
	/**
	 * Fallback partner ID for both getPartnerID overloads when the key is absent;
	 * getInstalledPartnerID uses a different default.
	 */
	static final String kPartnerID = "bridevikNet"; // default partner id

	private static final String kSendToPrintText = "Send To PhotoPrint...";
	private static final int kPrintBleed = 9; // .125 inches at 72 DPI
	/**
	 * Default returned by getGutterOffset when no Gutter key is set.
	 */
	private static final int kGutterOffset = -1;
	private static final Boolean kTRUE = Boolean.TRUE;
	private static final Boolean kFALSE = Boolean.FALSE;
	private static final String kPoweredByText = "Powered by www.vendorsite.example";
	/**
	 * Default flag for showPoweredByText, so the powered-by line stays hidden unless the
	 * preferences turn it on.
	 */
	private static final Boolean kShowPoweredByText = kFALSE;
	private static final Boolean kBuildPlayingCardsFullDeck = kFALSE;
	private static final String kSupportPhone = "1-866-555-0100";
	private static final String kSupportEmail = "support@vendor.example";

	/**
	 * Holds the loaded preferences with lowercased top-level keys. It is null until
	 * readPrivateLabelInfo runs, and the getters that read it dereference it without a null check,
	 * except getInstalledPartnerID.
	 */
	private static MySettings fProps = null;
	private static final String kDefaultUserGuide = "http://guide.printservice.example/helpconsole2010/PLOnlineHelp/default.aspx";
	public static final String kEnablePrinterChoice = "EnablePrinterChoice";
	/**
	 * Key under which the uicolors.xml content is merged. After the lowercase pass it is stored as
	 * "uicolors", which is why getUIColors lowercases it before the lookup.
	 */
	protected static final String kUiColors = "UICOLORS"; // uicolors.xml
	
	/**
	 * Evaluated during class initialization, that is on the first use of any static member, so
	 * Porting's UI must be reachable by then; getDesktopColor takes its default colors from it.
	 */
	static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	private PrivateLabelManager() {
	}

	/**
	 * Copies every entry into a new settings object, lowercasing String keys and keeping other
	 * keys as they are. Only top-level keys change: nested maps such as FTPJOBS or PRODUCTS keep
	 * their original key case, which is why their lookups use "Host" or "P1". When two keys differ
	 * only in case, the one enumerated last wins.
	 */
	private static MySettings toLowerCase(MySettings prop) {
		MySettings temp = MySettings.factoryMethod();
		Enumeration e = prop.keys();

		while (e.hasMoreElements()) {
			Object obj = e.nextElement();

			if (obj instanceof String) {
				temp.put(((String) obj).toLowerCase(), prop.get(obj));
			} else {
				temp.put(obj, prop.get(obj));
			}
		}

		return temp;
	}

	/**
	 * Returns false without touching fProps when the file is missing, and false after logging when
	 * loading throws. It returns true only after the lowercase copy is stored. Callers must invoke
	 * this before most getters, since those read fProps directly.
	 */
	public static boolean readPrivateLabelInfo(File plPrefsFile) {
		boolean result = false;
		
		if (!plPrefsFile.exists())
			return result;
		
		try {
			// fProps is replaced before load, so a failing load leaves it pointing at the new
			// object rather than at any earlier preferences.
			fProps = MySettings.factoryMethod();
			fProps.load(plPrefsFile);
			// Runs before the lowercase pass below, so the key is looked up as spelled in the
			// file; when it is not found, the default 1 is published as the system property.
			System.setProperty("bridevik.plid", "" + getJobChananID());
			// The optional color file sits next to the preferences file; a failure while reading
			// it is logged and does not fail the whole read.
			File uiColors = new File(plPrefsFile.getParentFile(),"uicolors.xml");
			if (uiColors.exists()){
				try {
					MySettings colors = MySettings.factoryMethod();
					colors.load(uiColors);
					// Merged under the uppercase key before the lowercase pass below renames it to
					// "uicolors" along with every other key.
					fProps.put(kUiColors, colors.get(kUiColors));
				} catch (Exception ex){
					Debug.debug("error loading uicolor.xml file. " + ex.getMessage());
				}
			}
			fProps = toLowerCase(fProps);
			result = true;
		} catch (Throwable ex) {
			Debug.debug(ex);
		}

		return result;
	}
	
	/**
	 * Returns 1 when job_channel_id is absent; getSupportedProductsTable switches on this value
	 * and readPrivateLabelInfo publishes it as a system property.
	 */
	public static int getJobChananID() {		
		return (fProps.get("job_channel_id".toLowerCase(), new Integer(1)));
	}
	
	/**
	 * Looks for the file in the user PL folder first and falls back to the installed PL folder. It
	 * returns the nested "web" map, or null when neither file exists or loading throws.
	 */
	private static Map getWebSettings(String name){
		Map result = null;
		try {
			File webDefs = new File(ApplicationSupport.getUserPLFolder(), name);
			if (!webDefs.exists()) {
				webDefs = new File(ApplicationSupport
						.getInstalledPLFolder(), name);
			}
			if (webDefs.exists()) {
				MySettings info = MySettings.factoryMethod();
				info.load(webDefs);
				result = info.getMap("web");
			}		
		} catch (Throwable ex){
			Debug.debug(ex);
		}
		return result;
	}
	public static Map getWebCartSettings() {	
		return getWebSettings("cart.xml");				
	}
	public static Map getWebSettings() {	
		return getWebSettings("web.xml");				
	}

	/**
	 * Reads the given file on its own without touching fProps, lowercasing keys the same way, so
	 * it works before readPrivateLabelInfo. A missing file or a load failure yields kPartnerID.
	 */
	public static String getPartnerID(File plPrefsFile) {
		String result = kPartnerID;

		if (plPrefsFile.exists()) {
			try {
				MySettings props = MySettings.factoryMethod();
				props.load(plPrefsFile);
				props = toLowerCase(props);
				result = props.get("PartnerID".toLowerCase(), kPartnerID);
			} catch (Throwable ex) {
				Debug.debug(ex);
			}
		}

		return result;
	}
	
	public static String getAppName() {
		return fProps.get("aioappname".toLowerCase(), "");
	}
	
	public static String getPartnerID() {
		return fProps.get("PartnerID".toLowerCase(), kPartnerID);
	}
	
	public static boolean getSkipWizardScreens() {
		return  fProps.get("skipwizardscreens".toLowerCase(), Boolean.FALSE);
	}
	public static boolean getSkipFinalUploadScreen() {
		return  fProps.get("skipfinaluploadscreen".toLowerCase(), Boolean.FALSE);
	}
	public static boolean getWizardUseFullPagePictures() {
		return  fProps.get("wizardusefullpagepictures".toLowerCase(), Boolean.TRUE);
	}
	
	public static boolean getDGLMenuAvailable() {
		return  fProps.get("dglmenuavailable".toLowerCase(), Boolean.TRUE);
	}
	
	public static boolean startWithFastTrack(){
		return fProps.get("openwithfasttrack".toLowerCase(), Boolean.FALSE);
	}
	public static  boolean verifyFTPUploads(){
		return fProps.get("verifyftpuploads".toLowerCase(), Boolean.TRUE);
	}
	
	public static  int getDefaukrSortOrder(){
		return fProps.get("defaultsortorder".toLowerCase(), 2);
	}
	public static  int getScalingBase(){
		return fProps.get("scalingbase".toLowerCase(),0);
	}
	
	/**
	 * Removes each fixed phrase by passing it to BridevikUtils.replaceStringInString with an empty
	 * replacement, then trims, to leave only the partner part of a send-to label. Both send-to
	 * getters insert the result into their localized message.
	 */
	private static String getPartnerName(String text){
		String partnerName = new String(text);
		partnerName = BridevikUtils.replaceStringInString(partnerName, "Send To Print at", "");
		partnerName = BridevikUtils.replaceStringInString(partnerName,"send To", "");
		partnerName = BridevikUtils.replaceStringInString(partnerName,"Order with", "");
		partnerName = BridevikUtils.replaceStringInString(partnerName,"...", "");
		partnerName = partnerName.trim();
		return partnerName;
	}
	
	/**
	 * Uses the loaded preferences when present; otherwise reads the installed PL file each call
	 * without caching it. The default here is "bridevik", not kPartnerID.
	 */
	public static String getInstalledPartnerID(){

		MySettings props = fProps;
		if (props == null){
			File plFile = ApplicationSupport.getInstalledPLFile();		
			try {
				props = MySettings.factoryMethod();
				props.load(plFile);
				props = toLowerCase(props);
			} catch (Throwable ex) {
				Debug.debug(ex);
			}
		}
		
		return props.get("PartnerID".toLowerCase(), "bridevik");
	}

	/**
	 * A send-to text from the UI settings takes precedence over the preferences. A stored value of
	 * zero or one character counts as unset and yields the localized PlaceOrder message. Otherwise
	 * the partner part of the value is inserted into the SEND_TO message.
	 */
	public static String getSendToText() {

		String sendText = BridevikUtils.getUISettings().getSendToText();
		if (sendText != null){
			return sendText;
		}
		
		sendText = (String)fProps.get("SendToText".toLowerCase());
		if (sendText == null || sendText.length() <= 1) {
			// no value was set

			return Messages.getString("PrivateLabelManager.PlaceOrder");
		}
		sendText = fProps.get("SendToText".toLowerCase(),
				kSendToPrintText);
		
		String[] partnerName = {getPartnerName(sendText)};

		return Messages.getString("PrivateLabelManager.SEND_TO",partnerName);
	}

	/**
	 * Same order of checks as getSendToText, including the same UI-settings override, but it reads
	 * SendToPrintText and formats the SEND_TO_PRINT_AT message.
	 */
	public static String getSendToPrintText() {
		String sendText = BridevikUtils.getUISettings().getSendToText();
		if (sendText != null){
			return sendText;
		}
		
		sendText = (String)fProps.get("SendToPrintText".toLowerCase());
		
		if (sendText == null || sendText.length() <= 1) {
			// no value was set
			
			return Messages.getString("PrivateLabelManager.PlaceOrder");
		}
		sendText = fProps.get("SendToPrintText".toLowerCase(),
				kSendToPrintText);
		
		String[] partnerName = {getPartnerName(sendText)};

		return Messages.getString("PrivateLabelManager.SEND_TO_PRINT_AT",partnerName);
	}

	/**
	 * An Integer value counts as true when nonzero, so 0 gives false and 2 gives true; any other
	 * non-null value is cast to Boolean, and a missing key gives def. The key is lowercased here,
	 * so callers may pass mixed-case names such as "CanBuy".
	 */
	private static boolean safeGetBoolean(String key, Boolean def) {
		boolean result = def.booleanValue();
		Object obj = fProps.get(key.toLowerCase());

		if (obj != null) {
			if (obj instanceof Integer) {
				result = ((Integer) obj).intValue() != 0;
			} else {
				result = ((Boolean) obj).booleanValue();
			}
		}

		return result;
	}
	
	public static boolean useUnifiedOrderProgress(){
		return safeGetBoolean("useunifiedprogress", kTRUE);
	}

	public static boolean drawFileNameOnImages()
	{
		return safeGetBoolean("showfilename", kTRUE);
	}
	public static boolean requireUserIdentification()
	{
		return safeGetBoolean("needuserid", kFALSE);
	}
	public static String getUserIdentificationVerificationURL()
	{
		return (String)fProps.get("verifyidurl");
	}
	
	public static boolean aggresiveImageResizing(){
		return safeGetBoolean("strongimageresizing", kTRUE);
	}
	
	public static int getPDfScalingDPI(){
		return fProps.getInteger("pdfscalingdpi", Integer.valueOf(300));
	}
	
	public static boolean strapAlbumSupportsSpreads(){
		return safeGetBoolean("allowstrapsspreads", kFALSE);
	}
	
	public static boolean useBackgraoungUnderText(){
		return safeGetBoolean("usetextbackground", kTRUE);
	}
	
	/**
	 * Reads the same coversafezonedistance key as getSafeZoneDistance, but with default 66, and
	 * divides it by 100. A stored 66 gives 0.66.
	 */
	public static float getBackgraoungUnderTextLevel(){
		int level = fProps.get("coversafezonedistance", 66);
		return level/100f;
	}
	
	public static boolean supportsWebGalleirs() {
		return safeGetBoolean("supportswebgalleirs", kFALSE);
	}
	
	public static boolean supportsVDP() {
		// Defaults to true only for the "bridevik-demo" partner; an explicit setting overrides
		// this for any partner.
		return  safeGetBoolean("supportsvdp", getPartnerID().equalsIgnoreCase("bridevik-demo"));
	}
	
	public static boolean isSpineEditable(){
		return safeGetBoolean("supportsspinetext", kTRUE);
	}
	
	public static boolean aGxPagesAsSpreads(){
		return safeGetBoolean("agxpagesasspreads", kTRUE);
	}
	
	public static boolean aGxPagesWithBleed(){
		return safeGetBoolean("agxpageswithbleed", kFALSE);
	}
	
	public static String getGalleriesConstantHost(){
		return (String)fProps.get("galleriesconstanthost");
	}
	
	/**
	 * Falls back to black when the emptypagepolor key is absent; a stored value must be a Color.
	 */
	public static Color getSpreadEmptpageColor(){
		Object obj = fProps.get("emptypagepolor");
		return obj != null ? (Color)obj : Color.BLACK;
	}
	
	/**
	 * Only an in-store system consults InStoreManager; elsewhere this returns false for every
	 * drive.
	 */
	public static boolean isRestrictedDrive(File drive){
		return inStoreSystem() ?  InStoreManager.isRestrictedDrive(drive) : false;
	}
	
	/**
	 * An in-store system never offers online content, whatever the preference says.
	 */
	public static boolean supportOnlineContent(){
		return  !inStoreSystem() && safeGetBoolean("supportOnlineContent", kTRUE);
	}
	
	public static boolean keepEncryptedInStore(){
		return safeGetBoolean("keepencryptedInstore", kFALSE);
	}

	public static boolean inStoreSystem(){
		return  InStoreManager.inStoreSystem();
	}

	public static boolean drawWarningFrame() {
		return  safeGetBoolean("drawWarningFrame", kFALSE);
	}
	
	public static boolean forceSafeNoBleedContent() {
		return  safeGetBoolean("safenobleedcontent", kFALSE);
	}
	public static boolean forceFullBleedContent() {
		return  safeGetBoolean("forcefullbleedcontent", kTRUE);
	}
	
	/**
	 * The default is the danger-zone color from the porting grid settings.
	 */
	public static Color getSafeZoneColor(){
		return (Color)fProps.get("safezonecolor", Porting.getPortingUI().getGridSettings().getDrawDangerZoneColor());
	}
	
	/**
	 * Covers and interior pages use separate keys and defaults: 54 for covers and 18 otherwise.
	 */
	public static int getSafeZoneDistance(boolean isCover){
		return isCover ? fProps.get("coversafezonedistance", 54) : fProps.get("safezonedistance", 18);
	}
	
	public static int getGalleryJpegQuality(){
		return fProps.get("galleryjpegquality", 85);
	}
	
	
	public static boolean useKodakXMLTags(){
		return safeGetBoolean("usekodakxmltags", kFALSE);
	}
	
	public static int getLowResolutionThreashhold() {
		return fProps.get("lowreslimit", 120);
	}
	public static int getVeryResolutionThreashhold() {
		return fProps.get("verylowreslimit", 72);
	}
	public static int getTileBacgroundResolution() {
		return fProps.get("tileresolution", 225);
	}
	
	/**
	 * An explicit calendarstartofweek1 Integer wins. Otherwise the default calendar's first day is
	 * reduced to two choices: a Sunday-first locale keeps Sunday, and any other first day, for
	 * example Saturday, becomes Monday.
	 */
	public static int getCalendarStartOfWeek(){
		int result = Calendar.SUNDAY;
		Object pref = fProps.get("calendarstartofweek1");
		if (pref != null){
			result = ((Integer)pref).intValue();
		} else {
			Calendar cal = Calendar.getInstance();
			result = cal.getFirstDayOfWeek() == Calendar.SUNDAY ? Calendar.SUNDAY : Calendar.MONDAY;
		}
		
		return result;
	}

	public static boolean showeconderyCalendarBydefault()
	{
		return  safeGetBoolean("defshowsecondary", kTRUE);
	}
	
	/**
	 * The four permission checks from here on all return false on an in-store system before
	 * reading their keys; of the four, only canExportProof defaults to true.
	 */
	public static boolean canPrint() {
		return !inStoreSystem() && safeGetBoolean("CanPrint", kFALSE);
	}
	public static boolean canExport() {
		return !inStoreSystem() && safeGetBoolean("CanExport".toLowerCase(), kFALSE);
	}
	
	public static boolean canExportProof() {
		return !inStoreSystem() && safeGetBoolean("canexportproof", kTRUE);
	}

	public static boolean canShare() {
		return !inStoreSystem() && safeGetBoolean("canshare", kFALSE);
	}
	
	public static String getAutoUpdateURL(){
		return (String)fProps.get("autoupdateinfourl");
	}
	
	/**
	 * Inserts base as the host and id as the book_hash query value exactly as given.
	 */
	public static String getShareURL(String base, String id) {
		return "http://" + base + "/transaction/BookShareSetText.php?book_hash=" + id;
	}
	
	public static String getSharingHost() {
		// Delegates to HTTPUtils with a fresh StringPointer; the preferences are not consulted.
		return new HTTPUtils().getNewBookSharingHost(new StringPointer());
	}
	
	public static String getTransactionBaseURL(){
		return fProps.get("transactionbaseurl".toLowerCase(), "");
	}

	/**
	 * A registration-specific upload URL wins. Without it this returns the same value as
	 * getWebUploadURL, including its built-in default.
	 */
	public static String getRegistrationWebUploadURL(){
		String url = (String) fProps.get("RegistrationWebUploadURL".toLowerCase());
		
		if (url == null){
			url = fProps.get("WebUploadURL".toLowerCase(), "http://www.printservice.example/fileupload/upload.html");
		}
		
		return url;
	}

	public static String getSharingUser() {
		return fProps.get("sharingftpuser".toLowerCase(), "");
	}
	
	public static String getSharingPassowrd() {
		return fProps.get("sharingftppassword".toLowerCase(), "");
	}
	
	public static String getBookShareJobDir(){
		return "/";
	}
	
	public static boolean frameCropArea() {
		return safeGetBoolean("FrameCropArea", kTRUE);
	}
	
	public static boolean supportTextures(){
		return safeGetBoolean("supportTextures", kFALSE);
	}

	public static boolean canBuy() {
		return safeGetBoolean("CanBuy", kTRUE);
	}

	public static String getBuyUrl() {
		return fProps.get("BuyUrl".toLowerCase(), "http://www.printservice.example/shoppingcart/swpurchase.asp");
	}
	
	public static String getFAQUrl(){
		return (String)fProps.get("FWQUrl".toLowerCase());
	}

	public static String getNextVersionUrl() {
		return fProps.get("GetNextVersion".toLowerCase(), "http://www.vendor.example/terms.shtml");
	}
	
	/**
	 * When overidesendtotext is set to false, the name is replaced by "..."; otherwise the
	 * PartnerName key or its built-in default is returned.
	 */
	public static String getPartnerName() {
		if (!safeGetBoolean("overidesendtotext", kTRUE))
			return "...";
		
		return fProps.get("PartnerName".toLowerCase(), "PhotoPrint");
	}

	public static File getPlayingCardsFullDeck() {
		return new File(ApplicationSupport.getUserPLFolder(), "deck.pdf");
	}
	
	public static boolean buildPlayingCardsFullDeck(){
		return (safeGetBoolean("buildFullDeckPlayingCards", kBuildPlayingCardsFullDeck));	
	}
	
	/**
	 * Needs both the flag, which defaults to false, and a text longer than two characters. A one-
	 * or two-character PoweredByText therefore hides the line even when the flag is on.
	 */
	public static boolean showPoweredByText() {
		return (safeGetBoolean("showPoweredByText", kShowPoweredByText)) && (getPoweredByText() != null) && (getPoweredByText().length() > 2);
	}

	public static String getPoweredByText() {
		return fProps.get("PoweredByText".toLowerCase(), kPoweredByText);
	}

	public static String getPricingInformationURL(){
		return (String)fProps.get("pricingurl".toLowerCase());
	}
	
	/**
	 * Falls back to the single shopping cart URL when no multi-item URL is set. It then appends
	 * the job channel unless the URL already mentions job_channel_id in any letter case. With
	 * channel 5, "cart" becomes "cart?job_channel_id=5" and "cart?a=1" becomes
	 * "cart?a=1&job_channel_id=5"; an empty URL stays empty.
	 */
	public static String getMultiItemShoppingCartURL() {
		String url = fProps.get("MultiItemCartUrl".toLowerCase(), "");

		if (url == null || url.length() == 0) {
			url = getShoppingCartURL();
		}

		if (url.length() > 0 && url.toLowerCase().indexOf("job_channel_id") < 0){
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + "job_channel_id=" + getJobChannelID().intValue();
		}
		
		return url;
	}

	/**
	 * False on an in-store system or when no shopping cart URL is set. Otherwise it is true when
	 * HasMultiItemCart is set, or when the cart URL starts with the built-in cart prefix even
	 * without that flag.
	 */
	public static boolean hasMultiItemCart() {
		String cartURL = getShoppingCartURL();
		boolean result = !inStoreSystem() && cartURL != null && cartURL.trim().length() > 0;
		
		if (result){
			result = safeGetBoolean("HasMultiItemCart".toLowerCase(), kFALSE);
			result = result || cartURL.startsWith("http://buy.printservice.example/shoppingcart");
		}
			
		return result ;
	}

	public static String getShoppingCartURL() {
		return fProps.get("ShoppingCartURL".toLowerCase(), "");
	}

	public static boolean UseMetaDataCart() {
		return safeGetBoolean("UseMetaDataCart", kTRUE);
	}

	public static boolean partnerShoppingCart() {
		return safeGetBoolean("PartnerShoppingCart", kTRUE);
	}
	
	public static int getCoverBleedValue(){
		return (fProps.get("CoverBleedValue".toLowerCase(), 63));
	}

	/**
	 * In-store systems take the bleed from InStoreManager; otherwise the BleedValue key applies,
	 * defaulting to kPrintBleed.
	 */
	public static int getBleedValue() {
		if (inStoreSystem()){
			return InStoreManager.getBleedValue();
		}
		return (fProps.get("BleedValue".toLowerCase(), kPrintBleed));
	}
	
	public static int getNonPribtableFrameValue() {
		if (inStoreSystem()) {
			return InStoreManager.getNonPrintabaleFrameValue();
		}
		
		return (fProps.get("NonPrintableFrameValue".toLowerCase(), 0));
	}

	public static int getGutterOffset() {
		return (fProps.get("Gutter".toLowerCase(), kGutterOffset));
	}
	
	public static boolean includeBookCoverWithBookBlock(){
		return safeGetBoolean("IncludeBookCoverWithBlock", kTRUE);
	}
	
	/**
	 * Reads the same key and default as getJobChananID but returns the stored Number;
	 * getMultiItemShoppingCartURL appends its intValue.
	 */
	public static Number getJobChannelID() {
		return (fProps.getNumber("job_channel_id".toLowerCase(), Integer.valueOf(1)));
	}
	
	public static boolean doImposition() {
		return safeGetBoolean("DoImposition", kFALSE);
	}
	
	public static boolean doAddTrimBoxToPDF() {
		return safeGetBoolean("addtrimbox", kTRUE);
	}
	
	public static int doAddPageNumberToPDF() {
		return fProps.get("addpagenumber", 0);
	}
	
	public static int getExtraPageNumberOnPDFOffset(){
		return fProps.get("addpagenumberoffset", 0);
	}

	public static boolean getJobIDOnline() {		
		return safeGetBoolean("GetJobIDOnline", kTRUE);
	}

	public static String getJobIDOnlineURL() {
		return (String)fProps.get("getjobidonlineurl".toLowerCase());
	}

	public static String getResolveFTPServerURL() {
		return (String)fProps.get("resolveftpurl".toLowerCase());
	}
	
	public static boolean getInfoOnlyUpload() {
		return safeGetBoolean("InfoOnlyUpload", kFALSE);
	}

	public static boolean hasOnlineOrdering(){
		return safeGetBoolean("hasonlineordering", kTRUE);
	}
	
	public static boolean hasOfflineOrdering(){
		return safeGetBoolean("hasofflineordering", kFALSE);
	}
	
	public static boolean anonymousOfflineOrdering(){
		return safeGetBoolean("anonymousofflineordering", kFALSE);
	}
	
	/**
	 * True when the preference asks for it or when Porting.getPorting().isMac10_4() reports true.
	 */
	public static boolean userWantsExternalBrowser(){
		return  safeGetBoolean("useexternalbrowser", kFALSE) || Porting.getPorting().isMac10_4();		
	}
	
	/**
	 * An external browser is also chosen whenever Browser reports no embedded browser, regardless
	 * of the preference.
	 */
	public static boolean useExternalBrowser(){
		return  !Browser.isHasBrowser()  || userWantsExternalBrowser() ;		
	}
	
	public static boolean autoImageEnhancmentDefault(){
		return safeGetBoolean("autoimageenhancementdefault", kFALSE);
	}
	
	public static boolean autoIDropShadow(){
		return safeGetBoolean("autodropshadowdefault", kFALSE);
	}
	
	public static final boolean supportImageMasks(){
		return safeGetBoolean("supportimagemasks", kTRUE);
	}
	
	public static final boolean supportBookTemplates(){
		return safeGetBoolean("supportbookbemplates", kTRUE);
	}
	
	public static final boolean supportSaveAsTemplates(){
		return safeGetBoolean("supportsaveastemplate", kTRUE);
	}
	
	public static final boolean skipBookWizard() {
		return safeGetBoolean("skipbookwizard", kFALSE);
	}

	/**
	 * The staging flag picks both the host and an extra "stage/" segment, and the partner ID
	 * becomes a path segment. Partner "acme" gives ".../software/acme/allinone/content", or
	 * ".../software/acme/allinone/stage/content" when staging is on.
	 */
	private static String getDefaultRemoteUpdateURL(){
		String stage = isStageBase() ? "stage/" : "";
		String sStageURL = isStageBase() ?  "software.printservice.example" : "softwarecdn.printservice.example";
		return ("http://" + sStageURL + "/software/" + getPartnerID()+ "/allinone/" + stage+ "content");
	}


	/**
	 * The default URL is built on every call, even when a remoteUpdateURL value is stored, because
	 * it is passed as an argument.
	 */
	public static String getRemoteUpdateURL () {
		return fProps.get("remoteUpdateURL".toLowerCase(), getDefaultRemoteUpdateURL());
	}
	
	public static int getRemoteUpdatePeriod() {
		return fProps.get("remoteUpdatePeriod".toLowerCase(), 24);
	}
	
	public static boolean isStageBase() {
		return safeGetBoolean("stageing", kFALSE);
	}
	
	public static boolean bShowAnimOnMainBanner() {
		return safeGetBoolean("showAnimOnMainBanner", kFALSE);
	}

	public static boolean getUseWebUploadOnFail() {
		return safeGetBoolean("UseWebUploadOnFail", kTRUE);
	}
	
	public static String getWebUploadURL(){
		return fProps.get("WebUploadURL".toLowerCase(), "http://www.printservice.example/fileupload/upload.html");
	}

	public static boolean getDrawCropMarksForCards(){
		return safeGetBoolean("DrawCropMarksCards", kFALSE);
	}

	public static boolean getDrawCropMarksForCalendars(){
		return safeGetBoolean("DrawCropMarksCalrndars", kFALSE);
	}
	
	public static String getSupportEmail() {
		return fProps.get("SupportEmail".toLowerCase(), kSupportEmail);
	}
	
	public static String getUserGuideURL() {
		return fProps.get("UserGuide".toLowerCase(), kDefaultUserGuide);
	}

	
	/**
	 * With no phone number configured this returns the support email, so callers get an address
	 * rather than null.
	 */
	public static String getSupportPhoneNumber() {
		String result =  (fProps.getString("SupportPhoneNumber".toLowerCase()));
		return result != null ? result : getSupportEmail();
	}

	/**
	 * Cache for the FTP job map, set by loadFTPJobsPrefs and never cleared.
	 */
	static Map fFTPJOBS = null;
	/**
	 * Display unit codes; getDisplayUnits defaults to 3, which is kBoth.
	 */
	public static final int kIntch = 1;
	public static final int kCM = 2;
	public static final int kBoth = 3;

	/**
	 * Looks first in the partner preferences, then under the uppercase key in a fresh object from
	 * MySettings.factoryMethod. A non-null result is cached for later calls; a null one is looked
	 * up again on each call. The nested map keeps its original key case, so entries are read as
	 * "Host", "User", "Password" and "Dir".
	 */
	private static Map loadFTPJobsPrefs() {

		// fFTPJOBS is a real Map
		if (fFTPJOBS == null) {

			fFTPJOBS = (Map) fProps.get("FTPJOBS".toLowerCase());

			if (fFTPJOBS == null) {
				try {
					MySettings prefs = MySettings.factoryMethod();

					fFTPJOBS = (Map) prefs.get("FTPJOBS");
				} catch (Exception e) {
					System.out
							.println("PrivateLabelManager - can not locate ftp info or prefs info");
				}
			}
		}

		return fFTPJOBS;
	}

	/**
	 * Null stays null; any other value must be a String and is returned trimmed.
	 */
	public static String getString (Object o) {
		if (o == null) return null;
		return ((String) o).trim();
	}
	
	/**
	 * The four FTP getters share the map cached by loadFTPJobsPrefs and call get on it directly.
	 */
	public static String getFTPHost() {
		Map ftpInfo = loadFTPJobsPrefs();
		Object o = ftpInfo.get("Host");

		return (getString(o));
	}

	public static String getFTPUser() {
		Map ftpInfo = loadFTPJobsPrefs();
		Object o = ftpInfo.get("User");

		return (getString(o));
	}

	public static String getFTPPassowrd() {
		Map ftpInfo = loadFTPJobsPrefs();
		Object o = ftpInfo.get("Password");

		return (getString(o));
	}

	public static String getFTPJobDir() {
		Map ftpInfo = loadFTPJobsPrefs();
		Object o = ftpInfo.get("Dir");

		return (getString(o));
	}


	  public static String getWebsiteCopybaseURL() {
	    return (fProps.get("WebsiteCopybaseURL".toLowerCase(),
	        "http://utils.printservice.example/partner/basev11/"));
	  }

	public static Map getSupportedHolidays(){
		 return  (Map)fProps.get("HolidayList".toLowerCase());
	}
	
	public static String getUIType(){
		return fProps.get("uitype", "BridevikUI");
	}
	
	public static Dimension getMaxPNGSize(){
		Dimension size = (Dimension)fProps.get("maxpngsize"); 
		return  size != null ? size : new Dimension(1500,1500);
	}
	
	/**
	 * In-store systems use InStoreManager's cover list. Otherwise this returns the values of the
	 * COVEROPTIONS map in that map's iteration order, or null when the key is absent.
	 */
	public static String[] getCoverOptions(){
		String[] result = null;
		if (inStoreSystem()){
			result = InStoreManager.getCoverListNames();
		} else {
			Map covers = (Map)fProps.get("COVEROPTIONS".toLowerCase ());
			if (covers != null){
				Set keys = covers.keySet();
				Iterator it = keys.iterator();
				result = new String[keys.size()];
				int i=0;
				while (it.hasNext()){
					result[i++] = (String)covers.get(it.next());
				}
			}
		}
		return result;
	}
	
	/**
	 * Uses the same two keys as getDesktopColor; only the defaults differ, coming from the project
	 * panel button colors instead of the UI light color.
	 */
	public static Color[] getAllInOneDesktopColor(){		
		PortingUI.ProjectPanelSettings pps = Porting.getPortingUI().getProjectPanelSettings();	
		Color[] result = new Color[] {
				(Color)fProps.get("DESKTOPSTARTCOLOR".toLowerCase(), pps.getBottomButtonColor()),
				(Color)fProps.get("DESKTOPENDCOLOR".toLowerCase(), pps.getTopButtonColor())
		};
		
		return result; 
	}
	
	public static Color[] getDesktopColor()
	{
		Color[] result = new Color[] {
				(Color)fProps.get("DESKTOPSTARTCOLOR".toLowerCase(), us.getLightColor()),
				(Color)fProps.get("DESKTOPENDCOLOR".toLowerCase(), us.getLightColor())
		};
		
		return result; 
	}

	/**
	 * Without a SYSCOLORS map, a new map of six named colors is built from the porting UI on each
	 * call; it is not stored back into fProps.
	 */
	public static Map getPreferedColors(){
			Map colroScheme= (Map)fProps.get("SYSCOLORS".toLowerCase());
			
			if (colroScheme == null){
				PortingUI.PrivateLabelManagerSettings plms = Porting.getPortingUI().getPrivateLabelManagerSettings();
				colroScheme = MySettings.factoryMethod();
				colroScheme.put("contrast", plms.getContrasColor());
				colroScheme.put("standard",plms.getStandardColor());
				colroScheme.put("desktop", plms.getDesktopColor());
				colroScheme.put("selection", plms.getSelection());
				colroScheme.put("rollover", plms.getRolloverColor());
				colroScheme.put("highlight", plms.getHighlight());
			}			
			return colroScheme;
	}
	
	/**
	 * Returns an empty settings object, not null, when no color map was merged from uicolors.xml.
	 */
	public static Map getUIColors(){
		Map colroScheme= (Map)fProps.get(kUiColors.toLowerCase());
		if (colroScheme == null){
			colroScheme = MySettings.factoryMethod();
	
		}
		return colroScheme;
	}
	
	public static Map getSpecialPreUplodProccesingList(){
		return (Map)fProps.get("STRAPIMPOSITION".toLowerCase());
	}
	
	/**
	 * Without a stored rectangle, only three built-in partner IDs get a fixed default rectangle;
	 * any other partner gets null.
	 */
	public static java.awt.Rectangle getMaxPrintableRect() {
		java.awt.Rectangle result = (java.awt.Rectangle) fProps
				.get("maxprintablerect".toLowerCase());
		if (result == null) {
			String pid = getPartnerID();
			if (pid != null
					&& (pid.equalsIgnoreCase("bridevik") || (pid
							.equalsIgnoreCase("bridevikNet") || pid
							.equalsIgnoreCase("MyPhotoCreations")))) {
				result = new java.awt.Rectangle(9, 27, 846, 1260);
			}
		}
		return result;
	}

	/**
	 * IDs missing from the supported product table are not shown.
	 */
	public static boolean shouldShowProduct(int pid) {
		SupportedProduct p = (SupportedProduct) getSupportedProductsTable()
				.get(new Integer(pid));
		return p != null ? p.shouldShow : false;
	}

	/**
	 * When a canprintproducts list exists, membership in it alone decides. Otherwise the supported
	 * product table's canPrint flag decides, and unknown IDs cannot print.
	 */
	public static boolean canPrintProduct(int pid) {
		boolean result = false;
		Map canPrint = getCanprintProducts();
		if (canPrint != null) {
			result = canPrint.get(new Integer(pid)) != null ? true : false;
		} else {
			SupportedProduct p = (SupportedProduct) getSupportedProductsTable()
					.get(new Integer(pid));
			result = p != null ? p.canPrint : false;
		}
		return result;
	}
		
	public static int getDisplayUnits(){
		return fProps.get("DisplayUnits".toLowerCase(), 3);
	}
	
	public static Map getSupportedBookTypes(){
		return  (Map)fProps.get("BOOKTYPES".toLowerCase());
	} 
	
	public static Map getButtonsOrder(){
		return (Map)fProps.get("ProductButtonOrder".toLowerCase());
	}
	
	static private Map productSupportMap = null;
	static private Map productCanPrintMap = null;

	/**
	 * Both constants are true, so every product entry built in this class is marked shown and
	 * printable.
	 */
	public final static boolean kShouldShow = true;
	public final static boolean kCanPrint = true;

	/**
	 * Returns null when no PRODUCTS map is configured, so getSupportedProductsTable falls back to
	 * its channel lists.
	 */
	private static Map buildProductMap() {
		Map products = (Map) fProps.get("PRODUCTS".toLowerCase());
		if (products != null) {
			return buildProductMap(products);
		}
		return null;
	}

	/**
	 * Reads keys P1, P2, ... in order and stops at the first missing one, so P1, P2 and P4 yield
	 * only the first two products. Each value must be an Integer product ID.
	 */
	private static Map buildProductMap(Map products) {
		Map productMap = new MyMap();
		int index = 1;
		Integer pid = (Integer) products.get("P" + index++);
		while (pid != null) {
			put(productMap, pid.intValue(), kShouldShow, kCanPrint);
			pid = (Integer) products.get("P" + index++);
		}
		return productMap;
	}

	/**
	 * Uses the same P1, P2, ... scan and stops at the first gap. Each value is stored as both key
	 * and value, so canPrintProduct finds it only when the value is an Integer. The result is
	 * built once and cached; when the key is absent this returns null and checks again on the next
	 * call.
	 */
	public static Map getCanprintProducts() {
		if (productCanPrintMap == null) {
			Map map = (Map) fProps.get("canprintproducts");
			if (map != null) {
				productCanPrintMap = new HashMap();
				int i = 1;
				Object obj = map.get("P" + i);
				while (obj != null) {
					productCanPrintMap.put(obj, obj);
					obj = map.get("P" + ++i);
				}
			}
		}
		return productCanPrintMap;
	}

	/**
	 * Returns the values of the proxyverifierurls map in its iteration order, or three built-in
	 * URLs when the map is absent.
	 */
	public static String[] getProxyVerifierURLs() {
		String[] result = null;
		Map map = (Map) fProps.get("proxyverifierurls");
		if (map != null) {
			Set keys = map.keySet();
			result = new String[keys.size()];
			Iterator it = keys.iterator();
			int i = 0;
			while (it.hasNext()) {
				result[i++] = (String) map.get(it.next());
			}
		} else {
			result = new String[3];
			result[0] = "http://software.printservice.example/software/proxyverifier_do_not_remove.txt";
			result[1] = "http://www.printservice.example/images/gallery/flowers/login_a.jpg";
			result[2] = "http://www.corpsite.example/images/logo.png";
		}
		return result;
	}

	/**
	 * Built once and never reset, so the preferences must be loaded before the first call. A
	 * PRODUCTS list in the preferences wins. Otherwise the job channel picks a fixed list: channel
	 * 5 puts nine products, channel 6 puts ten, and any other channel, including the default 1,
	 * puts thirteen.
	 */
	static public Map getSupportedProductsTable() {

		if (productSupportMap == null) {
			productSupportMap = buildProductMap();
			if (productSupportMap != null) {
				return productSupportMap; // the product Map has been built
			}

			productSupportMap = new MyMap();
			int channal = getJobChananID();
			switch (channal) {
			case 5:
				put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap,
						BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap,	
						BridevikConstants.kProduct_Card_TradingCardsBox.getProductID(), kShouldShow, kCanPrint);
				
				put(productSupportMap,BridevikConstants.kProduct_Card_BuisnessBox_of_36
							.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
								
				break;
			case 6:
				put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put( productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar_Small
						.getProductID(), kShouldShow, kCanPrint);
				put( productSupportMap, BridevikConstants.kProduct_11x17_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				
				put(productSupportMap, BridevikConstants.kProduct_Card_Wallet_Box_of_36.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.getProductID(), kShouldShow, kCanPrint);
	
				break;
			default: 
				put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				put( productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar_Small
						.getProductID(), kShouldShow, kCanPrint);
				put( productSupportMap, BridevikConstants.kProduct_11x17_Calendar
						.getProductID(), kShouldShow, kCanPrint);
				
				put(productSupportMap, BridevikConstants.kProduct_Desktop_CD_Calendar
								.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_TradingCardsBox.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID(), kShouldShow, kCanPrint);
								
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.getProductID(), kShouldShow, kCanPrint);
				
				put(productSupportMap, BridevikConstants.kProduct_Card_Wallet_Box_of_36.getProductID(), kShouldShow, kCanPrint);
				put(productSupportMap, BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.getProductID(), kShouldShow, kCanPrint);
	
				break;
			}

		}

		return productSupportMap;
	}

	/**
	 * Keys are boxed product IDs, matching the new Integer(pid) lookups in shouldShowProduct and
	 * canPrintProduct; a repeated ID replaces the earlier entry.
	 */
	private static void put(Map map, int pid, boolean show, boolean print) {
		map.put(new Integer(pid), new SupportedProduct(pid, show, print));
	}

	/**
	 * Holds one product's flags in final fields, which are package-private and read directly by
	 * shouldShowProduct and canPrintProduct.
	 */
	public static class SupportedProduct {
		final int productID;
		final boolean shouldShow;
		final boolean canPrint;

		public SupportedProduct(int pid, boolean show, boolean print) {
			productID = pid;
			shouldShow = show;
			canPrint = print;
		}
	}
	public static boolean isMPCSoftwareKeyAllowsPrinting() {
		return safeGetBoolean("software_key_allows_printing", (kFALSE));
	}

	public static String getMPCSoftwareKey() {
		return (fProps.getString("mpc_software_key".toLowerCase()));
	}

	// for internal use
	public static String getInStoreSoftwareKey() {
		return (fProps.getString("instore_software_key".toLowerCase()));
	}
	
	public static boolean getUseFileOnlyForNonEnglishProductNames() {
		return safeGetBoolean("UseFileOnlyForNonEnglishProductNames", kFALSE);
	}
	public static boolean getUseFileAndTranslationForNonEnglishProductNames() {
		return safeGetBoolean("UseFileAndTranslationForNonEnglishProductNames", kFALSE);
	}
	
	public static boolean hasEmailFeedback(){
		return safeGetBoolean("hasemailfeedback", kFALSE);
	}
	
	public static String getMailHost(){
		return fProps.getString("mailhost");	
	}
	
	public static String getMailUser(){
		return fProps.getString("mailuser");
	}
	
	public static String getMailPwd(){
		return fProps.getString("mailpwd");
	}

	public static String getMailPort(){
		return fProps.getString("mailport");
	}
	
	public static boolean hasTemplateAlbums(){
		return safeGetBoolean("hastemplatealbums", kFALSE);
	}

	public static boolean hasTemplateBooks(){
		return safeGetBoolean("hastemplatebooks", kFALSE);
	}
	
	// tries gif, png and jpg in turn and returns the first existing file
	public static File getGraphicFile (String plSubfolderPath, String filename) {

		File retVal = null;
		
		String[] fileExt = {"gif","png","jpg"};

		// The exists check runs before each lookup, so the first existing candidate stops the
		// loop. If none exists, the result is whatever the jpg lookup returned, so callers need to
		// check exists().
		for (int i=0; i<fileExt.length; i++) {
			if (retVal != null && retVal.exists())
				break;
			retVal = ApplicationSupport.getFileFromEitherPLFolder(plSubfolderPath, filename+"."+fileExt[i]);
		}

		return retVal;
	}
	
	/**
	 * In-store systems read a separate key that defaults to false; other systems default to true.
	 */
	public static boolean supportOnlineGalleries() {
		return inStoreSystem() ? 
				safeGetBoolean("supportonlinegalleriesinstore", kFALSE) : 
					safeGetBoolean("supportonlinegalleries", kTRUE); 
	}
	public static String getFacebookLoginSuccessfulURL(){
		return fProps.get("facebookLoginSuccessful", "http://www.printservice.example/misc/facebookLoginSuccessful.html");
	}
	
	public static String getServerToolKey() {
   		return (fProps.getString("servertool_software_key".toLowerCase()));
   	}

	public static boolean allowImportExport(){
		return safeGetBoolean("allowimportexport", kTRUE);
	}
	
	public static int makeBleedOnTopCalendarPage() {
   		return fProps.get("blowtoppagetoforcebleed", 7);
   	}
	
	public static Map getDropLangugeList(){
		return  (Map)fProps.get("droplanguges".toLowerCase());
	}

	public static String getActivateSoftwareKeyUrl(){
		return fProps.get("ActivateSoftwareKeyUrl".toLowerCase(), LicenseKeyUtils.defaultActivateSoftwareKeyUrl);
	}

	public static String getVerifySoftwareKeyUrl(){
		return fProps.get("VerifySoftwareKeyUrl".toLowerCase(), LicenseKeyUtils.defaultVerifySoftwareKeyUrl);
	}

	public static String getDeactivateSoftwareKeyUrl(){
		return fProps.get("DeactivateSoftwareKeyUrl".toLowerCase(), LicenseKeyUtils.defaultDeactivateSoftwareKeyUrl);
	}

	public static String getCountUsageSoftwareKeyUrl(){
		return fProps.get("CountUsageSoftwareKeyUrl".toLowerCase(), LicenseKeyUtils.defaultCountUsageSoftwareKeyUrl);
	}
	
}
