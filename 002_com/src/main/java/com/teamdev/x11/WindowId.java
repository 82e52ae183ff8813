/*
 * Typed X window id. For example, new WindowId(X11Constants.NONE) holds 0.
 */
package com.teamdev.x11;

public class WindowId extends ULongValue {

  public WindowId() {
  }

  public WindowId(ULongValue value) {
    super(value);
  }

  public WindowId(long value) {
    setValue(value);
  }

}
