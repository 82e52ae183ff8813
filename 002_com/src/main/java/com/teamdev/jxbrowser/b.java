package com.teamdev.jxbrowser;

import com.teamdev.license.LicenseChecker;

/**
 * Runs the library's licence check when BrowserFactory is first used. A failed check throws, so
 * BrowserFactory cannot be loaded and no browser is created.
 */
final class b {
    private static final String PRODUCT = BrowserFactory.class.getPackage().getName();
    private static final String LICENSE_FILE = "META-INF/browser.license";
    private static final String ALTERNATE_LICENSE_FILE = "browser.license";
    private static final String VERSION_PREFIX = "2.";

    private static LicenseChecker checker;

    private b() {
    }

    static synchronized void a() {
        if (checker == null) {
            checker = new LicenseChecker(PRODUCT, LICENSE_FILE, ALTERNATE_LICENSE_FILE, VERSION_PREFIX) {
            };
        }
        checker.checkLicense();
    }
}
