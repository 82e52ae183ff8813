/*
 * Callbacks through which a browser prompt service asks the host application to show alert, text,
 * confirmation, option, login, password and selection dialogs.
 */
package com.teamdev.xpcom.promptservice;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Out-parameters are atomic holders: an implementation reads their starting values and stores the
 * user's answers back into them, and boolean results tell whether the user accepted.
 */
public interface PromptHandler {
  void alertRequested(String message, String title);

  boolean promptRequested(String message, String title, AtomicReference<String> result);

  boolean confirmationRequested(String message, String title);

  int confirmationBoxRequested(String message, String title, List<String> options, int defaultOption);

  boolean loginRequested(String title, String message, AtomicReference<String> user, AtomicReference<String> password, String authType, AtomicBoolean savePassword);

  boolean passwordRequested(String title, String message, AtomicReference<String> password, String authType, AtomicBoolean savePassword);

  String selectRequested(String message, String title, Set<String> options);
}
