/*
 * Saves the browser's document as an HTML file plus a directory of its resources, reporting
 * progress to a RequestListener. The constructor blocks on the XPCOM thread to capture the
 * browser's persist interface and its current document. A later savePage therefore saves the
 * document loaded at construction time, even if the browser has navigated since. savePage
 * registers the listener with the dispatcher, then queues the save. A progress adapter forwards
 * events to the dispatcher and detaches itself from the persist object on stop.
 */
package com.teamdev.jxbrowser1.impl.download;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.impl.RequestEventDispatcher;
import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.XPCOMManager;

import java.io.File;
import java.io.IOException;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public class PageSaver {
  /**
   * Written inside invokeAndWait in the constructor and read later on the XPCOM thread.
   */
  private nsIWebBrowserPersist persist;
  private nsIDOMDocument document;
  private final RequestEventDispatcher eventForwarder;

  public PageSaver(WebBrowser browser) {
    eventForwarder = new RequestEventDispatcher(browser);
    final WebBrowser browserFinal = browser;
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        XPCOMManager xpcom = XPCOMManager.getInstance();
        // The browser must be a MozillaWebBrowser, or the cast throws ClassCastException inside
        // the blocking call.
        nsIWebBrowser webBrowser = ((MozillaWebBrowser) browserFinal).getWebBrowser();
        persist = xpcom.queryInterface(webBrowser, nsIWebBrowserPersist.class);
        document = webBrowser.getContentDOMWindow().getDocument();
      }
    });
  }

  public void savePage(final File htmlFile, final File filesDir,
                       final RequestListener requestListener) {
    // The listener is added on the calling thread before the save is queued, so it is in place
    // when the first event arrives.
    eventForwarder.addRequestListener(requestListener);

    Xpcom.invokeLater(new Runnable() {
      public void run() {
        Mozilla mozilla = Mozilla.getInstance();
        try {
          // A canonical path resolves relative paths and "..". If resolving fails, the IOException
          // surfaces as IllegalStateException on the XPCOM thread.
          nsILocalFile targetHtmlFile = mozilla.newLocalFile(htmlFile.getCanonicalPath(), true);
          nsILocalFile targetFilesDir = mozilla.newLocalFile(filesDir.getCanonicalPath(), true);
          nsIWebProgressAdapter webProgressListener = new nsIWebProgressAdapter() {
            @Override
            public void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
                                         int curSelfProgress, int maxSelfProgress,
                                         int curTotalProgress, int maxTotalProgress) {
              eventForwarder.onProgressChange(webProgress, request, curSelfProgress,
                                             maxSelfProgress, curTotalProgress, maxTotalProgress);
            }

            @Override
            public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                                      long status) {
              // Every event is forwarded, the stop too, so the request listeners learn that the
              // save ended; on stop the listener then detaches itself.
              eventForwarder.onStateChange(webProgress, request, stateFlags, status);
              if (FlagUtil.checkFlag(stateFlags, nsIWebProgressListener.STATE_STOP)) {
                persist.setProgressListener(null);
              }
            }
          };
          // Set before saveDocument so no early progress or state event is lost.
          persist.setProgressListener(webProgressListener);
          persist.saveDocument(document, targetHtmlFile, targetFilesDir, "text/html",
                               4L, 0L);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }
    });
  }
}
