package com.teamdev.xpcom;

/**
 * Runs around one task posted with Xpcom.invokeLater: before() ahead of it, after() with the
 * exception it threw, or null.
 */
public interface AsyncHandler {
    void before();

    void after(Throwable exception);
}
