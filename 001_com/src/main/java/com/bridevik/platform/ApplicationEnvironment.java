/*
 * Sets up process-wide application state when constructed: it reads version data from vinfo.xml in
 * the installed application root, creates the shared user preferences and localization support,
 * and replaces the Swing default fonts. The results live in static fields read through static
 * getters. The constructor must therefore run before addMessageBundle, getLocale, the language
 * getters or getUserPreferences(String), which use those fields without a null check. Only
 * getUserPreferences() returns null before then. Constructing it again repeats every step and
 * replaces the shared objects.
 */
package com.bridevik.platform;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.TextUtils;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.porting.Porting;

import java.awt.Font;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * application environment.
 */

public class ApplicationEnvironment {

    /**
     * Defaults in effect until init replaces them with values from getVersionInfo.
     */
    private static int intVersion = 100;

    private static String strVersion = "Internal";

    private static boolean releaseBuild = true;

    private static SharedUserPrefs userPrefs = null;

    private static LocalizationSupport localization = null;

    private static String appName = "";

    /**
     * init.
     *
     */
    public ApplicationEnvironment() {
        init();
    }

    /**
     * For each listed UIManager key, keeps the current font's style and size but changes the
     * family to "SanSerif". A missing entry, or one that is not a Font and so fails the cast,
     * falls back to plain style and size 11.
     */
    private void initLang() {
        UIDefaults table = UIManager.getDefaults();

        String[] changeKeys = new String[] {"Button.font", "CheckBox.font", "ComboBox.font", "IconButton.font", "Label.font",

                "ProgressBar.font", "RadioButton.font", "Slider.font", "Spinner.font", "ToggleButton.font","ToolTip.font",

                "EditorPane.font", "FormattedTextField.font", "PasswordField.font", "TextArea.font", "TextField.font","TextPane.font",

                "List.font", "Table.font", "TableHeader.font", "Tree.font",

                "Panel.font", "ScrollPane.font", "TabbedPane.font", "TabbedPane.smallFont", "ToolBar.font","Viewport.font",

                "CheckBoxMenuItem.acceleratorFont", "CheckBoxMenuItem.font","Menu.acceleratorFont", "Menu.font",

                "MenuBar.font","MenuItem.acceleratorFont", "MenuItem.font","PopupMenu.font","RadioButtonMenuItem.acceleratorFont",

                "RadioButtonMenuItem.font",

                "DesktopIcon.font", "InternalFrame.optionDialogTitleFont", "InternalFrame.paletteTitleFont", "InternalFrame.titleFont",

                "ColorChooser.font", "FileChooser.listFont", "OptionPane.buttonFont", "OptionPane.font","OptionPane.messageFont",

                "TitledBorder.font"

        };

        Object lazyValue;

        for (int i = 0; i < changeKeys.length; i++) {

            Font f = null;
            try {
                f = (Font) table.get(changeKeys[i]);
            } catch (Exception ignore) {
            }
            int style = (f == null) ? Font.PLAIN : f.getStyle();

            int size = (f == null) ? 11 : f.getSize();

            // The style and size are per-iteration locals captured by the LazyValue, so each key
            // keeps its own values, and UIDefaults builds the Font on the first lookup of that
            // key. Example: a bold 12-point Label.font becomes a bold 12-point "SanSerif" font.
            lazyValue = new UIDefaults.LazyValue() {
                public Object createValue(UIDefaults table) {

                    return new Font("SanSerif", style, size);

                }
            };
            table.put(changeKeys[i], lazyValue);

        }

    }

    private void init() {
        initVersion();
        initUserPreferences();
        initMessages();
        initLang();
    }

    private void initVersion() {
        MyMap versionMap = getVersionInfo();
        // getVersionInfo always puts these three keys. The values come from vinfo.xml when it
        // loads and otherwise from that method's defaults "1.0.0", 100 and true.
        intVersion = versionMap.get("IntVersion", 100);
        strVersion = versionMap.get("StringVersion", "Internal");
        releaseBuild = versionMap.getBoolean("ReleseBuild", new Boolean(false));
    }

    private void initUserPreferences() {
        userPrefs = new SharedUserPrefs();
        userPrefs.init();
    }

    private void initMessages() {
        localization = new LocalizationSupport();
        localization.init();
    }

    /**
     * add resource message bundle.
     *
     * @param base
     * @param name
     */
    public static void addMessageBundle(File base, String name) {
        localization.addBundle(base, name);
    }

