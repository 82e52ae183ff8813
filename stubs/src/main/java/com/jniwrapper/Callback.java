/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Java code that native code would call back. Nothing native calls it in this build. */
public abstract class Callback extends Parameter {
    protected Parameter[] arguments;
    protected Parameter returnValue;

    public Callback() {
    }

    protected void init(Parameter[] arguments, Parameter returnValue) {
        this.arguments = arguments;
        this.returnValue = returnValue;
    }

    public abstract void callback();

    public void dispose() {
        arguments = null;
        returnValue = null;
    }

    public int getLength() {
        return 8;
    }
}
