/*
 * A request event that carries the engine's state flags and a status code, with a check for the
 * end of a whole-window load.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class StateEvent extends RequestEvent {
    private final long stateFlags;
    private final long status;

    public StateEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status) {
        super(browser, webProgress, request);
        this.stateFlags = stateFlags;
        this.status = status;
    }

    public long getStateFlags() {
        return stateFlags;
    }

    public long getStatus() {
        return status;
    }

    /**
     * True when the whole window stopped loading: the stop, network and window bits are all set.
     */
    public boolean isLoadingCompleted() {
        // All three bits must be set. Flags holding STATE_STOP and STATE_IS_NETWORK but not
        // STATE_IS_WINDOW mask to less than done, which gives false; extra bits have no effect on
        // the result.
        long done = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK | nsIWebProgressListener.STATE_IS_WINDOW;
        return (stateFlags & done) == done;
    }
}
