/*
 * Checks for a newer release by fetching an update description, comparing its Version with the
 * running version, and, if it is newer, offering it in a dialog. checkNow reports "up to date"
 * when nothing is newer. checkPeriodicly stays silent in that case and records the check time only
 * when an update is found. Accepting the offer writes an HTML page from the updater.txt template,
 * filled with the description and a download link derived from the listed installer URL, and opens
 * that page through the porting layer. Both check paths go through needUpdate, which fills the
 * inherited info map that downloadUpdate later reads.
 */
package com.bridevik.porting.mac;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.porting.Updater;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MacUpdater extends Updater {

    private static Logger _logger = Logger.getLogger(MacUpdater.class);

    public MacUpdater(Component parent) {
        super(parent);
    }
    
    /**
     * Loads the stored update info, fetches the remote description, and merges it into info
     * through addToMap before comparing versions.
     */
    private boolean needUpdate() throws Exception {
        loadUpdateInfo();
        
        String theURL = info.get("URL");
        // An update URL already present in info takes precedence over the private-label default.
        if (theURL == null)
        	theURL = PrivateLabelManager.getAutoUpdateURL();
        URL updateFile = new URL(theURL);
        InputStream is = updateFile.openStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int size;
            while ((size = is.read(buf)) != -1)
                bos.write(buf, 0, size);
        } finally {
            is.close();
        }
        // Decodes the fetched bytes with the platform default charset.
        String s = new String(bos.toByteArray());
        BufferedReader bReader = new BufferedReader(new StringReader(s));
				addToMap(bReader);

        String version = ApplicationEnvironment.getStrVersion();
        String latestVersion = info.get("Version");
        // Keeps only the leading digits-and-dots part, e.g. "2.4.1 beta" becomes "2.4.1"; info
        // must hold a Version, because this line is outside the try.
        latestVersion = latestVersion.trim().replaceFirst("^([0-9.]+).*$", "$1");
        
        String[] sv = StringUtils.split(version, ".");
        String[] slv = StringUtils.split(latestVersion, ".");

        boolean needUpdate = false;
        try {
	        int cmp = 0;
	        // Compares the first three numeric parts in order until one differs, e.g. running
	        // 2.4.0 against latest 2.4.1 gives 0, 0, then 1, so an update is needed.
	        for (int i = 0; i < 3 && cmp == 0; i++)
	        	cmp = new Integer(slv[i]).compareTo(new Integer(sv[i]));
	        needUpdate = (cmp > 0);
        }
        catch (Exception e) {
        	// A part that is missing or not a number lands here, and then any textual difference
        	// between the two version strings counts as needing an update.
        	needUpdate = !(version.equals(latestVersion));
        }
        return needUpdate;
    }

    protected void checkNow() throws Exception {
        if (!needUpdate())
            SwingTools.showMessageDialog(parent,
            		Messages.getString("CHECK_FOR_UPDATES_UPTODATE"),
                    Messages.getString("CHECK_FOR_UPDATES_MESSAGE"),
                    JOptionPane.INFORMATION_MESSAGE);
        else {
            downloadUpdate();
        }
    }
    
    /**
     * Builds a zip URL in the installer's directory, e.g. "a/b/FooLInstaller.exe" becomes
     * "a/b/FoosL.app.zip" and "a/b/FooInstaller.exe" becomes "a/b/Foos.app.zip", with "Tiger_"
     * before the file name when isMac10_4 is true; a URL with neither suffix or with no slash
     * makes substring throw.
     */
    protected String getMacUrlFromWindowsUrl(String url) {
    	String mUrl = null;
    	mUrl = url.substring(0, url.lastIndexOf("/"));
    	if (Porting.getPorting().isMac10_4()) {
    		mUrl += "/Tiger_";
    	}
    	else {
    		mUrl += "/";
    	}
    	int lastIndex = url.lastIndexOf("LInstaller.exe");
    	String newSaffix = "sL.app.zip";
    	if (lastIndex < 0) {
    		lastIndex = url.lastIndexOf("Installer.exe");
    		newSaffix = "s.app.zip";
    	}
    	mUrl += url.substring(url.lastIndexOf("/") + 1, lastIndex) + newSaffix;
    	return mUrl;
    }
    
    private void downloadUpdate() throws Exception {
        String description = info.get("Description");
        String message = Messages.getString("CHECK_FOR_UPDATES_FOUND")+"\n\n"+ 
                         description +"\n\n";
        Object[] options = { Messages.getString("CHECK_FOR_GETUPDATES"),
        					 Messages.getString("CHECK_FOR_NOTNOW") };
        int option = SwingTools.showOptionDialog(parent,
                                          message,
                                          Messages.getString("CHECK_FOR_UPDATES_MESSAGE"),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.INFORMATION_MESSAGE,
                                          null,
                                          options,
                                          options[0]);
        
        // YES_OPTION is 0, the index of the "get updates" button in options.
        if (option == JOptionPane.YES_OPTION) {
            String url = info.get("URL");
            File updateFile = new File(new File(BridevikUtils.getDataFolder(), "pl"), "updater.txt");
            String updateText = new FileIO().getTextFile(updateFile);
            updateText = com.dordefen.shared.util.StringUtils.replaceAll(updateText,
                    "%%%DESCRIPTION%%%",StringEscapeUtils.escapeHtml(description));
            String macUrl = url;
            // If the URL cannot be converted, the error is logged and the page links to the
            // original URL instead.
            try {
            	macUrl = getMacUrlFromWindowsUrl(url);
            } catch (Exception e) {
            	_logger.error(e.getMessage());
            	macUrl = url;
            }
            updateText = com.dordefen.shared.util.StringUtils.replaceAll(updateText,
                    "%%%SWURL%%%",StringEscapeUtils.escapeHtml(macUrl));
            File updateURL = new File(BridevikUtils.getTempFolder(), "updater.html");
            new FileIO().writeToFile(updateText, updateURL);
            String updaterUrl = "file://"+updateURL.getPath();
            Porting.getPorting().openURL(updaterUrl);
        }
    }

    /**
     * The check time is recorded only when an update is found, before the offer is shown.
     */
    protected void checkPeriodicly() throws Exception {
        if (needUpdate()) {
            UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
            prefs.setLastSoftwareUpdateCheck(new Date().getTime());
            downloadUpdate();
        }
    }
}
