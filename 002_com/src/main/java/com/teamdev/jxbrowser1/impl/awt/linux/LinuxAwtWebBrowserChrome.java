/*
 * Embeds the browser on Linux by hosting a GTK Plug inside an AWTNativeWidget canvas. The
 * constructor creates the plug and wires up the canvas. Its widget factory shows and maximizes the
 * plug under the GDK lock and hands back the plug's X window, and its temporary-destroy handler
 * moves the plug under the GDK root window and hides it. Resize, click and focus events on the
 * canvas reach the browser window on the XPCOM thread through Xpcom.invokeLater. setFocus and the
 * focus-traversal methods do their AWT work on the Swing event thread. The plug field is the state
 * all these paths share.
 */
package com.teamdev.jxbrowser1.impl.awt.linux;

import com.jniwrapper.awtembeding.AWTNativeWidget;
import com.jniwrapper.awtembeding.TempDestroyHandler;
import com.jniwrapper.awtembeding.WidgetFactory;
import com.jniwrapper.gdk.GdkMultithreading;
import com.jniwrapper.gdk.GdkWindow;
import com.jniwrapper.gtk.embedding.Plug;
import com.jniwrapper.xlib.XDisplay;
import com.jniwrapper.xlib.XWindow;
import com.teamdev.jxbrowser1.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

public class LinuxAwtWebBrowserChrome extends AwtWebBrowserChrome {

  /**
   * Fetched once when the class loads and shared by every instance as the parent for hidden plugs.
   */
  private static GdkWindow rootWindow = GdkWindow.getRootWindow();
  private Plug plug;


  public LinuxAwtWebBrowserChrome() {
    this.plug = new Plug();

    // Returns the X window the canvas embeds. The GDK lock is released in finally, so an exception
    // while showing the plug still frees the lock.
    WidgetFactory widgetFactory = new WidgetFactory() {
      @Override
      public XWindow newWidget(XDisplay parentDisplay, XWindow parentWindow) {
        Container parent = _canvas.getParent();
        if (parent instanceof JSplitPane) {
          JSplitPane splitPane = (JSplitPane) parent;
          splitPane.setContinuousLayout(true);
        }

        parentDisplay.setSynchronizeMode(true);
        GdkMultithreading.getInstance().enter();
        try {
          plug.setVisible(true);
          plug.setMaximized(true);
        } finally {
          GdkMultithreading.getInstance().leave();
        }
        return plug.getGdkWindow().getXWindow();
      }
    };

    // The work runs on the XPCOM thread through invokeAndWait, so the caller blocks until the plug
    // has been reparented and hidden. The plug gains a reference before it leaves its parent.
    TempDestroyHandler temporaryDestroyHandler = new TempDestroyHandler() {
      public void onTempDestroy() {
        Xpcom.invokeAndWait(new Runnable() {
          public void run() {
            if (null == plug) {
              return;
            }
            plug.ref();
            // keep the plug alive by moving it under the root window
            plug.setParentGdkWindow(rootWindow, new Point(0, 0));

            plug.setMaximized(false);
            plug.setVisible(false);
          }
        });
      }
    };

    _canvas = new AWTNativeWidget(widgetFactory, temporaryDestroyHandler) {
      @Override
      public void removeNotify() {
        super.removeNotify();
        // Resets the canvas size to 0x0 after super.removeNotify has released the peer.
        setSize(0, 0);
      }
    };

    // Each size change of the canvas is passed to resizeNativeWindow, which does the native work
    // later on the XPCOM thread.
    _canvas.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        Dimension size = e.getComponent().getSize();
        resizeNativeWindow(size.width, size.height);
      }
    });

    // A click gives the embedded browser focus even if AWT focus did not move, using the same two
    // calls as focusGained.
    _canvas.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            getBaseWindow().setFocus();
            getWebBrowserFocus().activate();
          }
        });
      }
    });

    _canvas.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            getBaseWindow().setFocus();
            getWebBrowserFocus().activate();
          }
        });
      }

      // Only deactivates; the base window focus is left as is.
      public void focusLost(FocusEvent e) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            getWebBrowserFocus().deactivate();
          }
        });
      }
    });
  }


  /**
   * Only requests AWT focus for the canvas. The focusGained listener then activates the browser,
   * so browser-side focus follows in a later XPCOM task.
   */
  @Override
  public void setFocus() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.requestFocus();
      }
    });
  }


  /**
   * requestFocus comes first so that transferFocus moves on from the canvas, and both calls run in
   * the same event-thread task, in this order.
   */
  @Override
  public void focusNextElement() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.requestFocus();
        _canvas.transferFocus();
      }
    });
  }

  /**
   * Same as focusNextElement, but focus moves to the previous component.
   */
  @Override
  public void focusPrevElement() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.requestFocus();
        _canvas.transferFocusBackward();
      }
    });
  }

  /**
   * Left empty; the native window here is the plug made in the constructor and shown by the widget
   * factory.
   */
  @Override
  protected void createNativeWindow() {

  }

  /**
   * Reports the plug's peer as a number, so the site window is the plug itself.
   */
  @Override
  public long getSiteWindow() {
    return plug.getPeer().getValue();
  }

  @Override
  protected void insertNativeWindow() {

  }

  @Override
  protected void removeNativeWindow() {

  }

  @Override
  protected void resizeNativeWindow(final int width, final int height) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // Skipped while the plug is hidden, for example after the temporary-destroy handler hid
        // it, while a 0x0 size still passes the check.
        if (plug.isVisible() && width >= 0 && height >= 0) {
          GdkMultithreading.getInstance().enter();
          try {
            // The plug and the browser base window both get the new size, with the base window
            // placed at 0,0 inside the plug.
            plug.setPreferedSize(width, height);
            getBaseWindow().setPositionAndSize(0, 0, width, height, true);
          } finally {
            GdkMultithreading.getInstance().leave();
          }
        }
      }
    });
  }

  @Override
  public void dispose() {

    // Base window destruction is queued on the XPCOM thread, while removeNotify runs at once on
    // the calling thread. The canvas can therefore be detached before the destroy task has run.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        getBaseWindow().destroy();
      }
    });
    _canvas.removeNotify();
  }

  /**
   * Notifications are ignored.
   */
  public void observe(nsISupports aSubject, String aTopic, String aData) {

  }

}
