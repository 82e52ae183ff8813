/*
 * Defines the AWT layer of the platform. Subclasses supply a message loop runner and a message
 * loop, and getInstanceAwt casts the shared XpcPlatform instance to this type. The nested default
 * runner pumps events on the XPCOM main thread through the thread manager service. It nests modal
 * loops with a depth counter, and leaveModalEventLoop lowers that counter to end the innermost
 * loop.
 */
package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.XpcPlatform;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

/**
 * This class provides methods specific to the AWT platform.
 *
 */
public abstract class AwtPlatform extends XpcPlatform {

  public abstract MessageLoopRunner getMessageLoopRunner();

  @Override
  public abstract XpcMessageLoop getMessageLoop();


  public static AwtPlatform getInstanceAwt() {
    // The cast throws ClassCastException if the registered platform is not an AwtPlatform.
    return (AwtPlatform)XpcPlatform.getInstance();
  }

  protected class DefaultMessageLoopRunner implements MessageLoopRunner {
    private static final String THREAD_MANAGER_CONTRACT = "@mozilla.org/thread-manager;1";

    private volatile int depth = 0;

    final nsIThreadManager threadManager;

    public DefaultMessageLoopRunner() {
      threadManager = XPCOMManager.getInstance().getService(
              THREAD_MANAGER_CONTRACT,
              nsIThreadManager.class);
    }

    public boolean runOneIteration() {
      nsIThread mainThread = threadManager.getMainThread();

      mainThread.processNextEvent(false);

      boolean hasMoreEvents;

      hasMoreEvents = mainThread.hasPendingEvents();

      return hasMoreEvents;
    }

    public void enterModalEventLoop() {
      int previousDepth = depth;
      ++depth;

      // Spins until a matching leaveModalEventLoop brings depth back to its value on entry. For
      // example, entering at depth 1 raises it to 2 and loops until it falls back to 1.
      while (depth > previousDepth) {
        runOneIteration();
      }
    }

    public void leaveModalEventLoop() {
      --depth;
    }
  }
}
