/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class UInt32 extends IntegerParameter {
    public UInt32() {
    }

    public UInt32(long value) {
        super(value);
    }

    public UInt32(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 4;
    }

    protected boolean signed() {
        return false;
    }
}
