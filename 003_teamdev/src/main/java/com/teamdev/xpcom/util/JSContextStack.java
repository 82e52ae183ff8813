/*
 * Wraps the JavaScript context stack service fetched once at construction; push puts that stack's
 * safe context on top, and pop removes the top entry, so a pop undoes the latest push.
 */
package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIThreadJSContextStack;

public class JSContextStack {

    private static final String contextStackContractId = "@mozilla.org/js/xpc/ContextStack;1";

    private final nsIThreadJSContextStack contextStack;

    public JSContextStack() {
        contextStack = XPCOMManager.getInstance()
                .getService(contextStackContractId, nsIThreadJSContextStack.class);
    }

    public void push() {
        contextStack.push(contextStack.getSafeJSContext());
    }

    public void pop() {
        contextStack.pop();
    }

}
