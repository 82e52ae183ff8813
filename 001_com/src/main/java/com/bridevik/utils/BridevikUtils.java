/*
 * Static helpers for a Swing desktop application. They resolve install, per-user, data, temp and
 * preference folders, and find resource files where a "customui" copy is preferred. They load and
 * save one shared settings file under a lock, build a metadata map and print it as sorted "key:
 * value" lines, and swap line breaks for a marker before XML storage. They also test whether a
 * file lies inside the app or data folder, and build a save-mode file chooser that asks before
 * overwriting. The cached settings, the cached user ID and the listener are static state shared by
 * every caller, and the user ID is read from, or created and stored in, those settings.
 */
package com.bridevik.utils;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.UISettings;
import com.bridevik.porting.Porting;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class BridevikUtils implements BridevikConstants {

    /**
     * Optional hook that adds application-specific metadata entries; it is read and replaced only
     * through getListener and setListener, which hold both the class monitor and lock.
     */
    private static Listener listener = null;

    public static UISettings getUISettings() {
	try {
	    // If the current look and feel is not BrideVikLookAndFeel, the cast fails and default
	    // UISettings are returned.
	    return ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings();
	} catch (Exception e) {
	    // Every failing call builds a new default object, so changes made to it are not kept
	    // between calls.
	    return new UISettings();
	}
    }

    // ------------------------------------------------------------------------------------------------------
    // Directory stuff
    // ------------------------------------------------------------------------------------------------------

    private static final File kAppRootFolder = Porting.getPorting().getAppRootFolder();
    /**
     * Both install folders are computed once, when the class loads; this "data" folder sits under
     * the install root and is separate from the per-user folder that getDataFolder returns.
     */
    private static final File kAppDataFolder = new File(kAppRootFolder, "data");

    public static File getAppRootFolder() {
	return kAppRootFolder;
    }

    public static File getUserAppFolder() {
        return getUserAppFolder(System.getProperty("bridevik.application")); 
    }
    
    public static File getUserAppFolder(String appName) {
    	// The partner ID is lower-cased, trimmed and stripped of all spaces, so " My Partner "
    	// becomes "mypartner".
    	String pl = PrivateLabelManager.getInstalledPartnerID().toLowerCase().trim();
        // remove any spaces from the partner id
        pl = StringUtils.replaceAll(pl, " ", "");
        // A null or empty appName gives the bare partner folder; otherwise the app name becomes a
        // subfolder, for example "mypartner" + File.separator + "data", and the porting layer
        // places that path.
        return Porting.getPorting().getUserAppFolder(pl + (appName==null || appName.length()==0 ? "" : File.separator + appName));
    }
    
    public static File getDataFolder() {
        // The per-user data and temp folders sit directly under the partner folder, not under the
        // bridevik.application subfolder.
        return getUserAppFolder("data");
    }
    
    public static File getTempFolder() {
        return getUserAppFolder("temp");
    }

    public static File getUserPrefsFolder(String app_name) {
	// The porting layer decides the location; the install-wide data folder is passed to it along
	// with the app name.
	return Porting.getPorting().getUserPrefsFolder(app_name, kAppDataFolder);
    }

    public static File getUserPrefsFolder() {
        String app_name = System.getProperty("bridevik.application"); 
        return getUserPrefsFolder(app_name);
    }

    public static File getAppDataFolder() {
	return kAppDataFolder;
    }

    /**
     * A null dir means the install resource folder. The "customui" subfolder is returned only if
     * it exists on disk; otherwise the base folder itself is returned.
     */
    public static File getEitherResourceDir(File dir) {
    File resource;
    if (dir == null) {
        resource = getResourceDir();
    } else {
        resource = dir;
    }
	File result = new File(resource, "customui");
	if (result.exists()) {
	    return result;
	}
	return resource;
    }
    
	public static File getResourceDir() {
		return new File(getAppRootFolder(), "resource");
	}

    /**
     * @param name
     * @return Returns either ${resource_dir}/customui/name or, if that doesn't exist, ${resource_dir}/name
     */
    public static File getResourceFile(String name) {
	File resource = getResourceDir();
	File result = new File(new File(resource, "customui"), name);
	if (! result.exists()) {
	    result = new File(resource, name);
	}
	return result;
    }

    public static void customButton(AbstractButton b, String iconName) {

	// Variant names are built by inserting a suffix before the last dot, so "play.png" gives
	// "playH.png", "playP.png" and "play_dis.png", each resolved through the customui lookup. A
	// name with no dot makes lastIndexOf return -1, and substring then throws.
	File hoverIcon = BridevikUtils.getResourceFile(iconName.substring(0, iconName.lastIndexOf(".")) + "H." + iconName.substring(iconName.lastIndexOf(".") + 1, iconName.length()));
	File pressedIcon = BridevikUtils.getResourceFile(iconName.substring(0, iconName.lastIndexOf(".")) + "P." + iconName.substring(iconName.lastIndexOf(".") + 1, iconName.length()));
	File disabledIcon = BridevikUtils.getResourceFile(iconName.substring(0, iconName.lastIndexOf(".")) + "_dis." + iconName.substring(iconName.lastIndexOf(".") + 1, iconName.length()));
	// The base icon is always set, while each variant is set only when its file exists, so a
	// button without variants keeps Swing's default behaviour.
	b.setIcon(new ImageIcon(getResourceFile(iconName).getAbsolutePath()));
	if (hoverIcon.exists()) {
	    b.setRolloverIcon(new ImageIcon(hoverIcon.getAbsolutePath()));
	}
	if (pressedIcon.exists()) {
	    b.setPressedIcon(new ImageIcon(pressedIcon.getAbsolutePath()));
	}
	if (pressedIcon.exists()) {
	    // The pressed image also serves as the selected icon, for toggle-style buttons.
	    b.setSelectedIcon(new ImageIcon(pressedIcon.getAbsolutePath()));
	}
	if (disabledIcon.exists()) {
	    b.setDisabledIcon(new ImageIcon(disabledIcon.getAbsolutePath()));
	}
    }

    // ------------------------------------------------------------------------------------------------------
    // Unique user data
    // ------------------------------------------------------------------------------------------------------

    private static final String kUserIDKey = "UserID";

    private static String user_id = null;

    public static final String createUniqueUserID() {

	// The pattern uses "kk", hours 1 to 24, and millisecond precision; the three-digit suffix is
	// what separates IDs created within the same millisecond.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
	String result = formatter.format(new Date()).toLowerCase();

	int rand = new Random().nextInt(1000);

	// append a three-digit random suffix to the timestamp
	NumberFormat nf = NumberFormat.getNumberInstance();
	// Pads the random value 0 to 999 to three digits, so 7 prints as "007"; since values never
	// reach 1000, no grouping separator appears.
	nf.setMinimumIntegerDigits(3);
	result = result + '-' + nf.format(rand);

	System.out.println("createUniqueUsedID: " + result);
	return result;
    }

    /**
     * After the first call the ID comes from the static cache. Otherwise it is read from settings
     * under "UserID", and if it is absent, a new one is created and saved at once. If an existing
     * settings file failed to load, SaveSettings skips the write, so the new ID lasts only for
     * this run.
     */
    public static final String getUniqueUserID() {

	// if not already done (typical), then initialize...
	if (user_id != null) {
	    return user_id;
	}

	MySettings settings = GetSettings();
	user_id = (String) settings.get(kUserIDKey);
	if (user_id == null) {
	    user_id = BridevikUtils.createUniqueUserID();
	    settings.put(kUserIDKey, user_id);
	    SaveSettings();
	}
	return user_id;
    }

    public static interface Listener {
	public Map getMetadata();
    }

    private static final Object lock = new Object();
    private static MySettings fSettings = null;
    private static boolean fLoadFailed = false;

    // Settings file is stored in the user's application folder
    private static File getSettingsFile() {

	// The location depends on the installed partner ID and the bridevik.application property.
	return new File(getUserAppFolder(), "settings.xml");
    }

    /**
     * The first call creates the settings object and loads the file under lock; later calls return
     * the same instance.
     */
    public static MySettings GetSettings() {

	synchronized (lock) {

	    // Settings are loaded once, lazily. If loading fails, the empty settings object is still
	    // kept and returned, but it is not saved over an existing file.
	    if (fSettings == null) {

		// initialize the data by loading any saved settings

		fSettings = MySettings.factoryMethod();
		try {
		    File fSettingsFile = getSettingsFile();
		    fSettings.load(fSettingsFile);
		} catch (Exception e) {
		    System.out.println("Exception: " + e.getMessage());
            Debug.debug(e);
		    // A missing file, as on first run, leaves fLoadFailed false so that the first save
		    // creates the file; only an existing but unreadable file blocks saving.
		    fLoadFailed = getSettingsFile().exists();
		}
	    }
	}

	return fSettings;
    }

    public static void SaveSettings() {

	synchronized (lock) {
	    // GetSettings takes the same lock again here, which is allowed because Java monitors are
	    // reentrant.
	    MySettings props = GetSettings();
	    if (fLoadFailed) {
		return;
	    }
	    try {
		File fSettingsFile = getSettingsFile();
		props.save(fSettingsFile);
	    } catch (Exception e) {
		System.out.println("Exception: " + e.getMessage());
        Debug.debug(e);
	    }
	}
    }

    public static Map getNetMetadataMap() {
	return getNetMetadataMap(new Hashtable());
    }

    /**
     * Most entries are added only when the key is absent, so values the caller already put in
     * result win, then listener values, then built-in ones. job_channel_id and firstname are the
     * exceptions: they are put unconditionally and overwrite any caller value.
     */
    public static Map getNetMetadataMap(Map result) {

	if (result == null) {

	    // Hashtable rejects null keys and values, which is why every put below is guarded against
	    // null.
	    result = new Hashtable();
	}

	// infer [user id]...

	String user_id = getUniqueUserID();
	// use a placeholder user id
	user_id = "XXX";
	// note: This can be overridden (programmatically) by a
	// custom value provided by the client, if any...
	if (user_id != null && result.get("USER_CODE") == null) result.put("USER_CODE", user_id);

	// get any optional application-specific properties...

	Listener l = getListener();
	if (l != null) {
	    Map other = l.getMetadata();
	    if (other != null) {
		Vector keys = new Vector(other.keySet());
		for (int i = 0; i < keys.size(); i++) {
		    Object key = keys.get(i);
		    Object value = other.get(key);
		    // note: Do not allow nulls or overrides...
		    if (key != null && value != null && result.get(key) == null) {
			result.put(key, value);
		    }
		}
	    }
	}

	String platform = Porting.getPorting().getPlatformName();
	// use a placeholder platform
	platform = "XXX";
	if (platform != null && result.get("PLATFORM") == null) result.put("PLATFORM", platform);
	String ipaddress = new HTTPUtils().getActualIPAddress();
	if (ipaddress != null && result.get("IPADDRESS") == null) {
		// use a placeholder ip address
		ipaddress="XXX.XXX.XXX.XXX";
	  result.put("IPADDRESS", ipaddress.trim());	  
	}
	String ipaddress_raw = new HTTPUtils().getApparentIPAddress();
	if (ipaddress_raw != null && result.get("IPADDRESS_RAW") == null) { 
		// use a placeholder ip address
		ipaddress_raw = "XXX.XXX.XXX.XXX";
		result.put("IPADDRESS_RAW", ipaddress_raw);
        }

	// Added only when a job channel ID is installed, and it replaces any value the caller
	// supplied.
	Number job_channel_id = PrivateLabelManager.getJobChannelID();
	if (job_channel_id != null) {

	    result.put("job_channel_id", job_channel_id);
	    Debug.debug("du job_channel_id", job_channel_id);
	}

	// always provide a placeholder first name
	result.put("firstname", "XXX");
	return result;
    }

    public final String getNetMetadata() {

	// newline is the line separator constant inherited from the implemented constants interface.
	return getNetMetadata(newline);
    }

    public final String getNetMetadataWindows() {

	return getNetMetadata("\r\n");
    }

    /**
     * Keys are sorted with Collections.sort, so every key must be mutually Comparable; a listener
     * that mixes String and Integer keys causes a ClassCastException. Upper-case keys sort before
     * lower-case ones, so "USER_CODE" is printed before "firstname".
     */
    public final String getNetMetadata(String linebreak) {

	StringBuffer result = new StringBuffer();

	Map map = getNetMetadataMap();
	Vector keys = new Vector(map.keySet());
	Collections.sort(keys);
	for (int i = 0; i < keys.size(); i++) {
	    Object key = keys.get(i);
	    Object value = map.get(key);
	    result.append(key + ": " + value + "" + linebreak);
	}

	return result.toString();
    }

    // ------------------------------------------------------------------------------------------------------
    // Listener
    // ------------------------------------------------------------------------------------------------------

    public synchronized static Listener getListener() {
	// get all required info all at once, so we don't leave any in an indeterminate state
	synchronized (lock) {
	    return listener;
	}
    }

    public synchronized static void setListener(Listener listener) {
	// put all required info all at once, so we don't leave any in an indeterminate state
	synchronized (lock) {
	    BridevikUtils.listener = listener;
	}
    }

	/**
	 * Marker written in place of each line break when text is saved to XML, and turned back into
	 * the platform separator on restore.
	 */
	public final static String internalLinebreak = "DLSXMLLBK1";

    // ------------------------------------------------------------------------------------------------------
    // immaterial linebreaks for xml
    // ------------------------------------------------------------------------------------------------------

    static public String replaceStringInString(String haystack, String needle, String replacement) {
        // Matching ignores case, but the replacement is inserted verbatim, so ("aXbx", "x", "-")
        // gives "a-b-". Each pass searches again from the start, so needle must be non-empty and
        // must not occur in replacement, or the loop never ends.
        int index;
        while ((index = haystack.toLowerCase().indexOf(needle.toLowerCase())) >= 0) {
            haystack = haystack.substring(0, index) + replacement + haystack.substring(index + needle.length());
        }
        return haystack;
    }

	/**
	 * "\r\n" is replaced first so that a Windows break becomes one marker instead of two. s must
	 * be non-null.
	 */
	static public String ReplaceLineBreaksForXMLSaving(String s) {
        //try \r\n
        s = replaceStringInString(s, "\r\n", internalLinebreak);
        //try \n
        s = replaceStringInString(s, "\n", internalLinebreak);
        //try \r
        s = replaceStringInString(s, "\r", internalLinebreak);

        s = replaceStringInString(s, System.getProperty("line.separator"), internalLinebreak);
		return s;
	}

	static public String RestoreLineBreaksFromXMLSaving(String s) {
		if (s != null) {
			// Restores with the current platform separator, so "a\nb" saved and then restored on
			// Windows becomes "a\r\nb".
			s = replaceStringInString(s, internalLinebreak, System.getProperty("line.separator"));
		}
		return s;
	}

    // ------------------------------------------------------------------------------------------------------
    // File ownership test
    // ------------------------------------------------------------------------------------------------------

    public static boolean fileBelongs2App(File file) {
        return owns(file);
    }

    public static boolean owns(File file) {
            File appDir = getAppRootFolder();
            File dataDir = getDataFolder();
            // Walks up the parent chain: true if the file or any ancestor equals the per-user data
            // folder or the install root. getParentFile returns null above the filesystem root,
            // which ends the recursion with false.
            return null != file && ( PortingLite.fileEqual(file, dataDir) || PortingLite.fileEqual(file, appDir) || owns (file.getParentFile()) );
    }

    public static boolean owns( File file, File dataDir ) {

        // Uses File.equals, which compares path strings, so "a/b" and "a/./b" count as different
        // folders here, unlike the fileEqual test above.
        return null != file && ( file.equals(dataDir) || owns(file.getParentFile(), dataDir) );
    }

    // ------------------------------------------------------------------------------------------------------
    // Thumbnail renderer
    // ------------------------------------------------------------------------------------------------------

    public static BufferedImage getScaledThumbnail(File thumbnailFile, Dimension d) {
    return MemoryManager.getImageLoader().loadImage(thumbnailFile, d, true);
    }
    
    // ------------------------------------------------------------------------------------------------------
    // Filechooser with transparent panel
    // ------------------------------------------------------------------------------------------------------

    public static JFileChooser makeFileChooser(String _fileType, File currentDirectory) {
        JFileChooser result = new JFileChooser(currentDirectory){
            // ----------------------------------------------------------------------------------------------------
            // moves up to the parent directory through the file system view
            // ----------------------------------------------------------------------------------------------------
         public void changeToParentDirectory() {
            File oldValue = getCurrentDirectory();
            // Asks the FileSystemView for the parent rather than calling File.getParentFile, so
            // virtual folders in the view are followed.
            setCurrentDirectory(getFileSystemView().getParentDirectory(oldValue));
         }

         // just override the approval to have the yes/no dialog on top of filechooser,
         // without resorting to set filechooser to null...
         public void approveSelection() {
             File f = getSelectedFile();
             Object[] params = new Object[]{f.getName()};
             // For an existing file, any answer other than option 0 (Yes), including closing the
             // dialog, returns without approving, and the chooser stays open.
             if (f.exists()){
                 //"{0} already exists.  Do you wish to overwrite this file?"
                 if (0!=SwingTools.showConfirmDialog(this, Messages.getString("MyJFileChooser.FileExistsOverwrite", params), Messages.getString("MyJFileChooser.OverwriteQuestionMark"),
                             JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)){ return; }

             }
             setSelectedFile(f);
             super.approveSelection();
         }
      };
        // Transparent so the chooser shows the background of its container.
        result.setOpaque(false);
        result.setDialogType(JFileChooser.SAVE_DIALOG);
        result.setFileSelectionMode(JFileChooser.FILES_ONLY);
        final String _p = _fileType+": ";
        Object[] params = new Object[]{_p};
        FileFilter filter = new FileFilter() {
            public boolean accept(File f) {
                // Directories are always accepted so the user can still navigate. The lower-cased
                // name is compared with _fileType as given, so _fileType must be lower case to
                // match anything; there is no dot check, so "xpng" matches "png".
                return f!=null && (f.getName().toLowerCase().endsWith(_fileType) || f.isDirectory());
            }

            public String getDescription() {
                // The description is looked up under the key "<type>_FILETYPE", with "<type>: "
                // passed as message parameter 0.
                return Messages.getString(_fileType+"_FILETYPE", params);
            }
        };
        result.setFileFilter(filter);
        result.setControlButtonsAreShown(true);
        return result;
    }


}
