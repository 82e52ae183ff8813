/*
 * Native event-filter callback; subclasses implement filterEvent, and instances are registered
 * through Gdk.windowAddFilter.
 */
package com.teamdev.gtk;

import com.jniwrapper.Callback;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

public abstract class FilterCallback extends Callback {

  private Pointer.Void event = new Pointer.Void();
  private Pointer.Void xEvent = new Pointer.Void();
  private Pointer.Void data = new Pointer.Void();
  private Int result = new Int();

  public FilterCallback() {
    init(new Parameter[]{xEvent, event, data}, result);
  }

  /**
   * Final, so every native call goes through filterEvent; its int result is stored in result,
   * which is the value handed back to the native caller.
   */
  public final void callback() {
    result.setValue(filterEvent(xEvent, event, data));
  }

  protected abstract int filterEvent(Pointer.Void xEvent, Pointer.Void event, Pointer.Void data);
}
