/*
 * Supplies the macOS message loop pieces: a static runner that pumps the native run loop and
 * tracks modal nesting, and an AppKit-backed XpcMessageLoop that hands tasks to the embedded view
 * host. The message loop's iteration and modal methods delegate to that one static runner, so all
 * instances share its nesting depth. A thread that calls lock() is parked until some other thread
 * calls unlock().
 */
package com.teamdev.xpcom.impl.awt.macos;

import com.teamdev.awtcocoa.EmbeddedViewHost;
import com.teamdev.awtcocoa.NativeRunLoop;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AwtMacPlatform extends AwtPlatform {

  private static final MessageLoopRunner modalRunner = new MessageLoopRunner() {
    // Counts the modal loops that have been entered. Each enter raises it by one and spins until a
    // matching leave brings it back to the value it had before.
    private volatile int nestingDepth = 0;

    public boolean runOneIteration() {
      return NativeRunLoop.runLoopOnce();
    }

    public void enterModalEventLoop() {
      final int previousDepth = nestingDepth;
      nestingDepth++;

      // Example: an outer call records 0 and raises the depth to 1, and a nested call records 1
      // and raises it to 2. The nested leave drops it to 1, which ends only the inner loop.
      while (nestingDepth > previousDepth) {
        // When no native event was handled, the thread sleeps up to 100 ms instead of spinning. On
        // interrupt it restores the flag and keeps looping.
        if (!runOneIteration()) {
          try {
            synchronized (this) {
              wait(100);
            }
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }
    }

    public void leaveModalEventLoop() {
      nestingDepth--;
    }
  };
  private final XpcMessageLoop messageLoop = new AppkitMessageLoop();

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return modalRunner;
  }

  @Override
  public XpcMessageLoop getMessageLoop() {
    return messageLoop;
  }

  @Override
  protected void initializePlatform() {
  }

  private static class AppkitMessageLoop extends XpcMessageLoop {
    private final Lock mutex = new ReentrantLock();
    private final Condition condition = mutex.newCondition();

    @Override
    protected void disposeLoop() {
    }

    public void invokeAndWait(Runnable runnable) {
      EmbeddedViewHost.getInstance().runAndWait(runnable);
    }

    public void invokeLater(Runnable runnable) {
      EmbeddedViewHost.getInstance().postToView(runnable);
    }

    public boolean isEventDispatchThread() {
      // The dispatch thread is recognized only by its thread name.
      return Thread.currentThread().getName().equals("AWT-Appkit");
    }

    public boolean runOneIteration() {
      return modalRunner.runOneIteration();
    }

    public void lock() {
      // Waiting on the dispatch thread would stop it from pumping the events that callers depend
      // on.
      assert !isEventDispatchThread();
      mutex.lock();
      try {
        // Wakes only for a signal sent after the await begins, and the mutex is released while
        // waiting.
        condition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        mutex.unlock();
      }
    }

    public void unlock() {
      mutex.lock();
      try {
        condition.signalAll();
      } finally {
        mutex.unlock();
      }
    }

    public void enterModalEventLoop() {
      modalRunner.enterModalEventLoop();
    }

    public void leaveModalEventLoop() {
      modalRunner.leaveModalEventLoop();
    }

  }


}
