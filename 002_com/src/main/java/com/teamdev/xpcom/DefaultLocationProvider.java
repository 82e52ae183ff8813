/*
 * Answers the embedded Mozilla engine's requests for well-known file locations by mapping short
 * string keys to directories and files derived from the GRE, profile, home and temp paths given at
 * construction. The constructor validates three of those paths and derives the fixed
 * subdirectories and profile files. It then fills a synchronized sorted map once, and getFile
 * afterwards only reads that map. getFiles answers just the plugin directory list key, adding a
 * system-wide plugin folder on Linux or macOS.
 */
package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.xpcom.IAppFileLocProvider;

public class DefaultLocationProvider implements IAppFileLocProvider {
  private static final String appRegFileKey = "AppRegF";
  private static final String appRegDirKey = "AppRegD";

  private static final String defaultRootKey = "DefRt";
  private static final String prefDefaultKey = "PrfDef";
  private static final String profileDefaultKey = "profDef";
  private static final String profileDefaultNoLocKey = "ProfDefNoLoc";
  private static final String defaultProfileRootKey = "DefProfRt";
  private static final String defaultProfileLocalRootKey = "DefProfLRt";

  private static final String resourcesKey = "ARes";
  private static final String chromeKey = "AChrom";
  private static final String pluginsKey = "APlugns";
  private static final String searchPluginsKey = "SrchPlugns";
  private static final String chromeDirListKey = "AChromDL";
  private static final String pluginsDirListKey = "APluginsDL";
  private static final String searchPluginsDirListKey = "SrchPluginsDL";

  private static final String sharedKey = "SHARED";

  private static final String prefDirKey = "PrefD";
  private static final String prefFileKey = "PrefF";
  private static final String prefDirListKey = "PrefDL";

  static final String profileDirKey = "ProfD";
  private static final String profileLocalDirKey = "ProfLD";
  private static final String userChromeKey = "UChrm";
  private static final String userSearchPluginsKey = "UsrSrchPlugns";
  private static final String localStoreKey = "LclSt";
  private static final String historyKey = "UHist";
  private static final String userPanelsKey = "UPnls";
  private static final String mimeTypesKey = "UMimTyp";
  private static final String cacheDirKey = "cachePDir";
  private static final String bookmarksKey = "BMarks";
  private static final String downloadsKey = "DLoads";
  private static final String searchFileKey = "SrchF";
  private static final String mailDirKey = "MailD";
  private static final String imapMailDirKey = "IMapMD";
  private static final String newsDirKey = "NewsD";

  private static final String mfCacheDirKey = "MFCaD";
  private static final String xpiCleanupDirKey = "XPIClnupD";
  private static final String userStorageKey = "UStor";

  private final File greDir;
  private final File profileDir;
  private final File defaultsDir;
  private final File homeDir;
  private final File tempDir;
  private final File componentsDir;
  private final File chromeDir;
  private final File pluginsDir;
  private final File prefDefDir;
  private final File prefsFile;
  private final File userChromeDir;
  private final File historyFile;
  private final File mimeTypesFile;
  private final File localStoreFile;
  private final File downloadsFile;

  /**
   * Wrapped with Collections.synchronizedMap so single puts and gets are serialized across
   * threads; the TreeMap keeps keys sorted and throws NullPointerException for a null key.
   */
  private final Map<String, File> locations;

