/*
 * Runs the XPCOM message loop on one dedicated daemon thread and lets other threads hand work to
 * it. The constructor starts that thread, which creates and initializes the platform toolkit and
 * then releases a fair semaphore. The constructing thread waits on that semaphore in lock() and
 * builds the proxy for the shared MozillaRunnable only after the release. invokeAndWait reuses
 * that single runnable under taskLock, invokeLater sends a fresh callback through a
 * non-synchronous proxy, and invokeAtAWTAndWait pumps nested loop runs until a Swing task
 * finishes. terminate exits every nesting level and joins the thread.
 */
package com.teamdev.xpcom;

import com.teamdev.xpcom.util.ProxyManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * Main XPCOM message loop thread.
 */
class XpcomLoopThread implements XpcomThread {

    /**
     * Starts with zero permits. The loop thread adds one per unlock() and outside threads take one
     * per lock(), so it signals from the loop thread to waiting callers.
     */
    private final Semaphore semaphore;
    private final Thread messageLoopThread;
    private final AtomicBoolean alive;
    /**
     * One task holder is shared by every invokeAndWait call, and taskLock keeps two callers from
     * overwriting each other's task.
     */
    private final MozillaRunnable mozillaRunnable;
    /**
     * invokeAndWait reads the task's error right after this proxy's run() returns, so it relies on
     * that call having completed the task.
     */
    private final nsIRunnable proxyRunnable;

    private final Lock taskLock = new ReentrantLock();

    public XpcomLoopThread(final IAppFileLocProvider appFileLocProvider,
                           final String versionFileName) {
        alive = new AtomicBoolean(false);
        semaphore = new Semaphore(0, true);

        messageLoopThread = new Thread("XpcMessageLoop") {
            public void run() {
                final MozillaToolkit toolkit = new MozillaToolkitFactory().create();

                // The finally sets alive and releases the waiting constructor even if initialize
                // throws, so the constructor never blocks forever on a failed start.
                try {
                    toolkit.initialize(appFileLocProvider, versionFileName);
                } finally {
                    alive.set(true);
                    unlock();
                }
                // Blocks here running the app shell until terminate exits the loop, then tears the
                // toolkit down on this same thread.
                XpcMessageLoop.getInstance().getAppShell().run();
                toolkit.terminate();
            }
        };

        messageLoopThread.setDaemon(true);
        messageLoopThread.start();

        // alive is set before the permit is released, so the first permit from the loop thread
        // ends this wait.
        while (!isAlive()) {
            lock();
        }

        mozillaRunnable = new MozillaRunnable();
        proxyRunnable = ProxyManager.getInstance().proxyForObject(
                mozillaRunnable, nsIRunnable.class, true);
    }

    public boolean isMozillaThread() {
        return Thread.currentThread().getId() == messageLoopThread.getId();
    }

    public void lock() {
        if (isMozillaThread()) {
            throw new IllegalStateException("lock must be called only outside XPCOM message loop thread");
        }
        semaphore.acquireUninterruptibly(1);
    }

    public void unlock() {
        if (!isMozillaThread()) {
            throw new IllegalStateException("unlock must be called only in XPCOM message loop thread");
        }
        semaphore.release(1);
    }

    public boolean isAlive() {
        return alive.get();
    }

    public void terminate() {
        if (isMozillaThread()) {
            throw new IllegalStateException("terminate cannot be called inside XPCOM message loop thread");
        }

        // Calls exit once per nesting level plus once for the outer run. For example, a nesting
        // level of 2 calls exit three times (i = 2, 1, 0).
        for (int i = XpcMessageLoop.getInstance().getNestingLevel(); i > -1; --i) {
            XpcMessageLoop.getInstance().exit();
        }

        try {
            // If the wait is interrupted, the flag is restored and the method returns without
            // waiting for the loop to end.
            messageLoopThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getName() {
        return messageLoopThread.getName();
    }

    public void invokeAndWait(Runnable runnable) {
        // On the loop thread itself the task runs inline instead of going through the proxy.
        if (isMozillaThread()) {
            runnable.run();
        } else {
            taskLock.lock();

            try {
                mozillaRunnable.setTask(runnable);
                proxyRunnable.run();

                // Task failures are stored by MozillaRunnable rather than thrown here. They are
                // cleared before being rethrown wrapped in RuntimeException, so the next caller
                // starts clean.
                if (mozillaRunnable.hasError()) {
                    Exception e = mozillaRunnable.getException();
                    mozillaRunnable.clearError();
                    throw new RuntimeException(e);
                }
            }
            finally {
                taskLock.unlock();
            }
        }
    }

    public void invokeLater(Runnable runnable) {
        if (isMozillaThread()) {
            runnable.run();
        } else {
            MozillaCallback callback = new MozillaCallback(runnable);
            // The callback keeps no error, since no caller waits to read it.
            callback.setRememberError(false);

            ProxyManager.getInstance().proxyForObject(callback,
                    nsIRunnable.class, false).run();
        }
    }

    public void invokeAtAWTAndWait(final Runnable runnable) {
        if (!isMozillaThread()) {
            throw new IllegalStateException("This method must be called " +
                    "only from XPC Message loop thread!");
        }

        // Runs the task on the Swing event thread while the loop thread keeps serving XPCOM events
        // in nested loop runs. Each exit() ends one nested run, and the loop re-enters until done
        // is set.
        final AtomicBoolean done = new AtomicBoolean(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.set(true);
                    XpcMessageLoop.getInstance().exit();
                }
            }
        });

        while (!done.get()) {
            XpcMessageLoop.getInstance().run();
        }
    }
}