    /**
     * add resource message bundle.
     *
     * @param d
     */
    public static void addMessageBundle(ApplicationDescriptor d) {
        // Adds the descriptor's base bundle and then a bundle with the same name prefixed by
        // "custom_", in that order.
        localization.addBundle(d.getBaseMessageBundleName());
        localization.addBundle("custom_" + d.getBaseMessageBundleName());
    }

    /**
     * add resource message bundles.
     *
     * @param d
     */
    public static void addMessageBundles(ApplicationDescriptor d) {
        addMessageBundle(d);
    }

    /**
     * get int version.
     */
    public static int getIntVersion() {
        return intVersion;
    }

    /**
     * get str version.
     */
    public static String getStrVersion() {
        return strVersion;
    }

    /**
     * get release build.
     */
    public static boolean isReleaseBuild() {
        return releaseBuild;
    }

    /**
     * this method gets user preferences.
     */
    public static UserPrefs getUserPreferences(String appID) {
        // Unlike the no-argument overload, this one does not check for null, so it needs the
        // constructor to have run.
        return userPrefs.getPreferences(appID);
    }

    /**
     * this method gets user preferences.
     */
    public static UserPrefs getUserPreferences() {
        if (userPrefs == null)
            return null;
        else
            return userPrefs.getPreferences();
    }

    /**
     * get locale.
     */
    public static Locale getLocale() {
        return localization.getLocale();
    }

    /**
     * get language code.
     */
    public static String getLanguageCode() {
        return localization.getLanguageCode();
    }

    /**
     * get language pack available.
     */
    public static java.util.Properties getAvailableLanguages() {
        return localization.getLanguages();
    }

    /**
     * get language pack available.
     */
    public static List<String> getAvailableLanguageNames() {
        return localization.getLanguageNames();
    }

    /**
     * get language pack available.
     */
    public static String getLanguageCodeForLanguage(String language) {
        return localization.getLanguageCodeForLanguage(language);
    }

    /**
     * Without vinfo.xml in the installed root folder, the map carries the defaults "1.0.0", 100
     * and release true.
     */
    private MyMap getVersionInfo() {
        MyMap result = new MyMap();
        File file = new File(ApplicationSupport.getInstalledAppRootFolder(), "vinfo.xml");
        String sVersion = "1.0.0";
        int iVersion = 100;
        boolean releseBuild = true;
        if (file.exists()) {
            MySettings props = MySettings.factoryMethod();
            try {
                props.load(file);
                sVersion = props.get("version", "1.0.0");
                Vector temp = TextUtils.tokenizeString(sVersion, ".");
                StringBuffer v = new StringBuffer();
                StringBuffer nv = new StringBuffer();
                String val;
                for (int i = 0; i < temp.size(); i++) {
                    val = (String) temp.get(i);

                    if (i == (temp.size() - 1)) {
                        // only the first digit of the last part is kept; platform 1 bumps it by one
                        val = val.substring(0, 1);
                        if (Porting.getPorting().getPlatform() == Porting.kMac) {
                            // A non-digit character makes new Integer throw NumberFormatException,
                            // which is handled by the catch below.
                            int _tempInt = (new Integer(val)).intValue();
                            _tempInt++;
                            val = "" + _tempInt;
                        }
                    }
                    nv.append(val);
                    v.append(val);
                    if (i != temp.size() - 1) {
                        v.append(".");
                    }
                }
                // Example: "2.3.45" yields "2.3.4" and integer 234 on other platforms, and "2.3.5"
                // and 235 on Porting.kMac.
                sVersion = v.toString();
                iVersion = (new Integer(nv.toString())).intValue();
                String rVersion = props.get("rversion", "true");
                // Any rversion value other than "false", in any letter case, counts as a release
                // build; a missing key defaults to true.
                releseBuild = !rVersion.equalsIgnoreCase("false");
            } catch (Exception e) {
                // If a step throws, earlier assignments stand. For example, a failure parsing the
                // joined digits leaves the rewritten sVersion in place with iVersion still 100.
                result.put("ReleseBuild", new Boolean(true));
            }
        }
        // Also stored under "version", although initVersion reads only StringVersion, IntVersion
        // and ReleseBuild.
        result.put("version", sVersion);

        result.put("StringVersion", sVersion);
        result.put("IntVersion", new Integer(iVersion));
        result.put("ReleseBuild", new Boolean(releseBuild));

        return result;
    }

    /**
     * Returns the application name.
     * 
     * @return the application name
     */
    public static String getAppName() {
        // Empty until setAppName is called; init does not set it.
        return appName;
    }

    /**
     * Sets the application name.
     * 
     * @param applicationName the application name
     */
    public static void setAppName(String applicationName) {
        appName = applicationName;
    }

}
