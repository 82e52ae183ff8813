/*
 * Mozilla dialog callback for downloads that the browser cannot show itself. It passes the content
 * to a registered content handler when one accepts the MIME type; otherwise it asks the user for a
 * save location, starts the save and opens the download window. Both paths find the DOM window
 * from the window context through the same interface-requestor steps.
 */
package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.DownloadManager;
import com.teamdev.jxbrowser1.impl.download.DownloadManagerImpl;
import com.teamdev.jxbrowser1.impl.download.UnknownContentHandlingServiceImpl;
import com.teamdev.xpcom.util.FileChooser;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.XPCOMManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIHelperAppLauncher;
import org.mozilla.interfaces.nsIHelperAppLauncherDialog;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIMIMEInfo;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class HelperAppLauncherDialog implements nsIHelperAppLauncherDialog {

  /**
   * The launcher, extension and force-prompt arguments are not used; only the window and default
   * file name reach the chooser.
   */
  public nsILocalFile promptForSaveToFile(nsIHelperAppLauncher aLauncher,
                                          nsISupports aWindowContext,
                                          String aDefaultFile,
                                          String aSuggestedFileExtension,
                                          boolean aForcePrompt) {
    return promptForFile(aWindowContext, aDefaultFile);
  }

  public void show(nsIHelperAppLauncher aLauncher, nsISupports aWindowContext, long aReason) {
    // Only calls whose reason includes the cannot-handle flag go on; for any other reason nothing
    // is done.
    if (!FlagUtil.checkFlag(aReason, nsIHelperAppLauncherDialog.REASON_CANTHANDLE)) {
      return;
    }

    // The download's source URL becomes a URI so that it can later be turned into the URL given to
    // the handler.
    URI targetUri = URI.create(aLauncher.getSource().getSpec());
    ContentHandler handler = UnknownContentHandlingServiceImpl.getInstance().getHandler();
    nsIMIMEInfo info = aLauncher.getMIMEInfo();
    // The handler is used only when one is registered and it accepts the launcher's MIME type;
    // otherwise the save dialog is shown.
    if (null != handler && handler.canHandleContent(info.getType())) {
      try {
        handler.handleContent(targetUri.toURL());
      } catch (MalformedURLException e) {
        // A source address that cannot form a URL is rethrown unchecked, because this callback
        // declares no checked exceptions.
        throw new RuntimeException(e);
      }
    } else {
      nsILocalFile target = promptForFile(aWindowContext, aLauncher.getSuggestedFileName());
      // When the chooser returns null, nothing is saved and no window is shown.
      if (target != null) {
        aLauncher.saveToDisk(target, true);
        showDownloadWindow2(aWindowContext);
      }
    }
  }

  /**
   * The window context is asked for its interface requestor, which in turn yields the DOM window
   * that the download manager is bound to.
   */
  private void showDownloadWindow2(nsISupports aWindowContext) {
    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIInterfaceRequestor requestor =
        xpcomManager.queryInterface(aWindowContext, nsIInterfaceRequestor.class);
    nsIDOMWindow window = xpcomManager.getInterface(requestor, nsIDOMWindow.class);
    new DownloadManagerImpl(window).showDownloadWindow();
  }

  /**
   * Registers a download with a fresh temporary file and then shows the download window.
   */
  private void addDownload(nsIDOMWindow window, URI uri, File file) {
    DownloadManager downloadManager = new DownloadManagerImpl(window);
    String tmpFileExt = file.getName();
    File tmpLocation;
    try {
      // The prefix is the target's name plus "___", so it always has the three characters
      // createTempFile needs; for "a.pdf" the temp file looks like "a.pdf___" followed by random
      // digits and ".tmp".
      tmpLocation = File.createTempFile(tmpFileExt + "___", ".tmp");
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    downloadManager.addDownload(uri, file, tmpLocation);
    downloadManager.showDownloadWindow();
  }

  /**
   * The DOM window found from the context is passed to the chooser, which proposes
   * defaultFileName.
   */
  private nsILocalFile promptForFile(nsISupports aWindowContext, String defaultFileName) {
    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIInterfaceRequestor requestor =
        xpcomManager.queryInterface(aWindowContext, nsIInterfaceRequestor.class);
    nsIDOMWindow window = xpcomManager.getInterface(requestor, nsIDOMWindow.class);

    return new FileChooser().showSaveDialogNamed(window, defaultFileName);
  }

  /**
   * XPCOM interface lookup on this object is delegated to the Mozilla helper.
   */
  public nsISupports queryInterface(String iidAsStr) {
    return Mozilla.queryInterface(this, iidAsStr);
  }
}
