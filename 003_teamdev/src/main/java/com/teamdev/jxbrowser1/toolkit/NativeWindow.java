package com.teamdev.jxbrowser1.toolkit;

import java.awt.Canvas;
import java.awt.Dimension;

/**
 * Represents a native window.
 */
public interface NativeWindow {
  /**
   * Returns native window handle.
   */
  long getHandle();

  /**
   * Attach native window handle to a <code>Canvas</code>.
   */
  void attach(Canvas canvas);

  /**
   * Detach window handle from {@link Canvas}.
   */
  void detach();

  /**
   * Sets given size for the native window.
   *
   * @param newSize New size of the native window.
   */
  void setSize(Dimension newSize);

  /**
   * Makes window to redraw itself.
   */
  void refresh();

  /**
   * Prepare native window to disposing.
   */
  void dispose();

  /**
   * Returns <code>true</code> if native window has been disposed,
   * <code>false</code> otherwise.
   */
  boolean isDisposed();

  /**
   * Throws IllegalStateException once the Win32 window is disposed; the GTK window does nothing
   * here.
   */
  void checkAlive();

  /**
   * Same contract as checkAlive in the shown implementations.
   */
  void checkValid();
}
