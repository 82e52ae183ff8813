package com.teamdev.jxbrowser1.toolkit;

import java.util.EventObject;

/**
 * Event whose source is a <code>NativeWindow</code>.
 */
public class NativeWindowEvent extends EventObject {
  /**
   * Kept fixed so serialized events stay compatible across builds.
   */
  private static final long serialVersionUID = 3878795573059683052L;

  /**
   * Constructs a native window event
   *
   * @param window An source of particular event
   */
  public NativeWindowEvent(NativeWindow window) {
    super(window);
  }

  /**
   * Returns the source of this event in the form of an instance of
   * <code>NativeWindow</code>
   */
  public NativeWindow getWindow() {
    // The cast holds because the only constructor takes a NativeWindow as source.
    return (NativeWindow) getSource();
  }
}
