/*
 * Holds one ChromeWindowCreator, made along with the lazily created instance, and registers it
 * with Mozilla's window watcher on the first register call.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.impl.awt.ChromeWindowCreator;
import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIWindowWatcher;

public final class WindowCreatorSingleton {

    private static WindowCreatorSingleton   instance;
    private         final static String     windowWatcherContract   = "@mozilla.org/embedcomp/window-watcher;1";
    private         final ChromeWindowCreator windowCreator            = new ChromeWindowCreator();
    private         volatile boolean        registered;

    public static WindowCreatorSingleton getInstance() {
        return null == instance ? instance = new WindowCreatorSingleton() : instance;
    }

    private WindowCreatorSingleton() {
    }

    /**
     * Once registered is set, later calls skip the watcher lookup; if setWindowCreator throws, the
     * flag stays false and the next call tries again.
     */
    public void register() {
        if (!registered) {
            nsIWindowWatcher windowWatcher = ProxyManager.getInstance()
                    .getProxiedService(windowWatcherContract, nsIWindowWatcher.class);
            windowWatcher.setWindowCreator(windowCreator);
        }
        registered = true;
    }
}
