/*
 * Native header shared by GTK objects: a class handle followed by 32-bit flags that hold
 * WidgetFlags bits; WidgetStruct reads and updates these flags through getFlags and setFlags.
 */
package com.teamdev.gtk;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.teamdev.nativestruct.NativeHandleStruct;

public class GtkObject extends Structure {
  private NativeHandleStruct klass = new NativeHandleStruct();
  private UInt32 flags = new UInt32();

  public GtkObject() {
    init(new Parameter[]{klass, flags});
  }

  public long getFlags() {
    return flags.toLong();
  }

  public void setFlags(long newFlags) {
    flags.setValue(newFlags);
  }
}
