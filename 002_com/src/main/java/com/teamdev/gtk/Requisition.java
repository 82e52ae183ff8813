/*
 * Requested width and height in native order, embedded in WidgetStruct before Allocation.
 */
package com.teamdev.gtk;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Requisition extends Structure {
  private Int width = new Int();
  private Int height = new Int();

  public Requisition() {
    init(new Parameter[]{width, height});
  }
}
