/*
 * Maps a native structure that describes a window's screen, position, size, border, depth and the
 * window ids around it. jniwrapper lays it out as consecutive fields in the order given to init.
 * Each getter returns the registered field object itself. So after the structure is filled from
 * native memory, a getter shows the native value, and a value set on it is what gets written back.
 */
package com.teamdev.x11;

import com.jniwrapper.Bool;
import com.jniwrapper.Int;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;

public class DrawingSurfaceInfo extends Structure {

  private Int screen = new Int();
  /**
   * timestamp is a LongInt, sized as a C long, unlike the Int fields around it.
   */
  private LongInt timestamp = new LongInt();
  private Bool valid = new Bool();
  private Pointer.Void userData = new Pointer.Void();
  private WindowId parentWindow = new WindowId();
  private WindowId childWindow = new WindowId();
  private WindowId windowHandle = new WindowId();
  private UInt32 mask = new UInt32();
  private Int positionX = new Int();
  private Int positionY = new Int();
  private Int width = new Int();
  private Int height = new Int();
  private UInt borderWidth = new UInt();
  private UInt depthBits = new UInt();
  private Bool overrideRedirect = new Bool();

  public DrawingSurfaceInfo() {
    // Reordering, adding or removing entries moves the offset of every later field, so this list
    // must match the native layout exactly.
    init( new Parameter[]{
            screen, timestamp, valid, userData, parentWindow, childWindow,
            windowHandle, mask, positionX, positionY, width, height, borderWidth,
            depthBits, overrideRedirect
    });
  }

  public Int getScreen() {
    return screen;
  }

  public LongInt getTimestamp() {
    return timestamp;
  }

  public Bool getValid() {
    return valid;
  }

  public Pointer.Void getUserData() {
    return userData;
  }

  public WindowId getParentWindow() {
    return parentWindow;
  }

  public WindowId getChildWindow() {
    return childWindow;
  }

  public WindowId getWindowHandle() {
    return windowHandle;
  }

  public UInt32 getMask() {
    return mask;
  }

  public Int getPositionX() {
    return positionX;
  }

  public Int getPositionY() {
    return positionY;
  }

  public Int getWidth() {
    return width;
  }

  public Int getHeight() {
    return height;
  }

  public UInt getBorderWidth() {
    return borderWidth;
  }

  public UInt getDepthBits() {
    return depthBits;
  }

  public Bool getOverrideRedirect() {
    return overrideRedirect;
  }

}
