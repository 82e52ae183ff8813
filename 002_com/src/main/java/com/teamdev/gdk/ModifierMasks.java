/*
 * Bit masks for modifier state; modifierMask, 0x40001FFF, is the union of bits 0 to 12 and the
 * release bit 30.
 */
package com.teamdev.gdk;

public interface ModifierMasks {
  long shift = 1 << 0;
  long lock = 1 << 1;
  long control = 1 << 2;
  long mod1 = 1 << 3;
  long mod2 = 1 << 4;
  long mod3 = 1 << 5;
  long mod4 = 1 << 6;
  long mod5 = 1 << 7;
  long button1 = 1 << 8;
  long button2 = 1 << 9;
  long button3 = 1 << 10;
  long button4 = 1 << 11;
  long button5 = 1 << 12;

  long release = 1 << 30;

  long modifierMask = 0x40001FFF;
}
