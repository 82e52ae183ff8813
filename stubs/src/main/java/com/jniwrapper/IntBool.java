/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class IntBool extends IntegerParameter {
    public IntBool() {
    }

    public IntBool(boolean value) {
        super(value ? 1 : 0);
    }

    public IntBool(long value) {
        super(value);
    }

    protected int size() {
        return 4;
    }

    public boolean getBooleanValue() {
        return getValue() != 0;
    }
}
