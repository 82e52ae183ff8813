/*
 * Unsigned-long base for the typed handles; its copy constructor builds one handle from another.
 */
package com.teamdev.x11;

import com.jniwrapper.ULongInt;

public class ULongValue extends ULongInt {

  public ULongValue() {
  }

  public ULongValue(ULongValue value) {
    super(value);
  }

}
