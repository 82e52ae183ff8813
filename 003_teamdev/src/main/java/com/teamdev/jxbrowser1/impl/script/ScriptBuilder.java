package com.teamdev.jxbrowser1.impl.script;

import java.util.Locale;

public class ScriptBuilder {
  public static final String RETURN_VALUE_ATTRIBUTE = "JXBROWSER_RETURN_VALUE";

  public static String buildScript(String source) {
    StringBuilder script = new StringBuilder();

    StringBuilder escaped = new StringBuilder();
    escapeInto(escaped, source);

    script.append("var returnValue = eval(");
    script.append('"').append(escaped).append('"');
    script.append(");");
    script.append("document.body.setAttribute(");
    script.append('"').append(RETURN_VALUE_ATTRIBUTE).append('"').append(",returnValue);");
    script.append("void(0);");
    return script.toString();
  }

  /**
   * Escapes the given string so it can be placed inside a double-quoted
   * JavaScript string literal.
   *
   * @param buffer the buffer to write the escaped string into
   * @param string input string to escape
   */
  private static void escapeInto(StringBuilder buffer, String string) {
    for (int i = 0, length = string.length(); i < length; i++) {
      char c = string.charAt(i);

      switch (c) {
        case '\\':
          buffer.append('\\').append('\\');
          break;

        case '"':
          buffer.append('\\').append('"');
          break;

        case '\'':
          buffer.append('\\').append('\'');
          break;

        case '\b':
          buffer.append('\\').append('b');
          break;

        case '\t':
          buffer.append('\\').append('t');
          break;

        case '\n':
          buffer.append('\\').append('n');
          break;

        case '\r':
          buffer.append('\\').append('r');
          break;

        case '\f':
          buffer.append('\\').append('f');
          break;

        default:
          if (c < ' ') {
            String hex = toHex(c);

            if (c > 0xf) {
              buffer.append("\\u00").append(hex);
            } else {
              buffer.append("\\u000").append(hex);
            }
          } else if (c > 0xfff) {
            buffer.append("\\u").append(toHex(c));
          } else if (c > 0xff) {
            buffer.append("\\u0").append(toHex(c));
          } else if (c > 0x7f) {
            buffer.append("\\u00").append(toHex(c));
          } else {
            buffer.append(c);
          }
      }
    }
  }

  private static String toHex(char c) {
    return Integer.toHexString(c).toUpperCase(Locale.US);
  }
}
