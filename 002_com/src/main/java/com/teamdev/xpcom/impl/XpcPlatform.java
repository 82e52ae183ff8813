/*
 * Picks the platform implementation for the running operating system by loading an AWT platform
 * class by name, creates it lazily and then exposes its message loop. getInstance caches the
 * object built by createPlatform. initialize runs initializePlatform on that object, so it also
 * triggers creation if nothing has called getInstance yet.
 */
package com.teamdev.xpcom.impl;

import com.jniwrapper.PlatformContext;

public abstract class XpcPlatform {

    private static final String AWT_WINDOWS_PLATFORM_CLASS_NAME = "com.teamdev.xpcom.impl.awt.windows.AwtWindowsPlatform";
    private static final String AWT_LINUX_PLATFORM_CLASS_NAME = "com.teamdev.xpcom.impl.awt.linux.AwtLinuxPlatform";
    private static final String AWT_MAC_PLATFORM_CLASS_NAME = "com.teamdev.xpcom.impl.awt.macos.AwtMacPlatform";


    private static XpcPlatform instance;

    public static XpcPlatform getInstance() {
        if (instance == null) {
            instance = createPlatform();
        }

        return instance;
    }

    protected XpcPlatform() {
    }

    public abstract XpcMessageLoop getMessageLoop();

    /**
     * The checks are not exclusive, so a later match overrides an earlier one. If none matches,
     * the unsupported-platform exception is thrown.
     */
    private static XpcPlatform createPlatform() {
        String className = null;
        if (PlatformContext.isWindows()) {
            className = AWT_WINDOWS_PLATFORM_CLASS_NAME;
        }
        if (PlatformContext.isLinux()) {
            className = AWT_LINUX_PLATFORM_CLASS_NAME;
        }
        if (PlatformContext.isMacOS()) {
            className = AWT_MAC_PLATFORM_CLASS_NAME;
        }
        if (className == null) {
            throw new RuntimeException("This plafrom isn't supported byt this bundle.");
        }
        try {
            // Reflection needs the named class to extend XpcPlatform and to have an accessible
            // no-argument constructor; a class of another type fails in asSubclass with a
            // ClassCastException that is not caught here.
            return Class.forName(className).asSubclass(XpcPlatform.class).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (ClassNotFoundException e) {
            // A class name chosen for the operating system but absent from the classpath is
            // reported as an unsupported platform, with the cause attached.
            throw new RuntimeException("This plafrom isn't supported byt this bundle.", e);
        }
    }

    protected abstract void initializePlatform();

    public static void initialize() {
        getInstance().initializePlatform();
    }

}
