package com.teamdev.jxbrowser1.toolkit;

import java.util.EventListener;

/**
 * Listener for native window events.
 */
public interface ToolkitListener extends EventListener {
  /**
   * Invoked when a native window event occurs.
   *
   * @param  event the event related to a {@link NativeWindow}
   */
  void onEvent(NativeWindowEvent event);
}
