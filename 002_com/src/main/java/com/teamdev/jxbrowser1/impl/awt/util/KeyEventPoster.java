/*
 * Turns a DOM key event from the browser into an AWT KeyEvent and posts it to the system event
 * queue for a given component. A single, lazily created instance holds a TreeMap from DOM key
 * codes to AWT key codes, filled once in the constructor. Codes missing from the map pass through
 * unchanged, so letter and digit codes arrive as they came. Modifier flags are rebuilt from the
 * DOM event's four modifier booleans, and events are posted straight from the calling thread with
 * a timestamp of 0.
 */
package com.teamdev.jxbrowser1.impl.awt.util;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.interfaces.nsIDOMKeyEvent;

/**
 * Converts XPCOM DOM key events to AWT key events and posts them
 * to the system event queue.
 */
public class KeyEventPoster {

  private static KeyEventPoster instance;

  /**
   * Double-checked creation: the first test skips the lock once the instance exists, and the
   * second test inside the lock stops two racing callers from each building one.
   */
  public static KeyEventPoster getInstance() {
    if (null == instance) {
      synchronized (KeyEventPoster.class) {
        if (null == instance) {
          instance = new KeyEventPoster();
        }
      }
    }
    return instance;
  }

  /**
   * Keys are Long, and lookups box a long, so every entry must be stored with a Long key as well.
   */
  private final Map<Long, Integer> keyCodeMap = new TreeMap<Long, Integer>();

  private KeyEventPoster() {
    int keyCode = KeyEvent.VK_F1;
    // Pairs DOM F-key codes with AWT codes in step, counting up from both F1 values while below
    // DOM_VK_F12.
    for (long k = nsIDOMKeyEvent.DOM_VK_F1; k < nsIDOMKeyEvent.DOM_VK_F12; k++) {
      keyCodeMap.put(k, keyCode++);
    }
    keyCode = KeyEvent.VK_F13;
    // The AWT codes VK_F13 to VK_F24 are consecutive, as are the DOM ones, so one counter per side
    // walks both ranges inclusively: twelve entries.
    for (long k = nsIDOMKeyEvent.DOM_VK_F13; k <= nsIDOMKeyEvent.DOM_VK_F24; k++) {
      keyCodeMap.put(k, keyCode++);
    }
    // The (long) casts make autoboxing produce Long keys, because an Integer key in this TreeMap
    // would throw ClassCastException when compared with the Long keys.
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_CANCEL, KeyEvent.VK_CANCEL);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_HELP, KeyEvent.VK_HELP);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_TAB, KeyEvent.VK_TAB);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_ENTER, KeyEvent.VK_ENTER);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_RETURN, KeyEvent.VK_ENTER);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_SHIFT, KeyEvent.VK_SHIFT);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_CONTROL, KeyEvent.VK_CONTROL);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_ALT, KeyEvent.VK_ALT);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_PAUSE, KeyEvent.VK_PAUSE);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_CAPS_LOCK, KeyEvent.VK_CAPS_LOCK);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_ESCAPE, KeyEvent.VK_ESCAPE);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_SPACE, KeyEvent.VK_SPACE);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_PAGE_UP, KeyEvent.VK_PAGE_UP);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_PAGE_DOWN, KeyEvent.VK_PAGE_DOWN);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_END, KeyEvent.VK_END);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_HOME, KeyEvent.VK_HOME);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_LEFT, KeyEvent.VK_LEFT);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_UP, KeyEvent.VK_UP);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_RIGHT, KeyEvent.VK_RIGHT);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_DOWN, KeyEvent.VK_DOWN);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_PRINTSCREEN, KeyEvent.VK_PRINTSCREEN);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_INSERT, KeyEvent.VK_INSERT);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_DELETE, KeyEvent.VK_DELETE);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_COMMA, KeyEvent.VK_COMMA);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_PERIOD, KeyEvent.VK_PERIOD);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_SLASH, KeyEvent.VK_SLASH);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_OPEN_BRACKET, KeyEvent.VK_OPEN_BRACKET);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_BACK_SLASH, KeyEvent.VK_BACK_SLASH);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_CLOSE_BRACKET, KeyEvent.VK_CLOSE_BRACKET);
    keyCodeMap.put((long) nsIDOMKeyEvent.DOM_VK_META, KeyEvent.VK_META);
  }

  /**
   * Falls back to the DOM code narrowed to int when there is no entry; for example, a code of 65
   * has no entry and comes back as 65.
   */
  private int mapKeyCode(long xpcomKeyCode) {
    Integer mappedKeyCode = keyCodeMap.get(xpcomKeyCode);
    if (null == mappedKeyCode) {
      return (int) xpcomKeyCode;
    }
    return mappedKeyCode;
  }

  /**
   * Builds the old-style InputEvent mask: with Shift and Alt held, the result is SHIFT_MASK |
   * ALT_MASK = 1 | 8 = 9.
   */
  private int getModifiers(nsIDOMKeyEvent domKeyEvent) {
    int modifiers = 0;
    if (domKeyEvent.getShiftKey()) {
      modifiers |= KeyEvent.SHIFT_MASK;
    }

    if (domKeyEvent.getCtrlKey()) {
      modifiers |= KeyEvent.CTRL_MASK;
    }

    if (domKeyEvent.getMetaKey()) {
      modifiers |= KeyEvent.META_MASK;
    }

    if (domKeyEvent.getAltKey()) {
      modifiers |= KeyEvent.ALT_MASK;
    }
    return modifiers;
  }

  public void postKeyEvent(final Component component, final nsIDOMKeyEvent domKeyEvent, final int id) {

    // getCharCode is narrowed to a 16-bit char, so only its low 16 bits are kept.
    final char keyChar = (char) domKeyEvent.getCharCode();
    // Typed events without a character are not posted
    if (id == KeyEvent.KEY_TYPED && keyChar == '\0') {
      return;
    }

    final int keyCode = mapKeyCode(domKeyEvent.getKeyCode());

    final int modifiers = getModifiers(domKeyEvent);

    // The id is used as given, so the caller picks KEY_PRESSED, KEY_RELEASED or KEY_TYPED, and the
    // timestamp is 0.
    final KeyEvent awtKeyEvent = new KeyEvent(component, id, 0, modifiers, keyCode, keyChar);
    // EventQueue.postEvent may be called from any thread, so no hop to the Swing thread is made
    // here.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(awtKeyEvent
    );
  }
}
