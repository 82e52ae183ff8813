/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class UInt extends IntegerParameter {
    public UInt() {
    }

    public UInt(long value) {
        super(value);
    }

    public UInt(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 4;
    }

    protected boolean signed() {
        return false;
    }
}
