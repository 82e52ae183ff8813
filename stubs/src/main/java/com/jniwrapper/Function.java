/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Entry point of a native library. Without native code every call fails with FunctionExecutionException. */
public class Function {
    private final Library library;
    private final String name;

    Function(Library library, String name) {
        this.library = library;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void invoke(Parameter returnValue, Parameter... arguments) {
        java.lang.reflect.Method standIn = library.javaStandIn();
        if (standIn != null) {
            try {
                standIn.invoke(null, name, returnValue, arguments);
                return;
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new FunctionExecutionException(name + " of " + library.getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new FunctionExecutionException(name + " of " + library.getName() + ": " + e);
            }
        }
        throw new FunctionExecutionException("Cannot call " + name + " of " + library.getName() + ": no native code in this build");
    }

    public void invoke(Parameter returnValue) {
        invoke(returnValue, new Parameter[0]);
    }
}
