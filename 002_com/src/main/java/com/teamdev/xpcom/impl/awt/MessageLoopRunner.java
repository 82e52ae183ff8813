/*
 * Contract for pumping native events one at a time and for entering and leaving nested modal
 * loops.
 */
package com.teamdev.xpcom.impl.awt;

public interface MessageLoopRunner {
  boolean runOneIteration();
  void enterModalEventLoop();
  void leaveModalEventLoop();
}
