/*
 * Declares focus release, binding an AWT component, and focus listener registration.
 */
package com.teamdev.jxbrowser1.toolkit;

import java.awt.Component;
import java.awt.event.FocusListener;

public interface FocusHandler {
  void releaseFocus();

  void bindComponent(Component component);

  void addFocusListener(FocusListener listener);
}
