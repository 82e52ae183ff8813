/*
 * Single-bit GTK widget flags occupying bits 4 to 22, which WidgetStruct.addFlags ORs into the
 * GtkObject flags word. For example, GTK_VISIBLE is 1 << 8, which is 256. The value is kept as a
 * long so it combines directly with the long returned by getFlags.
 */
package com.teamdev.gtk;

public enum WidgetFlags {
  GTK_TOPLEVEL(1 << 4),
  GTK_NO_WINDOW(1 << 5),
  GTK_REALIZED(1 << 6),
  GTK_MAPPED(1 << 7),
  GTK_VISIBLE(1 << 8),
  GTK_SENSITIVE(1 << 9),
  GTK_PARENT_SENSITIVE(1 << 10),
  GTK_CAN_FOCUS(1 << 11),
  GTK_HAS_FOCUS(1 << 12),
  GTK_CAN_DEFAULT(1 << 13),
  GTK_HAS_DEFAULT(1 << 14),
  GTK_HAS_GRAB(1 << 15),
  GTK_RC_STYLE(1 << 16),
  GTK_COMPOSITE_CHILD(1 << 17),
  GTK_NO_REPARENT(1 << 18),
  GTK_APP_PAINTABLE(1 << 19),
  GTK_RECEIVES_DEFAULT(1 << 20),
  GTK_DOUBLE_BUFFERED(1 << 21),
  GTK_NO_SHOW_ALL(1 << 22);

  private long value;

  WidgetFlags(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }
}
