/*
 * Typed pointer to a native GDK window, kept apart from widget pointers.
 */
package com.teamdev.gdk;

import com.jniwrapper.Pointer;

public class WindowPointer extends Pointer.Void {
}
