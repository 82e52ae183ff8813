/*
 * Rebuilds a DOM mouse event as an AWT MouseEvent for a given component and posts it to the system
 * event queue, through a lazily created single instance. Button, position, modifiers and click
 * count are read from the DOM event on the calling thread. Only building and posting the AWT event
 * are deferred to the Swing event thread.
 */
package com.teamdev.jxbrowser1.impl.awt.util;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMMouseEvent;

public class MouseEventPoster {

  private static MouseEventPoster instance;

  public static MouseEventPoster getInstance() {
    if (null == instance) {
      synchronized (MouseEventPoster.class) {
        if (null == instance) {
          instance = new MouseEventPoster();
        }
      }
    }
    return instance;
  }

  private MouseEventPoster() {
  }

  /**
   * Same mapping as for key events; for example, Ctrl+Meta gives 2 | 4 = 6.
   */
  private int getModifiers(nsIDOMMouseEvent domMouseEvent) {
    int modifiers = 0;
    if (domMouseEvent.getShiftKey()) {
      modifiers |= MouseEvent.SHIFT_MASK;
    }

    if (domMouseEvent.getCtrlKey()) {
      modifiers |= MouseEvent.CTRL_MASK;
    }

    if (domMouseEvent.getMetaKey()) {
      modifiers |= MouseEvent.META_MASK;
    }

    if (domMouseEvent.getAltKey()) {
      modifiers |= MouseEvent.ALT_MASK;
    }
    return modifiers;
  }

  /**
   * DOM client coordinates are used as the component-relative x and y. When needClickCount is
   * false the click count is 0; otherwise it is the DOM detail value.
   */
  public void postMouseEvent(final Component component, final nsIDOMMouseEvent domMouseEvent, final int id, final boolean needClickCount) {
    final int modifiers = getModifiers(domMouseEvent);
    final int x = domMouseEvent.getClientX();
    final int y = domMouseEvent.getClientY();
    // DOM buttons are zero-based, AWT buttons start at 1
    final int button = domMouseEvent.getButton() + 1;
    final int clickCount = needClickCount ? domMouseEvent.getDetail() : 0;

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MouseEvent awtMouseEvent = new MouseEvent(component, id, 0, modifiers, x, y, clickCount, false, button);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(awtMouseEvent);
      }
    });
  }
}
