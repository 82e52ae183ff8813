/*
 * Leading fields of a native GTK widget, reached through WidgetPointer.getWidget to get at the
 * widget's GdkWindow and flags. The init order fixes the layout, so window and parent sit at the
 * right offsets only while every earlier field stays in place and keeps its size.
 */
package com.teamdev.gtk;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt8;
import com.teamdev.gdk.WindowPointer;

public class WidgetStruct extends Structure {
  private GtkObject object = new GtkObject();
  private UInt16 privateFlags = new UInt16();
  private UInt8 state = new UInt8();
  private UInt8 savedState = new UInt8();
  private Pointer.Void name = new Pointer.Void();
  private Pointer.Void style = new Pointer.Void();
  private Requisition requisition = new Requisition();
  private Allocation allocation = new Allocation();
  private WindowPointer window = new WindowPointer();
  private WidgetPointer parent = new WidgetPointer();

  public WidgetStruct() {
    init(new Parameter[]{
      object,
      privateFlags,
      state,
      savedState,
      name,
      style,
      requisition,
      allocation,
      window,
      parent
    });
  }


  public WindowPointer getWindow() {
    return window;
  }

  public long getFlags() {
    return object.getFlags();
  }

  public void addFlags(WidgetFlags newFlags) {
    // For example, flags of 0x40 plus GTK_VISIBLE (0x100) become 0x140, and a bit that is already
    // set stays unchanged.
    object.setFlags(object.getFlags() | newFlags.getValue());
  }

}
