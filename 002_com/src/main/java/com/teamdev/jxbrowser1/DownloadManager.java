package com.teamdev.jxbrowser1;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Set;

/**
 * File downloading service.
 */
public interface DownloadManager {

    /**
     * Download specified file and open "Save As..." dialog
     * to enter file name and path.
     *
     * @param url URL of a file to download.
     */
    void addDownload(URL url);

    /**
     * Download specified file and save it with specified name.
     *
     * @param url      URL of a file to download.
     * @param fileName File name and path to save file.
     */
    void addDownload(URL url, String fileName);

    /**
     * Download specified file and save it. This method returns download object,
     * which lets you control the download process.
     *
     * @param url       URL of a file to download.
     * @param outDir    Folder to store download.
     * @param cacheFile Temporary file used by caching mechanism to obtain content.
     * @return Download object.
     * @see Download
     */
    Download addDownload(URI url, File outDir, File cacheFile);

    /**
     * Suspends the download process.
     *
     * @param download Download object.
     * @see #resumeDownload(Download)
     */
    void pauseDownload(Download download);

    /**
     * Resumes the suspended download process.
     *
     * @param download Download object.
     * @see #pauseDownload(Download)
     */
    void resumeDownload(Download download);

    /**
     * @return Download objects of active download requests.
     */
    Set<Download> getActiveDownloads();

    /**
     * Shows window which displays the downloads.
     */
    void showDownloadManagerWindow();
}
