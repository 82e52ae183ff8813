/*
 * A void pointer that counts as a PointerArgument; X11.setErrorHandler receives the previous
 * handler into it.
 */
package com.teamdev.x11;

import com.jniwrapper.Pointer;

class VoidPointerHandle extends Pointer.Void implements PointerArgument {
}
