/*
 * Embeds a GTK popup window that hosts the Mozilla browser into an AWT Canvas on Linux, using X11
 * reparenting. createNativeWindow creates, realizes and hides the GTK window, records its X id in
 * nativeHandle, installs a GDK event filter, and adds key listeners that rebuild AWT key events as
 * GDK key events. The canvas's first paint calls insertNativeWindow, which moves the native window
 * into the canvas's X window and shows it; removeNotify reverses this through removeNativeWindow.
 * Native GTK and XPCOM work is queued with Xpcom.invokeLater or invokeAndWait, while the AWT
 * listeners run on the AWT event thread.
 */
package com.teamdev.jxbrowser1.impl.awt.linux;

import com.jniwrapper.Bool;
import com.jniwrapper.DataBufferFactory;
import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.teamdev.gdk.Gdk;
import com.teamdev.gdk.GdkEventKey;
import com.teamdev.gdk.WindowPointer;
import com.teamdev.gtk.FilterCallback;
import com.teamdev.gtk.Gtk;
import com.teamdev.gtk.WidgetFlags;
import com.teamdev.gtk.WidgetPointer;
import com.teamdev.gtk.WidgetVisitor;
import com.teamdev.gtk.WindowType;
import com.teamdev.jxbrowser1.impl.awt.AwtWebBrowserChrome;
import com.teamdev.x11.DisplayPointer;
import com.teamdev.x11.DrawingSurfaceInfo;
import com.teamdev.x11.DrawingSurfaces;
import com.teamdev.x11.PlatformInfo;
import com.teamdev.x11.ULongValue;
import com.teamdev.x11.WindowId;
import com.teamdev.x11.WindowIdPointer;
import com.teamdev.x11.X11;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

/**
 * The Linux WebBrowserChrome implementation designed for JDK1.5
 */
public class LinuxJdk5AwtWebBrowserChrome extends AwtWebBrowserChrome {
  /**
   * X window id of the GTK popup's GDK window, set in createNativeWindow; this is the window moved
   * between the canvas and surfaceHandle.
   */
  private WindowId nativeHandle;
  /**
   * Window id that getNativeHandle returns for nativeHandle during insertion; zero makes insertion
   * retry, and removeNativeWindow reparents back to it.
   */
  private WindowId surfaceHandle;
  /**
   * GTK popup window hosting the browser; it is null until createNativeWindow runs, and
   * getSiteWindow reports that case as 0.
   */
  private WidgetPointer siteHandle;

