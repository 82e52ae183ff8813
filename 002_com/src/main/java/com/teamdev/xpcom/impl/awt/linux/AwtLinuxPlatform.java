/*
 * Supplies the Linux AWT platform: a GTK-based runner and a message loop that routes work to the
 * thread named XpcMessageLoop through XPCOM proxies. The constructor builds the message loop, and
 * that loop's constructor syncs the AWT toolkit and creates the app shell loop. So appShellLoop is
 * set before initializePlatform initializes GTK and runs it. Modal loops use GTK's main and
 * quitMain and are counted, so a leave without a matching enter does nothing. lock and unlock
 * share a static fair lock and condition: lock blocks until another thread calls unlock.
 */
package com.teamdev.xpcom.impl.awt.linux;

import com.jniwrapper.gtk.GTK;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.impl.AppShellMessageLoop;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.MozillaCallback;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.awt.Toolkit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIRunnable;

public class AwtLinuxPlatform extends AwtPlatform {
  static final Lock LOCK = new ReentrantLock(true);
  static final Condition CONDITION = LOCK.newCondition();

  private XpcMessageLoop messageLoop;

  private MessageLoop appShellLoop;

  /**
   * The runner's superclass constructor looks up the XPCOM thread manager service, so this happens
   * while the platform is being constructed.
   */
  private final MessageLoopRunner runner = new GtkMessageLoopRunner();

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return runner;
  }

  public AwtLinuxPlatform() {
    // This must stay in the constructor, because the LinuxMessageLoop constructor is what assigns
    // appShellLoop, which initializePlatform runs.
    messageLoop = new LinuxMessageLoop();
  }

  @Override
  public XpcMessageLoop getMessageLoop() {
    return messageLoop;
  }

  @Override
  protected void initializePlatform() {
    GTK.getInstance().initialize(null);
    appShellLoop.run();
  }

  private final class GtkMessageLoopRunner extends DefaultMessageLoopRunner {
    private final AtomicInteger modalDepth = new AtomicInteger(0);

    @Override
    public void enterModalEventLoop() {
      modalDepth.getAndIncrement();
      GTK.getInstance().main();
    }

    @Override
    public void leaveModalEventLoop() {
      // Quits GTK's main loop only while an enter is still unmatched; extra leave calls are
      // ignored.
      if (modalDepth.get() > 0) {
        modalDepth.decrementAndGet();
        GTK.getInstance().quitMain();
      }
    }
  }

  private class LinuxMessageLoop extends XpcMessageLoop {

    LinuxMessageLoop() {
      Toolkit.getDefaultToolkit().sync();
      appShellLoop = new AppShellMessageLoop();
    }

    @Override
    protected void disposeLoop() {
      appShellLoop.stop();
    }

    @Override
    public void invokeAndWait(Runnable runnable) {
      // On the loop thread itself the runnable runs inline instead of going through the proxy.
      if (isEventDispatchThread()) {
        runnable.run();
      } else {
        // The runnable is wrapped in a MozillaCallback so that its error can be read back after
        // the proxied call returns.
        final MozillaCallback callback = new MozillaCallback(runnable);
        nsIRunnable proxy = ProxyManager.getInstance().proxyForObject(callback,
            nsIRunnable.class, true);
        proxy.run();
        // A failure in the runnable is rethrown to the caller.
        if (null != callback.getError()) {
          throw new RuntimeException(callback.getError());
        }
      }
    }

    @Override
    public void invokeLater(Runnable runnable) {
      if (isEventDispatchThread()) {
        runnable.run();
      } else {
        final MozillaCallback callback = new MozillaCallback(runnable);
        nsIRunnable proxy = ProxyManager.getInstance().proxyForObject(callback,
                nsIRunnable.class, false);
        proxy.run();
      }

    }

    @Override
    public boolean isEventDispatchThread() {
      // The loop thread is recognized only by its name, so any other thread with this name also
      // counts as the dispatch thread.
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    @Override
    public boolean runOneIteration() {
      return runner.runOneIteration();
    }

    @Override
    public void lock() {
      AwtLinuxPlatform.LOCK.lock();
      try {
        // Blocks until unlock signals the condition; a signal sent before this await starts is not
        // seen. An interrupt ends the wait and the interrupt flag is restored.
        AwtLinuxPlatform.CONDITION.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        AwtLinuxPlatform.LOCK.unlock();
      }
    }

    @Override
    public void unlock() {
      AwtLinuxPlatform.LOCK.lock();
      try {
        // Wakes every thread currently waiting in lock.
        AwtLinuxPlatform.CONDITION.signalAll();
      } finally {
        AwtLinuxPlatform.LOCK.unlock();
      }
    }

    @Override
    public void enterModalEventLoop() {
      runner.enterModalEventLoop();
    }

    @Override
    public void leaveModalEventLoop() {
      runner.leaveModalEventLoop();
    }
  }
}
