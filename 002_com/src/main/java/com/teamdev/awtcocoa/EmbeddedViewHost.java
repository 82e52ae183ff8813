/*
 * Owns one hidden host for a CocoaEmbeddedView so runnables can be posted to it from anywhere. The
 * constructor shows an undecorated 1x1 frame holding the view, which puts the view in a window
 * hierarchy and creates its peer, as postEvent requires. runAndWait posts a runnable and blocks
 * the caller until it has run, rethrowing its failure.
 */
package com.teamdev.awtcocoa;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;

public final class EmbeddedViewHost {

  /**
   * Volatile so the double-checked lazy creation in getInstance publishes a fully built host.
   */
  private static volatile EmbeddedViewHost instance = null;

  private final CocoaEmbeddedView view;
  private final JFrame frame = new JFrame();

  public static EmbeddedViewHost getInstance () {
    if (null == instance) {
      synchronized (EmbeddedViewHost.class) {
        if (null == instance) {
          instance = new EmbeddedViewHost();
        }
      }
    }

    return instance;
  }

  private EmbeddedViewHost () {
    frame.setUndecorated(true);
    frame.setSize(1, 1);
    frame.getContentPane().add(view = new CocoaEmbeddedView());
    frame.setVisible(true);
  }

  public final void postToView (final Runnable runnable) {
    view.postEvent(runnable);
  }

  /**
   * Each call uses its own lock, condition and flags, so concurrent callers never wake each other.
   */
  public final void runAndWait (final Runnable runnable) {
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();
    final AtomicBoolean done = new AtomicBoolean();
    final AtomicReference<Throwable> error = new AtomicReference<Throwable>(null);

    Runnable event = new Runnable() {
      public void run () {
        try {
          runnable.run();
        } catch (Throwable ex) {
          error.set(ex);

          // Returning here still runs the finally block, so done is set and the waiter is
          // signalled on failure too.
          return;
        } finally {
          done.set(true);
          lock.lock();
          try {
            condition.signal();
          } finally {
            lock.unlock();
          }
        }
      }
    };
    view.postEvent(event);

    // The loop rechecks done after each wake-up, so a spurious wake-up resumes waiting.
    while (!done.get()) {
      lock.lock();
      try {
        // Checked again under the lock: a signal sent before this thread waits would be lost.
        if (!done.get()) {
          condition.await();
        }
      } catch (InterruptedException e) {
        // Interruption abandons the wait and surfaces as an unchecked exception, while the posted
        // runnable may still run later.
        throw new RuntimeException(e);
      } finally {
        lock.unlock();
      }
    }

    if (null != error.get()) {
      // The runnable's Throwable, Errors included, is rethrown as the cause of a RuntimeException
      // on the calling thread.
      throw new RuntimeException(error.get());
    }
  }
}
