/*
 * Declares an empty helper class with no fields or methods.
 */
package com.bridevik.photobook.helper;

public class BorderHelper {
}
