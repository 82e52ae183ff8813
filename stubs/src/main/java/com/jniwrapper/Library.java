/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.io.File;

/** A native library by name. Without native code it can never be loaded: load() fails and functions fail when called. */
public class Library {
    private final String name;
    private byte callingConvention;
    private boolean loaded;

    public Library(String name) {
        this.name = name;
    }

    public Library(String name, byte callingConvention) {
        this.name = name;
        this.callingConvention = callingConvention;
    }

    public String getName() {
        return name;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        File f = getDefaultLibraryLoader().findLibrary(name);
        throw new LibraryNotFoundException("Cannot load " + (f != null ? f.getPath() : name) + ": no native code in this build");
    }

    public Function getFunction(String functionName) {
        return new Function(this, functionName);
    }

    public void getVariable(String variableName, Parameter into) {
        throw new JNIWrapperException("Cannot read " + variableName + " of " + name + ": no native code in this build");
    }

    /** Java stand-in written for a native library of this name: class nativestandins.NAME with a static
     *  invoke(String function, Parameter returnValue, Parameter[] arguments); null when there is none. */
    java.lang.reflect.Method javaStandIn() {
        try {
            return Class.forName("nativestandins." + name).getMethod("invoke", String.class, Parameter.class, Parameter[].class);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static DefaultLibraryLoader getDefaultLibraryLoader() {
        return DefaultLibraryLoader.getInstance();
    }

    /** The native half of this library is absent; native methods of PlatformContext must not be reached. */
    public static void ensureNativeCode() {
        throw new LibraryNotFoundException("The native part of the native-call library is not available in this build");
    }
}
