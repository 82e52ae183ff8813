/*
 * Creates a new nsIWebBrowserPersist component through XPCOMManager on each call, so each download
 * gets its own persist object.
 */
package com.teamdev.jxbrowser1.impl.content;

import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIWebBrowserPersist;

class WebBrowserPersistFactory {

    private static final String persistContractId = "@mozilla.org/embedding/browser/nsWebBrowserPersist;1";

    public nsIWebBrowserPersist newPersist() {
        return XPCOMManager.getInstance().newComponent(persistContractId, nsIWebBrowserPersist.class);
    }
}
