/*
 * PageLayout subtype that adds no fields or methods of its own.
 */
package com.bridevik.photobook.domain;

public class EmptyLayout extends PageLayout {
}
