/*
 * Starts, lists, pauses and resumes downloads through the Mozilla XPCOM download manager, and
 * opens its download window. Work that touches XPCOM either runs on the XPCOM event thread through
 * Xpcom.invokeLater or invokeAndWait, or goes through ProxyManager proxies when the caller is on
 * another thread. The private DownloadServices singleton looks up the download manager and its UI
 * service once and hands out either a proxy or the service itself, depending on the calling
 * thread. Saving by URL asks the user for a target file, creates a temp file, registers the
 * download, and then starts a web browser persist object that writes to the target.
 * WindowOpenerFactory picks a platform-specific opener for the download window.
 */
package com.teamdev.jxbrowser1.impl.content;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser1.Download;
import com.teamdev.jxbrowser1.DownloadManager;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.mozilla.FileCoverter;
import com.teamdev.xpcom.mozilla.FilePickerHelper;
import com.teamdev.xpcom.mozilla.URIFactory;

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

    private final nsIDOMWindow domWindow;

    /**
     * Use this constructor off the XPCOM thread; the assertion checks that only when assertions
     * are enabled. The content window is read from the browser once and kept for the save dialog
     * and the download window.
     */
    public DownloadManagerImpl(nsIWebBrowser browser) {
        assert !Xpcom.isEventDispatchThread();

        this.domWindow = browser.getContentDOMWindow();
    }

    /**
     * Use this constructor on the XPCOM thread, where the window can be used directly.
     */
    public DownloadManagerImpl(nsIDOMWindow domWindow) {
        assert Xpcom.isEventDispatchThread();

        this.domWindow = domWindow;
    }

    /**
     * Registers the download with the manager, schedules the transfer on the XPCOM thread and
     * returns without waiting for it. The result wraps a blocking proxy, so its getters can be
     * called from any thread. A null tempFile registers the download with no temporary file.
     */
    public Download addDownload(URI source, File target, File tempFile) {
        // Off the XPCOM thread this is a blocking proxy, so addDownload below returns only once
        // the download exists; on the XPCOM thread it is the manager itself.
        final nsIDownloadManager manager = DownloadServices.getInstance().getDownloadManager(true);
        final nsIWebBrowserPersist persist = new WebBrowserPersistFactory().newPersist();

        URIFactory uriFactory = URIFactory.getInstance();
        nsILocalFile temp = null;

        if(null != tempFile) {
            temp = FileCoverter.convert(tempFile);
        }

        // The display name is the URI path, e.g. "/f/a.zip". The MIME info is null, the start time
        // is the current wall clock in milliseconds, and the persist is handed over as the object
        // the manager can cancel.
        final nsIDownload download = manager.addDownload(
                nsIDownloadManager.DOWNLOAD_TYPE_DOWNLOAD,
                uriFactory.newURI(source),
                uriFactory.newFileURI(target),
                source.getPath(),
                null,
                System.currentTimeMillis(),
                temp,
                persist);

        // The persist starts only after the download object exists, so the download can be its
        // progress listener before saveURI begins.
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                persist.setProgressListener(download);
                // append to file and replace existing files
                long flags = persist.getPersistFlags() | 0x8020L;
                persist.setPersistFlags(flags);
                // Source and target are read back from the registered download, so the transfer
                // uses exactly what the manager recorded; cache key, referrer, post data and extra
                // headers are all null.
                persist.saveURI(download.getSource(), null, null, null, null, download.getTarget());
            }
        });

        // Callers of the returned Download may be on any thread, so the native download is wrapped
        // in a blocking proxy.
        nsIDownload proxiedDownload = ProxyManager.getInstance().proxyForObject(download,
                                                                                nsIDownload.class,
                                                                                true);
        return new MozillaDownload(proxiedDownload);
    }

    /**
     * Runs entirely as a task on the XPCOM thread. It shows a save dialog over the content window
     * with fileName suggested; if the dialog gives back null, nothing is downloaded. Otherwise a
     * temp file is created and the URI overload starts the download. A malformed URL or a
     * temp-file I/O error is rethrown as a RuntimeException inside that task.
     */
    public void addDownload(final URL url, final String fileName) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsILocalFile localFile = new FilePickerHelper().showSaveFileDialog(domWindow, fileName);

                if(null != localFile) {
                    File target = FileCoverter.convert(localFile);

                    File tempFile = null;
                    try {
                        // The prefix is the target name padded to at least 3 characters, e.g.
                        // "a.zip" gives a name like "a.zip___123.tmp" in the default temp
                        // directory; createTempFile rejects shorter prefixes.
                        tempFile = File.createTempFile(target.getName() + "___", ".tmp");

                        addDownload(url.toURI(), target, tempFile);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    public void addDownload(URL url) {
        // The suggested name is the last segment of the URL path, e.g. "a.zip" for "/f/a.zip?x=1".
        String path = url.getPath();
        // A path ending in '/', such as "/f/", gives an empty suggested name, and so does an empty
        // path.
        addDownload(url, path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * Blocking proxies are requested only when called off the XPCOM thread. Each element is
     * wrapped in its own blocking proxy and MozillaDownload, so the returned set is new on every
     * call and can be used from any thread.
     */
    @SuppressWarnings({"unchecked"})
    public Set<Download> getActiveDownloads() {
        // On the XPCOM thread getDownloadManager returns the manager itself, so this flag only
        // affects callers on other threads.
        final boolean isBlocking = !Xpcom.isEventDispatchThread();
        nsISimpleEnumerator enumerator = DownloadServices.getInstance().getDownloadManager(isBlocking).getActiveDownloads();

        final ProxyManager proxyManager = ProxyManager.getInstance();
        // The enumerator comes from the manager, so its calls follow the same thread rule.
        enumerator = proxyManager.proxyForObject(enumerator, nsISimpleEnumerator.class, isBlocking);

        Set downloads = new HashSet();
        while (enumerator.hasMoreElements()) {
            nsISupports download = enumerator.getNext();
            download = proxyManager.proxyForObject(download, nsIDownload.class, true);

            downloads.add(new MozillaDownload((nsIDownload) download));
        }
        return downloads;
    }

    /**
     * Opening is scheduled on the XPCOM thread; the opener is chosen by platform each time.
     */
    public void showDownloadManagerWindow() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                DownloadWindowAction opener = new WindowOpenerFactory().createOpener();
                opener.open();
            }
        });
    }

    /**
     * Expects a MozillaDownload; any other Download type fails with ClassCastException inside the
     * scheduled task. The task runs on the XPCOM thread, where getDownloadManager returns the
     * manager itself, so the non-blocking flag has no effect.
     */
    public void pauseDownload(final Download download) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                MozillaDownload mozillaDownload = (MozillaDownload) download;
                DownloadServices.getInstance().getDownloadManager(false).pauseDownload(mozillaDownload.getDownload().getId());
            }
        });
    }

    /**
     * Downloads that report themselves as not resumable are silently skipped; the resumable check
     * runs inside the task, so it reads the state at that time.
     */
    public void resumeDownload(final Download download) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                if (download.isResumable()) {
                    MozillaDownload mozillaDownload = (MozillaDownload) download;
                    DownloadServices.getInstance().getDownloadManager(false).resumeDownload(mozillaDownload.getDownload().getId());
                }
            }
        });
    }

    /**
     * Looks up the download manager and its UI service once. The instance is built inside
     * invokeAndWait so the lookups run on the XPCOM thread, and the volatile field lets other
     * threads see the finished instance after the double check.
     */
    private static class DownloadServices {

        private static final String managerServiceId = "@mozilla.org/download-manager;1";

        private static final String managerUiServiceId = "@mozilla.org/download-manager-ui;1";

        private static volatile DownloadServices instance;

        private final ProxyManager proxyManager = ProxyManager.getInstance();

        private nsIDownloadManager downloadManager;

        private nsIDownloadManagerUI downloadManagerUi;

        public static DownloadServices getInstance() {
            if(null == instance) {
                synchronized (DownloadServices.class) {
                    if(null == instance) {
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
            XPCOMManager manager = XPCOMManager.getInstance();

            downloadManager = manager.getService(managerServiceId, nsIDownloadManager.class);
            downloadManagerUi = manager.getService(managerUiServiceId, nsIDownloadManagerUI.class);
        }

        /**
         * Off the XPCOM thread this returns a ProxyManager proxy with the blocking mode given by
         * doBlockingProxy; on the XPCOM thread it returns the service itself and ignores the flag.
         */
        public nsIDownloadManager getDownloadManager(boolean doBlockingProxy) {
            if (!Xpcom.isEventDispatchThread()) {
                return proxyManager.proxyForObject(downloadManager, nsIDownloadManager.class, doBlockingProxy);
            }
            return downloadManager;
        }

        /**
         * Follows the same thread rule as getDownloadManager, for the UI service.
         */
        public nsIDownloadManagerUI getDownloadManagerUi(boolean doBlockingProxy) {
            if (!Xpcom.isEventDispatchThread()) {
                return proxyManager.proxyForObject(downloadManagerUi, nsIDownloadManagerUI.class, doBlockingProxy);
            }
            return downloadManagerUi;
        }
    }

    private interface DownloadWindowAction {
        void open();
    }

    /**
     * Shows the download window with id -1 and reason "user interacted" on every call; it never
     * checks whether the window is visible or whether downloads are active.
     */
    private static class MacDownloadWindowOpener implements DownloadWindowAction {

        private final nsIDOMWindow window;

        MacDownloadWindowOpener(nsIDOMWindow window) {
            this.window = window;
        }

        public void open() {
            XPCOMManager xpcom = XPCOMManager.getInstance();
            DownloadServices services = DownloadServices.getInstance();
            services.getDownloadManagerUi(true).show(
                    xpcom.queryInterface(window, nsIInterfaceRequestor.class),
                    -1,
                    nsIDownloadManagerUI.REASON_USER_INTERACTED);
        }
    }

    /**
     * If the window is hidden, it is shown on the first active download with reason "new download"
     * when one exists, and with id -1 otherwise. If it is already visible, it is only asked to get
     * the user's attention.
     */
    private static class DefaultDownloadWindowOpener implements DownloadWindowAction {

        private final nsIDOMWindow window;

        DefaultDownloadWindowOpener(nsIDOMWindow window) {
            this.window = window;
        }

        public void open() {
            XPCOMManager xpcom = XPCOMManager.getInstance();
            DownloadServices services = DownloadServices.getInstance();

            nsIDownloadManagerUI downloadManagerUi = services.getDownloadManagerUi(true);
            nsIDownloadManager downloadManager = services.getDownloadManager(false);

            if (!downloadManagerUi.getVisible()) {
                nsIInterfaceRequestor interfaceRequestor = xpcom.queryInterface(window, nsIInterfaceRequestor.class);

                if (downloadManager.getActiveDownloadCount() > 0) {
                    // Only the first element is taken; the count check above ensures getNext has
                    // one to return.
                    nsISupports activeDownload = downloadManager.getActiveDownloads().getNext();

                    long downloadId = xpcom.queryInterface(activeDownload, nsIDownload.class).getId();
                    short reason = nsIDownloadManagerUI.REASON_NEW_DOWNLOAD;

                    downloadManagerUi.show(interfaceRequestor, downloadId, reason);
                } else {
                    downloadManagerUi.show(interfaceRequestor, -1, nsIDownloadManagerUI.REASON_USER_INTERACTED);
                }
            } else {
                downloadManagerUi.getAttention();
            }
        }
    }

    /**
     * Declared as an inner class rather than static so the openers it creates can read the
     * enclosing instance's domWindow.
     */
    private class WindowOpenerFactory {

        DownloadWindowAction createOpener() {
            if (PlatformContext.isMacOS()) {
                return new MacDownloadWindowOpener(domWindow);
            } else {
                return new DefaultDownloadWindowOpener(domWindow);
            }
        }
    }
}
