/* Stand-in for the JavaXPCOM runtime (org.mozilla.xpcom): not the real library. No XULRunner is loaded: start-up fails with XPCOMException; the Java-side helpers (interface ids, queryInterface on Java objects) work. */
package org.mozilla.xpcom;

import java.io.File;
import java.util.Properties;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;

/** Entry point of the XPCOM runtime. */
public class Mozilla {
    private static final Mozilla INSTANCE = new Mozilla();

    private Mozilla() {
    }

    public static Mozilla getInstance() {
        return INSTANCE;
    }

    /** The interface id of an XPCOM interface: the value of its NS_..._IID constant. */
    public static String getInterfaceIID(Class type) {
        for (java.lang.reflect.Field f : type.getFields()) {
            if (f.getName().endsWith("_IID") && f.getType() == String.class) {
                try {
                    return (String) f.get(null);
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
        return type.getSimpleName();
    }

    /** The object itself when it implements the interface with the given id, else null. */
    public static nsISupports queryInterface(nsISupports object, String iid) {
        if (object == null) {
            return null;
        }
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) {
                if (implementsIID(i, iid)) {
                    return object;
                }
            }
        }
        return null;
    }

    private static boolean implementsIID(Class i, String iid) {
        if (getInterfaceIID(i).equals(iid)) {
            return true;
        }
        for (Class s : i.getInterfaces()) {
            if (implementsIID(s, iid)) {
                return true;
            }
        }
        return false;
    }

    /** Looks for an installed XULRunner (GRE). None is part of this build. */
    public static File getGREPathWithProperties(GREVersionRange[] versions, Properties properties) throws java.io.FileNotFoundException {
        throw new java.io.FileNotFoundException("No XULRunner (GRE) found: none is part of this build");
    }

    private static XPCOMException notStarted() {
        return new XPCOMException("XPCOM cannot start: no XULRunner in this build");
    }

    public void initialize(File grePath) {
        throw notStarted();
    }

    public void initEmbedding(File libXULPath, File appDirectory, IAppFileLocProvider provider) {
        throw notStarted();
    }

    public void notifyProfile() {
        throw notStarted();
    }

    public void termEmbedding() {
        throw notStarted();
    }

    public org.mozilla.interfaces.nsIComponentRegistrar getComponentRegistrar() {
        throw notStarted();
    }

    public nsIComponentManager getComponentManager() {
        throw notStarted();
    }

    public nsIServiceManager getServiceManager() {
        throw notStarted();
    }

    public nsILocalFile newLocalFile(String path, boolean followLinks) {
        throw notStarted();
    }
}
