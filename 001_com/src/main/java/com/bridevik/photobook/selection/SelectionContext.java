/*
 * Selection context type with no fields or methods.
 */
package com.bridevik.photobook.selection;

public class SelectionContext {
}
