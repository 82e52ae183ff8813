/*
 * PromptHandler that shows nothing. Most requests log a warning containing the message text and
 * answer with a refusal, which is false, null or 0. It never touches the passed holders, so the
 * adapter writes the caller's original values back.
 */
package com.teamdev.jxbrowser1.impl.promptservice;

import com.teamdev.xpcom.promptservice.PromptHandler;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SilentPromptHandler implements PromptHandler {
  private static final Logger LOG = LoggerFactory.getLogger(SilentPromptHandler.class);

  public void alertRequested(String message, String title) {
    LOG.warn("SILENT MODE: Alert dialog with \"" + message + "\" message ignored");
  }

  public int confirmationBoxRequested(String message, String title, List<String> buttons, int defaultButton) {
    LOG.warn("SILENT MODE: Confirm dialog with \"" + message + "\" message ignored");
    // 0 is the first entry of the buttons list, which the adapter maps to the lowest button
    // position present.
    return 0;
  }

  public boolean confirmationRequested(String message, String title) {
    LOG.warn("SILENT MODE: Confirm dialog with \"" + message + "\" message ignored");
    return false;
  }

  public boolean loginRequested(String message, String title, AtomicReference<String> nameRef, AtomicReference<String> passwordRef, String checkboxMessage, AtomicBoolean checkRef) {
    // Login requests are refused without any log entry.
    return false;
  }

  public boolean passwordRequested(String message, String title, AtomicReference<String> passwordRef, String checkboxMessage, AtomicBoolean checkRef) {
    LOG.warn("SILENT MODE: Prompt password dialog with \"" + message + "\" message ignored");
    return false;
  }

  public boolean promptRequested(String message, String title, AtomicReference<String> valueRef) {
    LOG.warn("SILENT MODE: Prompt user name and password dialog with \"" + message + "\" message ignored");
    return false;
  }

  public String selectRequested(String message, String title, Set<String> items) {
    LOG.warn("SILENT MODE: Select dialog with \"" + message + "\" message ignored");
    // A null result makes the adapter's select return false.
    return null;
  }
}
