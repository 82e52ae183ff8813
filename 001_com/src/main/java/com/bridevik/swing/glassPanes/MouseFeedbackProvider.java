/*
 * A marker interface with no methods; implementing it adds no behavior here.
 */
package com.bridevik.swing.glassPanes;

public interface MouseFeedbackProvider {
}
