package com.teamdev.xpcom;

/**
 * Windows toolkit; it relies entirely on the base toolkit's default initialization.
 */
public class WinMozillaToolkit extends MozillaToolkit {

    /**
     * Initializes platform-specific components.
     */
    @Override
    protected void initPlatform() {
        // Nothing specific to do.
        // Default toolkit behavior is applicable for Windows
    }
}
