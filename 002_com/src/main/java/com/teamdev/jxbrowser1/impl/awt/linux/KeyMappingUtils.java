/*
 * Translates an AWT KeyEvent into the numeric key value and modifier bits of the Gdk keyboard
 * model. toNsKeyCode first asks Gdk for a keyval matching the typed character, and only when that
 * yields null falls back to toKeysym. toKeysym derives a keysym from the AWT virtual key code by
 * fixed ranges and by scanning the converters table. toNsModifiers maps the AWT modifier mask on
 * its own path. Every member is static, and the class holds no state apart from the converters
 * array.
 */
package com.teamdev.jxbrowser1.impl.awt.linux;

import com.teamdev.gdk.Gdk;

import java.awt.event.KeyEvent;

class KeyMappingUtils {
  /**
   * The character is tried before the key code, so the result depends on what the key typed and
   * not only on which key was pressed.
   */
  static long toNsKeyCode(KeyEvent nativeEvent) {
    int awtKeyCode = nativeEvent.getKeyCode();
    char awtChar = nativeEvent.getKeyChar();
    // unicodeToKeyval returns a boxed Long, and null is the signal to fall back to the key code
    // path.
    Long unicode = Gdk.unicodeToKeyval(awtChar);
    if (unicode != null) {
      return unicode;
    } else {
      return toKeysym(awtKeyCode);
    }
  }

