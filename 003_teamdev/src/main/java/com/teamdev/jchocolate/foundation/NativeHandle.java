/*
 * Adds nothing to NativeObject, giving a plain wrapper around a native pointer.
 */
package com.teamdev.jchocolate.foundation;

public class NativeHandle extends NativeObject {
}
