package com.teamdev.xpcom;

/**
 * Default handling of posted tasks: an exception a task throws is printed.
 */
public class DefaultAsyncHandler implements AsyncHandlerFactory, AsyncHandler {
    public DefaultAsyncHandler() {
    }

    public AsyncHandler createHandler() {
        return this;
    }

    public void before() {
    }

    public void after(Throwable exception) {
        if (exception != null) {
            exception.printStackTrace();
        }
    }
}