  /**
   * Builds the mask bit by bit, and only Shift, Ctrl and Alt are tested, so any other AWT modifier
   * adds nothing. Example: Shift+Ctrl gives 1 | 4 = 5, and no modifiers give 0.
   */
  static long toNsModifiers(KeyEvent event) {
    int awtModifiers = event.getModifiers();
    long modifiers = 0;
    if ((awtModifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
      modifiers |= 1L; // GDK_SHIFT_MASK
    }
    if ((awtModifiers & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK) {
      modifiers |= 4L; // GDK_CONTROL_MASK
    }
    if ((awtModifiers & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK) {
      modifiers |= 8L; // GDK_MOD1_MASK
    }
    return modifiers;
  }

  /**
   * The checks run in order: letters, digits, numpad digits, the converters table, then F1 to F12.
   * The result is 0 when none of them matches.
   */
  static int toKeysym(int keyCode) {
    // Letters have the same code as their keysym
    if ((keyCode >= KeyEvent.VK_A) && (keyCode <= KeyEvent.VK_Z)) {
      // VK_A to VK_Z are 65 to 90, so the code is returned as is; for example, VK_Q (81) gives 81.
      return keyCode;
    }
    if ((keyCode >= KeyEvent.VK_0) && (keyCode <= KeyEvent.VK_9)) {
      // VK_0 is 48, so this works out to the key code itself: VK_7 is 55, and 55 - 48 + 48 = 55.
      return keyCode - KeyEvent.VK_0 + 48;
    }
    // keypad numeric keys
    if ((keyCode >= KeyEvent.VK_NUMPAD0) && (keyCode <= KeyEvent.VK_NUMPAD9)) {
      // Offsets into a consecutive keysym block: VK_NUMPAD3 is 99, so 99 - 96 + 65456 = 65459.
      return keyCode - KeyEvent.VK_NUMPAD0 + 65456;
    }

    // for other keys, we should convert it via table NsKeyConverter
    for (NsKeyConverter converter : converters) {
      if (converter.vkCode == keyCode) {
        return converter.keysym;
      }
    }

    // Checked after the table, but no table row uses VK_F1 to VK_F12, so the order makes no
    // difference for these keys.
    if ((keyCode >= KeyEvent.VK_F1) && (keyCode <= KeyEvent.VK_F12)) {
      // F1 gives 65470 and F12 gives 65481. F13 and higher fall through to 0.
      return keyCode - KeyEvent.VK_F1 + 65470;
    }
    // 0 marks an unknown key, and toNsKeyCode passes it on unchanged when the character lookup
    // also gave null.
    return 0;
  }

  /**
   * One row of the lookup table: an AWT virtual key code paired with the keysym to report for it.
   */
  static class NsKeyConverter {
    public int vkCode;
    public int keysym;

    /**
     * Takes a long but stores an int; KeyEvent VK_ constants are ints, so the cast gives back the
     * same value.
     */
    public NsKeyConverter(long vkCode, int keysym) {
      this.vkCode = (int) vkCode;
      this.keysym = keysym;
    }
  }

  /**
   * Lookup table consulted by toKeysym for keys outside the letter, digit, numpad digit and F-key
   * ranges. Several AWT codes appear in more than one row with different keysyms, and only row
   * order picks between them.
   */
  static NsKeyConverter converters[] =
    {
      new NsKeyConverter(KeyEvent.VK_CANCEL, 65385),
      new NsKeyConverter(KeyEvent.VK_BACK_SPACE, 65288),
      new NsKeyConverter(KeyEvent.VK_TAB, 65289),
      new NsKeyConverter(KeyEvent.VK_TAB, 65056),
      new NsKeyConverter(KeyEvent.VK_CLEAR, 65291),
      new NsKeyConverter(KeyEvent.VK_ENTER, 65293),
      new NsKeyConverter(KeyEvent.VK_SHIFT, 65505),
      new NsKeyConverter(KeyEvent.VK_SHIFT, 65506),
      new NsKeyConverter(KeyEvent.VK_CONTROL, 65507),
      new NsKeyConverter(KeyEvent.VK_CONTROL, 65508),
      new NsKeyConverter(KeyEvent.VK_ALT, 65513),
      new NsKeyConverter(KeyEvent.VK_ALT, 65514),
      new NsKeyConverter(KeyEvent.VK_META, 65511),
      new NsKeyConverter(KeyEvent.VK_META, 65512),
      new NsKeyConverter(KeyEvent.VK_PAUSE, 65299),
      new NsKeyConverter(KeyEvent.VK_CAPS_LOCK, 65509),
      new NsKeyConverter(KeyEvent.VK_ESCAPE, 65307),
      new NsKeyConverter(KeyEvent.VK_SPACE, 32),
      new NsKeyConverter(KeyEvent.VK_PAGE_UP, 65365),
      new NsKeyConverter(KeyEvent.VK_PAGE_DOWN, 65366),
      new NsKeyConverter(KeyEvent.VK_END, 65367),
      new NsKeyConverter(KeyEvent.VK_HOME, 65360),
      new NsKeyConverter(KeyEvent.VK_LEFT, 65361),
      new NsKeyConverter(KeyEvent.VK_UP, 65362),
      new NsKeyConverter(KeyEvent.VK_RIGHT, 65363),
      new NsKeyConverter(KeyEvent.VK_DOWN, 65364),
      new NsKeyConverter(KeyEvent.VK_PRINTSCREEN, 65377),
      new NsKeyConverter(KeyEvent.VK_INSERT, 65379),
      new NsKeyConverter(KeyEvent.VK_DELETE, 65535),

      // keypad
      new NsKeyConverter(KeyEvent.VK_LEFT, 65430),
      new NsKeyConverter(KeyEvent.VK_RIGHT, 65432),
      new NsKeyConverter(KeyEvent.VK_UP, 65431),
      new NsKeyConverter(KeyEvent.VK_DOWN, 65433),
      new NsKeyConverter(KeyEvent.VK_PAGE_UP, 65434),
      new NsKeyConverter(KeyEvent.VK_PAGE_DOWN, 65435),
      new NsKeyConverter(KeyEvent.VK_HOME, 65429),
      new NsKeyConverter(KeyEvent.VK_END, 65436),
      new NsKeyConverter(KeyEvent.VK_INSERT, 65438),
      new NsKeyConverter(KeyEvent.VK_DELETE, 65439),
      new NsKeyConverter(KeyEvent.VK_MULTIPLY, 65450),
      new NsKeyConverter(KeyEvent.VK_ADD, 65451),
      new NsKeyConverter(KeyEvent.VK_SEPARATOR, 65452),
      new NsKeyConverter(KeyEvent.VK_SUBTRACT, 65453),
      new NsKeyConverter(KeyEvent.VK_DECIMAL, 65454),
      new NsKeyConverter(KeyEvent.VK_DIVIDE, 65455),
      new NsKeyConverter(KeyEvent.VK_ENTER, 65421),
      new NsKeyConverter(KeyEvent.VK_NUM_LOCK, 65407),
      new NsKeyConverter(KeyEvent.VK_SCROLL_LOCK, 65300),

      new NsKeyConverter(KeyEvent.VK_COMMA, 44),
      new NsKeyConverter(KeyEvent.VK_PERIOD, 46),
      new NsKeyConverter(KeyEvent.VK_SLASH, 47),
      new NsKeyConverter(KeyEvent.VK_BACK_SLASH, 92),
      new NsKeyConverter(KeyEvent.VK_BACK_QUOTE, 96),
      new NsKeyConverter(KeyEvent.VK_OPEN_BRACKET, 91),
      new NsKeyConverter(KeyEvent.VK_CLOSE_BRACKET, 93),
      new NsKeyConverter(KeyEvent.VK_SEMICOLON, 59),
      new NsKeyConverter(KeyEvent.VK_QUOTE, 39),
      new NsKeyConverter(KeyEvent.VK_CONTEXT_MENU, 65383),
      new NsKeyConverter(KeyEvent.VK_SUBTRACT, 45),
      new NsKeyConverter(KeyEvent.VK_EQUALS, 61),

      // shifted
      new NsKeyConverter(KeyEvent.VK_QUOTE, 34),
      new NsKeyConverter(KeyEvent.VK_OPEN_BRACKET, 123),
      new NsKeyConverter(KeyEvent.VK_CLOSE_BRACKET, 125),
      new NsKeyConverter(KeyEvent.VK_BACK_SLASH, 124),
      new NsKeyConverter(KeyEvent.VK_SEMICOLON, 58),
      new NsKeyConverter(KeyEvent.VK_BACK_QUOTE, 126),
      new NsKeyConverter(KeyEvent.VK_COMMA, 60),
      new NsKeyConverter(KeyEvent.VK_PERIOD, 62),
      new NsKeyConverter(KeyEvent.VK_SLASH, 63),
      new NsKeyConverter(KeyEvent.VK_1, 33),
      new NsKeyConverter(KeyEvent.VK_2, 64),
      new NsKeyConverter(KeyEvent.VK_3, 35),
      new NsKeyConverter(KeyEvent.VK_4, 36),
      new NsKeyConverter(KeyEvent.VK_5, 37),
      new NsKeyConverter(KeyEvent.VK_6, 94),
      new NsKeyConverter(KeyEvent.VK_7, 38),
      new NsKeyConverter(KeyEvent.VK_8, 42),
      new NsKeyConverter(KeyEvent.VK_9, 40),
      new NsKeyConverter(KeyEvent.VK_0, 41),
      new NsKeyConverter(KeyEvent.VK_SUBTRACT, 95),
      new NsKeyConverter(KeyEvent.VK_EQUALS, 43)
    };


}
