/*
 * Loads the native MacScreenUtils library once, at class load, and declares its hide-all and
 * show-all entry points.
 */
package com.bridevik.porting.mac;

import com.dordefen.shared.util.Debug;

public class MacScreenUtils {
    static {
        try {
            System.loadLibrary("MacScreenUtils");
        }
        catch (Exception e) {
            Debug.debug("MacScreenUtils static init", e);
        }
        catch (Error e){
            Debug.debug("MacScreenUtils static init", e);
            // Errors such as a missing library are rethrown, so the class fails to initialise.
            throw e;
        }
    }
    public native int doHideAll();
    public native int doShowAll();
}
