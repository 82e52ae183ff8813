/*
 * Groups registered BrowserCanvas instances by their ancestor window and forwards focus-gained
 * events to them. addCanvas and removeCanvas apply their changes later on the Swing event thread.
 * The single global AWT listener is installed when the map goes from empty to non-empty and
 * removed when it becomes empty again. Each FOCUS_GAINED in a window that has canvases is reported
 * to every canvas of that window.
 */
package com.teamdev.jxbrowser1.impl.awt.windows;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Keeps track of available browser canvases and registers global focus listener.
 */
public class CanvasRegistry {
  /**
   * Read and changed only inside Runnables posted with SwingUtilities.invokeLater, so it stays on
   * the event dispatch thread; a window key exists only while its list is non-empty.
   */
  private static Map<Window, List<BrowserCanvas>> windowCanvases = new HashMap<Window, List<BrowserCanvas>>();

  private static GlobalFocusListener focusListener = new GlobalFocusListener();

  public static void addCanvas(final BrowserCanvas canvas) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        final Window ancestor = SwingUtilities.getWindowAncestor(canvas);
        assert ancestor != null;
        // Emptiness is read before adding, so only the first canvas across all windows installs
        // the listener.
        boolean wasEmpty = windowCanvases.isEmpty();
        List<BrowserCanvas> canvases = windowCanvases.get(ancestor);
        if (canvases == null) {
          canvases = new LinkedList<BrowserCanvas>();
          windowCanvases.put(ancestor, canvases);
        }
        canvases.add(canvas);
        if (wasEmpty) {
          Toolkit.getDefaultToolkit().addAWTEventListener(focusListener,
              AWTEvent.FOCUS_EVENT_MASK | AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }
      }
    });
  }

  public static void removeCanvas(final BrowserCanvas canvas) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The loop stops at the first successful removal, and an emptied key is removed just
        // before the break, so the key set is not iterated after it changes.
        for (Window window : windowCanvases.keySet()) {
          List<BrowserCanvas> canvases = windowCanvases.get(window);
          assert canvases != null;
          if (canvases.remove(canvas)) {
            if (canvases.isEmpty()) {
              windowCanvases.remove(window);
            }
            break;
          }
        }
        if (windowCanvases.isEmpty()) {
          Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
        }
      }
    });
  }

  private static class GlobalFocusListener implements AWTEventListener {
    public void eventDispatched(AWTEvent event) {
      if (!(event instanceof FocusEvent)) {
        return;
      }
      FocusEvent focus = (FocusEvent) event;
      if (focus.getID() == FocusEvent.FOCUS_GAINED) {
        if (event.getSource() instanceof Component) {
          Component component = (Component) event.getSource();
          // Notify a canvas of the ancestor window about the focus owner change.
          if (component instanceof BrowserCanvas) {
            BrowserCanvas sourceCanvas = (BrowserCanvas) component;
            // The focused canvas is told first; the loop below then skips it so it is not told
            // twice.
            sourceCanvas.onFocusMovedTo(component);
          }
          Window ancestor = SwingUtilities.getWindowAncestor(component);
          if (ancestor != null) {
            List<BrowserCanvas> canvases = windowCanvases.get(ancestor);
            if ((canvases != null) && (!canvases.isEmpty())) {
              // Focus gained by any component is reported to every other canvas
              // registered for that window.
              for (BrowserCanvas canvas : canvases) {
                if (canvas != component) {
                  canvas.onFocusMovedTo(component);
                }
              }
            }
          }
        }
      }
    }
  }
}
