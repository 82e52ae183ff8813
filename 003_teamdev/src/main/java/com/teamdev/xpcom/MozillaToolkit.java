/*
 * Shared start-up of the embedded Mozilla runtime. initialize runs the platform step from the
 * subclass, sets the applet plugin properties, finds the runtime folder, builds a file location
 * provider when none is given, starts and embeds Mozilla, optionally signals the profile, then
 * writes default preferences and replaces two components. Preferences and component registration
 * need a running runtime, so they come last.
 */
package com.teamdev.xpcom;

import com.teamdev.xpcom.promptservice.impl.nsPromptServiceFactory;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.XPCOMRegisterManager;

import java.io.File;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.xpcom.GREVersionRange;
import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MozillaToolkit {

  private final static Logger LOG = LoggerFactory.getLogger(MozillaToolkit.class);

  /**
   * Run first in initialize, before any system property is changed or Mozilla is started.
   */
  protected abstract void initPlatform();

  public void initialize(IAppFileLocProvider locationProvider, String profileName) {
    initPlatform();
    setupAppletPlugins();

    File greDir = findGreDirectory();

    // Profile use is on unless the property is set to something other than "true", ignoring case.
    boolean useProfile = Boolean.valueOf(System.getProperty("jxbrowser.xulrunner.use.profile", "true"));

    // A provider given by the caller is used as is; the profile name and profile property then
    // have no effect.
    if (locationProvider == null) {
      locationProvider = createLocationProvider(profileName, greDir, useProfile);
    }

    // The runtime folder is taken from the provider, not from findGreDirectory, so a caller's
    // provider decides which runtime is loaded.
    File nsGreDirectory = locationProvider.getFile("GreD", new boolean[]{false});
    Mozilla mozilla = Mozilla.getInstance();
    mozilla.initialize(nsGreDirectory);
    mozilla.initEmbedding(nsGreDirectory, nsGreDirectory, locationProvider);

    // The profile notice is sent only when a profile folder was set up.
    if (useProfile) {
      mozilla.notifyProfile();
    }

    configurePreferences();
    registerComponents();
  }

  /**
   * When the applet property is "true", the JRE plugin folder is added to the plugin path and
   * three JRE jars are put before the boot class path. For example, with java.home "/jre" and
   * plugin dir "/p", the plugin dir becomes "/p" followed by the path separator and
   * "/jre/bin/new_plugin".
   */
  private void setupAppletPlugins() {
    if (Boolean.valueOf(System.getProperty("jxbrowser.run.applets"))) {
      String javaHome = System.getProperty("java.home");
      String newPluginPath = javaHome + File.separator + "bin" + File.separator + "new_plugin";
      if (System.getProperty("jxbrowser.plugin.dir") != null) {
        // An existing plugin folder setting is kept, with the JRE folder added after it.
        newPluginPath = System.getProperty("jxbrowser.plugin.dir") + File.pathSeparator + newPluginPath;
      }

      System.setProperty("jxbrowser.plugin.dir", newPluginPath);

      String libPath = javaHome + File.separator + "lib" + File.separator;
      String javawsJarPath = libPath + "javaws.jar" + File.pathSeparator;
      String deployJarPath = libPath + "deploy.jar" + File.pathSeparator;
      String pluginJarPath = libPath + "plugin.jar" + File.pathSeparator;
      // The three jars come before the existing boot class path, so they are found first.
      String classPath = javawsJarPath + deployJarPath + pluginJarPath + System.getProperty("sun.boot.class.path");
      System.setProperty("sun.boot.class.path", classPath);
    }
  }

  /**
   * Builds a provider for the runtime, temp, home and profile folders; profileDir stays null when
   * profiles are off.
   */
  private IAppFileLocProvider createLocationProvider(String profileName, File greDir, boolean useProfile) {
    File tmpDir = new File(System.getProperty("java.io.tmpdir"));
    LOG.debug("Temp directory: " + tmpDir);
    File userHome = new File(System.getProperty("user.home"));
    // Start-up fails when the home folder is missing.
    if (!userHome.exists()) {
      throw new RuntimeException("XULRunner cannot be initialized because user home directory doesn't exist.");
    }
    LOG.debug("User Home directory: " + userHome);

    // Profiles go under the home folder's ".JxBrowser" unless this property gives another parent
    // folder.
    String pathToProfile = System.getProperty("jxbrowser.xulrunner.dir");
    if (pathToProfile == null) {
      pathToProfile = userHome.getAbsolutePath() + File.separator + ".JxBrowser";
    }

    File profileDir = null;
    if (useProfile) {
      // For profile name "default", the folder is "<home>/.JxBrowser/default-profile".
      profileDir = new File(new File(pathToProfile), profileName + "-profile");

      String canonicalPath = profileDir.getAbsolutePath();

      // This property, when set, overrides the whole computed profile path.
      profileDir = new File(System.getProperty("jxbrowser.xulrunner.profile.dir", canonicalPath));

      // The folder is created with its parents; start-up fails when it neither exists nor can be
      // created.
      if (!profileDir.exists() && !profileDir.mkdirs()) {
        throw new RuntimeException("Cannot create profile directory: " + profileDir);
      }
    }

    LOG.debug("Profile directory: " + profileDir);

    return new DefaultLocationProvider(greDir, profileDir, userHome, tmpDir);
  }

  private File findGreDirectory() {
    GREVersionRange range[] = new GREVersionRange[1];
    // Accepts runtimes from version 1.8 to 1.9 and later, with both bounds included.
    range[0] = new GREVersionRange("1.8", true, "1.9+", true);

    try {
      File greDir = Mozilla.getGREPathWithProperties(range, null);
      // When the found path is not a folder, its parent folder, canonicalised, is used.
      if (!greDir.isDirectory()) {
        greDir = new File(greDir.getParentFile().getCanonicalPath());
      }
      return greDir;
    } catch (Exception e) {
      // Any failure, including finding no runtime, is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * Sends the profile notice again on shutdown.
   */
  public void terminate() {
    Mozilla.getInstance().notifyProfile();
  }

  private void registerComponents() {
    XPCOMRegisterManager registerManager = new XPCOMRegisterManager();

    // The dialog component is replaced under the class id of the one it unregisters, so lookups by
    // either id reach the new factory.
    String contractID = "@mozilla.org/helperapplauncherdialog;1";
    String cid = registerManager.unregisterComponent(contractID);
    registerManager.registerObject(cid, contractID, "nsUnknownContentTypeDialog", new HelperAppDialogFactory());

    contractID = "@mozilla.org/embedcomp/prompt-service;1";
    // The prompt service is instead registered under a fixed class id of its own.
    registerManager.unregisterComponent(contractID);
    registerManager.registerObject("{A2112D6A-0E28-421f-B46A-25C0B308CBD0}", contractID, "nsPromptService",
                                   new nsPromptServiceFactory());
  }

  /**
   * Writes browser preferences through a proxied preference service and then saves them.
   */
  private void configurePreferences() {
    ProxyManager pxmanager = ProxyManager.getInstance();
    nsIPrefService pref = pxmanager.proxyForService("@mozilla.org/preferences-service;1", nsIPrefService.class);

    nsIPrefBranch branch = pref.getDefaultBranch("browser.download.");
    // Boolean preferences are passed as integers here: 1 for true and 0 for false.
    branch.setBoolPref("useDownloadDir", 1); // true
    branch.setCharPref("dir", System.getProperty("user.home"));
    branch.setIntPref("folderList", 1);

    branch.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
    branch.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);

    branch.setBoolPref("manager.showAlertOnComplete", 0);
    branch.setIntPref("manager.retention", 2);
    branch.setBoolPref("manager.showWhenStarting", 1);
    branch.setBoolPref("manager.useWindow", 1);
    branch.setBoolPref("manager.closeWhenDone", 0);
    branch.setIntPref("manager.openDelay", 0);
    branch.setBoolPref("manager.focusWhenStarting", 0);
    branch.setIntPref("manager.flashCount", 2);

    // Changes on getDefaultBranch set default values, while getBranch below sets user values,
    // which take priority over defaults.
    branch = pref.getDefaultBranch("print.");
    branch.setBoolPref("use_global_printsettings", 1);

    branch = pref.getBranch("browser.");
    branch.setBoolPref("xul.error_pages.enabled", 1);
    branch.setBoolPref("xul.error_pages.expert_bad_cert", 1);
    branch.setIntPref("ssl_override_behavior", 2);
    branch.setBoolPref("tabfocus_applies_to_xul", 1);
    branch.setBoolPref("typeaheadfind.enabletimeout", 1);
    // The same preference was set to 2 above; this later call leaves it at 1.
    branch.setIntPref("ssl_override_behavior", 1);
    branch.setCharPref("chromeURL", "chrome://browser/content/");
    branch.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");

    branch.setCharPref("safebrowsing.provider.0.privacy.fallbackurl",
                       "chrome://browser/content/preferences/phishEULA.xhtml");
    branch.setCharPref("safebrowsing.provider.0.privacy.reportError",
                       "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");

    branch = pref.getBranch("app.");
    branch.setBoolPref("update.enabled", 0);

    branch = pref.getBranch("accessibility.");
    branch.setBoolPref("blockautorefresh", 0);

    branch = pref.getBranch("places.frecency.");
    branch.setIntPref("permRedirectVisitBonus", 0);
    branch.setIntPref("tempRedirectVisitBonus", 0);

    branch = pref.getBranch("intl.charset.");
    branch.setCharPref("detector", "universal_charset_detector");

    branch = pref.getBranch("security.");
    branch.setBoolPref("disable_button.openCertManager", 0);
    branch.setCharPref("alternate_certificate_error_page", "certerror");
    // A null file argument saves to the preference file that is already in use.
    pref.savePrefFile(null);
  }
}
