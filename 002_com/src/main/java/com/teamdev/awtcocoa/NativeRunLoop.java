package com.teamdev.awtcocoa;

import com.jniwrapper.Bool;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Function;

/**
 * Class to run native  loop.
 */
public class NativeRunLoop {

  /**
   * Both fields resolve the same native function, runUntilDate.
   */
  private static Function timedRunFunction = NativeLibrary.getInstance().getFunction("runUntilDate");
  private static Function untilDateFunction = NativeLibrary.getInstance().getFunction("runUntilDate");

  /**
   * Function executed native run loop until current date plus seconds from parameters or return if no source
   * added.
   *
   * @param seconds number of seconds to run the loop
   * @return returns <code>true</code> if loop handled by a source, false, if run loop returned after the
   *         specified date expired.
   */
  public static boolean runLoopUntil(double seconds) {
    Bool success = new Bool();
    DoubleFloat arg = new DoubleFloat(seconds);
    // seconds is passed as a native double, and the native result is written into success.
    timedRunFunction.invoke(success, arg);

    return success.getValue();
  }

  /**
   * Runs the native loop once, with a zero time argument.
   *
   * @return same as {@link  com.teamdev.awtcocoa.NativeRunLoop#runLoopUntil(double)}
   */
  public static boolean runLoopOnce() {
    Bool success = new Bool();
    // Same native function as runLoopUntil, called here with zero seconds so it makes a single pass.
    untilDateFunction.invoke(success, new DoubleFloat(0));

    return success.getValue();
  }
}
