/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class ULongInt extends IntegerParameter {
    public ULongInt() {
    }

    public ULongInt(long value) {
        super(value);
    }

    public ULongInt(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 8;
    }

    protected boolean signed() {
        return false;
    }
}
