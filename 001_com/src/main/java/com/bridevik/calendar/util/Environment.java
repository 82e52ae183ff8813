/*
 * Static lookups for the folders and files the calendar uses. Most of them hang off
 * getContentRoot, which prefers the user's shared folder and falls back to the installed one.
 * Layout and type XML files are looked for in the user copy first, then in the installed shared
 * folder. The temp files all sit in a Temp folder that getTempFolder creates on demand.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class Environment
{
    public static final String kDefaultAppID = "1";
    public static final int kAppID = 1;
    public static String fPDFNameShort = "PDF";
    public static String fPDFNameOnly = "PDF.pdf";
    public static int fRDPI = 300;
    private static UserPrefs fUserPrefs = null; 
    
    /**
     * Returns null, after logging, when languages.properties cannot be opened; otherwise the
     * caller gets an open stream and must close it.
     */
    public static InputStream getAvailableLanguagesList(){
        File nlsDir = new File(BridevikUtils.getResourceDir(), "nls");
        File languageFile = new File(nlsDir, "languages.properties");
        
        FileInputStream inStream  = null;
        try{
            inStream = new FileInputStream(languageFile);
        }catch(Exception e){
            Debug.debug(e);
        }
        
        return inStream;
    }
    
    public static UserPrefs getUserPreferences(){
    	// The UserPrefs are built from caluserprefs.xml on the first call and the same object is
    	// returned after that.
    	if( fUserPrefs==null ){
    		fUserPrefs = UserPrefs.factoryMethod( new DebugFile( getUserPrefsFolder(), "caluserprefs.xml") );
    	}
    	return fUserPrefs;
    }

    public static boolean owns( File file ){
        return BridevikUtils.owns(file);
    }

    public static boolean ownsClipart( File file ){
        // Walks up the parent chain until the clipart folder matches or getParentFile yields null;
        // for example, clipart/flowers/rose.png fails, then clipart/flowers fails, then clipart
        // matches. File.equals compares paths as written, so a relative path never matches an
        // absolute one.
        return (null!=file) && (file.equals(Environment.getClipArtFolder()) || Environment.ownsClipart(file.getParentFile() ));
    }

    public static boolean isDefaultImage( File file ){
        // The match is made against a freshly built path, so it uses the same path-text equality
        // as ownsClipart.
        return (file!=null && file.equals(Environment.getDefaultImage()));
    }

    public static boolean isCardFrameImage( File file ){
    	return (file!=null && BridevikUtils.owns(file, Environment.getCardsTemplatesFolder()));
    }


    private static File usedContentRoot=null; // cache so we don't have to make a determination each time.
    public static File getContentRoot(){
    	// The user folder is cached only once it exists; until then each call re-checks it and
    	// returns the installed folder uncached, so the root switches over as soon as the user
    	// folder appears.
    	if (usedContentRoot == null){
    		File newRoot = ApplicationSupport.getUserSharedFolder();
    		if( newRoot.exists() )
    			usedContentRoot = newRoot;
    		else
    			return ApplicationSupport.getInstalledSharedFolder();
    	}
    	return usedContentRoot;
    }

    public static File getAppDataFolder(){
    	return getContentRoot();
    }

    public static File getImagesFolder(){
        return new DebugFile(BridevikUtils.getAppRootFolder(), "Images" );
    }

    public static File getCardsTemplatesFolder(){
    	return new File(getAppDataFolder(), "cardtemplates");
    }

    public static File getCalendarLayoutsFile(){
    	File calLayouts = new DebugFile(getLayoutFolder(), "calendarlayouts.xml");
    	// Falls back to the copy in the installed shared folder when the user's layout folder has
    	// none; getCalTypes and getCardTypes use the same rule.
    	if( !calLayouts.exists() )
    		calLayouts = new DebugFile(new File(ApplicationSupport.getInstalledSharedFolder(), "callayouts"), "calendarlayouts.xml");
    	return calLayouts;
    }
    public static File getLayoutFolder(){
        return new DebugFile(getAppDataFolder(), "callayouts" );
    }


    public static File getDefaultImage(){
        // The resulting name is pictureHolder_v.JPG in the resource directory.
        return new DebugFile(BridevikUtils.getResourceDir(),"pictureHolder_v" + ".JPG");
    }

    public static File getTempFolder(){
        File result = new DebugFile(getUserPrefsFolder(), "Temp");
        // Created on every call that finds the folder missing, so the temp file getters below can
        // be written to right away.
        if( !result.exists()){
        	result.mkdirs();
        }
        return result;
    }

    public static File getUserPrefsFolder(){
    	return BridevikUtils.getUserAppFolder("Calendar");
    }

    public static File getJavaICC(){
        // Resolves to the lib/cmm folder of the running Java installation.
        return new DebugFile(new DebugFile( new DebugFile(System.getProperty("java.home")), "lib"), "cmm");
    }

    public static File getClipArtFolder(){
    	return new DebugFile(getAppDataFolder(), "clipart");
    }

    public static File getBordersFolder(){
        return new DebugFile(getAppDataFolder(), "borders");
    }

    public static File getBackgroundsFolder(){
    	return new DebugFile(getAppDataFolder(), "backgrounds");
    }

    public static File getTraderCardFolder(){
    	return new DebugFile(getAppDataFolder(), "tradertards");
    }

    /**
     * Gives the same cardtemplates folder as getCardsTemplatesFolder.
     */
    public static File getCardsTemplateFolder(){
        return new DebugFile(getAppDataFolder(), "cardtemplates");
    }

    public static File getCardsTemplateThumbsFolder(){
        return new DebugFile(getCardsTemplateFolder(), "Thumbnails");
    }

    public static File getCardsTemplateFrameFolder(){
        return new DebugFile(getCardsTemplateFolder(), "CardsImages");
    }

    public static File getPostcardBackFolder(){
        return new DebugFile(new File(getCardsTemplateFolder(),"Misc"), "Postcard Back");
    }

    public static File getTraderCardsTemplateFolder(){
        // Gives the same folder as getTraderCardFolder.
        return new DebugFile(getAppDataFolder(), "tradertards");
    }

    public static File getTempPDFFile(){
        return new DebugFile(getTempFolder(), "temp.tmp");
    }

    public static File getPDFName(){
    	// The PDF, XML and JPEG outputs share the fixed base name PDF in the temp folder, so each
    	// new write replaces the last one.
    	return new DebugFile(getTempFolder(), "PDF.pdf" );
    }

    public static File getXMLName(){
    	return new DebugFile(getTempFolder(), "PDF.xml");
    }

    public static File getJpegName(){
    	return new DebugFile(getTempFolder(), "PDF.jpg");
    }
    public static File getCalMiscFolder()
    {
        return new File(getAppDataFolder(), "calmisc");
    }
    public static File getCalTypes()
    {
    	File calType = new File(getCalMiscFolder(), "CalendarTypes.xml");
    	if( !calType.exists() )
    		calType = new DebugFile(new File(ApplicationSupport.getInstalledSharedFolder(), "calmisc"), "CalendarTypes.xml");
        return calType;
    }
    /**
     * Gives the same calmisc folder as getCalMiscFolder.
     */
    public static File getCardTypeFolder()
    {
    	return new File(getAppDataFolder(), "calmisc");

    }
    public static File getCardTypes()
    {
    	File cardTypes = new File(getCardTypeFolder(), "CardTypes.xml");
    	if( !cardTypes.exists() )
    		cardTypes = new DebugFile(new File(ApplicationSupport.getInstalledSharedFolder(), "calmisc"), "CardTypes.xml");
        return cardTypes;
    }
    public static File getCardThumbFolder()
    {
        return new File(getCardTypeFolder(), "CardTypes");
    }

    public static File getCalTtemplatesFolder()
    {
      return new File(getAppDataFolder(), "caltemplates");
    }
    public static File getCalTtemplatesThumbnailsFolder()
    {
      return new File(new File(getAppDataFolder(), "caltemplates"), "thumbnails");
    }
    public static File getCalDatesFolder()
    {
      return new File(getAppDataFolder(), "dates");
    }

}
