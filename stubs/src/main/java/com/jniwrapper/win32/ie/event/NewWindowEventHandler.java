/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.event;

import com.jniwrapper.win32.ie.Browser;

/** Handles a page's request for a new window. */
public interface NewWindowEventHandler {
    NewWindowAction newWindow();

    /** What the control does with a new window request. */
    class NewWindowAction {
        public static final int ACTION_CANCEL = 0;
        public static final int ACTION_REPLACE_BROWSER = 1;

        private int type;
        private Browser browser;

        public NewWindowAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Browser getBrowser() {
            return browser;
        }

        public void setBrowser(Browser browser) {
            this.browser = browser;
        }
    }
}
