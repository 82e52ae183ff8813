/*
 * Native structure that DrawingSurfaces fills with the platform surface info and hands to a
 * DrawAction. Its fields are laid out in the order given to init.
 */
package com.teamdev.x11;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class PlatformInfo extends Structure {

  private DisplayHandle displayHandle = new DisplayHandle();
  private DisplayPointer displayPointer = new DisplayPointer();
  private Mask32 flags = new Mask32();
  private RootHandle rootHandle = new RootHandle();
  private Int value = new Int();

  public PlatformInfo() {
    init(new Parameter[] {displayHandle, displayPointer, flags, rootHandle, value});
  }

  public DisplayHandle getDisplayHandle() {
    return displayHandle;
  }

  public DisplayPointer getDisplayPointer() {
    return displayPointer;
  }

  public Mask32 getFlags() {
    return flags;
  }

  public RootHandle getRoot() {
    return rootHandle;
  }

  /**
   * Returns the registered Int object itself, so it can be passed by reference; getValue and
   * setValue read and write through the same object.
   */
  public Int getValueHolder() {
    return value;
  }

  public long getValue() {
    return value.getValue();
  }

  public void setValue(long value) {
    this.value.setValue(value);
  }

}
