/*
 * Int constants for gtk_window_new; the private constructor limits the values to toplevel (0) and
 * popup (1).
 */
package com.teamdev.gtk;

import com.jniwrapper.Int;

public class WindowType extends Int {
   public static final WindowType toplevel = new WindowType(0);

   public static final WindowType popup = new WindowType(1);

   private WindowType(long value) {
      super(value);
   }
}
