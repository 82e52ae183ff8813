/*
 * Base wrapper holding one native pointer per instance. Subclasses either let a native call write
 * into the zero-initialised handle or copy a checked peer's value into it. release, autorelease
 * and equals all hand that handle to native functions, so equality is decided natively while
 * hashCode uses the raw address.
 */
package com.teamdev.jchocolate.foundation;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.teamdev.jchocolate.LibChocolate;

public class NativeObject {
  /**
   * The reference is final, but its pointer value is written later by the peer constructor or by
   * native factory calls.
   */
  protected final Pointer.Void handle;

  protected NativeObject() {
    handle = new Pointer.Void(0);
  }

  public NativeObject(Pointer.Void peer) {
    this();
    if (null == peer || peer.isNull()) {
      throw new IllegalArgumentException("The peer or it's native representation is null");
    }
    handle.setValue(peer.getValue());
  }

  public Pointer.Void getHandle() {
    return handle;
  }

  public void release() {
    LibChocolate.getFunction("ns_object_release").invoke(null, handle);
  }

  public void autorelease() {
    LibChocolate.getFunction("ns_object_autorelease").invoke(handle, handle);
  }

  private boolean isEqualTo(NativeObject other) {
    Function function = LibChocolate.getFunction("ns_object_is_equal");
    Bool result = new Bool();
    function.invoke(result, handle, other.getHandle());
    return result.getValue();
  }

  public int hashCode() {
    // Truncates the address to an int, so wrappers of the same address hash alike.
    return (int) handle.getValue();
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    if (!(obj instanceof NativeObject)) {
      return false;
    }

    return isEqualTo((NativeObject) obj);
  }
}
