/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.nio.charset.StandardCharsets;

/** Zero-terminated single-byte string. */
public class AnsiString extends Parameter {
    private String value = "";

    public AnsiString() {
    }

    public AnsiString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLength() {
        return (value == null ? 0 : value.getBytes(StandardCharsets.ISO_8859_1).length) + 1;
    }

    protected byte[] toBytes() {
        byte[] b = value == null ? new byte[0] : value.getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[b.length + 1];
        System.arraycopy(b, 0, out, 0, b.length);
        return out;
    }

    public String toString() {
        return value;
    }
}
