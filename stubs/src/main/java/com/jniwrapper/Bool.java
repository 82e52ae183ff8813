/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class Bool extends Parameter {
    public static final Bool TRUE = new Bool(true);

    private boolean value;

    public Bool() {
    }

    public Bool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public int getLength() {
        return 1;
    }
}
