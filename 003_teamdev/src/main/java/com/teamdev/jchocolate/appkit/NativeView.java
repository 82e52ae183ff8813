/*
 * Wraps a native view. The no-argument constructor has the native library create one with an
 * all-zero frame and write its pointer into the inherited handle. setFrame then passes that handle
 * with a rectangle's x, y, width and height, reading nothing back.
 */
package com.teamdev.jchocolate.appkit;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.teamdev.jchocolate.LibChocolate;
import com.teamdev.jchocolate.foundation.NativeObject;

import java.awt.Rectangle;

public class NativeView extends NativeObject {
  public NativeView() {
    LibChocolate.getFunction("ns_view_new").
      invoke(handle, new Parameter[]{new Int32(0), new Int32(0), new Int32(0), new Int32(0)});
  }

  public NativeView(Pointer.Void peer) {
    super(peer);
  }

  public void setFrame(Rectangle frame) {
    LibChocolate.getFunction("ns_view_set_frame").
      invoke(
        null,
        new Parameter[]{
          handle,
          new Int32(frame.x),
          new Int32(frame.y),
          new Int32(frame.width),
          new Int32(frame.height)
        }
      );
  }
}