  /**
   * Home is not checked, so it may be a missing path or even null; a null home is stored and later
   * makes getFile("Home") throw an Error. A null gre, profile or temp fails in checkDirectory with
   * NullPointerException.
   */
  public DefaultLocationProvider(File gre, File profile, File home,
                                 File temp) throws FileNotFoundException {
    // Validation runs before any field is assigned, so a bad path aborts construction with
    // FileNotFoundException and no partly built provider is returned.
    checkDirectory(gre);
    checkDirectory(profile);
    checkDirectory(temp);

    greDir = gre;
    // Derived paths are never checked; e.g. gre /opt/gre gives defaults /opt/gre/defaults and pref
    // defaults /opt/gre/defaults/pref whether or not they exist.
    defaultsDir = new File(greDir, "defaults");
    profileDir = profile;
    homeDir = home;
    tempDir = temp;
    componentsDir = new File(greDir, "components");
    chromeDir = new File(greDir, "chrome");
    prefDefDir = new File(defaultsDir, "pref");

    // These profile entries are paths only; nothing here creates prefs.js or the other files.
    prefsFile = new File(profileDir, "prefs.js");
    userChromeDir = new File(profileDir, "chrome");
    historyFile = new File(profileDir, "history.dat");
    mimeTypesFile = new File(profileDir, "mimeTypes.rdf");
    localStoreFile = new File(profileDir, "localstore.rdf");
    downloadsFile = new File(profileDir, "downloads.rdf");
    pluginsDir = new File(greDir, "plugins");
    locations = Collections.synchronizedMap(new TreeMap<String, File>());

    // Must run last, after every field it reads has been assigned.
    initLocations();
  }

  /**
   * Several keys resolve to the same location: GreD, MozBinD and CurProcD all give the GRE
   * directory, GreComsD and ComsD the components directory, and ProfD and PrefD the profile
   * directory.
   */
  private void initLocations() {
    locations.put("Home", homeDir);
    locations.put("TmpD", tempDir);

    locations.put("GreD", greDir);
    locations.put("GreComsD", componentsDir);
    locations.put("MozBinD", greDir);
    locations.put("CurProcD", greDir);
    locations.put("ComsD", componentsDir);

    locations.put(chromeKey, chromeDir);
    locations.put(pluginsKey, pluginsDir);

    locations.put(defaultRootKey, defaultsDir);
    locations.put(prefDefaultKey, prefDefDir);

    locations.put(profileDirKey, profileDir);
    locations.put(prefDirKey, profileDir);

    locations.put(prefFileKey, prefsFile);
    locations.put(userChromeKey, userChromeDir);
    locations.put(historyKey, historyFile);
    locations.put(mimeTypesKey, mimeTypesFile);
    locations.put(localStoreKey, localStoreFile);
    locations.put(downloadsKey, downloadsFile);
  }

  /**
   * Used for gre, profile and temp alike, so the message carries whichever path failed; a path
   * that exists but is a regular file gets the "Not a valid directory" message.
   */
  private void checkDirectory(File gre) throws FileNotFoundException {
    if (!gre.exists()) {
      throw new FileNotFoundException(
          gre.getAbsolutePath() + " (Specified path does not exist)");
    }
    if (!gre.isDirectory()) {
      throw new FileNotFoundException(
          gre.getAbsolutePath() + " (Not a valid directory)");
    }
  }

  /**
   * For the plugins list key on Linux the result is {gre/plugins, /usr/lib/mozilla/plugins}; on
   * platforms other than Linux and macOS files[1] stays null, so a one-element array with only the
   * GRE plugins directory is returned and no null element is handed back. Every other key gets
   * null.
   */
  public File[] getFiles(String key) {
    if (key.equals(pluginsDirListKey)) {
      File[] files = new File[2];
      files[0] = pluginsDir;
      if (PlatformContext.isLinux()) {
        files[1] = new File("/usr/lib/mozilla/plugins");
      } else if (PlatformContext.isMacOS()) {
        files[1] = new File("/Library/Internet Plug-Ins");
      }
      return files[1] != null ? files : new File[] {pluginsDir};
    }
    return null;
  }

  /**
   * pers is not read. Unknown keys give null, while a known key whose stored value is null, which
   * can only be Home, raises an Error. A null prop throws NullPointerException from the TreeMap.
   */
  public File getFile(String prop, boolean[] pers) {
    if (!locations.containsKey(prop)) {
      return null;
    }
    File result = locations.get(prop);
    if (null == result) {
      throw new Error(
          "Some of profile file or directory not found. It's critical for mozilla");
    }
    return result;
  }

}
