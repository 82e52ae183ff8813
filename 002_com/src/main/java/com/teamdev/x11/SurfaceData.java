/*
 * Native structure that DrawCallback's second argument points to. Its seven fields are
 * package-private so that code in this package can read them directly, and their order in init
 * fixes the memory layout.
 */
package com.teamdev.x11;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;

public class SurfaceData extends Structure {

  Int status = new Int();
  DisplayPointer display = new DisplayPointer();
  ULongInt serial = new ULongInt();
  UInt8 depth = new UInt8();
  UInt8 colorMask = new UInt8();
  UInt8 channel = new UInt8();
  ULongValue window = new ULongValue();

  public SurfaceData() {
    init(new Parameter[] {status, display, serial, depth, colorMask, channel, window});
  }

}
