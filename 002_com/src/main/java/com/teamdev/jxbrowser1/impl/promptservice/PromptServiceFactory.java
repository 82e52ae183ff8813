/*
 * XPCOM factory that builds one PromptServiceAdapter when the factory is constructed and returns
 * it from createInstance. CONTRACT_ID and CLASS_ID are its identifying strings, and locking is
 * rejected.
 */
package com.teamdev.jxbrowser1.impl.promptservice;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class PromptServiceFactory implements nsIFactory {

  public static final String CONTRACT_ID = "@mozilla.org/embedcomp/prompt-service;1";
  public static final String CLASS_ID = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
  private final PromptServiceAdapter promptService;

  public PromptServiceFactory() {
    promptService = new PromptServiceAdapter();
  }

  public nsISupports createInstance(nsISupports aOuter, String iid) {
    // The same adapter is returned on each call, whatever the outer object and interface id, so
    // all users share it and its prompt handler.
    return promptService;
  }

  public void lockFactory(boolean lock) {
    throw new RuntimeException(new OperationNotSupportedException("lockFactory is not supported"));
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }

}
