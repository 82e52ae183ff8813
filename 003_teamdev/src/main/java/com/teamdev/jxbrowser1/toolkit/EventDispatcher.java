package com.teamdev.jxbrowser1.toolkit;

import java.awt.AWTEvent;

/**
 * Dispatches AWT events directly to the component that implements
 * this interface.
 */
public interface EventDispatcher {
  /**
   * Implementations hand the event to the component's own dispatch path.
   */
  void onDispatchEvent(AWTEvent event);
}
