/*
 * Serves as the dynamic-proxy handler behind a W3C DOM view of a Mozilla object. DomProxy calls
 * return the wrapped object, and Object methods work on its identity. Every other call goes
 * through DomProxyFactory, which maps the DOM interface declaring the method to a Mozilla
 * interface. The handler then queries the object for that interface, unwraps any proxy arguments,
 * invokes the matching method by reflection and wraps an nsISupports result in a new proxy.
 */
package com.teamdev.jxbrowser1.impl.dom;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Carries out a W3C DOM call on the Mozilla interface with the same short name and the same method,
 * wrapping Mozilla objects in the result as DOM proxies again.
 */
class DomInvocationHandler implements InvocationHandler {
    private final nsISupports entity;

    DomInvocationHandler(nsISupports entity) {
        this.entity = entity;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == DomProxy.class) {
            return entity;
        }
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals")) {
                // Two proxies are equal only when they wrap the very same object reference;
                // hashCode uses that object's identity hash so it stays consistent with this.
                return args[0] instanceof DomProxy && ((DomProxy) args[0]).getImplementingEntity() == entity;
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(entity);
            }
            // Every other Object method, in practice toString, gets a label naming the wrapped
            // object.
            return "DomProxy[" + entity + "]";
        }
        Class mozillaInterface = DomProxyFactory.getMozillaInterface(method.getDeclaringClass());
        nsISupports target = entity.queryInterface(Mozilla.getInterfaceIID(mozillaInterface));
        // When args is null, the call takes no arguments, and the null array is passed on to
        // Method.invoke.
        Object[] mozillaArgs = null;
        if (args != null) {
            mozillaArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                if (a instanceof DomProxy) {
                    a = ((DomProxy) a).getImplementingEntity();
                }
                mozillaArgs[i] = a;
            }
        }
        // Takes the first public method with the same name and argument count, so overloads with
        // equal arity are not told apart by their parameter types.
        Method mozillaMethod = findMethod(mozillaInterface, method.getName(), args == null ? 0 : args.length);
        Object result;
        try {
            result = mozillaMethod.invoke(target, mozillaArgs);
        } catch (InvocationTargetException e) {
            // Rethrows the engine method's own exception instead of the reflection wrapper, so
            // callers see the original failure.
            throw e.getCause();
        }
        if (result instanceof nsISupports) {
            return DomProxyFactory.createDomObjectProxy((nsISupports) result);
        }
        return result;
    }

    private static Method findMethod(Class type, String name, int argCount) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                return m;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
