/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class Int extends IntegerParameter {
    public Int() {
    }

    public Int(long value) {
        super(value);
    }

    public Int(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 4;
    }

    protected boolean signed() {
        return true;
    }
}
