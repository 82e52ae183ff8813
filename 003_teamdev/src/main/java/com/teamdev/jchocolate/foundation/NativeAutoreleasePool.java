/*
 * Creates a native autorelease pool by letting a native call fill the inherited handle, and
 * rejects a null result with IllegalStateException.
 */
package com.teamdev.jchocolate.foundation;

import com.teamdev.jchocolate.LibChocolate;

public class NativeAutoreleasePool extends NativeObject {
  private NativeAutoreleasePool() {
  }

  public static NativeAutoreleasePool create() {
    NativeAutoreleasePool autoreleasePool = new NativeAutoreleasePool();
    LibChocolate.getFunction("ns_autorelasepool_new").invoke(autoreleasePool.getHandle());
    if (autoreleasePool.getHandle().isNull()) {
      throw new IllegalStateException("Receiver is illegal");
    }
    return autoreleasePool;
  }
}
