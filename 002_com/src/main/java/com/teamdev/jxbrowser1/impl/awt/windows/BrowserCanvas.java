/*
 * Ties a browser chrome's native window to an AWT canvas and mirrors AWT focus and visibility into
 * the browser. addNotify installs listeners on the canvas and its ancestor window, registers the
 * canvas with CanvasRegistry and hooks a DOM mousedown listener; removeNotify takes them down
 * again. Focus changes, whether reported by the registry's global listener or by window
 * activation, all pass through onFocusMovedTo, which records the last focused component and
 * activates or deactivates browser focus only when focus enters or leaves this canvas. Showing or
 * hiding the ancestor window toggles the base window's visibility.
 */
package com.teamdev.jxbrowser1.impl.awt.windows;

import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Standard browser AWT canvas that can properly handling focus/visibility events.
 */
public class BrowserCanvas extends Canvas {
  /**
   * Browser chrome instance this canvas displays.
   */
  private WindowsAwtWebBrowserChrome _windowsAwtWebBrowserChrome;

  /**
   * Listener for ancestor window events.
   */
  private AncestorWindowListener windowListener;

  /**
   * Last component passed to onFocusMovedTo, compared by identity to detect focus entering or
   * leaving this canvas; it is null before any focus report and while the ancestor window is
   * deactivated.
   */
  private Component lastFocusedCmp = null;

  private ComponentListener resizeListener;

  /**
   * Kept together with the listener below so removeListeners detaches exactly the listener that
   * addListeners attached; both are null when nothing is attached.
   */
  private nsIDOMEventTarget domWindowRoot;

  private DomMousedownListener domMousedownListener;
  public BrowserCanvas(WindowsAwtWebBrowserChrome chrome) {
    _windowsAwtWebBrowserChrome = chrome;
  }

