/*
 * Describes the calendar application to the platform host: its fixed ID "Calendar", its display
 * name and base message bundle, a project type of -1, and no user-preferences file.
 */
package com.bridevik.calendar;

import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class CalendarApplicationDescriptor extends ApplicationDescriptor {

	public CalendarApplicationDescriptor() {
		super();
	}

	public String getID() {
		return "Calendar";
	}

	public String getName() {
		return "My Photo Calendars & Cards";
	}

	@Override
	public int getProjectType() {
		return -1;
	}

	@Override
	public String getBaseMessageBundleName() {
		return "messages_cal";
	}

	@Override
	public File getUserPrefsFile() {
		return null;
	}
	
	
}
