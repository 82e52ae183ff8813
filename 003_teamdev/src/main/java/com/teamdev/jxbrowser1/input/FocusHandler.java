/*
 * Keeps the embedded browser's Mozilla focus state in step with AWT focus around a canvas. The
 * constructor hooks a capture mousedown listener on the content window root, a focus listener on
 * the canvas and two toolkit-wide AWT listeners, and uninstall removes all four. A click in the
 * page activates the browser, and so does the canvas gaining focus when autoActivate is off. Focus
 * moving to another component, or the canvas's window losing focus, deactivates it. activate and
 * deactivate run their Mozilla calls through Xpcom.invokeAndWait.
 */
package com.teamdev.jxbrowser1.input;

import com.jniwrapper.PlatformContext;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.xpcom.Mozilla;

public class FocusHandler {
  private final Canvas canvas;
  private final boolean autoActivate;
  private FocusGainListener focusGainListener;
  private ForeignFocusListener globalFocusListener;
  private WindowDeactivationListener windowListener;
  private nsIWebBrowserFocus webBrowserFocus;
  /**
   * Kept with mouseDownListener so uninstall removes the same proxy from the same target.
   */
  private nsIDOMEventTarget mouseDownTarget;
  private nsIDOMEventListener mouseDownListener;

  public FocusHandler(Canvas canvas, nsIWebBrowser webBrowser, boolean autoActivate) {
    this.canvas = canvas;
    this.autoActivate = autoActivate;

    // The result of this interface query is what activate and deactivate call.
    webBrowserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface("{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}");

    nsIDOMWindow contentWindow = webBrowser.getContentDOMWindow();
    nsIDOMWindow2 windowInternal = XPCOMManager.getInstance().queryInterface(contentWindow, nsIDOMWindow2.class);
    nsIDOMEventTarget win = windowInternal.getWindowRoot();

    MouseDownListener nsListener = new MouseDownListener();
    ProxyManager proxyManager = ProxyManager.getInstance();
    nsIDOMEventListener listener = proxyManager.proxyForObject(nsListener, nsIDOMEventListener.class, false);
    win.addEventListener("mousedown", listener, true);
    mouseDownTarget = win;
    mouseDownListener = listener;

    // On macOS the canvas is made focusable so it can receive the focus events handled below.
    if (PlatformContext.isMacOS()) {
      canvas.setFocusable(true);
    }

    focusGainListener = new FocusGainListener();
    canvas.addFocusListener(focusGainListener);

    Toolkit tk = Toolkit.getDefaultToolkit();
    globalFocusListener = new ForeignFocusListener();
    // Toolkit-level listeners receive focus events for every component and window in the
    // application, which ForeignFocusListener and WindowDeactivationListener rely on.
    tk.addAWTEventListener(globalFocusListener, AWTEvent.FOCUS_EVENT_MASK);
    windowListener = new WindowDeactivationListener();
    tk.addAWTEventListener(windowListener, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
  }

  /**
   * The DOM listener is removed synchronously via Xpcom.invokeAndWait; the AWT listeners are
   * removed on the calling thread.
   */
  public void uninstall() {
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        mouseDownTarget.removeEventListener("mousedown", mouseDownListener, true);
      }
    });
    canvas.removeFocusListener(focusGainListener);
    Toolkit tk = Toolkit.getDefaultToolkit();
    tk.removeAWTEventListener(globalFocusListener);
    tk.removeAWTEventListener(windowListener);
  }


  /**
   * Blocks until webBrowserFocus.activate and then the callback have run via Xpcom.invokeAndWait;
   * a null callback is skipped.
   */
  public void activate(final Runnable callback) {
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        webBrowserFocus.activate();
        if (callback != null) {
          callback.run();
        }
      }
    });
  }

  public void deactivate() {
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        webBrowserFocus.deactivate();
      }
    });
  }

  /**
   * Deactivation finishes before the transfer is queued on the Swing thread, so the browser is
   * inactive when the next component receives focus.
   */
  public void focusNext() {
    deactivate();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        canvas.transferFocus();
      }
    });
  }

  public void focusPrevious() {
    deactivate();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        canvas.transferFocusBackward();
      }
    });
  }

  private class WindowDeactivationListener implements AWTEventListener {
    public void eventDispatched(AWTEvent event) {
      WindowEvent windowEvent = ((WindowEvent) event);
      // Only the window that contains the canvas triggers deactivation; other windows losing focus
      // are ignored.
      if (windowEvent.getID() == WindowEvent.WINDOW_LOST_FOCUS) {
        //WebBrowser component's parent window
        if (windowEvent.getWindow().equals(SwingUtilities.getWindowAncestor(canvas))) {
          deactivate();
        }
      }
    }
  }

  private class ForeignFocusListener implements AWTEventListener {
    public void eventDispatched(AWTEvent event) {
      FocusEvent focusEvent = (FocusEvent) event;
      // Focus gained by any component other than the canvas deactivates the browser; the canvas's
      // own gain is left to FocusGainListener.
      if (focusEvent.getID() == FocusEvent.FOCUS_GAINED) {
        if (!focusEvent.getComponent().equals(canvas)) {
          deactivate();
        }
      }
    }
  }

  private class FocusGainListener extends FocusAdapter {
    @Override
    public void focusGained(FocusEvent e) {
      Component focusOwner = DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      // Activates only when the canvas is the current focus owner and autoActivate is false; a
      // null focus owner does nothing.
      if (focusOwner != null) {
        if (focusOwner.equals(canvas)) {
          if (!autoActivate) {
            activate(null);
          }
        }
      }
    }
  }


  private class MouseDownListener implements nsIDOMEventListener {
    public void handleEvent(nsIDOMEvent nsEvent) {
      //если находимся внтури JInternalFrame, то делаем его активным
      Component component = canvas;
      if (component != null) {
        // Walks up to the top-level Window and queues selection of each unselected JInternalFrame
        // on the way; a vetoed selection is rethrown as RuntimeException on the Swing thread.
        while (component != null && !(component instanceof Window)) {
          if (component instanceof JInternalFrame) {
            final JInternalFrame frame = ((JInternalFrame) component);
            if (!frame.isSelected()) {
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  try {
                    frame.setSelected(true);
                  } catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                  }
                }
              });
            }
          }
          component = component.getParent();
        }
      }

      // After activation, any open Swing menu path is cleared, so a click inside the page closes
      // open menus.
      activate(null);
      MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /**
     * {@inheritDoc}
     */
    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }
}
