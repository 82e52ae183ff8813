/*
 * Wraps the current native run loop and drives it in four ways: indefinitely, until a date, a
 * single short run, or before a date with a success flag. The static calls toggle a wait state and
 * run a loop without using any handle.
 */
package com.teamdev.jchocolate.foundation;

import com.jniwrapper.Bool;
import com.jniwrapper.Pointer;
import com.teamdev.jchocolate.LibChocolate;

public class NativeRunLoop extends NativeObject {
  private NativeRunLoop(Pointer.Void handle) {
    super(handle);
  }

  /**
   * Returns null when the native side reports no loop, instead of throwing as the date and thread
   * factories do.
   */
  public static NativeRunLoop current() {
    Pointer.Void handle = new Pointer.Void();
    LibChocolate.getFunction("ns_runloop_current").invoke(handle);
    if (handle.isNull()) {
      return null;
    }
    return new NativeRunLoop(handle);
  }

  public static void enableWaitState() {
    LibChocolate.getFunction("enableWaitState").invoke(null);
  }

  public static void disableWaitState() {
    LibChocolate.getFunction("disableWaitState").invoke(null);
  }

  public static void loop() {
    LibChocolate.getFunction("loop").invoke(null);
  }

  public void run() {
    LibChocolate.getFunction("ns_runloop_run").invoke(null, handle);
  }

  public void runUntilDate(NativeDate date) {
    LibChocolate.getFunction("ns_runloop_run_until_date").invoke(null, handle, date.getHandle());
  }

  public void runOnce() {
    LibChocolate.getFunction("ns_run_loop_until_01").invoke(null, handle);
  }

  /**
   * The native Bool written by the call is read back as the return value.
   */
  public boolean runBeforeDate(NativeDate date) {
    Bool result = new Bool();
    LibChocolate.getFunction("ns_runloop_run_before_date")
      .invoke(result, handle, date.getHandle());
    return result.getValue();
  }
}
