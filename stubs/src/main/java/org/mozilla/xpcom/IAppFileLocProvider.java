/* Stand-in for the JavaXPCOM runtime (org.mozilla.xpcom): not the real library. No XULRunner is loaded: start-up fails with XPCOMException; the Java-side helpers (interface ids, queryInterface on Java objects) work. */
package org.mozilla.xpcom;

import java.io.File;

/** Tells XPCOM where its files are. */
public interface IAppFileLocProvider {
    File getFile(String prop, boolean[] persistent);

    File[] getFiles(String prop);
}
