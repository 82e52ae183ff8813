/*
 * Runs Mozilla work on the AppKit event thread on the Mac. The constructor starts the toolkit
 * there and waits, invokeAtAWTAndWait runs a job on the AWT queue while the AppKit thread spins a
 * nested message loop, and a one-permit semaphore gives callers off that thread a lock that only
 * the AppKit thread can release.
 */
package com.teamdev.xpcom;

import com.teamdev.awtinteraction.AppkitEventDispatcher;

import java.awt.EventQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.xpcom.IAppFileLocProvider;

public class MacXPCOMMessageLoopThread implements XpcomThread {
    /**
     * One permit, so only one lock holder at a time; every release adds a permit, even without a
     * matching lock.
     */
    private final Semaphore lockSemaphore = new Semaphore(1);

    public MacXPCOMMessageLoopThread(final IAppFileLocProvider locationProvider, final String profileName) {
        // Blocks until the toolkit has been created and initialised on the AppKit thread, so the
        // object is usable only after that finishes.
        invokeAndWait(new Runnable() {
            public void run() {
                MozillaToolkitFactory factory = new MozillaToolkitFactory();
                MozillaToolkit mozillaToolkit = factory.create();
                mozillaToolkit.initialize(locationProvider, profileName);
            }
        });
    }

    public void invokeAndWait(Runnable job) {
        AppkitEventDispatcher.getInstance().invokeAndWait(job);
    }

    public void invokeAtAWTAndWait(final Runnable job) {
        // Must run on the AppKit thread, since that thread has to spin the nested loop below.
        if (!isMozillaThread()) {
            throw new IllegalStateException("invokeAtAWTAndWait can't be called outside AWT-Appkit-Thread");
        }
        // Set only by the exit job, which runs on the AppKit thread inside the loop.
        final AtomicBoolean done = new AtomicBoolean(false);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    job.run();
                } finally {
                    // The finally block makes sure the loop is told to exit even when the job
                    // throws, so the AppKit thread never stays inside the nested loop.
                    invokeLater(new Runnable() {
                        public void run() {
                            done.set(true);
                            XpcMessageLoop.getInstance().exit();
                        }
                    });
                }
            }
        });
        // The job posts the loop's exit to this thread, so the exit runs inside the loop below
        if (!done.get()) {
            XpcMessageLoop.getInstance().run();
        }
    }

    public void invokeLater(Runnable job) {
        AppkitEventDispatcher.getInstance().invokeLater(job);
    }

    /**
     * Always true; the AppKit thread is not started or stopped here.
     */
    public boolean isAlive() {
        return true;
    }

    public boolean isMozillaThread() {
        return AppkitEventDispatcher.getInstance().isDispatchThread();
    }

    /**
     * Blocks until the permit is free; calling it on the AppKit thread would deadlock, because
     * only that thread can unlock.
     */
    public void lock() {
        if (isMozillaThread()) {
            throw new IllegalStateException("lock must be called only outside Awt-Appkit-Thread");
        }
        lockSemaphore.acquireUninterruptibly(1);
    }

    /**
     * Does nothing.
     */
    public void terminate() {
    }

    public String getName() {
        return AppkitEventDispatcher.getInstance().getThreadName();
    }

    /**
     * Returns the permit; allowed only on the AppKit thread.
     */
    public void unlock() {
        if (isMozillaThread()) {
            lockSemaphore.release(1);
        } else {
            throw new IllegalStateException("unlock must be called only in Awt-Appkit-Thread");
        }
    }
}
