/*
 * Wraps two native calls: create returns a new pointer into which the native function writes the
 * handle of a fresh autorelease pool, and release passes that same handle back, expecting no
 * result value.
 */
package com.teamdev.awtcocoa;

import com.jniwrapper.Function;
import com.jniwrapper.Pointer;

/**
 * Creates and releases native autorelease pools.
 */
public class AutoreleasePool {
  private static final Function createFunction = NativeLibrary.getInstance().getFunction("createAutoreleasePool");
  private static final Function releaseFunction = NativeLibrary.getInstance().getFunction("releaseAutoreleasePool");

  public static Pointer.Void create() {
    Pointer.Void ptr = new Pointer.Void();
    createFunction.invoke(ptr);
    return ptr;
  }

  public static void release(Pointer.Void ptr) {
    releaseFunction.invoke(null, ptr);
  }
}
