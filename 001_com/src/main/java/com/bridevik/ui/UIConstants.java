/*
 * Declares an empty class with no constants or methods.
 */
package com.bridevik.ui;

public class UIConstants {
}
