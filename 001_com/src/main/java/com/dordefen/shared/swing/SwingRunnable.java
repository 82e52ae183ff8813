package com.dordefen.shared.swing;

/**
 * Runnable that carries a result back from the Swing thread. The subclass sets the result inside
 * run(); the caller hands the runnable to SwingTools.safeInvokeAndWait and reads getResult()
 * afterwards.
 */
public abstract class SwingRunnable implements Runnable
{
    private volatile Object result = null;
    private volatile boolean invoked = false;

    public SwingRunnable()
    {
    }

    public abstract void run();

    public void setResult(Object result)
    { this.result = result;
    }

    public Object getResult()
    { return result;
    }

    /** Marks that run() was reached. */
    public void setInvoked(boolean invoked)
    { this.invoked = invoked;
    }
}
