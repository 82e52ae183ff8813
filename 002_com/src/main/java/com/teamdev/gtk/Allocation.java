/*
 * Native rectangle of four ints in x, y, width, height order; WidgetStruct embeds it, so this
 * order fixes the layout.
 */
package com.teamdev.gtk;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Allocation extends Structure {
  private Int x = new Int();
  private Int y = new Int();
  private Int width = new Int();
  private Int height = new Int();

  public Allocation() {
    init(new Parameter[]{x, y, width, height});
  }
}
