/*
 * Called by Gtk.containerForall once for each child widget.
 */
package com.teamdev.gtk;

public interface WidgetVisitor {

  void visitWidget(WidgetPointer widget);
}
