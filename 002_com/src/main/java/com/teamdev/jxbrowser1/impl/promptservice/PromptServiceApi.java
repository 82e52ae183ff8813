/*
 * Combines three Mozilla prompt interfaces into the single type that PromptServiceAdapter
 * implements.
 */
package com.teamdev.jxbrowser1.impl.promptservice;

import org.mozilla.interfaces.nsINonBlockingAlertService;
import org.mozilla.interfaces.nsIPromptService2;
import org.mozilla.interfaces.nsPIPromptService;

public interface PromptServiceApi extends nsINonBlockingAlertService, nsIPromptService2, nsPIPromptService {
}
