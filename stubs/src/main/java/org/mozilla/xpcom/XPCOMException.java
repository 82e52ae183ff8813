/* Stand-in for the JavaXPCOM runtime (org.mozilla.xpcom): not the real library. No XULRunner is loaded: start-up fails with XPCOMException; the Java-side helpers (interface ids, queryInterface on Java objects) work. */
package org.mozilla.xpcom;

public class XPCOMException extends RuntimeException {
    public long errorcode;

    public XPCOMException(long errorcode) {
        super("XPCOM error 0x" + Long.toHexString(errorcode));
        this.errorcode = errorcode;
    }

    public XPCOMException(String message) {
        super(message);
        this.errorcode = 0x80004005L;
    }
}
