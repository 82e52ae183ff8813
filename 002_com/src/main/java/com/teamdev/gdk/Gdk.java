/*
 * Wraps functions of the GDK X11 library. Key injection runs in a fixed order. First, newEvent
 * obtains a native event that is read through the GdkEventKey layout. Next, the caller fills the
 * event's fields, taking the keyval from unicodeToKeyval where needed. Finally, putEvent queues
 * the event and then frees it. The other methods hand widget windows to GDK for resizing, X window
 * id lookup and event filtering with a FilterCallback.
 */
package com.teamdev.gdk;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;
import com.teamdev.gtk.FilterCallback;
import com.teamdev.x11.DisplayPointer;
import com.teamdev.x11.ULongValue;

public class Gdk {

  /**
   * The library and its function handles are resolved once, at class initialisation, and every
   * call shares them.
   */
  private static final Library gdkLibrary = new Library("libgdk-x11-2.0.so.0");

  private static final Function drawableGetXid = gdkLibrary.getFunction("gdk_x11_drawable_get_xid");
  private static final Function windowMoveResize = gdkLibrary.getFunction("gdk_window_move_resize");
  private static final Function windowAddFilter = gdkLibrary.getFunction("gdk_window_add_filter");
  private static final Function eventNew = gdkLibrary.getFunction("gdk_event_new");
  private static final Function eventFree = gdkLibrary.getFunction("gdk_event_free");
  private static final Function eventPut = gdkLibrary.getFunction("gdk_event_put");
  private static final Function setShowEvents = gdkLibrary.getFunction("gdk_set_show_events");
  private static final Function unicodeToKeyval = gdkLibrary.getFunction("gdk_unicode_to_keyval");

  public static DisplayPointer getDisplay() {
    DisplayPointer displayPointer = new DisplayPointer();
    // Copies the exported gdk_display variable into a new DisplayPointer on each call.
    gdkLibrary.getVariable("gdk_display", displayPointer);
    return displayPointer;
  }

  public static void windowMoveResize(WindowPointer widgetWindow, Int x, Int y, Int width, Int height) {
    windowMoveResize.invoke(null, new Parameter[]{
        widgetWindow,
        x,
        y,
        width,
        height
    });
  }

  public static ULongValue getXid(Pointer.Void widgetWindow) {
    ULongValue ulongValue = new ULongValue();
    drawableGetXid.invoke(ulongValue, widgetWindow);
    return ulongValue;
  }

  public static void windowAddFilter(WindowPointer windowPointer, FilterCallback filtCallback, Pointer.Void data) {
    windowAddFilter.invoke(null, windowPointer, filtCallback, data);
  }

  public static Pointer newEvent(int evt) {
    GdkEventKey event = new GdkEventKey();
    // The pointer targets a key-event layout whatever evt is, so the returned event's fields are
    // always read and written as GdkEventKey.
    Pointer eventPointer = new Pointer(event);
    eventNew.invoke(eventPointer, new Int(evt));
    return eventPointer;
  }

  public static void putEvent(Pointer eventPointer) {
    setShowEvents.invoke(null, Bool.TRUE);
    eventPut.invoke(null, eventPointer);
    // The event is freed straight after it is queued, so the caller must not use the pointer it
    // passed in again.
    eventFree.invoke(null, eventPointer);
  }

  public static Long unicodeToKeyval(long unicode) {
    UInt result = new UInt();
    unicodeToKeyval.invoke(result, new UInt32(unicode));
    long value = result.getValue();
    // this bit marks a raw Unicode value rather than a dedicated keyval
    if ((value & 0x01000000) != 0) {
      return null;
    }
    return value;
  }
}
