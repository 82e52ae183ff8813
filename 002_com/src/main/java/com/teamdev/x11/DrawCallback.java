/*
 * Base class for native callbacks that receive a display pointer and a pointer to a SurfaceData
 * structure. callback() passes both to the subclass's draw.
 */
package com.teamdev.x11;

import com.jniwrapper.Callback;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

public abstract class DrawCallback extends Callback implements PointerArgument {

  private SurfaceData data = new SurfaceData();
  protected final Pointer pointer = new Pointer(data);
  protected final DisplayPointer display = new DisplayPointer();

  public DrawCallback() {
    // The order display, then pointer, fixes the native signature. Because pointer wraps data,
    // draw gets the structure that the pointer argument refers to.
    init(new Parameter[] {display, pointer}, new Int32());
  }

  public void callback() {
    draw(display, data);
  }

  protected abstract void draw(DisplayPointer display, SurfaceData data);

}
