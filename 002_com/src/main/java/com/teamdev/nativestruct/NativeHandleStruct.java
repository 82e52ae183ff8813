package com.teamdev.nativestruct;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;

/**
 * Native structure of a handle pointer, a size and a buffer pointer.
 */
public class NativeHandleStruct extends Structure {
  private Pointer.Void handle = new Pointer.Void();
  private UInt size = new UInt();
  private Pointer.Void buffer = new Pointer.Void();

  public NativeHandleStruct () {
    // The order given to init sets the native layout: handle, then size, then buffer.
    init(new Parameter[]{handle, size, buffer});
  }
}
