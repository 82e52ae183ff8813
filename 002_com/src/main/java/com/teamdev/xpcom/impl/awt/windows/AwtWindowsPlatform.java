/*
 * Provides the Windows message loop pieces: a default runner, and a WindowsMessageLoop that routes
 * tasks to the thread named XpcMessageLoop through XPCOM proxies of nsIRunnable. Building the
 * message loop syncs the AWT toolkit and creates the app shell loop, so appShellLoop is set before
 * initializePlatform runs it; disposeLoop stops that same loop. initializePlatform registers the
 * window class once per JVM through a static flag. lock and unlock use a static fair lock shared
 * by all instances, so any instance's unlock wakes the threads parked by any other.
 */
package com.teamdev.xpcom.impl.awt.windows;

import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.WndClass;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.impl.AppShellMessageLoop;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.MozillaCallback;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.awt.Toolkit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIRunnable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwtWindowsPlatform extends AwtPlatform {

  public static final String WINDOW_CLASS_NAME = "JxBrowserWindowClassName";

  /**
   * This flag is static, so the class is registered once per JVM even when there are several
   * platform instances.
   */
  private static boolean windowClassRegistered = false;

  private static final Logger logger = LoggerFactory.getLogger(AwtWindowsPlatform.class);

  /**
   * The lock is fair, so waiting threads acquire it in arrival order.
   */
  private static final Lock windowLock = new ReentrantLock(true);

  private static final Condition windowCondition = windowLock.newCondition();

  private final MessageLoopRunner runner = new DefaultMessageLoopRunner();

  private XpcMessageLoop messageLoop = new WindowsMessageLoop();

  /**
   * Assigned by the WindowsMessageLoop constructor, which runs while the messageLoop field is
   * initialized.
   */
  private MessageLoop appShellLoop;

  /**
   * Returns default MessageLoopRunner.
   *
   * @return message loop runner
   */
  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return runner;
  }

  /**
   * Returns default XpcMessageLoop.
   *
   * @return message loop
   */
  @Override
  public XpcMessageLoop getMessageLoop() {
    return messageLoop;
  }

  /**
   * Registers the window class once and runs the app shell message loop.
   */
  @Override
  protected void initializePlatform() {
    if (!windowClassRegistered) {
      new WndClass(new WindowProc(), WINDOW_CLASS_NAME).register();
      windowClassRegistered = true;
    }
    appShellLoop.run();
  }

  /**
   * A message loop for Windows operation system.
   */
  private class WindowsMessageLoop extends XpcMessageLoop {

    WindowsMessageLoop() {
      Toolkit.getDefaultToolkit().sync();
      appShellLoop = new AppShellMessageLoop();
    }

    @Override
    protected void disposeLoop() {
      appShellLoop.stop();
    }

    public void invokeAndWait(final Runnable runnable) {
      // On the dispatch thread the task runs inline rather than through a proxy.
      if (isEventDispatchThread()) {
        runnable.run();
      } else {
        final MozillaCallback callback = new MozillaCallback(runnable);
        // The true flag asks for a synchronous proxy, so run() returns only after the callback has
        // run. An error reported by the callback is then rethrown wrapped in a RuntimeException.
        ProxyManager.getInstance().proxyForObject(callback, nsIRunnable.class, true).run();
        if (null != callback.getError()) {
          throw new RuntimeException("invokeAndWait", callback.getError());
        }
      }
    }

    public void invokeLater(final Runnable runnable) {
      // Even this asynchronous path runs inline on the dispatch thread, so there the task finishes
      // before the method returns.
      if (isEventDispatchThread()) {
        runnable.run();
      } else {
        final MozillaCallback callback = new MozillaCallback(runnable);
        // The false flag makes the proxied run() return without waiting, and any error from the
        // task is not reported here.
        ProxyManager.getInstance().proxyForObject(callback, nsIRunnable.class, false).run();
      }
    }


    public boolean isEventDispatchThread() {
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    public boolean runOneIteration() {
      return runner.runOneIteration();
    }

    public void lock() {
      windowLock.lock();
      try {
        // Parks the caller until another thread calls unlock(). An interrupt ends the wait early
        // and restores the thread's interrupt flag.
        windowCondition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        windowLock.unlock();
      }
    }

    public void unlock() {
      windowLock.lock();
      try {
        windowCondition.signalAll();
      } finally {
        windowLock.unlock();
      }
    }

    public void enterModalEventLoop() {
      runner.enterModalEventLoop();
    }

    public void leaveModalEventLoop() {
      runner.leaveModalEventLoop();
    }

  }
}
