/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

/**
 * Every getter throws instead of reading a live key event, and the DOM_VK_ constants run in
 * sequence from 1, so they do not match the key codes of the real interface.
 */
public interface nsIDOMKeyEvent extends nsISupports {
    default boolean getAltKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getCharCode() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getCtrlKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getKeyCode() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getMetaKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getShiftKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short DOM_VK_ALT = 1;

    short DOM_VK_BACK_SLASH = 2;

    short DOM_VK_BACK_SPACE = 3;

    short DOM_VK_CANCEL = 4;

    short DOM_VK_CAPS_LOCK = 5;

    short DOM_VK_CLOSE_BRACKET = 6;

    short DOM_VK_COMMA = 7;

    short DOM_VK_CONTROL = 8;

    short DOM_VK_DELETE = 9;

    short DOM_VK_DOWN = 10;

    short DOM_VK_END = 11;

    short DOM_VK_ENTER = 12;

    short DOM_VK_ESCAPE = 13;

    short DOM_VK_F1 = 14;

    short DOM_VK_F12 = 15;

    short DOM_VK_F13 = 16;

    short DOM_VK_F24 = 17;

    short DOM_VK_HELP = 18;

    short DOM_VK_HOME = 19;

    short DOM_VK_INSERT = 20;

    short DOM_VK_LEFT = 21;

    short DOM_VK_META = 22;

    short DOM_VK_OPEN_BRACKET = 23;

    short DOM_VK_PAGE_DOWN = 24;

    short DOM_VK_PAGE_UP = 25;

    short DOM_VK_PAUSE = 26;

    short DOM_VK_PERIOD = 27;

    short DOM_VK_PRINTSCREEN = 28;

    short DOM_VK_RETURN = 29;

    short DOM_VK_RIGHT = 30;

    short DOM_VK_SHIFT = 31;

    short DOM_VK_SLASH = 32;

    short DOM_VK_SPACE = 33;

    short DOM_VK_TAB = 34;

    short DOM_VK_UP = 35;

    default String getType() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
