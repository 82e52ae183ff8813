/*
 * Records certificate validity overrides for a host and port in the browser's certificate override
 * service.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsIX509Cert;

class SSLCertificateManager {

    public enum Trust {
        UNTRUSTED,
        TRUSTED
    }


    /**
     * Must run on the XPCOM event thread, as the assert checks. The service is fetched on each
     * call, and only TRUSTED stores an override.
     */
    public void validityOverride(Trust trust, String hostname, int port, nsIX509Cert cert) {
        assert Xpcom.isEventDispatchThread();
        nsICertOverrideService overrideService =
                XPCOMManager.getInstance().
                        getService("@mozilla.org/security/certoverride;1",
                                nsICertOverrideService.class);

        if (Trust.TRUSTED == trust) {
            // Override untrusted, domain mismatch and time errors.
            long mode = 7L;


            overrideService.rememberValidityOverride(hostname, port, cert, mode, false);
        }
    }
}
