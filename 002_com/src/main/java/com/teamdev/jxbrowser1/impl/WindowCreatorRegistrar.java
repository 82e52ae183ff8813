/*
 * Registers one ChromeWindowCreator with Mozilla's window watcher the first time an instance is
 * constructed; later constructions find the static field set and do nothing.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.impl.awt.ChromeWindowCreator;
import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIWindowWatcher;

public class WindowCreatorRegistrar {

    private         static final String         windowWatcherContract   = "@mozilla.org/embedcomp/window-watcher;1";
    private static volatile ChromeWindowCreator windowCreator;

    public WindowCreatorRegistrar() {
        if (null == windowCreator) {
            // Double-checked locking on the volatile field: the field is set only after
            // setWindowCreator returns, so if registration throws it stays null and the next
            // construction tries again.
            synchronized (ChromeWindowCreator.class) {
                if (null == windowCreator) {
                    ChromeWindowCreator creator = new ChromeWindowCreator();
                    nsIWindowWatcher windowWatcher = ProxyManager.getInstance()
                            .getProxiedService(windowWatcherContract, nsIWindowWatcher.class);
                    windowWatcher.setWindowCreator(creator);
                    windowCreator = creator;
                }
            }
        }
    }
}
