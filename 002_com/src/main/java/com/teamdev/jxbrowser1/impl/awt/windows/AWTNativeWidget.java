package com.teamdev.jxbrowser1.impl.awt.windows;

import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Dimension;

/**
 * AWT component that holds a native widget.
 */
public class AWTNativeWidget extends Canvas {
  /**
   * HWND_MESSAGE window identifier
   */
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3);
  private final WidgetFactory2 factory;
  private Wnd nativeWidget;

  /**
   * Creates a new native widget AWT component.
   * 
   * @param factory
   *          A factory that creates the nativeWidget.
   */
  public AWTNativeWidget(WidgetFactory2 factory) {
    super();
    // A zero minimum size lets layouts shrink the component completely.
    setMinimumSize(new Dimension(0, 0));
    setIgnoreRepaint(true);
    setFocusable(true);
    enableInputMethods(true);
    this.factory = factory;
  }

  public void addNotify() {
    super.addNotify();
    synchronized (getTreeLock()) {
      // Always get a new parent window handle.
      final Wnd parentWindow = new Wnd(WindowTools.getWindowHandle(this, true));
      // invokeAndWait blocks, so the native widget is already reparented and visible when
      // addNotify returns. The widget is created only on the first call and reused after every
      // later re-add.
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          if (null == AWTNativeWidget.this.nativeWidget) {
            // Creating it at first time.
            AWTNativeWidget.this.nativeWidget = AWTNativeWidget.this.factory.createWidget();
          }
          AWTNativeWidget.this.nativeWidget.setParent(parentWindow);
          AWTNativeWidget.this.nativeWidget.setVisible(true);
        }
      });
    }
  }

  public void removeNotify() {
    synchronized (getTreeLock()) {
      if (null != nativeWidget) {
        Xpcom.invokeAndWait(new Runnable() {
          public void run() {
            // Parks the widget under the message-only window instead of destroying it, so the next
            // addNotify can reattach the same widget. This runs before super.removeNotify, while
            // the old parent window still exists.
            nativeWidget.setParent(MSG_ONLY_WINDOW);
            nativeWidget.setVisible(false);
          }
        });
      }
    }
    super.removeNotify();
  }

  /**
   * Factory that is used to create native widgets.
   */
  public interface WidgetFactory2 {
    /**
     * Creates a native widget object.
     * 
     * @return A new native widget object.
     */
    Wnd createWidget();
  }
}
