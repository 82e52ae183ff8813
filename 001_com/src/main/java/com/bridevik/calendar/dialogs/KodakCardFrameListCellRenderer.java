/*
 * Product list renderer for card frames, with the bAddText hook switched off.
 */
package com.bridevik.calendar.dialogs;

public class KodakCardFrameListCellRenderer extends
		KodakCalendarProductListCellRenderer {

	@Override
	protected boolean bAddText() {
		return false;
	}

}
