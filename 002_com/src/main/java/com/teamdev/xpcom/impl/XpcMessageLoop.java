package com.teamdev.xpcom.impl;

/**
 * <b>Message loop for XPCOM.</b>
 * <p/>
 * Tasks can be executed in the message loop with <code>invokeAndWait()</code> and
 * <code>invokeLater()</code>. An application that needs to display a dialog marks the loop
 * busy with <code>enterModalEventLoop()</code> and continues it with <code>leaveModalEventLoop()</code>.
 *
 * @see XpcPlatform
 */
public abstract class XpcMessageLoop {

    private static XpcMessageLoop instance = null;

    protected XpcMessageLoop() {
    }

    /**
     * Throws until setInstance() has been called with a non-null loop.
     */
    public static synchronized XpcMessageLoop getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Message loop is not initialized. Critical error");
        } else {
            return instance;
        }
    }

    /**
     * Replaces any earlier loop without disposing it.
     */
    public static void setInstance(XpcMessageLoop instance) {
        XpcMessageLoop.instance = instance;
    }

    public abstract void lock();

    public abstract void unlock();

    /**
     * Disposes the current message loop.
     */
    public static void destroy() {
        // Throws IllegalStateException if no loop was set, and leaves the instance in place after
        // disposing it.
        XpcMessageLoop.getInstance().disposeLoop();
    }

    protected abstract void disposeLoop();

    public abstract void invokeAndWait(final Runnable runnable);

    public abstract void invokeLater(final Runnable runnable);

    public abstract void enterModalEventLoop();

    public abstract void leaveModalEventLoop();

    public abstract boolean runOneIteration();

    public abstract boolean isEventDispatchThread();
}
