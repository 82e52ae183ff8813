/*
 * Wraps a native thread. getCurrent fills the handle for the calling thread. The Runnable
 * constructor builds a callback that the native side invokes to run the task, and start hands that
 * callback to the native starter and then takes the completion permit. Static helpers sleep until
 * a native date and report whether the process is multithreaded.
 */
package com.teamdev.jchocolate.foundation;

import com.jniwrapper.Bool;
import com.jniwrapper.Callback;
import com.teamdev.jchocolate.LibChocolate;

import java.util.concurrent.Semaphore;

public class NativeThread extends NativeObject {
  private final ThreadCallback callback;
  private final Runnable runnable;
  /**
   * Starts with one permit, so the first start call acquires it without waiting.
   */
  private final Semaphore completion = new Semaphore(1);

  public static NativeThread getCurrent() {
    NativeThread thread = new NativeThread();
    LibChocolate.getFunction("ns_thread_get_current").invoke(thread.getHandle());
    if (thread.getHandle().isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return thread;
  }

  public static boolean isMultithreaded() {
    Bool result = new Bool();
    LibChocolate.getFunction("ns_thread_is_multithreaded").invoke(result);
    return result.getValue();
  }

  /**
   * getCurrent builds its wrapper this way, with no task and no callback.
   */
  protected NativeThread() {
    runnable = null;
    callback = null;
  }

  public NativeThread(Runnable runnable) {
    this.runnable = runnable;
    this.callback = new ThreadCallback(this);
  }

  public void start() {
    LibChocolate.getFunction("ns_thread_start_new")
      .invoke(handle, callback);
    completion.acquireUninterruptibly();
  }

  public void runTask() {
    runnable.run();
  }

  public static void sleepUntilDate(NativeDate date) {
    // The null check comes first, so a null date never reaches getHandle.
    if (null == date || date.getHandle().isNull()) {
      throw new IllegalArgumentException("Date or its receiver must be not null");
    }
    LibChocolate.getFunction("ns_thread_sleep_until_date").invoke(null, date.getHandle());
  }

  public void exit() {
    LibChocolate.getFunction("ns_thread_exit").invoke(null);
  }

  private static class ThreadCallback extends Callback {
    private final NativeThread thread;

    public ThreadCallback(NativeThread thread) {
      init(null, null);
      this.thread = thread;
    }

    public void callback() {
      thread.runTask();
    }
  }
}
