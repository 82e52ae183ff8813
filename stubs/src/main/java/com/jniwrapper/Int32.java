/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class Int32 extends IntegerParameter {
    public Int32() {
    }

    public Int32(long value) {
        super(value);
    }

    public Int32(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 4;
    }

    protected boolean signed() {
        return true;
    }
}
