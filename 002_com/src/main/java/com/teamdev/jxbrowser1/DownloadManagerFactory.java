package com.teamdev.jxbrowser1;

import com.teamdev.jxbrowser1.impl.content.DownloadManagerImpl;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;

/**
 * DownloadManagerFactory is a singleton.
 *
 * @see DownloadManager
 */
public class DownloadManagerFactory {

    private static DownloadManagerFactory instance;

    /**
     * @return Singleton instance of {@link DownloadManagerFactory}.
     */
    public static DownloadManagerFactory getInstance() {
        if (null == instance) {
            instance = new DownloadManagerFactory();
        }
        return instance;
    }

    protected DownloadManagerFactory() {
    }

    /**
     * Creates a DownloadManager instance.
     *
     * @param browser Web browser to create DownloadManager for.
     * @return Instance of a DownloadManager.
     * @see DownloadManager
     * @see com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser
     */
    public DownloadManager getDownloadManager(final WebBrowser browser) {
        // Only a MozillaWebBrowser is accepted; any other WebBrowser implementation fails the cast
        // with ClassCastException. Each call builds a new DownloadManagerImpl, so separate calls
        // do not share one manager.
        return new DownloadManagerImpl(((MozillaWebBrowser) browser).getWebBrowser());
    }
}
