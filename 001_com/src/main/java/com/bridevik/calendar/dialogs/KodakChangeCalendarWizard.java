/*
 * Calendar wizard variant that changes only the text returned by getTypeSizeMsg, using the
 * change-calendar message key.
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.Messages;

import java.awt.Component;
import java.io.File;

public class KodakChangeCalendarWizard extends KodakCalendarWizard {

    public KodakChangeCalendarWizard(Component parent, File currentTemplate, int wizardType) {
        super(parent, currentTemplate, wizardType);
    }
    
    protected String getTypeSizeMsg() {
        return Messages.getString("WIZARD_CHANGE_CALENDAR_TYPE_AND_SIZE");
    }
}
