/*
 * Operations on the XPCOM loop thread, implemented by XpcomLoopThread and the macOS thread
 * XpcomThreadFactory builds.
 */
package com.teamdev.xpcom;

interface XpcomThread {
    boolean isMozillaThread();

    void lock();

    void unlock();

    boolean isAlive();

    void terminate();

    String getName();

    void invokeAndWait(Runnable runnable);

    void invokeLater(Runnable runnable);

    void invokeAtAWTAndWait(Runnable runnable);
}
