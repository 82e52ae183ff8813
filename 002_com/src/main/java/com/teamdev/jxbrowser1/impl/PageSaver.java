/*
 * Saves either the live document or the resource at a URL to disk, using Mozilla's
 * web-browser-persist component. Each save is queued on the XPCOM thread with Xpcom.invokeLater,
 * so the public methods return before any bytes are written. All saves from one PageSaver share a
 * single progress listener. That listener forwards every progress callback to a
 * RequestEventDispatcher, which notifies the optional RequestListener given to the constructor.
 * DocumentSaveTask writes the current DOM together with a sibling folder for its resources;
 * UrlSaveTask creates a new persist component for each save.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.jxbrowser1.impl.event.RequestEventDispatcher;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.net.URL;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

/**
 * Manages the process of saving the current document or a URL resource to a disk file.
 */
public class PageSaver {
  final WebBrowserImpl nativeBrowser;

  final RequestEventDispatcher eventDispatcher;

  /**
   * One instance serves every save started by this PageSaver, so callbacks from saves that run at
   * the same time reach the same dispatcher. The thread assertion is checked only when the JVM
   * runs with assertions enabled.
   */
  final nsIWebProgressListener progressListener = new NsIWebProgressAdapter() {
    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                              long status) {
      checkEventThread();
      eventDispatcher.dispatchStateEvent(webProgress, request, stateFlags, status);
    }

    public void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
                                 int curSelfProgress,
                                 int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
      checkEventThread();
      eventDispatcher.dispatchProgressEvent(webProgress, request, curSelfProgress, maxSelfProgress, curTotalProgress, maxTotalProgress);
    }

    public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
      checkEventThread();
      eventDispatcher.dispatchLocationEvent(webProgress, request, location);
    }

    public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
                               String message) {
      checkEventThread();
      eventDispatcher.dispatchStatusEvent(webProgress, request, status, message);
    }

    public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
      checkEventThread();
      eventDispatcher.dispatchSecurityEvent(webProgress, request, state);
    }

    private void checkEventThread() {
      assert Xpcom.isEventDispatchThread();
    }
  };

  /**
   * Creates an instance that saves pages managed by the specified {@code browser}.
   *
   * @param browser       the browser managing the page to save
   * @param requestDialog the listener notified about the save request, may be {@code null}
   */
  public PageSaver(WebBrowserImpl browser, RequestListener requestDialog) {
    nativeBrowser = browser;
    eventDispatcher = new RequestEventDispatcher(browser);
    // With a null listener the dispatcher is still created, but no one is registered to receive
    // events.
    if(requestDialog != null) {
      eventDispatcher.addRequestListener(requestDialog);
    }
  }

  /**
   * Saves the resource referenced by the specified URL in a disk file.
   *
   * @param url  URL of the resource to save
   * @param file the disk file to save the resource into
   */
  public void saveUrl(URL url, File file) {
    // The URL string and the absolute path are taken now, on the caller's thread. Completion and
    // errors are reported only through the progress listener.
    Xpcom.invokeLater(new UrlSaveTask(url.toString(), file.getAbsolutePath(), progressListener));
  }

  /**
   * Saves the current DOM tree in a disk file.
   *
   * @param file the disk file to save document to
   */
  public void saveDocument(File file) {
    Xpcom.invokeLater(
            new DocumentSaveTask(file.getAbsolutePath(), progressListener, nativeBrowser));
  }


  private static class DocumentSaveTask implements Runnable {
    private final String filePath;
    private final nsIWebProgressListener listener;
    private final WebBrowserImpl nativeBrowser;

    DocumentSaveTask(String filePath, nsIWebProgressListener listener, WebBrowserImpl browserImpl) {
      this.filePath = filePath;
      this.listener = listener;
      this.nativeBrowser = browserImpl;
    }

    /**
     * Any existing file at the path is deleted before the persist component writes to it. The
     * boolean result of delete is ignored, so the save continues even if the old file could not be
     * removed.
     */
    nsILocalFile createMainFile() {
      nsILocalFile localFile = (nsILocalFile) Mozilla.getInstance().getComponentManager()
              .createInstanceByContractID("@mozilla.org/file/local;1", null,
                      "{aa610f20-a889-11d3-8c81-000064657374}");
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      localFile.initWithPath(file.getAbsolutePath());
      return localFile;
    }

    nsILocalFile createFilesDir() {
      nsILocalFile localFile = (nsILocalFile) Mozilla.getInstance().getComponentManager()
              .createInstanceByContractID("@mozilla.org/file/local;1", null,
                      "{aa610f20-a889-11d3-8c81-000064657374}");
      File file = new File(filePath);
      // Example: a filePath of /tmp/page.html gives the folder /tmp/page.html_files. getParentFile
      // is not null here because the path was made absolute in saveDocument.
      File resultDir = new File(file.getParentFile().getAbsolutePath() + File.separator +
              file.getName() + "_" + "files");
      if (resultDir.exists()) {
        // File.delete removes only an empty directory, so a folder left non-empty by an earlier
        // save stays in place.
        resultDir.delete();
      }
      localFile.initWithPath(resultDir.getAbsolutePath());
      return localFile;
    }

    public void run() {
      // The browser's monitor is held from reading the document until saveDocument is called,
      // which excludes any other block synchronized on the same WebBrowserImpl during that time.
      synchronized (nativeBrowser) {
        nsIWebBrowser webBrowser = nativeBrowser.getWebBrowser();
        nsIDOMWindow window = webBrowser.getContentDOMWindow();
        nsIWebBrowserPersist webBrowserPersist = (nsIWebBrowserPersist) webBrowser.queryInterface(
                "{dd4e0a6a-210f-419a-ad85-40e8543b9465}");
        nsIDOMDocument document = window.getDocument();
        nsILocalFile mainFile = createMainFile();
        nsILocalFile filesDir = createFilesDir();
        // The listener is attached before the save starts, so it receives the first state and
        // progress callbacks.
        webBrowserPersist.setProgressListener(listener);
        webBrowserPersist.saveDocument(document, mainFile, filesDir, "text/html",
                4L, 0L);
      }
    }
  }

  private static class UrlSaveTask implements Runnable {
    private final String filePath;
    private final String url;
    final nsIWebProgressListener listener;

    UrlSaveTask(String url, String filePath, nsIWebProgressListener listener) {
      this.filePath = filePath;
      this.url = url;
      this.listener = listener;
    }

    public void run() {
      // A new persist component is made for every URL save, so two URL saves never share component
      // state, while they still share the listener.
      XPCOMManager manager = XPCOMManager.getInstance();
      nsIIOService ioService = manager
              .getService("@mozilla.org/network/io-service;1", nsIIOService.class);
      final nsIWebBrowserPersist persist = manager.newComponent(
              "@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
              nsIWebBrowserPersist.class);

      persist.setProgressListener(listener);

      // The URL string comes from URL.toString in saveUrl, and is parsed again into a Mozilla URI
      // here.
      final nsIURI sourceURI = ioService.newURI(url, null, null);
      persist.saveURI(sourceURI, null, null, null, null,
              Mozilla.getInstance().newLocalFile(filePath, true));

    }

  }
}
