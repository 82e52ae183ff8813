/*
 * Windows-side AWT canvas that attaches its NativeWindow when it gains a peer and detaches it when
 * the peer is removed. Each resize event is passed to the window later on the XPCOM thread.
 */
package com.teamdev.jxbrowser1.toolkit.impl.win32;

import com.teamdev.jxbrowser1.toolkit.EventDispatcher;
import com.teamdev.jxbrowser1.toolkit.NativeWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class NativeCanvas extends Canvas implements EventDispatcher {
  private final NativeWindow window;
  private final ResizeListener resizeListener;
  private static final long serialVersionUID = 1L;

  public NativeCanvas(NativeWindow window) {
    this.window = window;
    setMinimumSize(new Dimension(0, 0));
    // Without a larger preferred size, layouts would size an empty canvas to nothing; 100x100 is
    // the default.
    setPreferredSize(new Dimension(100, 100));
    setFocusable(true);
    resizeListener = new ResizeListener();
    addComponentListener(resizeListener);
  }

  public void addNotify() {
    super.addNotify();
    window.attach(this);
  }

  public void removeNotify() {
    window.detach();
    super.removeNotify();
    setSize(0, 0);
  }

  /**
   * Stops resize forwarding; the canvas itself keeps working.
   */
  public void removeResizeListener() {
    removeComponentListener(resizeListener);
  }

  private class ResizeListener extends ComponentAdapter {
    public void componentResized(final ComponentEvent event) {
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          // The size is read when the task runs, so it reflects the latest size, not the one at
          // event time.
          final Dimension newSize = event.getComponent().getSize();
          window.setSize(newSize);
          window.refresh();
        }
      });
    }
  }

  public void onDispatchEvent(AWTEvent event) {
    super.dispatchEvent(event);
  }
}
