/*
 * Adapts a Java Runnable to the XPCOM nsIRunnable interface. Anything the task throws is caught so
 * it can be read afterwards through getError, rather than propagating out of run.
 */
package com.teamdev.xpcom.impl;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * The wrapper around usual Runnable, which makes it
 * compatible with the Mozilla Run Loop.
 */
public class MozillaCallback implements nsIRunnable {
    private final Runnable task;
    private final AtomicReference<Throwable> error = new AtomicReference<Throwable>(null);

    public MozillaCallback(final Runnable task) {
        if (null == task) {
            throw new InvalidParameterException("Runnable can't be null");
        }

        this.task = task;
    }

    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            // Only the last failure is kept: each later throw replaces it, and a successful run
            // does not clear an earlier error.
            error.set(e);
        }
    }

    public Throwable getError() {
        return error.get();
    }

    public nsISupports queryInterface(String s) {
        return Mozilla.queryInterface(this, s);
    }
}
