package com.teamdev.jxbrowser1.impl;

public class JsReturnValueScript {

    public static final String RETURN_VALUE_KEY = "JXBROWSER_RETURN_VALUE";

    public static String buildReturnValueScript(String script) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder scriptBuilder = new StringBuilder();
        appendEscaped(scriptBuilder, script);
        stringBuilder.append("var returnValue = eval(");
        stringBuilder.append('"');
        stringBuilder.append(scriptBuilder);
        stringBuilder.append('"');
        stringBuilder.append(");");
        stringBuilder.append("document.body.setAttribute(");
        stringBuilder.append('"');
        stringBuilder.append(RETURN_VALUE_KEY);
        stringBuilder.append('"');
        stringBuilder.append(",returnValue);");
        stringBuilder.append("void(0);"); // ensure that return value is undefined
        return stringBuilder.toString();
    }

    private static void appendEscaped(StringBuilder escapedString, String str) {
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Special handling of non ASCII and non printable characters.
            if (c > 0xfff) {
                escapedString.append("\\u").append(toHexUpper(c));
            } else if (c > 0xff) {
                escapedString.append("\\u0").append(toHexUpper(c));
            } else if (c > 0x7f) {
                escapedString.append("\\u00").append(toHexUpper(c));
            } else if (c < 32) {
                switch (c) {
                    case '\b':
                        escapedString.append('\\');
                        escapedString.append('b');
                        break;
                    case '\n':
                        escapedString.append('\\');
                        escapedString.append('n');
                        break;
                    case '\t':
                        escapedString.append('\\');
                        escapedString.append('t');
                        break;
                    case '\f':
                        escapedString.append('\\');
                        escapedString.append('f');
                        break;
                    case '\r':
                        escapedString.append('\\');
                        escapedString.append('r');
                        break;
                    default:
                        if (c > 0xf) {
                            escapedString.append("\\u00").append(toHexUpper(c));
                        } else {
                            escapedString.append("\\u000").append(toHexUpper(c));
                        }
                        break;
                } // switch
            } else {
                switch (c) {
                    case '"':
                        escapedString.append('\\');
                        escapedString.append('"');
                        break;
                    case '\\':
                        escapedString.append('\\');
                        escapedString.append('\\');
                        break;
                    case '\'':
                        escapedString.append('\\');
                        escapedString.append('\'');
                        break;
                    default:
                        escapedString.append(c);
                        break;
                }
            }
        }
    }

    private static String toHexUpper(char c) {
        return Integer.toHexString(c).toUpperCase();
    }
}
