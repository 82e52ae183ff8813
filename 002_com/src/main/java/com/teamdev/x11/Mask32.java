/*
 * A 32-bit unsigned value typed as a bit mask; PlatformInfo uses it for its flags.
 */
package com.teamdev.x11;

import com.jniwrapper.UInt32;

public class Mask32 extends UInt32 {

  public Mask32() {
  }

  public Mask32(long value) {
    super(value);
  }

}
