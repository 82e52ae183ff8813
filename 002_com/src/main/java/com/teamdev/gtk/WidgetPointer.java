/*
 * Widget handle whose target can be viewed through the WidgetStruct layout.
 */
package com.teamdev.gtk;

import com.jniwrapper.Pointer;

public class WidgetPointer extends Pointer.Void {
  public WidgetStruct getWidget() {
    WidgetStruct widgetStruct = new WidgetStruct();
    castTo(new Pointer(widgetStruct));
    return widgetStruct;
  }
}
