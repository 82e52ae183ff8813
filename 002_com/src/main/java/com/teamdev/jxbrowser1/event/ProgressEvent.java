/*
 * Reports progress as two pairs of current and maximum counts: one for this request (self) and one
 * for the whole load (total).
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

public class ProgressEvent extends RequestEvent {
    private final long curSelfProgress;
    private final long maxSelfProgress;
    private final long curTotalProgress;
    private final long maxTotalProgress;

    /**
     * The int counts widen to long unchanged. Nothing ties a current count to its maximum, so a
     * caller computing a share, such as 50 of 200 giving 25 percent, must guard against a zero
     * maximum itself.
     */
    public ProgressEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request,
                         int curSelfProgress, int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
        super(browser, webProgress, request);
        this.curSelfProgress = curSelfProgress;
        this.maxSelfProgress = maxSelfProgress;
        this.curTotalProgress = curTotalProgress;
        this.maxTotalProgress = maxTotalProgress;
    }

    public long getCurSelfProgress() {
        return curSelfProgress;
    }

    public long getMaxSelfProgress() {
        return maxSelfProgress;
    }

    public long getCurTotalProgress() {
        return curTotalProgress;
    }

    public long getMaxTotalProgress() {
        return maxTotalProgress;
    }
}
