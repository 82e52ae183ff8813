/*
 * Turns Mozilla DOM mouse and key events caught at the content window's root into AWT events on a
 * Swing component. The constructor registers a proxied capture listener for each type in
 * eventTypes. handleEvent sends each event to the mouse or key path. That path maps the DOM type
 * to an AWT event id and reads modifiers and other values on the calling thread. It then builds
 * and delivers the AWT event on the Swing event thread via invokeLater. removeEventListeners
 * undoes the registration for the same types.
 */
package com.teamdev.jxbrowser1.input;

import com.teamdev.jxbrowser1.toolkit.EventDispatcher;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomEventForwarder implements nsIDOMEventListener {

  private static final Logger logger = LoggerFactory.getLogger(DomEventForwarder.class);
  /**
   * DOM types registered and removed by this listener; the first five are mouse events and the
   * last three key events, and each needs a branch in dispatchMouseEvent or dispatchKeyEvent or it
   * is logged as unknown and dropped.
   */
  private static final String[] eventTypes = new String[]{
          "click", "dblclick", "mousedown", "mouseup", "mousemove",
          "keydown", "keyup", "keypress"
  };

  /**
   * Source and target of every synthesized AWT event; key events that are not traversal keys are
   * cast to EventDispatcher, so it must implement that type.
   */
  private final Component component;
  private final nsIWebBrowser webBrowser;

  public DomEventForwarder(Component component, nsIWebBrowser webBrowser) {
    this.component = component;
    this.webBrowser = webBrowser;
    // Listeners go on the root target obtained through nsIDOMWindow2, and passing true as
    // useCapture receives events in the capture phase, before handlers on the page's own targets.
    nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
    nsIDOMWindow2 nsIDOMWindow = XPCOMManager.getInstance().queryInterface(contentDOMWindow, nsIDOMWindow2.class);
    nsIDOMEventTarget root = nsIDOMWindow.getWindowRoot();

    for (String eventType : eventTypes) {
      // Mozilla calls handleEvent through a proxy from ProxyManager, not on this object directly.
      root.addEventListener(eventType, ProxyManager.getInstance().proxyForObject(this, nsIDOMEventListener.class, false), true);
    }
  }

  /**
   * Looks up the root target the same way the constructor does and removes the listener for each
   * type; the capture flag must match the one used at registration for DOM removal to take effect.
   */
  public void removeEventListeners(){
    nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
    nsIDOMWindow2 nsIDOMWindow = XPCOMManager.getInstance().queryInterface(contentDOMWindow, nsIDOMWindow2.class);
    nsIDOMEventTarget root = nsIDOMWindow.getWindowRoot();

    for (String eventType : eventTypes) {
      root.removeEventListener(eventType, ProxyManager.getInstance().proxyForObject(this, nsIDOMEventListener.class, false), true);
    }
  }

  /**
   * Any event that is not an nsIDOMMouseEvent is queried as a key event, which covers the
   * registered types because every non-mouse type in eventTypes is a key type.
   */
  public void handleEvent(nsIDOMEvent event) {
    XPCOMManager manager = XPCOMManager.getInstance();
    if (manager.isInstanceOf(event, nsIDOMMouseEvent.class)) {
      nsIDOMMouseEvent mouseEvent = manager.queryInterface(event, nsIDOMMouseEvent.class);
      dispatchMouseEvent(mouseEvent);
    } else {
      nsIDOMKeyEvent keyEvent = manager.queryInterface(event, nsIDOMKeyEvent.class);
      dispatchKeyEvent(keyEvent);
    }
  }

  /**
   * Maps keydown, keyup and keypress to KEY_PRESSED, KEY_RELEASED and KEY_TYPED; all DOM values
   * are read here on the calling thread, and only final copies go into the Swing runnable.
   */
  private void dispatchKeyEvent(nsIDOMKeyEvent e) {
    String type = e.getType();
    final int eventId;

    if (type.equals("keydown")) {
      eventId = KeyEvent.KEY_PRESSED;
    } else if (type.equals("keyup")) {
      eventId = KeyEvent.KEY_RELEASED;
    } else if (type.equals("keypress")) {
      eventId = KeyEvent.KEY_TYPED;
    } else {
      logger.error("Unknown key event type " + type);
      return;
    }

    // The AWT timestamp is the time of forwarding, not the DOM event's own time stamp.
    final long timestamp = System.currentTimeMillis();
    int modifiers = 0;
    if (e.getShiftKey()) {
      modifiers |= InputEvent.SHIFT_DOWN_MASK;
    }
    if (e.getCtrlKey()) {
      modifiers |= InputEvent.CTRL_DOWN_MASK;
    }
    if (e.getMetaKey()) {
      modifiers |= InputEvent.META_DOWN_MASK;
    }
    if (e.getAltKey()) {
      modifiers |= InputEvent.ALT_DOWN_MASK;
    }
    final int modifierBits = modifiers;


    final int keyCodeValue;
    long keyCode = e.getKeyCode();
    long charCode = e.getCharCode();
    // AWT rejects a KEY_TYPED event whose key code is not VK_UNDEFINED, so the DOM keyCode is used
    // only for pressed and released; a charCode of 0 becomes the null char.
    if (eventId != KeyEvent.KEY_TYPED) {
      keyCodeValue = (int) keyCode;
    } else {
      keyCodeValue = KeyEvent.VK_UNDEFINED;
    }
    final char keyChar = charCode != 0 ? (char) charCode : '\0';


    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        KeyEvent keyEvent = new KeyEvent(component, eventId, timestamp, modifierBits, keyCodeValue, keyChar);
        // With no char code and a non-action key, the key code stands in as the char, lowered for
        // letters unless Shift is held: keydown of A has keyCode 65, giving 'a' without Shift and
        // 'A' with it.
        if (keyChar == '\0' && !keyEvent.isActionKey()) {
          char ch = (char) keyCodeValue;
          if (Character.isLetter(ch) && (modifierBits & InputEvent.SHIFT_DOWN_MASK) == 0) {
            ch = Character.toLowerCase(ch);
          }
          keyEvent.setKeyChar(ch);
        }
        // The focus traversal key sets of the component's containing window decide which delivery
        // path the event takes.
        Window activeWindow = SwingUtilities.getWindowAncestor(component);

        AWTKeyStroke keyStroke = AWTKeyStroke.getAWTKeyStrokeForEvent(keyEvent);

        Set<AWTKeyStroke> forwardKeys = activeWindow.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        boolean forwardTraversal = forwardKeys.contains(keyStroke);

        Set<AWTKeyStroke> backwardKeys = activeWindow.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        boolean backwardTraversal = backwardKeys.contains(keyStroke);

        // Traversal keys, such as Tab under default AWT settings, go straight to the component's
        // key listeners by event id; every other key event goes through onDispatchEvent.
        if (forwardTraversal || backwardTraversal) {
          KeyListener[] keyListeners = component.getKeyListeners();
          for (KeyListener keyListener : keyListeners) {
            switch (keyEvent.getID()) {
              case KeyEvent.KEY_TYPED:
                keyListener.keyTyped(keyEvent);
                break;
              case KeyEvent.KEY_PRESSED:
                keyListener.keyPressed(keyEvent);
                break;
              case KeyEvent.KEY_RELEASED:
                keyListener.keyReleased(keyEvent);
                break;
            }
          }
        } else {
          ((EventDispatcher) component).onDispatchEvent(keyEvent);
        }
      }
    });
  }

  /**
   * Maps click and dblclick to MOUSE_CLICKED, told apart by click count 1 or 2 below, mousedown to
   * MOUSE_PRESSED, mouseup to MOUSE_RELEASED and mousemove to MOUSE_MOVED.
   */
  private void dispatchMouseEvent(nsIDOMMouseEvent e) {
    String type = e.getType();
    final int eventId;

    if (type.equals("click") || type.equals("dblclick")) {
      eventId = MouseEvent.MOUSE_CLICKED;
    } else if (type.equals("mousedown")) {
      eventId = MouseEvent.MOUSE_PRESSED;
    } else if (type.equals("mouseup")) {
      eventId = MouseEvent.MOUSE_RELEASED;
    } else if (type.equals("mousemove")) {
      eventId = MouseEvent.MOUSE_MOVED;
    } else {
      logger.error("Unknown mouse event type " + type);
      return;
    }

    final long timestamp = System.currentTimeMillis();
    int modifiers = 0;
    if (e.getShiftKey()) {
      modifiers |= InputEvent.SHIFT_DOWN_MASK;
    }
    if (e.getCtrlKey()) {
      modifiers |= InputEvent.CTRL_DOWN_MASK;
    }
    if (e.getMetaKey()) {
      modifiers |= InputEvent.META_DOWN_MASK;
    }
    if (e.getAltKey()) {
      modifiers |= InputEvent.ALT_DOWN_MASK;
    }
    // DOM buttons are numbered 0 left, 1 middle, 2 right; each becomes both a DOWN_MASK modifier
    // here and an AWT button constant below, so button 2 gives BUTTON3_DOWN_MASK and BUTTON3.
    if (e.getButton() == 0) {
      modifiers |= InputEvent.BUTTON1_DOWN_MASK;
    }
    if (e.getButton() == 1) {
      modifiers |= InputEvent.BUTTON2_DOWN_MASK;
    }
    if (e.getButton() == 2) {
      modifiers |= InputEvent.BUTTON3_DOWN_MASK;
    }
    final int modifierBits = modifiers;

    // DOM client coordinates are passed unchanged as the component-relative position.
    final int x = e.getClientX();
    final int y = e.getClientY();

    // mousedown, mouseup and mousemove keep a click count of 0.
    int clicks = 0;
    if ("click".equals(e.getType())) {
      clicks = 1;
    }
    if ("dblclick".equals(e.getType())) {
      clicks = 2;
    }
    final int clickCount = clicks;

    int button = MouseEvent.NOBUTTON;

    if (e.getButton() == 0) {
      button = MouseEvent.BUTTON1;
    } else if (e.getButton() == 1) {
      button = MouseEvent.BUTTON2;
    } else if (e.getButton() == 2) {
      button = MouseEvent.BUTTON3;
    }
    final int button1 = button;

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // popupTrigger is always false for forwarded events.
        MouseEvent mouseEvent = new MouseEvent(component,
                eventId,
                timestamp,
                modifierBits,
                x, y,
                clickCount,
                false,
                button1);

        // Listeners are called directly rather than through the event queue; moves go to motion
        // listeners, and the remaining ids go to mouse listeners by id.
        if (mouseEvent.getID() == MouseEvent.MOUSE_MOVED) {
          MouseMotionListener[] mouseMotionListeners = component.getMouseMotionListeners();
          for (MouseMotionListener listener : mouseMotionListeners) {
            listener.mouseMoved(mouseEvent);
          }
        } else {
          MouseListener[] mouseListeners = component.getMouseListeners();
          for (MouseListener listener : mouseListeners) {
            switch (mouseEvent.getID()) {
              case MouseEvent.MOUSE_CLICKED:
                listener.mouseClicked(mouseEvent);
                break;
              case MouseEvent.MOUSE_PRESSED:
                listener.mousePressed(mouseEvent);
                break;
              case MouseEvent.MOUSE_RELEASED:
                listener.mouseReleased(mouseEvent);
                break;
            }
          }
        }
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  public nsISupports queryInterface(String uuid) {
    // Answers XPCOM interface queries on this listener through Mozilla's generic lookup.
    return Mozilla.queryInterface(this, uuid);
  }
}
