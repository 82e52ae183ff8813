/*
 * Handles the engine's download prompts for content it cannot display itself. show acts only when
 * the reason includes REASON_CANTHANDLE. It first offers the URL to the registered content handler
 * if that handler accepts the MIME type. Otherwise it asks for a save location through a save-file
 * dialog and passes the download, with a temp file, to a new download manager. promptForSaveToFile
 * uses the same dialog path, resolving the DOM window from the supports object through
 * XPCOMManager.
 */
package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.DownloadManager;
import com.teamdev.jxbrowser1.impl.content.ContentHandlingService;
import com.teamdev.jxbrowser1.impl.content.DownloadManagerImpl;
import com.teamdev.xpcom.mozilla.FileCoverter;
import com.teamdev.xpcom.mozilla.FilePickerHelper;
import com.teamdev.xpcom.mozilla.FlagUtil;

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
   * The launcher, extension and forcePrompt arguments are not consulted; only the suggested name
   * reaches the dialog.
   */
  public nsILocalFile promptForSaveToFile(nsIHelperAppLauncher launcher,
                                          nsISupports supports,
                                          String suggestedFileName, String fileExtension,
                                          boolean forcePrompt) {
    return chooseSaveFile(supports, suggestedFileName);
  }

  public void show(nsIHelperAppLauncher launcher, nsISupports supports,
                   long reason) {
    // Any reason without the REASON_CANTHANDLE bit leads to no action.
    if (FlagUtil
        .checkFlag(reason, nsIHelperAppLauncherDialog.REASON_CANTHANDLE)) {
      // The source spec must form a valid URI, or URI.create throws IllegalArgumentException.
      URI uri = URI.create(launcher.getSource().getSpec());
      ContentHandler handler =
          ContentHandlingService.getInstance().getHandler();
      nsIMIMEInfo mimeInfo = launcher.getMIMEInfo();
      // A null handler, or one that declines the MIME type, takes the save path instead.
      if (null != handler && handler.canHandleContent(mimeInfo.getType())) {
        try {
          // A scheme with no Java URL handler makes toURL throw MalformedURLException, which is
          // rethrown unchecked.
          handler.handleContent(uri.toURL());
        } catch (MalformedURLException e) {
          throw new RuntimeException(e);
        }
      } else {
        XPCOMManager manager = XPCOMManager.getInstance();
        // This window is given to the download manager; chooseSaveFile resolves the window again
        // for the dialog.
        nsIDOMWindow window = manager.getInteface(
            manager.queryInterface(supports, nsIInterfaceRequestor.class),
            nsIDOMWindow.class);
        File file = FileCoverter
            .convert(chooseSaveFile(supports, launcher.getSuggestedFileName()));
        downloadFile(window, uri, file);
      }
    }
  }

  /**
   * The target file's name, padded to at least three characters, is used as the temp-file
   * prefix; File.createTempFile rejects a shorter prefix.
   */
  private void downloadFile(nsIDOMWindow window, URI uri, File file) {
    DownloadManager manager = new DownloadManagerImpl(window);
    File tmp = null;
    try {
      tmp = File.createTempFile(file.getName() + "___", ".tmp");
    } catch (IOException e) {
      // it's near impossible
      throw new RuntimeException(e);
    }
    // The download is registered with both the final target and the temp file before the manager
    // window is shown.
    manager.addDownload(uri, file, tmp);
    manager.showDownloadManagerWindow();
  }

  private nsILocalFile chooseSaveFile(nsISupports supports,
                                      String suggestedFileName) {
    XPCOMManager manager = XPCOMManager.getInstance();
    nsIDOMWindow window = manager.getInteface(
        manager.queryInterface(supports, nsIInterfaceRequestor.class),
        nsIDOMWindow.class);
    return new FilePickerHelper()
        .showSaveFileDialog(window, suggestedFileName);
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

}
