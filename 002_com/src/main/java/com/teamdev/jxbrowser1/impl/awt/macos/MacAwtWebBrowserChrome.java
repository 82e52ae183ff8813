/*
 * Embeds Mozilla in a Cocoa view on macOS and keeps the view's size and the browser's size matched
 * to the AWT component. createNativeWindow stores the NSView pointer, which resizeNativeWindow and
 * getSiteWindow then use; insertion and removal are no-ops. CocoaCanvas registers a focus-owner
 * listener that activates Mozilla when the canvas gains focus and deactivates it when another
 * component does, tracking the state in _hasFocus. dispose unregisters that listener, destroys the
 * browser window and disposes the view.
 */
package com.teamdev.jxbrowser1.impl.awt.macos;

import com.jniwrapper.Pointer;
import com.teamdev.awtcocoa.CocoaEmbeddedView;
import com.teamdev.awtcocoa.NativeLibrary;
import com.teamdev.jxbrowser1.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLInputElement;
import org.mozilla.interfaces.nsISupports;

public class MacAwtWebBrowserChrome extends AwtWebBrowserChrome {
  /**
   * NSView pointer taken from the canvas by createNativeWindow; getSiteWindow throws
   * NullPointerException before it is set.
   */
  private Pointer.Void nativeWindow;
  /**
   * Kept so that dispose can unregister the listener that the canvas constructor adds to the
   * global KeyboardFocusManager.
   */
  private VetoableChangeListener focusListener;

  public MacAwtWebBrowserChrome() {
    super();
    _canvas = new CocoaCanvas();
  }

  public Component getBrowserComponent() {
    return _canvas;
  }

  protected void createNativeWindow() {
    nativeWindow = ((CocoaEmbeddedView) _canvas).getPointerOnNSView();
  }

  protected void insertNativeWindow() {
  }

  protected void removeNativeWindow() {
    // do nothing
  }

  protected void resizeNativeWindow(final int width, final int height) {
    // The view resize and the browser resize both run later on the XPCOM thread, using the size
    // captured at the time of the call.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // make native window's resize
        NativeLibrary.getInstance().resizeView(nativeWindow, width, height);
        getBaseWindow().setSize(width, height, true);
      }
    });
  }

  public long getSiteWindow() {
    return nativeWindow.getValue();
  }

  public void dispose() {
    // The focus listener is unregistered first, so the canvas stops reacting to focus changes
    // during teardown.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeVetoableChangeListener(focusListener);
    getBaseWindow().destroy();
    ((CocoaEmbeddedView) _canvas).dispose();
  }

  public void setFocus() {
    // do nothing
  }

  public void observe(nsISupports nsiSupports, String event, String data) {
    // do nothing
  }

  //inner

  private class CocoaCanvas extends CocoaEmbeddedView {
    /**
     * True after a queued task activates Mozilla and false after one deactivates it; XPCOM tasks
     * write it and AWT code reads it.
     */
    private final AtomicBoolean _hasFocus = new AtomicBoolean(false);

    public CocoaCanvas() {
      setFocusable(true);
      addMouseListener(new MouseAdapter() {
        public void mouseClicked(final MouseEvent e) {
          CocoaCanvas.this.requestFocus();
        }
      });
      // The listener never vetoes; it only reacts when focus moves to a non-null owner, so focus
      // cleared to null is ignored.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addVetoableChangeListener(focusListener = new VetoableChangeListener() {
        public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
          if (evt.getPropertyName().equals("focusOwner") && null != evt.getNewValue()) {
            if (!evt.getNewValue().equals(CocoaCanvas.this)) {
              removeMozillaFocus();
            } else {
              setFocusToMozilla();
            }
          }
        }
      });
      // Move, resize and show all resize the native view to the component's current size; hide
      // does nothing.
      addComponentListener(new ComponentListener() {
        public void componentHidden(final ComponentEvent e) {
          // do nothing
        }

        public void componentMoved(final ComponentEvent e) {
          final Dimension componentSize = e.getComponent().getSize();
          resizeNativeWindow(componentSize.width, componentSize.height);
        }

        public void componentResized(final ComponentEvent e) {
          final Dimension componentSize = e.getComponent().getSize();
          resizeNativeWindow(componentSize.width, componentSize.height);
        }

        public void componentShown(final ComponentEvent e) {
          final Dimension componentSize = e.getComponent().getSize();
          resizeNativeWindow(componentSize.width, componentSize.height);
        }
      });
    }

    /**
     * Moves the focus to Mozilla only if the canvas does not have it yet.
     */
    public void requestFocus() {
      // _hasFocus is set only inside a later XPCOM task, so repeated requests made before that
      // task runs each call setFocusToMozilla.
      if (!_hasFocus.get()) {
        super.requestFocus();
        setFocusToMozilla();
      }
    }

    public boolean hasFocus() {
      return _hasFocus.get();
    }

    private void setFocusToMozilla() {
      // Clearing the AWT focus owner fires a change to null, which the focus listener ignores, so
      // Mozilla stays the active focus target.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          getWebBrowserFocus().activate();
          _hasFocus.set(true); // set flag
        }
      });
    }

    private void removeMozillaFocus() {
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          try {
            // A focused INPUT element is blurred through its nsIDOMHTMLInputElement interface; any
            // exception is ignored, so deactivation still happens.
            nsIDOMElement focusedElement = getWebBrowserFocus().getFocusedElement();
            if (null != focusedElement) {
              if (focusedElement.getTagName().equals("INPUT")) {
                XPCOMManager.getInstance().queryInterface(focusedElement, nsIDOMHTMLInputElement.class).blur();
              }
            }
          } catch (Exception e) {
            // ignore
          }
          getWebBrowserFocus().deactivate();
          _hasFocus.set(false); // set flag
        }
      });
    }
  }
}
