/*
 * Manages a GTK widget tree that Mozilla renders into. The constructor builds a 1x1 toplevel
 * window holding a homogeneous hbox. That hbox is the handle returned by getHandle. attach creates
 * a GtkPlug, reparents its X window into the canvas's X window, and moves the hbox into the plug.
 * detach moves the hbox back to the toplevel and destroys the plug. Every native call is looked up
 * by name in the GTK, GDK or X library wrappers and invoked with jniwrapper parameters.
 */
package com.teamdev.jxbrowser1.toolkit.impl.gtk;

import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.jawt.JAWT;
import com.jniwrapper.jawt.JAWT_DrawingSurface;
import com.teamdev.jxbrowser1.toolkit.NativeWindow;
import com.teamdev.tuxpack.DrawingSurfaceStructure;
import com.teamdev.tuxpack.GdkLib;
import com.teamdev.tuxpack.GdkMultiThreading;
import com.teamdev.tuxpack.GtkLib;
import com.teamdev.tuxpack.XLib;
import com.teamdev.xpcom.LinuxMozillaToolkit;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import sun.awt.X11ComponentPeer;

public class GtkNativeWindow implements NativeWindow {
  private long plug;
  private long window;
  private long container;

  public GtkNativeWindow() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    window = createWindow();
    // Places the window at x 0 and the last screen row. For example, on a 1080-pixel-high screen y
    // is 1079.
    moveWindow(window, 0, screenSize.height - 1);
    resizeWindow(window, 1, 1);
    container = createHBox(true, 0);
    addChild(window, container);
    showAll(window);
  }

  /**
   * Destroys the hbox, then the plug if one exists, then the toplevel, zeroing each handle.
   */
  public void dispose() {
    destroyWidget(container);
    container = 0;
    if (plug != 0) {
      destroyWidget(plug);
      plug = 0;
    }
    destroyWidget(window);
    window = 0;
  }

  public boolean isDisposed() {
    // Only dispose zeroes the hbox handle, so a zero handle marks the disposed state.
    return container == 0;
  }

  public void attach(final Canvas canvas) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        // The GDK lock is held for all widget and X calls. The finally block releases it even if
        // one fails.
        GdkMultiThreading.getInstance().enterGdkThreads();
        try {
          plug = createPlug();
          // On newer Java the parent is the peer's content window; otherwise it is the JAWT
          // drawable of the canvas.
          long parentWindow = (LinuxMozillaToolkit.isNewJava())
              ? getContentWindow(canvas)
              : getDrawingSurfaceWindow(canvas);

          reparentXWindow(getGdkDisplay(), getPlugId(plug), parentWindow, 0, 0);
          // Uses the canvas's current size. A canvas with a zero width or height leaves the window
          // size unchanged.
          setSize(canvas.getSize());
          showAll(plug);
          // The hbox moves out of the 1x1 toplevel into the plug, which now sits inside the
          // canvas.
          reparentWidget(container, plug);
          // Flushes AWT's pending display requests after the reparenting.
          Toolkit.getDefaultToolkit().sync();
        } finally {
          GdkMultiThreading.getInstance().leaveGdkThreads();
        }
      }
    });
  }

  public long getHandle() {
    return container;
  }

  public void refresh() {
  }

  public void checkValid() {
  }

  public void checkAlive() {
  }

  public void setSize(Dimension size) {
    // Sizes with a zero or negative side are ignored. For example, 0x480 leaves the window as it
    // is, and so does any size after dispose.
    if (size.width > 0 && size.height > 0 && !isDisposed()) {
      // Resizes the GDK window of the hbox, not the plug or toplevel.
      resizeGdkWindow(getGdkWindow(container),
          size.width,
          size.height);
    }
  }

  public void detach() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        // After dispose, detach does nothing.
        if (!isDisposed()) {
          // The hbox returns to the hidden toplevel before the plug is destroyed. This keeps it
          // alive for a later attach.
          reparentWidget(container, window);
          hideWidget(plug);
          destroyWidget(plug);
          plug = 0;
        }
      }
    });
  }

  //--------------------------- LINUX IMPLEMENTATION ---------------------------

  private static long createWindow() {
    UInt32 windowType = new UInt32(1);
    Pointer.Void result = new Pointer.Void();
    GtkLib.getInstance().getFunction("gtk_window_new").invoke(result, windowType);
    return result.getValue();
  }

  private static long createHBox(boolean homogeneous, int spacing) {
    Pointer.Void result = new Pointer.Void();
    GtkLib.getInstance().getFunction("gtk_hbox_new").invoke(
        result, new IntBool(homogeneous), new Int32(spacing));
    return result.getValue();
  }

  private static void moveWindow(long window, int x, int y) {
    GtkLib.getInstance().getFunction("gtk_window_move").invoke(
        null, new Pointer.Void(window), new Int32(x), new Int32(y));
  }

  private static void resizeWindow(long window, int width, int height) {
    GtkLib.getInstance().getFunction("gtk_window_resize").invoke(
        null, new Pointer.Void(window), new Int32(width), new Int32(height));
  }

  private static void addChild(long parent, long child) {
    GtkLib.getInstance().getFunction("gtk_container_add").invoke(
        null, new Pointer.Void(parent), new Pointer.Void(child));
  }

  private static void showAll(long widget) {
    GtkLib.getInstance().getFunction("gtk_widget_show_all").invoke(null, new Pointer.Void(widget));
  }

  private static void hideWidget(long widget) {
    GtkLib.getInstance().getFunction("gtk_widget_hide").invoke(null, new Pointer.Void(widget));
  }

  private static void destroyWidget(long widget) {
    GtkLib.getInstance().getFunction("gtk_widget_destroy").invoke(null, new Pointer.Void(widget));
  }

  private static long getGdkWindow(long widget) {
    Pointer.Void result = new Pointer.Void();
    GtkLib.getInstance().getFunction("gtk_widget_get_window").invoke(result, new Pointer.Void(widget));
    return result.getValue();
  }

  private static void resizeGdkWindow(long window, int width, int height) {
    GdkLib.getInstance().getFunction("gdk_window_resize").invoke(
        null, new Pointer.Void(window), new Int(width), new Int(height));
  }

  private static void reparentWidget(long widget, long newParent) {
    GtkLib.getInstance().getFunction("gtk_widget_reparent").invoke(
        null, new Pointer.Void(widget), new Pointer.Void(newParent));
  }

  private static long createPlug() {
    Pointer.Void result = new Pointer.Void();
    GtkLib.getInstance().getFunction("gtk_plug_new").invoke(result, new ULongInt());
    return result.getValue();
  }

  private static long getPlugId(long plug) {
    ULongInt result = new ULongInt();
    GtkLib.getInstance().getFunction("gtk_plug_get_id").invoke(result, new Pointer.Void(plug));
    return result.getValue();
  }

  /**
   * Moves the plug's X window under the canvas window at offset 0,0 inside it.
   */
  private static void reparentXWindow(long display, long windowId, long newParentWindowId, int x, int y) {
    XLib.getInstance().getFunction("XReparentWindow").invoke(
        null,
        new Parameter[]{
            new Pointer.Void(display),
            new Pointer.Void(windowId),
            new Pointer.Void(newParentWindowId),
            new Int32(x),
            new Int32(y)
        });
  }

  private static long getGdkDisplay() {
    Pointer.Void display = new Pointer.Void();
    // The display comes from the exported gdk_display variable, not from a function call.
    GdkLib.getInstance().getVariable("gdk_display", display);
    return display.getValue();
  }

  private static long getContentWindow(Component component) {
    // The cast assumes an X11 AWT peer. A canvas without a peer is rejected with
    // IllegalArgumentException.
    X11ComponentPeer peer = (X11ComponentPeer) component.getPeer();
    if (peer == null) {
      throw new IllegalArgumentException("The canvas must be added into container and already visible");
    }
    return peer.getContentWindow();
  }

  private static long getDrawingSurfaceWindow(Component component) {
    // The AWT lock is held while the drawing surface is queried. Both the info and the surface are
    // freed before the lock is released in finally.
    JAWT.lockAWT();
    try {
      JAWT_DrawingSurface surface = JAWT.getDrawingSurface(component);
      DrawingSurfaceStructure drawingSurfaceInfo = new DrawingSurfaceStructure();
      Pointer selfPointer = new Pointer(drawingSurfaceInfo);
      surface.getDrawingSurfaceInfo(selfPointer);
      // attach uses this value, the canvas's drawable, as the parent window.
      long drawableId = drawingSurfaceInfo.getDrawable().getValue();
      surface.freeDrawingSurfaceInfo(selfPointer);
      JAWT.freeDrawingSurface(surface);
      return drawableId;
    } finally {
      JAWT.unlockAWT();
    }
  }
}
