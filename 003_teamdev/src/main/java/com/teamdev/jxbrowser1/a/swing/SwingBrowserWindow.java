/*
 * Hosts an XPCOM web browser inside a native Win32 window, wrapped by an AWT canvas, and acts as
 * the browser's window chrome for Swing. Canvas resizes are posted to the XPCOM thread, which
 * resizes the browser's base window to match. Size requests from the browser resize the native
 * window. showAsModal blocks in a nested XPCOM message loop that exitModalEventLoop ends.
 * setChromeFlags stores the flags and, once a browser exists, sets its doc shell item type to
 * chrome or content wrapper.
 */
package com.teamdev.jxbrowser1.a.swing;

import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.toolkit.impl.win32.NativeCanvas;
import com.teamdev.jxbrowser1.toolkit.impl.win32.Win32NativeWindow;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.JSContextStack;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIWebBrowser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwingBrowserWindow extends BrowserWindowChrome {

  private final static Logger LOG = LoggerFactory.getLogger(SwingBrowserWindow.class);

  /**
   * Chrome flags of this browser window.
   */
  private long chromeFlags = 4095L;

  /**
   * Flags that shows whether browser window is modal.
   */
  private boolean windowModal = false;

  /**
   * nativeCanvas is the AWT component handed out by getCanvas. canvasImpl is the native window
   * inside it, whose handle and size the browser uses.
   */
  private final NativeCanvas nativeCanvas;
  private final Win32NativeWindow canvasImpl;
  private final ResizeListener resizeListener;

  public SwingBrowserWindow(WebBrowserWindow browserWindow) {
    super(browserWindow);

    canvasImpl = new Win32NativeWindow();
    nativeCanvas = new NativeCanvas(canvasImpl);

    resizeListener = new ResizeListener();
    nativeCanvas.addComponentListener(resizeListener);
  }

  @Override
  public void destroyBrowserWindow() {
    // The listener is removed first, so later resizes no longer post work against a browser being
    // torn down. The canvas is marked disposed only after the superclass has destroyed the browser
    // window.
    nativeCanvas.removeComponentListener(resizeListener);
    super.destroyBrowserWindow();
    nativeCanvas.markDisposed();
  }

  public void exitModalEventLoop(long arg) {
    // Only ends the nested loop, which lets showAsModal return and clear windowModal. The argument
    // is not used, and modality is not changed here.
    XpcMessageLoop.getInstance().exit();
  }

  public long getChromeFlags() {
    return chromeFlags;
  }

  public boolean isWindowModal() {
    return windowModal;
  }

  public void setChromeFlags(long flags) {
    LOG.debug("setChromeFlags, chromeFlags=" + flags);
    chromeFlags = flags;

    // With no browser yet, the flags are only stored and the doc shell item type is left
    // untouched.
    if (null != getWebBrowser()) {
      nsIDocShellTreeItem docShellTreeItem = XPCOMManager.getInstance().queryInterface(
          getWebBrowser(), nsIDocShellTreeItem.class
      );
      // The item type depends on this single bit of the new flags: set gives a chrome wrapper,
      // clear gives a content wrapper.
      if (FlagUtil.checkFlag(flags, 2147483648L)) {
        docShellTreeItem.setItemType(nsIDocShellTreeItem.typeChromeWrapper);
      } else {
        docShellTreeItem.setItemType(nsIDocShellTreeItem.typeContentWrapper);
      }
    }
  }

  public void showAsModal() {
    LOG.debug("showAsModal");
    JSContextStack stack = new JSContextStack();
    stack.push();
    try {
      // blocking call
      this.getWindow().setModal(true);
      windowModal = true;
      XpcMessageLoop.getInstance().run();
    } finally {
      windowModal = false;
      stack.pop();
    }
  }

  @Override
  public void sizeBrowserTo(int width, int height) {
    super.sizeBrowserTo(width, height);
    canvasImpl.setSize(new Dimension(width, height));
  }

  public void blur() {
    LOG.debug("blur");
  }

  public long getSiteWindow() {
    long handle = canvasImpl.getHandle();
    LOG.debug("getSiteWindow, handle=" + handle);
    return handle;
  }

  @Override
  public void setDimensions(long arg, int x, int y, int width, int height) {
    super.setDimensions(arg, x, y, width, height);
    canvasImpl.setSize(new Dimension(width, height));
  }

  public void setFocus() {
    // Focus is requested later, on the Swing event thread, not on the calling thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        nativeCanvas.requestFocusInWindow();
      }
    });
  }

  @Override
  public Canvas getCanvas() {
    return nativeCanvas;
  }

  private class ResizeListener extends ComponentAdapter {

    @Override
    public void componentResized(final ComponentEvent e) {
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          nsIWebBrowser webBrowser = getWebBrowser();
          if (webBrowser == null) {
            return;
          }
          XPCOMManager manager = XPCOMManager.getInstance();
          nsIBaseWindow window = manager.queryInterface(webBrowser, nsIBaseWindow.class);
          Dimension size = e.getComponent().getSize();
          // The canvas size is passed to the browser as it is, placed at origin 0,0, with no
          // clamping.
          window.setPositionAndSize(0, 0, size.width, size.height, true);
        }
      });
    }
  }
}
