/*
 * Gives display pointers a type of their own, separate from other untyped native pointers.
 */
package com.teamdev.x11;

import com.jniwrapper.Pointer;

public class DisplayPointer extends Pointer.Void {
}
