/*
 * Embeds an XPCOM web browser in a Cocoa view, wrapped as an AWT canvas on macOS, and acts as the
 * browser's window chrome. Resizes go two ways. AWT resizes are posted to the XPCOM thread, which
 * resizes the browser's base window. Size requests from the browser set the native view's frame.
 * showAsModal runs a nested XPCOM message loop until exitModalEventLoop exits it, and windowModal
 * is true only while that loop runs.
 */
package com.teamdev.jxbrowser1.a.cocoa;

import com.jniwrapper.Pointer;
import com.teamdev.jchocolate.appkit.NativeView;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.toolkit.impl.mac.AWTCocoaAdapter;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.JSContextStack;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIWebBrowser;

public class CocoaBrowserWindow extends BrowserWindowChrome {

  /**
   * Cocoa adapter that hosts the browser view.
   */
  private AWTCocoaAdapter adapter;

  /**
   * Chrome flags of this browser window.
   */
  private long chromeFlags = 4095L;

  /**
   * Flags that shows whether browser window is modal.
   */
  private boolean windowModal = false;

  public CocoaBrowserWindow(WebBrowserWindow browserWindow) {
    super(browserWindow);
    adapter = new AWTCocoaAdapter();

    // Every later resize of the adapter is forwarded to the browser through this listener.
    adapter.addComponentListener(new ResizeListener());
  }

  @Override
  public Canvas getCanvas() {
    return adapter;
  }

  public void exitModalEventLoop(long arg) {
    getWindow().setModal(false);
    // An argument of 0 also closes the window; any other value only ends modality.
    if (0 == arg) {
      getWindow().close();
    }
    // Exiting the loop is what makes the run call in showAsModal return.
    XpcMessageLoop.getInstance().exit();
  }

  public long getChromeFlags() {
    return chromeFlags;
  }

  public boolean isWindowModal() {
    return windowModal;
  }

  public synchronized void setChromeFlags(long flags) {
    chromeFlags = flags;
  }

  public void showAsModal() {
    JSContextStack stack = new JSContextStack();
    stack.push();
    try {
      // blocking call
      this.getWindow().setModal(true);
      windowModal = true;
      // Blocks here until exitModalEventLoop exits the loop. The finally block then clears the
      // flag and pops the JS context stack, so the stack stays balanced even if the loop throws.
      XpcMessageLoop.getInstance().run();
    } finally {
      windowModal = false;
      stack.pop();
    }
  }

  @Override
  public void sizeBrowserTo(int width, int height) {
    super.sizeBrowserTo(width, height);
    // The native view obtained from the adapter is framed at origin 0,0, so the browser fills it
    // at the requested size.
    final NativeView view = new NativeView(new Pointer.Void(adapter.createNSViewLong()));
    view.setFrame(new java.awt.Rectangle(0, 0, width, height));
  }

  public void blur() {
  }

  public long getSiteWindow() {
    return adapter.createNSViewLong();
  }

  @Override
  public void setDimensions(long arg, int x, int y, int width, int height) {
    super.setDimensions(arg, x, y, width, height);
    final NativeView view = new NativeView(new Pointer.Void(adapter.createNSViewLong()));
    view.setFrame(new java.awt.Rectangle(0, 0, width, height));
  }

  public void setFocus() {
    adapter.requestFocus();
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
          // Negative component sizes are clamped to zero before they are handed to the browser
          // window.
          int width = size.width < 0 ? 0 : size.width;
          int height = size.height < 0 ? 0 : size.height;
          window.setPositionAndSize(0, 0, width, height, true);
        }
      });
    }
  }
}
