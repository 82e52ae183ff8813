/*
 * Obtains native date objects through four factories that share one pattern. Each looks up a
 * native function, lets it write a pointer into a fresh Pointer.Void, rejects a null pointer with
 * IllegalStateException and wraps the result. Only intervalSinceNow passes an argument.
 */
package com.teamdev.jchocolate.foundation;

import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.teamdev.jchocolate.LibChocolate;

public class NativeDate extends NativeObject {
  /**
   * Private, so instances come only from the factories, which check the pointer first; the
   * superclass constructor rejects null again.
   */
  private NativeDate(Pointer.Void handle) {
    super(handle);
  }

  public static NativeDate distantFuture() {
    Function function = LibChocolate.getFunction("ns_date_distant_future");
    Pointer.Void handle = new Pointer.Void();
    function.invoke(handle);
    if (handle.isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return new NativeDate(handle);
  }

  public static NativeDate distantPast() {
    Function function = LibChocolate.getFunction("ns_date_distant_past");
    Pointer.Void handle = new Pointer.Void();
    function.invoke(handle);
    if (handle.isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return new NativeDate(handle);
  }

  public static NativeDate now() {
    Function function = LibChocolate.getFunction("ns_date_now_date");
    Pointer.Void handle = new Pointer.Void();
    function.invoke(handle);
    if (handle.isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return new NativeDate(handle);
  }

  public static NativeDate intervalSinceNow(double interval) {
    Function function = LibChocolate.getFunction("ns_date_interval_since_now");
    Pointer.Void handle = new Pointer.Void();
    // The double goes to the native function unchanged; its unit and direction are decided there.
    function.invoke(handle, new DoubleFloat(interval));
    if (handle.isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return new NativeDate(handle);
  }
}
