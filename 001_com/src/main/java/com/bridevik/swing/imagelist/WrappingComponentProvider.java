/*
 * Supplies, for each list index, the component that wraps a rendered image cell.
 */
package com.bridevik.swing.imagelist;

import javax.swing.JComponent;

public interface WrappingComponentProvider {
	JComponent getWrappingComponent(int index);
}
