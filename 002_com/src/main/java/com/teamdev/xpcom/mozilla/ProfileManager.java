/*
 * Keeps a lazily created singleton that wraps a proxied Mozilla preference service. getBranch
 * returns a branch wrapped by ProxyManager with the caller's flag. initializeDefault writes a
 * fixed set of download, print, browser, update, accessibility, history-ranking and charset
 * preferences, then saves the preference file. Boolean preferences are passed as 1 or 0 rather
 * than as Java booleans.
 */
package com.teamdev.xpcom.mozilla;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;

public class ProfileManager {

  private static final String PREFS_CONTRACT_ID = "@mozilla.org/preferences-service;1";
  private static ProfileManager instance;
  private final nsIPrefService prefService;

  /**
   * Double-checked creation under the class lock means that only the first caller builds the
   * instance.
   */
  public static ProfileManager getInstance() {
    if (null == instance) {
      synchronized (ProfileManager.class) {
        if (null == instance) {
          instance = new ProfileManager();
        }
      }
    }
    return instance;
  }

  private ProfileManager() {
    prefService = ProxyManager.getInstance()
            .getProxiedService(PREFS_CONTRACT_ID, nsIPrefService.class);
  }

  /**
   * Looks up the branch for prefRoot and then wraps it. The proxy flag is passed unchanged as
   * ProxyManager's third argument.
   */
  public nsIPrefBranch getBranch(String prefRoot, boolean proxy) {
    nsIPrefBranch branch = prefService.getBranch(prefRoot);
    return ProxyManager.getInstance().proxyForObject(branch, nsIPrefBranch.class, proxy);
  }

  public void initializeDefault() {
    // Values on a default branch apply only where the user has no value of their own.
    nsIPrefBranch prefs = prefService.getDefaultBranch("browser.download.");
    prefs.setBoolPref("useDownloadDir", 1);
    // The download directory defaults to the JVM's user.home property.
    prefs.setCharPref("dir", System.getProperty("user.home"));
    prefs.setIntPref("folderList", 1);
    prefs.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
    prefs.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);
    prefs.setBoolPref("manager.showAlertOnComplete", 0);
    prefs.setIntPref("manager.retention", 2);
    prefs.setBoolPref("manager.showWhenStarting", 1);
    prefs.setBoolPref("manager.useWindow", 1);
    prefs.setBoolPref("manager.closeWhenDone", 0);
    prefs.setIntPref("manager.openDelay", 0);
    prefs.setBoolPref("manager.focusWhenStarting", 0);
    prefs.setIntPref("manager.flashCount", 2);

    prefs = prefService.getDefaultBranch("print.");
    prefs.setBoolPref("use_global_printsettings", 1);

    // From here on, user branches are written, so these values take precedence over the defaults.
    prefs = prefService.getBranch("browser.");
    prefs.setBoolPref("xul.error_pages.enabled", 1);
    prefs.setBoolPref("xul.error_pages.expert_bad_cert", 0);
    prefs.setBoolPref("tabfocus_applies_to_xul", 1);
    prefs.setBoolPref("typeaheadfind.enabletimeout", 1);
    prefs.setIntPref("ssl_override_behavior", 1);
    prefs.setCharPref("chromeURL", "chrome://browser/content/");
    prefs.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");
    prefs.setCharPref("safebrowsing.provider.0.privacy.fallbackurl",
            "chrome://browser/content/preferences/phishEULA.xhtml");
    prefs.setCharPref("safebrowsing.provider.0.privacy.reportError",
            "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");


    // disable application updates
    prefs = prefService.getBranch("app.");
    prefs.setBoolPref("update.enabled", 0);


    prefs = prefService.getBranch("accessibility.");
    prefs.setBoolPref("blockautorefresh", 0);

    // redirect visits get no frecency bonus
    prefs = prefService.getBranch("places.frecency.");
    prefs.setIntPref("permRedirectVisitBonus", 0);

    // This uses the same places.frecency. branch as the line above.
    prefs.setIntPref("tempRedirectVisitBonus", 0);

    prefs = prefService.getBranch("intl.charset.");
    prefs.setCharPref("detector", "universal_charset_detector");

    // A null file argument saves to the current preference file.
    prefService.savePrefFile(null);

  }

}
