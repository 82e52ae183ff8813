/*
 * Pointer typed to WindowId. The no-argument form is built from the WindowId class, which suits
 * out parameters such as queryTree's root and parent.
 */
package com.teamdev.x11;

import com.jniwrapper.Pointer;

public class WindowIdPointer extends Pointer {

  public WindowIdPointer() {
    super(WindowId.class);
  }

  public WindowIdPointer(WindowId data) {
    super(data);
  }

  public WindowIdPointer(WindowId data, boolean autoDeallocate) {
    super(data, autoDeallocate);
  }

}
