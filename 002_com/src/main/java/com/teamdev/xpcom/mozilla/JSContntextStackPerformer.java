/*
 * Pushes the safe JS context onto the thread's JS context stack and later pops it. The stack
 * service is fetched once per instance, and pop removes whatever is on top, so each push should be
 * matched by one pop.
 */
package com.teamdev.xpcom.mozilla;

import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIThreadJSContextStack;

public class JSContntextStackPerformer {

  private static final String CONTEXT_STACK_CONTRACT_ID = "@mozilla.org/js/xpc/ContextStack;1";
  private final nsIThreadJSContextStack contextStack =
          XPCOMManager.getInstance().getService(CONTEXT_STACK_CONTRACT_ID,
                  nsIThreadJSContextStack.class);

  public void push() {
    contextStack.push(contextStack.getSafeJSContext());
  }

  public void pop() {
    contextStack.pop();
  }

}
