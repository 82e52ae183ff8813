package com.teamdev.xpcom.gtkloop;

import com.teamdev.tuxpack.GdkLib;
import com.teamdev.tuxpack.GdkMultiThreading;
import com.teamdev.tuxpack.GtkLib;
import com.teamdev.xpcom.AppshellMessageLoop;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Toolkit;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

/**
 * Message loop that keeps taking events from the XPCOM main thread, which is fetched once in the
 * constructor.
 */
public class GtkMessageLoop extends AppshellMessageLoop {

    private static final String threadManagerContractId = "@mozilla.org/thread-manager;1";

    private boolean running;
    private final nsIThread mainThread;

    /**
     * Create GtkMessageLoop
     *
     * @throws java.lang.IllegalStateException if GTK GUI can't be initialized.
     */
    public GtkMessageLoop() {
        // The AWT toolkit is loaded before any GTK call, so both GTK checks below run after it.
        Toolkit.getDefaultToolkit();
        // GLib and GDK threads are set up first, as GTK requires before its initialization, and
        // only if that has not been done yet.
        if (!GdkMultiThreading.getInstance().areThreadsInitialized()) {
            GdkMultiThreading.getInstance().initGThreads();
            GdkLib.getInstance().initThreads();
        }
        if (!GtkLib.getInstance().initCheck())
            throw new IllegalStateException("GTK GUI can't be initialized. " +
                    "Critical failure.");

        // GTK is then checked a second time, with a different failure message.
        if (!GtkLib.getInstance().initCheck())
            throw new IllegalStateException("GUI can't be initialized. " +
                    "Probably X Server is not started.");

        mainThread = XPCOMManager.getInstance().
                getService(threadManagerContractId, nsIThreadManager.class).getMainThread();
    }

    /**
     * Exit message loop execution
     */
    public void exit() {
        // This only clears the flag. run() returns after the event it is currently waiting for has
        // been processed.
        running = false;
    }

    /**
     * Get message loop nesting level
     *
     * @return nesting level
     */
    public int getNestingLevel() {
        return -1;
    }

    /**
     * Start message loop
     */
    public void run() {
        // processNextEvent(true) blocks until an event arrives, so exit() takes effect only after
        // the next event.
        running = true;
        while (running) mainThread.processNextEvent(true);
    }

}
