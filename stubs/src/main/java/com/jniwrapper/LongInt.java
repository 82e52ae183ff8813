/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class LongInt extends IntegerParameter {
    public LongInt() {
    }

    public LongInt(long value) {
        super(value);
    }

    public LongInt(IntegerParameter other) {
        super(other);
    }

    protected int size() {
        return 8;
    }

    protected boolean signed() {
        return true;
    }
}
