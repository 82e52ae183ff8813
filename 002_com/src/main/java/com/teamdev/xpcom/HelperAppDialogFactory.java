/*
 * Hands Mozilla one shared HelperAppLauncherDialog for every createInstance call, whatever outer
 * object or interface ID is asked for. lockFactory always throws.
 */
package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Makes the dialog Mozilla shows for downloads of content it cannot display.
 */
public class HelperAppDialogFactory implements nsIFactory {
    /**
     * Made once with the factory, so every instance handed out shares this one object's state.
     */
    private final HelperAppLauncherDialog dialog = new HelperAppLauncherDialog();

    public HelperAppDialogFactory() {
    }

    public nsISupports createInstance(nsISupports outer, String iid) {
        return dialog;
    }

    public void lockFactory(boolean lock) {
        throw new UnsupportedOperationException("lockFactory is not supported");
    }

    public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
    }
}
