package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.Configurable;

/**
 * Runtime settings of an IE browser.
 */
class IEConfigurable extends Configurable {
    IEConfigurable(IEBrowser browser) {
        super(browser);
    }
}
