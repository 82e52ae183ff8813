/*
 * Product selector that draws its thumbnails with the template renderer: either one passed in and
 * shared by every list, or a new one for each list.
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;

import java.awt.Dimension;

public class KodakTemplateSelector extends KodakProductSelector {

    protected KodakCalendarTemplateListCellRenderer _renderer = null;
	
    public KodakTemplateSelector(Dimension w_size) {
        super(w_size);
    }
    
    public KodakTemplateSelector(Dimension w_size, KodakCalendarTemplateListCellRenderer renderer) {
        super(w_size);
        this._renderer = renderer;
    }
    
    /**
     * _renderer is already set when this runs, because setListData calls this method and the
     * superclass constructor does not.
     */
    protected KodakWizardThumbListCellRenderer getListCellRenderer(){
    	if(_renderer != null)
    		return _renderer;
    	return new KodakCalendarTemplateListCellRenderer();
    }
}
