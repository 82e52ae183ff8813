/*
 * Keeps a WindowBinding parented to a message-only window whenever no canvas is attached. attach
 * switches it to the canvas's native window. dispose releases the binding and sets it to null.
 * After that, isDisposed is true and every other method except dispose and attach throws
 * IllegalStateException.
 */
package com.teamdev.jxbrowser1.toolkit.impl.win32;

import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser1.toolkit.NativeWindow;

import java.awt.Canvas;
import java.awt.Dimension;

public class Win32NativeWindow implements NativeWindow {
  private static final Wnd MESSAGE_WINDOW = new Wnd(-3L); // HWND_MESSAGE
  private WindowBinding windowBinding = new WindowBinding(MESSAGE_WINDOW);

  public void attach(Canvas canvas) {
    // The canvas must be non-null and already have a peer, meaning it has been added to a
    // displayable container.
    if (null == canvas) {
      throw new IllegalArgumentException("Null owner not allowed");
    }
    if (null == canvas.getPeer()) {
      throw new IllegalStateException("Owners peer is invalid!");
    }
    Wnd parentWnd = new Wnd(WindowTools.getWindowHandle(canvas, true));
    windowBinding.setWindow(parentWnd);
    // The binding takes the canvas size at the moment of attaching.
    windowBinding.setSize(canvas.getSize());
    windowBinding.setAttached(true);
  }

  public void detach() {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
    // The binding is marked detached before its parent is switched back to the message window.
    windowBinding.setAttached(false);
    windowBinding.setWindow(MESSAGE_WINDOW);
  }

  public long getHandle() {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
    return windowBinding.getWindow().getValue();
  }

  public void refresh() {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
    windowBinding.refresh();
  }

  public void setSize(Dimension dimension) {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
    windowBinding.setSize(dimension);
  }

  /**
   * Repeated calls do nothing after the first.
   */
  public void dispose() {
    if (!isDisposed()) {
      windowBinding.release();
      windowBinding = null;
    }
  }

  public boolean isDisposed() {
    return windowBinding == null;
  }

  public void checkValid() {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
  }

  public void checkAlive() {
    if (isDisposed()) {
      throw new IllegalStateException();
    }
  }
}