  public LinuxJdk5AwtWebBrowserChrome() {
    super();
    _canvas = new BrowserCanvas();
    // A click moves GTK focus into the site widgets and activates Mozilla's focus, all on the
    // XPCOM thread.
    _canvas.addMouseListener(new MouseAdapter() {
      public void mouseClicked(final MouseEvent mouseEvent) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            setFocus();
            getBaseWindow().setFocus();
            getWebBrowserFocus().activate();
          }
        });
      }
    });
    // Tab and Shift+Tab stay ordinary key events, so the key listener forwards them to the browser
    // instead of AWT using them to move focus.
    _canvas.setFocusTraversalKeysEnabled(false);
    _canvas.addComponentListener(new ComponentAdapter() {
      public void componentResized(final ComponentEvent event) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            // The size is read when the queued task runs, so the latest canvas size is applied
            // even if several resize events pile up.
            Dimension size = event.getComponent().getSize();
            resizeNativeWindow(size.width, size.height);
            getBaseWindow().setSize(size.width, size.height, true);
          }
        });
      }
    });
  }

  /**
   * Resizes both the widget's size request and its GDK window, passing default Int values for the
   * x and y position.
   */
  protected void resizeNativeWindow(final int width, final int height) {
    Gtk.widgetSetUsize(siteHandle, new Int(width), new Int(height));
    Gdk.windowMoveResize(getNativeBrowser(),
            new Int(), new Int(), new Int(width), new Int(height));
  }

  protected void insertNativeWindow() {
    // Without a displayable canvas there is no native drawing surface to reparent into, so
    // insertion is skipped.
    if (!_canvas.isDisplayable()) {
      return;
    }
    // Blocks the caller until the XPCOM thread has finished the reparenting step.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        DrawingSurfaces.drawSurface(_canvas, new DrawingSurfaces.DrawAction() {
          public void draw(PlatformInfo platformInfo) {
            WindowId parent = new WindowId(platformInfo.getDisplayPointer());
            DisplayPointer display = platformInfo.getFlags();
            surfaceHandle = getNativeHandle(display, nativeHandle);
            // A zero handle makes the whole insertion retry later on the Swing event thread, and
            // this repeats until the handle is nonzero.
            if (surfaceHandle.getValue() != 0) {
              // Places the browser window at 0,0 inside the canvas's window; the widget is shown
              // later in a separate XPCOM task.
              X11.reparentWindow(display, nativeHandle, parent, new Int(0), new Int(0));
              Xpcom.invokeLater(new Runnable() {
                public void run() {
                  Gtk.widgetShow(siteHandle);
                }
              });
            }
            else {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  insertNativeWindow();
                }
              });
            }
          }
        });
      }
    });
  }

  protected void createNativeWindow() {
    // The popup is realized so that it gets a GDK and X window, then kept hidden until
    // insertNativeWindow shows it inside the canvas.
    siteHandle = Gtk.newWindow(WindowType.popup);
    Gtk.widgetRealize(siteHandle);
    Gtk.widgetHide(siteHandle);
    final WindowPointer windowPointer = getNativeBrowser();
    final ULongValue h = Gdk.drawableGetXid(windowPointer);
    nativeHandle = new WindowId(h);
    // The filter receives each GDK event for the browser window, and its return value tells GDK
    // whether to keep or drop that event.
    Gdk.windowAddFilter(windowPointer, new FilterCallback() {
      protected int filterEvent(Pointer.Void gdkEvent, Pointer.Void xEvent, Pointer.Void data) {
        DrawingSurfaceInfo surfaceInfo = new DrawingSurfaceInfo();
        // Maps the native event memory onto a DrawingSurfaceInfo structure, so its screen, parent
        // window and window handle fields are read from the event's bytes.
        surfaceInfo.read(DataBufferFactory.getInstance()
                .createExternMemoryBuffer(gdkEvent.getValue(), surfaceInfo.getLength()), 0, false);
        // 0 lets the event continue, 2 removes it
        int prevent = 0;
        // While the canvas owns focus, events whose screen value is 8 are dropped.
        if (surfaceInfo.getScreen().getValue() == 8 && _canvas.isFocusOwner()) {
          return 2;
        }
        final Window parentWindow = SwingUtilities.getWindowAncestor(_canvas);
        // While the canvas owns focus, events pass through and GTK focus is reasserted; otherwise
        // events with a screen value of 2 or 3 are redirected.
        if (_canvas.isFocusOwner()) {
          setFocus();
        }
        else {
          if (surfaceInfo.getScreen().getValue() == 2 || surfaceInfo.getScreen().getValue() == 3) {
            // Rewrites the event's parent window to the AWT top-level window's X window, zeroes
            // its window handle, sends it there, and drops the original by returning 2.
            DrawingSurfaces.drawSurface(parentWindow, new DrawingSurfaces.DrawAction() {
              public void draw(PlatformInfo platformInfo) {
                DisplayPointer display = platformInfo.getFlags();
                WindowId parent = new WindowId(platformInfo.getDisplayPointer());
                surfaceInfo.getParentWindow().setValue(parent.getValue());
                surfaceInfo.getWindowHandle().setValue(0);
                // key press, key release, button press and button release masks
                X11.sendEvent(display, parent, Bool.TRUE, new UInt(15L), new Pointer(surfaceInfo));
              }
            });
            prevent = 2;
          }
        }
        return prevent;
      }
    }, new Pointer.Void());
    // Presses and releases both go through forwardKeyEvent; key-typed events are not forwarded.
    _canvas.addKeyListener(new KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        forwardKeyEvent(keyEvent, windowPointer);
      }

      public void keyReleased(KeyEvent keyEvent) {
        forwardKeyEvent(keyEvent, windowPointer);
      }

      private void forwardKeyEvent(final KeyEvent keyEvent, final WindowPointer windowPointer) {
        // Events of type AwtWebBrowserChrome.AwtKeyEvent are skipped, and other events are
        // converted only while the canvas owns focus.
        if (!(keyEvent instanceof AwtWebBrowserChrome.AwtKeyEvent) && _canvas.isFocusOwner()) {
          // The id is copied now because the conversion runs later on the XPCOM thread.
          final int id = keyEvent.getID();
          Xpcom.invokeLater(new Runnable() {
            public void run() {
              // 8 and 9 are the GDK key press and key release event types
              Pointer eventPointer = Gdk.newEvent(id == KeyEvent.KEY_PRESSED ? 8 : 9);
              GdkEventKey referencedObject = (GdkEventKey) eventPointer.getReferencedObject();
              // Focus moves to the site widget and to Mozilla before the event is queued, so that
              // GDK delivers the key to the browser.
              siteHandle.getWidget().setFlag(WidgetFlags.GTK_HAS_FOCUS);
              Gtk.widgetGrabFocus(siteHandle);
              getBaseWindow().setFocus();
              getWebBrowserFocus().activate();

              referencedObject.getWindow().setValue(windowPointer.getValue());
              referencedObject.getTime().setValue(0);
              // KeyMappingUtils supplies the state and keyval; the event is marked as sent, with a
              // time of 0.
              long modifiers = KeyMappingUtils.toNsModifiers(keyEvent);
              long keyCode = KeyMappingUtils.toNsKeyCode(keyEvent);
              referencedObject.getKeyval().setValue(keyCode);
              referencedObject.getGroup().setValue(1);
              referencedObject.getSendEvent().setValue(1);
              referencedObject.getState().setValue(modifiers);
              referencedObject.getIsModifier().setValue(1);
              Gdk.putEvent(eventPointer);
            }
          });
        }
      }
    });
  }

  protected void removeNativeWindow() {
    DrawingSurfaces.drawSurface(_canvas, new DrawingSurfaces.DrawAction() {
      public void draw(PlatformInfo platformInfo) {
        assert surfaceHandle.getValue() != 0;
        // Moves the browser window out of the canvas and under surfaceHandle at 32000,32000 before
        // the canvas's native peer goes away.
        X11.reparentWindow(platformInfo.getFlags(), nativeHandle, 
                surfaceHandle, new Int(32000), new Int(32000));
      }
    });
    // Hides the GTK window on the XPCOM thread, and the caller waits for that to finish.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        if (nativeHandle != null) {
          Gtk.widgetHide(siteHandle);
        }
      }
    });
  }

  public void setFocus() {
    // The visitor's parameter shadows the siteHandle field; each child of the site window gets the
    // has-focus flag and grabs focus.
    Gtk.containerForall(siteHandle, new WidgetVisitor() {
      public void visitWidget(WidgetPointer siteHandle) {
        siteHandle.getWidget().setFlag(WidgetFlags.GTK_HAS_FOCUS);
        Gtk.widgetGrabFocus(siteHandle);
      }
    });
  }

  public void dispose() {
    // Destroying the browser window is queued on the XPCOM thread, while removeNotify runs at once
    // and takes the native window out of the canvas.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        getBaseWindow().destroy();
      }
    });
    _canvas.removeNotify();
  }

  private void onRepaint() {
  }

  /**
   * Runs an X window tree query on parent and returns the id that the query writes through the
   * childwin pointer bound to windowId.
   */
  private WindowId getNativeHandle(DisplayPointer display, WindowId parent) {
    WindowId windowId = new WindowId();
    WindowIdPointer rootwin = new WindowIdPointer(new WindowId());
    WindowIdPointer childwin = new WindowIdPointer(windowId);
    Pointer pchildren = new Pointer(new Pointer.Void());
    UInt n = new UInt();
    X11.queryTree(display, parent, rootwin, childwin, pchildren, new Pointer(n));
    return windowId;
  }

  public long getSiteWindow() {
    return siteHandle == null ? 0L : siteHandle.getValue();
  }

  private WindowPointer getNativeBrowser() {
    // Throws NullPointerException if createNativeWindow has not run yet.
    return siteHandle.getWidget().getWindow();
  }

  public void disableCanvasFocusable() {
    // do nothing
  }

  public void observe(nsISupports nsiSupports, String event, String data) {
    // not implemented
  }

  /**
   * Inserts the native browser window on the canvas's first paint and removes it when the canvas's
   * peer is destroyed.
   */
  private class BrowserCanvas extends Canvas {
    /**
     * Set when the first paint calls insertNativeWindow and cleared on removeNotify, so each peer
     * triggers one insertion and one removal.
     */
    private boolean _inserted = false;

    public void removeNotify() {
      if (_inserted) {
        removeNativeWindow();
        _inserted = false;
      }
      super.removeNotify();
      setSize(0, 0);
    }

    public void paint(Graphics g) {
      if (!_inserted) {
        insertNativeWindow();
        _inserted = true;
      }
    }

    public void repaint() {
      super.repaint();
      // onRepaint has an empty body, so this behaves like a plain repaint.
      onRepaint();
    }
  }

}
