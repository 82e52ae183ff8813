package com.teamdev.jxbrowser;

import com.jniwrapper.PlatformContext;

/**
 * Defines a set of supported browsers that can be visualized
 */
public enum BrowserType {
    /**
     * The constant names are the keys looked up in browsers.properties, so renaming a constant
     * requires renaming its key.
     */
    IE, Mozilla, Safari;

    /**
     * @return browser native to the current platform, or the cross-platform one otherwise.
     */
    public static BrowserType getPlatformSpecificBrowser() {
        if (PlatformContext.isWindows()) {
            return IE;
        } else if (PlatformContext.isMacOS()) {
            return Safari;
        } else {
            return getCrossPlatformBrowser();
        }
    }

    /**
     * @return browser available on every platform
     */
    public static BrowserType getCrossPlatformBrowser() {
        return Mozilla;
    }

    /**
     * @return true if this browser type can be used on the current platform
     */
    public final boolean isSupported() {
        // Mozilla counts as supported on every platform. IE requires Windows, and Safari requires
        // Mac.
        if (Mozilla == this
                || (IE == this && PlatformContext.isWindows())
                || (Safari == this && PlatformContext.isMacOS())) {
            return true;
        }

        return false;
    }
}
