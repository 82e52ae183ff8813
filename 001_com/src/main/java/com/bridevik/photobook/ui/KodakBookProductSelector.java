/*
 * Changes the product list into a single horizontal row of cells drawn by the product renderer,
 * and scrolls the selected cells into view.
 */
package com.bridevik.photobook.ui;

import javax.swing.JList;

public class KodakBookProductSelector extends BookProductSelector {

	@Override
	protected void setList() {
		// The base setup runs first so the list exists before its layout and renderer are
		// replaced.
		super.setList();
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setVisibleRowCount(1);
		list.setCellRenderer(new KodakBookProductListCellRenderer());
		// The rectangle spans from the lowest to the highest selected index.
		list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(), list.getMaxSelectionIndex()) );
	}

}
