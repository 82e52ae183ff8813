/*
 * Same as KodakCalendarTemplateListCellRenderer, except that bDisplayHeader always returns true.
 */
package com.bridevik.calendar.dialogs;

public class KodakCalendarTemplateCatListCellRenderer extends KodakCalendarTemplateListCellRenderer{

	@Override
	protected boolean bDisplayHeader(){
		return true;
	}
	
}
