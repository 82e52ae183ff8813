/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.math.BigInteger;

/** Integer value of a fixed byte size, stored in a long. */
public abstract class IntegerParameter extends Parameter {
    private long value;

    protected IntegerParameter() {
    }

    protected IntegerParameter(long value) {
        setValue(value);
    }

    protected IntegerParameter(IntegerParameter other) {
        this(other.getValue());
    }

    protected abstract int size();

    protected boolean signed() {
        return true;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long v) {
        int bits = size() * 8;
        if (bits < 64) {
            long mask = (1L << bits) - 1;
            v &= mask;
            if (signed() && (v & (1L << (bits - 1))) != 0) v |= ~mask;
        }
        value = v;
    }

    public long toLong() {
        return value;
    }

    public int getLength() {
        return size();
    }

    protected byte[] toBytes() {
        byte[] all = BigInteger.valueOf(value).toByteArray();
        byte[] out = new byte[size()];
        for (int i = 0; i < out.length && i < all.length; i++) out[out.length - 1 - i] = all[all.length - 1 - i];
        return out;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
