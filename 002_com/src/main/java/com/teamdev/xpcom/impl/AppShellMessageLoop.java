package com.teamdev.xpcom.impl;

import org.mozilla.interfaces.nsIAppShell;
import org.mozilla.xpcom.Mozilla;

/**
 * @see MessageLoop
 */
public class AppShellMessageLoop implements MessageLoop {
    private static final String APP_SHELL_SERVICE_CONTRACT_ID = "@mozilla.org/appshell/appShellService;1";
    private static final String APP_SHELL_CLSID = "{2d96b3df-c051-11d1-a827-0040959a28c9}";
    private final nsIAppShell appShell;

    /**
     * Creates a new nsIAppShell instance for each loop rather than looking up a shared service.
     */
    public AppShellMessageLoop() {
        appShell = (nsIAppShell) Mozilla.getInstance().getComponentManager().
                createInstance(
                        APP_SHELL_CLSID,
                        null,
                        "{501403e9-a091-4780-ba55-cfd1e21287a1}");
    }

    /**
     * Runs the XPCOM message loop of <code>nsIAppShell</code> while holding the lock of this object.
     */
    public synchronized void run() {
        // Blocks until the shell's loop exits, and keeps this object's monitor the whole time.
        appShell.run();
    }

    /**
     * Does not use the monitor held by run(), so another thread can ask the running loop to exit.
     */
    public void stop() {
        appShell.exit();
    }
}
