/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class UInt16 extends IntegerParameter {
    public UInt16() {
    }

    public UInt16(long value) {
        super(value);
    }

    public UInt16(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 2;
    }

    protected boolean signed() {
        return false;
    }
}
