/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class UInt8 extends IntegerParameter {
    public UInt8() {
    }

    public UInt8(long value) {
        super(value);
    }

    public UInt8(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 1;
    }

    protected boolean signed() {
        return false;
    }
}
