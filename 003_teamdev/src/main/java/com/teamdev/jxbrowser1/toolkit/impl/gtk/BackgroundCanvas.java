/*
 * GTK-side AWT canvas that hosts a NativeWindow. It attaches the window under the tree lock when
 * the canvas gains a peer. It detaches it when the peer goes, unless markDisposed was called
 * first. Each resize is forwarded to the native window later on the XPCOM thread.
 */
package com.teamdev.jxbrowser1.toolkit.impl.gtk;

import com.teamdev.jxbrowser1.toolkit.EventDispatcher;
import com.teamdev.jxbrowser1.toolkit.NativeWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class BackgroundCanvas extends Canvas implements EventDispatcher {
  private final NativeWindow nativeWindow;
  private boolean disposed;
  private ResizeHandler resizeHandler;
  private static final long serialVersionUID = 1L;

  public BackgroundCanvas(NativeWindow nativeWindow) {
    this.nativeWindow = nativeWindow;
    setMinimumSize(new Dimension(0, 0));
    setFocusable(true);
    // Paint requests from the system are ignored. paint still fills the area white when called.
    setIgnoreRepaint(true);
    resizeHandler = new ResizeHandler();
    addComponentListener(resizeHandler);
  }

  public void addNotify() {
    super.addNotify();
    synchronized (getTreeLock()) {
      nativeWindow.attach(this);
    }
    addComponentListener(resizeHandler);
  }

  public void paint(Graphics g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public void markDisposed() {
    disposed = true;
  }

  public void removeNotify() {
    removeComponentListener(resizeHandler);
    // Once markDisposed has run, detach is skipped.
    if (!disposed) {
      synchronized (getTreeLock()) {
        nativeWindow.detach();
      }
    }
    super.removeNotify();
    setSize(0, 0);
  }

  private class ResizeHandler extends ComponentAdapter {
    public void componentResized(ComponentEvent e) {
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          // The task runs later than the resize event, so disposal is checked again at run time.
          if (disposed) {
            return;
          }
          NativeWindow nativeWindow = BackgroundCanvas.this.nativeWindow;
          nativeWindow.setSize(BackgroundCanvas.this.getSize());
          nativeWindow.refresh();
        }
      });
    }
  }

  public void onDispatchEvent(AWTEvent event) {
    // Sends the event through Component.dispatchEvent, bypassing any override in this class.
    super.dispatchEvent(event);
  }
}
