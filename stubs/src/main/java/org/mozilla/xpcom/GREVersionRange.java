/* Stand-in for the JavaXPCOM runtime (org.mozilla.xpcom): not the real library. No XULRunner is loaded: start-up fails with XPCOMException; the Java-side helpers (interface ids, queryInterface on Java objects) work. */
package org.mozilla.xpcom;

public class GREVersionRange {
    private final String lower;
    private final boolean lowerInclusive;
    private final String upper;
    private final boolean upperInclusive;

    public GREVersionRange(String lower, boolean lowerInclusive, String upper, boolean upperInclusive) {
        this.lower = lower;
        this.lowerInclusive = lowerInclusive;
        this.upper = upper;
        this.upperInclusive = upperInclusive;
    }
}
