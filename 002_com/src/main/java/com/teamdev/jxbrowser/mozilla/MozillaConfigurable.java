package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Configurable;

/**
 * Runtime settings of a Mozilla browser.
 */
class MozillaConfigurable extends Configurable {
    MozillaConfigurable(MozillaBrowser browser) {
        super(browser);
    }
}
