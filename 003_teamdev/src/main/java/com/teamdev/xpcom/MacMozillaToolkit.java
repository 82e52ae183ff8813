/*
 * Mac toolkit variant that needs no platform-specific steps before the shared start-up.
 */
package com.teamdev.xpcom;

public class MacMozillaToolkit extends MozillaToolkit {

  @Override
  protected void initPlatform() {
  }
}
