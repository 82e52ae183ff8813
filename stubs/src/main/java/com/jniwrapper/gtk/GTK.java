/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.gtk;

/** The GTK toolkit. */
public class GTK {
    private static final GTK INSTANCE = new GTK();

    public static GTK getInstance() {
        return INSTANCE;
    }

    private static UnsupportedOperationException noGtk() {
        return new UnsupportedOperationException("GTK is not available: no native code in this build");
    }

    public void initialize(String[] args) {
        throw noGtk();
    }

    public void main() {
        throw noGtk();
    }

    public void quitMain() {
        throw noGtk();
    }
}
