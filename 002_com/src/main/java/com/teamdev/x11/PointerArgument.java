/*
 * Marks pointer parameters, so X11.setErrorHandler can accept and return handler pointers.
 */
package com.teamdev.x11;

import com.jniwrapper.PointerParameter;

public interface PointerArgument extends PointerParameter {
}
