/*
 * Starts file downloads through the XPCOM download manager service, lists active downloads, pauses
 * and resumes them, and shows the download manager window. Nearly all calls into XPCOM are posted
 * to the XPCOM thread with Xpcom.invokeLater or invokeAndWait, so most public methods return
 * before the work happens. A URL passed to startDownload flows through the save dialog in
 * addDownload(URL, String), then into addDownload(URI, File, File), which registers the download
 * and starts a persist transfer that reports progress to it. DownloadServices looks up both
 * services once and shares them across every instance. The window given to the constructor is the
 * parent for the save dialog and for the download window, whose presenter depends on whether the
 * platform is macOS.
 */
package com.teamdev.jxbrowser1.impl.download;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser1.Download;
import com.teamdev.jxbrowser1.DownloadManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FileChooser;
import com.teamdev.xpcom.util.LocalFiles;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.UriConverter;
import com.teamdev.xpcom.util.XPCOMManager;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadManagerUI;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;

public class DownloadManagerImpl implements DownloadManager {
  /**
   * Content DOM window used as the parent for the save dialog and the download-window presenters.
   */
  private final nsIDOMWindow window;

  /**
   * For callers outside the XPCOM thread. The assertion checks this only when assertions are
   * enabled.
   */
  public DownloadManagerImpl(nsIWebBrowser window) {
    assert !Xpcom.isMozillaThread();
    this.window = window.getContentDOMWindow();
  }

  /**
   * For callers already on the XPCOM thread, such as code handed a DOM window by XPCOM.
   */
  public DownloadManagerImpl(nsIDOMWindow window) {
    assert Xpcom.isMozillaThread();
    this.window = window;
  }

