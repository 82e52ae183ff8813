/*
 * Adapts a Mozilla nsIDownload to the Download interface. The target file, source URI and start
 * time are converted to Java types on each call, and downloads are ordered by their numeric id.
 */
package com.teamdev.jxbrowser1.impl.content;

import com.teamdev.jxbrowser1.Download;

import java.io.File;
import java.net.URI;
import java.util.Date;

import org.mozilla.interfaces.nsIDownload;

public class MozillaDownload implements Download {

    private final nsIDownload download;

    public MozillaDownload(nsIDownload download) {
        this.download = download;
    }

    public File getDestination() {
        // The file is built from the native target path string of the download's local file.
        return new File(download.getTargetFile().getTarget());
    }

    public URI getSource() {
        return URI.create(download.getSource().getSpec());
    }

    public String getName() {
        return download.getDisplayName();
    }

    public long getAmountTransferred() {
        return download.getAmountTransferred();
    }

    public long getSize() {
        return download.getSize();
    }

    public boolean isResumable() {
        return download.getResumable();
    }

    /**
     * The start time is passed straight to Date, which reads it as milliseconds since the epoch.
     */
    public Date getStartime() {
        return new Date(download.getStartTime());
    }

    public nsIDownload getDownload() {
        return download;
    }

    /**
     * Throws IllegalArgumentException for other Download types. The ids are compared rather than
     * subtracted, so long ids cannot overflow the int result; for example, ids 5 and 9 give -1.
     */
    public int compareTo(Download o) {
        if(!(o instanceof MozillaDownload)) {
            throw new IllegalArgumentException("Trying to comapare not mozillas downaloads");
        }

        if(download.getId() == ((MozillaDownload) o).getDownload().getId()) {
            return 0;
        } else if (download.getId() < ((MozillaDownload) o).getDownload().getId()) {
            return -1;
        } else {
            return 1;
        }
    }
}
