/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper.util;

/** Error log of a class, written to standard error. */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getInstance(Class c) {
        return new Logger(c.getName());
    }

    public void error(Object message) {
        if (message instanceof Throwable) {
            System.err.println(name + ": " + message);
            ((Throwable) message).printStackTrace();
        } else {
            System.err.println(name + ": " + message);
        }
    }
}
