/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class DoubleFloat extends Parameter {
    private double value;

    public DoubleFloat() {
    }

    public DoubleFloat(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getLength() {
        return 8;
    }
}
