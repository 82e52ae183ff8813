/*
 * Native type identifiers held as 32-bit unsigned values, plus a set of shared constants that are
 * built when the class is first loaded.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.UInt32;

public class GType extends UInt32 {
  /**
   * Each indexed constant is its index moved left by this many bits, so neighbouring indexes
   * differ by 4.
   */
  private static final int typeShift = 2;

//fundamental types
  public static final GType invalidType = fromIndex(0);
  public static final GType noneType = fromIndex(1);
  public static final GType interfaceType = fromIndex(2);
  public static final GType charType = fromIndex(3);
  public static final GType ucharType = fromIndex(4);
  public static final GType booleanType = fromIndex(5);
  public static final GType intType = fromIndex(6);
  public static final GType uintType = fromIndex(7);
  public static final GType longType = fromIndex(8);
  public static final GType ulongType = fromIndex(9);
  public static final GType int64Type = fromIndex(10);
  public static final GType uint64Type = fromIndex(11);
  public static final GType enumType = fromIndex(12);
  public static final GType flagsType = fromIndex(13);
  public static final GType floatType = fromIndex(14);
  public static final GType doubleType = fromIndex(15);
  public static final GType stringType = fromIndex(16);
  public static final GType pointerType = fromIndex(17);
  public static final GType boxedType = fromIndex(18);
  public static final GType paramType = fromIndex(19);
  public static final GType objectType = fromIndex(20);

  /**
   * Building this constant calls into the GLib libraries during class initialisation, so the first
   * use of GType fails if that function cannot be found.
   */
  public static final GType gtypeType = GLib.getInstance().queryGType();
  /**
   * These constants keep the given number as is; they do not go through the shift in fromIndex.
   */
  public static final GType fundamentalType21 = new GType(21);
  public static final GType fundamentalType31 = new GType(31);
  public static final GType fundamentalType32 = new GType(32);
  public static final GType fundamentalType48 = new GType(48);
  public static final GType fundamentalType49 = new GType(49);

  public GType() {
  }

  public GType(IntegerParameter param) {
    super(param);
  }

  public GType(long value) {
    super(value);
  }

  /**
   * Example: fromIndex(20) gives 20 << 2 = 80, and fromIndex(5) gives 20.
   */
  private static GType fromIndex(int i) {
    return new GType(i << typeShift);
  }
}
