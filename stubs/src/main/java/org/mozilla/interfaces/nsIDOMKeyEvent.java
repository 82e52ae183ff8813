/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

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

    short DOM_VK_BACK_SPACE = 4;

    short DOM_VK_CANCEL = 8;

    short DOM_VK_CAPS_LOCK = 16;

    short DOM_VK_CLOSE_BRACKET = 32;

    short DOM_VK_COMMA = 64;

    short DOM_VK_CONTROL = 128;

    short DOM_VK_DELETE = 256;

    short DOM_VK_DOWN = 512;

    short DOM_VK_END = 1024;

    short DOM_VK_ENTER = 2048;

    short DOM_VK_ESCAPE = 4096;

    short DOM_VK_F1 = 8192;

    short DOM_VK_F12 = 16384;

    short DOM_VK_F13 = 32768;

    short DOM_VK_F24 = 65536;

    short DOM_VK_HELP = 131072;

    short DOM_VK_HOME = 262144;

    short DOM_VK_INSERT = 524288;

    short DOM_VK_LEFT = 1048576;

    short DOM_VK_META = 2097152;

    short DOM_VK_OPEN_BRACKET = 4194304;

    short DOM_VK_PAGE_DOWN = 8388608;

    short DOM_VK_PAGE_UP = 16777216;

    short DOM_VK_PAUSE = 33554432;

    short DOM_VK_PERIOD = 67108864;

    short DOM_VK_PRINTSCREEN = 134217728;

    short DOM_VK_RETURN = 268435456;

    short DOM_VK_RIGHT = 536870912;

    short DOM_VK_SHIFT = 1073741824;

    short DOM_VK_SLASH = 2147483648;

    short DOM_VK_SPACE = 4294967296;

    short DOM_VK_TAB = 8589934592;

    short DOM_VK_UP = 17179869184;

    default String getType() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
