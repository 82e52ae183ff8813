/*
 * An nsIRequest that carries only a name: the control methods do nothing, the other getters return
 * zero, false or null, and getName returns the name given to the constructor.
 */
package com.teamdev.jxbrowser1.impl;

import org.mozilla.interfaces.nsILoadGroup;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

class StubRequest implements nsIRequest {

    private final String requestName;

    public StubRequest(String requestName) {
        this.requestName = requestName;
    }

    public void cancel(long aStatus) {
    }

    public long getLoadFlags() {
        return 0;
    }

    public nsILoadGroup getLoadGroup() {
        return null;
    }

    public String getName() {
        return requestName;
    }

    public long getStatus() {
        return 0;
    }

    public boolean isPending() {
        return false;
    }

    public void resume() {
    }

    public void setLoadFlags(long aLoadFlags) {
    }

    public void setLoadGroup(nsILoadGroup aLoadGroup) {
    }

    public void suspend() {
    }

    /**
     * Interface lookup is delegated to Mozilla's helper on this object.
     */
    public nsISupports queryInterface(String aIID) {
        return Mozilla.queryInterface(this, aIID);
    }
}