  /**
   * Registers the download with the manager on the calling thread, then queues the actual
   * transfer, so the returned Download exists before any bytes arrive. A null tempFile passes no
   * temp file to the manager.
   */
  public Download addDownload(URI sourceUrl, File targetFile, File tempFile) {
    final nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager();
    final nsIWebBrowserPersist persist = ProxyManager.getInstance()
        .createComponentProxy("@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
                              nsIWebBrowserPersist.class);

    UriConverter converter = new UriConverter();
    nsILocalFile tempNsLocalFile = null;
    if (null != tempFile) {
      tempNsLocalFile = LocalFiles.toNsLocalFile(tempFile);
    }

    // The URL path serves as the display name, and the current time as the start time.
    final nsIDownload download = downloadManager
        .addDownload((short) 0,
                     converter.toNsUri(sourceUrl),
                     converter.fileToNsUri(targetFile),
                     sourceUrl.getPath(),
                     null,
                     System.currentTimeMillis(),
                     tempNsLocalFile,
                     persist);

    // This code will be executed in the XPCOM thread to downloading provided source
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // The download record becomes the persist object's listener before saveURI starts, so it
        // receives every progress and state event of the transfer.
        persist.setProgressListener(download);
        // ORs the extra flags into the existing ones rather than replacing them, so flags already
        // set on the persist object are kept.
        long flags = persist.getPersistFlags() | 0x8020L;
        persist.setPersistFlags(flags);
        persist.saveURI(download.getSource(), null, null, null, null, download.getTarget());
      }
    });

    // The proxy uses the same third argument that getActiveDownloads passes when the caller is off
    // the XPCOM thread.
    return new DownloadImpl(ProxyManager.getInstance().proxyForObject(download, nsIDownload.class, true));
  }

  /**
   * The dialog runs on the XPCOM thread, so this returns at once. If the user cancels, the chooser
   * returns null and nothing is created.
   */
  public void addDownload(final URL url, final String fileName) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        FileChooser chooser = new FileChooser();
        nsILocalFile file = chooser.showSaveDialogNamed(window, fileName);
        if (null == file) {
          return;
        }

        File targetFile = LocalFiles.toFile(file);
        try {
          // The target name, padded to at least three characters, is the temp-file prefix;
          // File.createTempFile rejects prefixes shorter than three characters. Any exception
          // here, including a bad URI, is rethrown as RuntimeException on the XPCOM thread.
          File tempFile = File.createTempFile(targetFile.getName() + "___", ".tmp");
          // Calls the URI overload while already on the XPCOM thread. Its transfer is queued again
          // with invokeLater, so it starts only after this runnable returns.
          addDownload(url.toURI(), targetFile, tempFile);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  public void startDownload(final URL url) {
    // The last segment of the path, without directories or query, becomes the suggested file
    // name.
    String path = url.getPath();
    addDownload(url, path.substring(path.lastIndexOf('/') + 1));
  }

  public Set<Download> getActiveDownloads() {
    // Evaluated before switching threads, because inside the runnable the check would always see
    // the XPCOM thread. Each proxy is therefore made for the caller's thread.
    final boolean activeThread = !Xpcom.isMozillaThread();
    final Set<Download> downloads = new HashSet<Download>();
    // Blocks until the enumeration finishes, so the set is fully filled before it is returned.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        final nsISimpleEnumerator enumerator =
            DownloadServices.getInstance().getDownloadManager().getActiveDownloads();
        final ProxyManager proxyManager = ProxyManager.getInstance();
        while (enumerator.hasMoreElements()) {
          final nsISupports next = enumerator.getNext();
          downloads.add(new DownloadImpl(
              proxyManager.proxyForObject(next, nsIDownload.class, activeThread)));
        }
      }
    });
    return downloads;
  }

  public void showDownloadWindow() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        PresenterFactory factory = new PresenterFactory();
        DownloadManagerImpl.DownloadWindowPresenter presenter = factory.createPresenter();
        presenter.show();
      }
    });
  }

  /**
   * The download must be a DownloadImpl, or the cast throws ClassCastException on the XPCOM thread
   * rather than in the caller. The manager identifies the download by its id.
   */
  public void pauseDownload(final Download download) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        DownloadImpl internalDownload = (DownloadImpl) download;
        DownloadServices.getInstance().getDownloadManager()
            .pauseDownload(internalDownload.getNsDownload().getId());
      }
    });
  }

  public void resumeDownload(final Download download) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // Resumability is checked when the task runs, not when it is queued. A non-resumable
        // download is silently ignored.
        if (download.isResumable()) {
          DownloadImpl internalDownload = (DownloadImpl) download;
          DownloadServices.getInstance().getDownloadManager()
              .resumeDownload(internalDownload.getNsDownload().getId());
        }
      } 
    });
  }

  /**
   * Lazily created holder for the download manager and its UI service.
   */
  private static class DownloadServices {
    private static final String DOWNLOAD_MANAGER_ID = "@mozilla.org/download-manager;1";
    private static final String DOWNLOAD_MANAGER_UI_ID = "@mozilla.org/download-manager-ui;1";

    private static volatile DownloadServices instance;
    private nsIDownloadManager downloadManager;
    private nsIDownloadManagerUI downloadManagerUi;

    /**
     * Double-checked locking on a volatile field. Construction runs through invokeAndWait while
     * the lock is held, so both service lookups happen on the XPCOM thread exactly once.
     */
    public static DownloadServices getInstance() {
      if (null == instance) {
        synchronized (DownloadServices.class) {
          if (null == instance) {
            Xpcom.invokeAndWait(new Runnable() {
              public void run() {
                instance = new DownloadServices();
              }
            });
          }
        }
      }
      return instance;
    }

    private DownloadServices() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      downloadManager = xpcomManager.getService(DOWNLOAD_MANAGER_ID, nsIDownloadManager.class);
      downloadManagerUi = xpcomManager
          .getService(DOWNLOAD_MANAGER_UI_ID, nsIDownloadManagerUI.class);
    }

    public nsIDownloadManager getDownloadManager() {
      return downloadManager;
    }

    public nsIDownloadManagerUI getDownloadManagerUi() {
      return downloadManagerUi;
    }
  }

  private interface DownloadWindowPresenter {
    void show();
  }

  private static class MacDownloadWindowPresenter implements DownloadWindowPresenter {
    private final nsIDOMWindow window;

    MacDownloadWindowPresenter(nsIDOMWindow window) {
      this.window = window;
    }

    public void show() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      nsIDownloadManagerUI ui = DownloadServices.getInstance().getDownloadManagerUi();
      // Always opens the window with -1 instead of a download id, whether or not downloads are
      // active.
      ui.show(xpcomManager.queryInterface(window, nsIInterfaceRequestor.class), -1, (short) 0);
    }
  }

  private static class DefaultDownloadWindowPresenter implements DownloadWindowPresenter {
    private final nsIDOMWindow window;

    DefaultDownloadWindowPresenter(nsIDOMWindow window) {
      this.window = window;
    }

    public void show() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      DownloadServices services = DownloadServices.getInstance();

      nsIDownloadManagerUI downloadManagerUi = services.getDownloadManagerUi();
      nsIDownloadManager downloadManager = services.getDownloadManager();

      // A hidden window is opened. If it is already visible, it is only asked to get the user's
      // attention.
      if (!downloadManagerUi.getVisible()) {
        nsIInterfaceRequestor requestor =
          xpcomManager.queryInterface(window, nsIInterfaceRequestor.class);
        if (downloadManager.getActiveDownloadCount() > 0) {
          // The count check guarantees at least one element, so a single getNext is safe. Only the
          // first enumerated download is passed to show.
          nsIDownload activeDownload =
            xpcomManager.queryInterface(downloadManager.getActiveDownloads().getNext(),
                                        nsIDownload.class);
          downloadManagerUi.show(requestor, activeDownload.getId(),
                                 (short) 1);
        } else {
          downloadManagerUi.show(requestor, -1, (short) 0);
        }
      } else {
        downloadManagerUi.getAttention();
      }
    }
  }

  /**
   * A non-static inner class, so it reads the enclosing instance's window.
   */
  private class PresenterFactory {
    DownloadWindowPresenter createPresenter() {
      if (PlatformContext.isMacOS()) {
        return new MacDownloadWindowPresenter(window);
      } else {
        return new DefaultDownloadWindowPresenter(window);
      }
    }
  }
}
