/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class Int8 extends IntegerParameter {
    public Int8() {
    }

    public Int8(long value) {
        super(value);
    }

    public Int8(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 1;
    }

    protected boolean signed() {
        return true;
    }
}
