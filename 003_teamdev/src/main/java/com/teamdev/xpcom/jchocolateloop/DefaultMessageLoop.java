package com.teamdev.xpcom.jchocolateloop;

import com.teamdev.jchocolate.foundation.NativeRunLoop;
import com.teamdev.xpcom.MessageLoop;

import org.mozilla.interfaces.nsIAppShell;

/**
 * Run-loop based message loop. It has no app shell and reports no nesting level.
 */
public class DefaultMessageLoop implements MessageLoop {

    /**
     * Exit message loop execution
     */
    public void exit() {
        // This undoes the wait state that run() enables before it enters the native loop.
        NativeRunLoop.disableWaitState();
    }

    public nsIAppShell getAppShell() {
        return null;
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
        NativeRunLoop.enableWaitState();
        NativeRunLoop.loop();
    }
}
