package com.teamdev.jxbrowser1.a.gtk;

import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.toolkit.NativeWindow;
import com.teamdev.jxbrowser1.toolkit.impl.gtk.BackgroundCanvas;
import com.teamdev.jxbrowser1.toolkit.impl.gtk.GtkNativeWindow;
import com.teamdev.tuxpack.GdkLib;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.JSContextStack;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;

/**
 * GTK chrome for a browser window. The browser embeds into a native window, which is wrapped by a
 * BackgroundCanvas that AWT sees.
 */
public class GtkBrowserWindow extends BrowserWindowChrome {

  /**
   * Canvas which used as top-level component for browser.
   */
  private final BackgroundCanvas canvas;

  /**
   * Component which used for embedding browser window via native calls(native window handle
   * required).
   */
  private final NativeWindow nativeCanvas;

  /**
   * Chrome flags of this browser window.
   */
  private long chromeFlags = 4095L;

  /**
   * Flags that shows whether browser window is modal.
   */
  private boolean windowModal = false;

  private ResizeListener resizeListener;

  private final Thread shutdownHook;

  public GtkBrowserWindow(WebBrowserWindow browserWindow) {
    super(browserWindow);

    nativeCanvas = new GtkNativeWindow();
    canvas = new BackgroundCanvas(nativeCanvas);

    this.resizeListener = new ResizeListener();
    canvas.addComponentListener(resizeListener);

    // invokeAndWait makes the GDK error trap push happen on the XPCOM thread before the
    // constructor returns.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        GdkLib.getInstance().getFunction("gdk_error_trap_push").invoke(null);
      }
    });

    // Each instance registers its own hook, so the JVM keeps a reference to this window until it is
    // destroyed or until exit, and calls dispose at exit.
    shutdownHook = new Thread(new Runnable() {
      public void run() {
        dispose();
      }
    });
    Runtime.getRuntime().addShutdownHook(shutdownHook);
  }

  @Override
  public void destroyBrowserWindow() {
    // The listener is detached first so no new resize work is queued while super tears the browser
    // down. The canvas is marked disposed only after that.
    canvas.removeComponentListener(resizeListener);
    super.destroyBrowserWindow();
    canvas.markDisposed();
    try {
      Runtime.getRuntime().removeShutdownHook(shutdownHook);
    } catch (IllegalStateException ignored) {
      // JVM is already shutting down.
    }
  }

  @Override
  public Canvas getCanvas() {
    return canvas;
  }

  public void exitModalEventLoop(long arg) {
    getWindow().setModal(false);
    if (0 == arg) {
      getWindow().close();
    }
    XpcMessageLoop.getInstance().exit();

  }

  public long getChromeFlags() {
    return chromeFlags;
  }

  public boolean isWindowModal() {
    return windowModal;
  }

  /**
   * The field is always updated. The docshell type changes only once a browser exists: chrome
   * wrapper when bit 2147483648 is set, content wrapper otherwise.
   */
  public void setChromeFlags(long flags) {
    chromeFlags = flags;

    if (null != getWebBrowser()) {
      nsIDocShellTreeItem docShellTreeItem = XPCOMManager.getInstance().queryInterface(
        getWebBrowser(), nsIDocShellTreeItem.class
      );
      if (FlagUtil.checkFlag(chromeFlags, 2147483648L)) {
        docShellTreeItem.setItemType(nsIDocShellTreeItem.typeChromeWrapper);
      } else {
        docShellTreeItem.setItemType(nsIDocShellTreeItem.typeContentWrapper);
      }
    }
  }

  /**
   * Blocks in the message loop until exitModalEventLoop exits it. The JS context stack is pushed
   * first and popped in finally, so it stays balanced even if the loop throws.
   */
  public void showAsModal() {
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
    // Only the native window is resized. sizeBrowserTo carries no position.
    nativeCanvas.setSize(new Dimension(width, height));
  }

  public void blur() {
  }

  public long getSiteWindow() {
    return nativeCanvas.getHandle();
  }

  @Override
  public void setDimensions(long arg, int x, int y, int width, int height) {
    super.setDimensions(arg, x, y, width, height);
    // x and y go only to the superclass; the native window receives just the size.
    nativeCanvas.setSize(new Dimension(width, height));
  }

  public void setFocus() {
    nsIWebBrowser webBrowser = getWebBrowser();
    if (webBrowser == null) {
      return;
    }
    // The result is cast to nsIBaseWindow, so this throws ClassCastException if the returned
    // object does not implement it.
    nsISupports supports = webBrowser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
    nsIBaseWindow window = (nsIBaseWindow) supports;
    window.setFocus();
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
          // The component size is passed on as is, with no clamping.
          window.setPositionAndSize(0, 0, size.width, size.height, true);
        }
      });
    }
  }
}
