package com.teamdev.xpcom;

/**
 * Makes the handler for each task posted with Xpcom.invokeLater.
 */
public interface AsyncHandlerFactory {
    AsyncHandler createHandler();
}
