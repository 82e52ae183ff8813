/*
 * Types PlatformInfo's root field; it has only the implicit no-argument constructor.
 */
package com.teamdev.x11;

public class RootHandle extends ULongValue {
}