  /**
   * Acts only on transitions. For example, other→canvas activates the browser and restores its
   * last focused element, canvas→other deactivates it, and repeating the same component returns
   * early. A null component counts as leaving the canvas, which is how window deactivation clears
   * browser focus.
   */
  public void onFocusMovedTo(Component component) {
    if (component == lastFocusedCmp) {
      return;
    }

    if (component == this) {
      if (lastFocusedCmp != this) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            _windowsAwtWebBrowserChrome.getWebBrowserFocus().activate();
            _windowsAwtWebBrowserChrome.getWebBrowserFocus().setFocusAtLastElement();
          }
        });
      }
    } else {
      if (lastFocusedCmp == this) {
        Xpcom.invokeLater(new Runnable() {
          public void run() {
            _windowsAwtWebBrowserChrome.getWebBrowserFocus().deactivate();
          }
        });
      }
    }
    // Updated after the transition test, so the next call compares against this component.
    lastFocusedCmp = component;
  }

  public void addNotify() {
    super.addNotify();
    // The inserted flag on the chrome keeps insertNativeWindow from running again when addNotify
    // repeats, for example when the canvas is moved to another container.
    addListeners();
    if (!_windowsAwtWebBrowserChrome.isInserted()) {
      _windowsAwtWebBrowserChrome.insertNativeWindow();
      _windowsAwtWebBrowserChrome.setInserted(true);
    }
  }

  public void removeNotify() {
    // Reverses addNotify: the native window is removed first, then the listeners, and only then is
    // the peer released by super.removeNotify.
    if (_windowsAwtWebBrowserChrome.isInserted()) {
      _windowsAwtWebBrowserChrome.removeNativeWindow();
      _windowsAwtWebBrowserChrome.setInserted(false);
    }

    removeListeners();
    super.removeNotify();
  }

  private void addListeners() {
    // Revalidates the canvas on every resize so its layout follows the new size.
    resizeListener = new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        validate();
      }
    };
    addComponentListener(resizeListener);

    Window ancestor = SwingUtilities.getWindowAncestor(this);
    // Without an ancestor window, no window listeners, registry entry or DOM listener are
    // installed; removeListeners null-checks each field, so it copes with that case.
    if (ancestor != null) {
      windowListener = new AncestorWindowListener(ancestor);
      ancestor.addComponentListener(windowListener);
      ancestor.addWindowFocusListener(windowListener);
      ancestor.addWindowListener(windowListener);
      // If the canvas already holds focus when the listeners attach, the transition is applied at
      // once rather than waiting for the next focus event.
      if (hasFocus()) {
        onFocusMovedTo(this);
      }

      CanvasRegistry.addCanvas(this);
      
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          // The string passed to queryInterface is the interface id used to obtain the
          // nsIDOMWindow2 view that the cast expects.
          nsIDOMWindow2 domWindow = (nsIDOMWindow2) _windowsAwtWebBrowserChrome.getWebBrowser().getContentDOMWindow().queryInterface("{73c5fa35-3add-4c87-a303-a850ccf4d65a}");
          nsIDOMEventTarget windowRoot = domWindow.getWindowRoot();
          domMousedownListener = new DomMousedownListener();
          domWindowRoot = windowRoot;
          // A mousedown anywhere in the page pulls AWT focus onto the canvas through
          // DomMousedownListener.
          windowRoot.addEventListener("mousedown", domMousedownListener, false);
          // The base window's initial visibility follows the canvas's own visibility at the moment
          // of attaching.
          boolean isVisible = isVisible();
          nsIBaseWindow baseWindow = _windowsAwtWebBrowserChrome.getBaseWindow();
          baseWindow.setVisibility(isVisible);
        }
      });
    }
  }

  private void removeListeners() {
    if (resizeListener != null) {
      removeComponentListener(resizeListener);
      resizeListener = null;
    }

    // Both fields are cleared before the removal is queued, so the Runnable works on local copies
    // and a later addListeners can store new values without the queued removal touching them.
    if (domMousedownListener != null) {
      final nsIDOMEventTarget root = domWindowRoot;
      final DomMousedownListener listener = domMousedownListener;
      domWindowRoot = null;
      domMousedownListener = null;
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          root.removeEventListener("mousedown", listener, false);
        }
      });
    }

    if (windowListener != null) {
      windowListener.window.removeComponentListener(windowListener);
      windowListener.window.removeWindowFocusListener(windowListener);
      windowListener.window.removeWindowListener(windowListener);
      windowListener = null;
    }

    // Called even when no ancestor was found; removeCanvas then finds nothing to drop.
    CanvasRegistry.removeCanvas(this);
  }

  private void onShow() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        _windowsAwtWebBrowserChrome.getBaseWindow().setVisibility(true);
      }
    });
  }

  private void onHide() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        _windowsAwtWebBrowserChrome.getBaseWindow().setVisibility(false);
      }
    });
  }

  /**
   * A listener for ancestor window events.
   */
  private class AncestorWindowListener extends WindowAdapter implements ComponentListener, WindowFocusListener {
    private final Window window;

    /**
     * Component that had focus when the window was last deactivated. windowActivated replays it,
     * so a window whose focus was in the canvas reactivates the browser when it becomes active
     * again.
     */
    private Component saved = null;

    public AncestorWindowListener(Window window) {
      this.window = window;
    }

    public void windowActivated(WindowEvent e) {
      onFocusMovedTo(saved);
    }

    public void windowDeactivated(WindowEvent e) {
      // Remember the focused component to restore it on activation.
      saved = lastFocusedCmp;
      onFocusMovedTo(null);
    }

    public void componentHidden(ComponentEvent e) {
      onHide();
    }

    public void componentShown(ComponentEvent e) {
      onShow();
    }

    /**
     * Only activation, deactivation, show and hide are acted on; the remaining callbacks exist to
     * satisfy the interfaces.
     */
    public void windowGainedFocus(WindowEvent e) {
    }

    public void windowLostFocus(WindowEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }
  }
  /**
   * Turns a DOM mousedown into an AWT focus request, posted to the Swing event thread and skipped
   * when the canvas is already the last focused component.
   */
  private class DomMousedownListener implements nsIDOMEventListener {
    public void handleEvent(nsIDOMEvent nsidomevent) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (lastFocusedCmp != BrowserCanvas.this) {
            BrowserCanvas.this.requestFocus();
          }
        }
      });
    }

    /**
     * Lets XPCOM obtain this listener's interfaces through Mozilla.queryInterface.
     */
    public nsISupports queryInterface(String s) {
      return Mozilla.queryInterface(this, s);
    }
  }
}
