/*
 * Returns true only when every bit of checkable is also set in value; a checkable of 0 always
 * passes.
 */
package com.teamdev.xpcom.mozilla;

public class FlagUtil {

  public static boolean checkFlag(long value, long checkable) {
    return checkable == (value & checkable);
  }

}
