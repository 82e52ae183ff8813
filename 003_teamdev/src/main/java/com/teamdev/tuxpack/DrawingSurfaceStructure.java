package com.teamdev.tuxpack;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;

public class DrawingSurfaceStructure extends Structure {
  private final ULongInt display = new ULongInt();
  private final ULongInt drawable = new ULongInt();
  private final Int32 screen = new Int32();
  private final UInt32 depth = new UInt32();
  private final Pointer.Void platformInfo = new Pointer.Void();

  public DrawingSurfaceStructure() {
    // Native fields follow the order of this array, which is the declaration order. Reordering it
    // changes the memory layout the native side reads.
    init(new Parameter[]{display, drawable, screen, depth, platformInfo});
  }

  public ULongInt getDisplay() {
    return display;
  }

  public ULongInt getDrawable() {
    return drawable;
  }

  public Pointer.Void getPlatformInfo() {
    return platformInfo;
  }
}
