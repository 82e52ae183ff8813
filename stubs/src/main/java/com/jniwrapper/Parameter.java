/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Base of the native value types. Values are kept in Java; nothing is marshalled. */
public abstract class Parameter {
    /** Size in bytes of the value as the native side would see it. */
    public abstract int getLength();

    /** Copy of the bytes of a parameter (big-endian view of its Java value). */
    public static byte[] toByteArray(Parameter p) {
        if (p == null) return new byte[0];
        return p.toBytes();
    }

    protected byte[] toBytes() {
        return new byte[getLength()];
    }
}
