/*
 * Gives display handles a type of their own. It can be copied from any ULongValue.
 */
package com.teamdev.x11;

public class DisplayHandle extends ULongValue {

  public DisplayHandle() {
  }

  public DisplayHandle(ULongValue value) {
    super(value);
  }

}
