/*
 * Plugin for calendar projects. It reports support only when CalTemplate says calendars are
 * available, uses .cal as the project extension with a fixed default cover thumbnail, and starts
 * new items with the calendar wizard descriptor.
 */
package com.bridevik.calendar;

import com.bridevik.Messages;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.spi.ProjectItem;

public class CalendarMPCPlugin extends AbstractMPCPlugin {

	public CalendarMPCPlugin(int family) {
		super(family);
	}
	
	public boolean hasSupportedProjects() {
		return CalTemplate.supportsCalendars();
	}

	@Override
	protected String getDefaultTNName() {
		return "calendar_def_cover.png";
	}

	@Override
	protected String getProjectFileExtention() {
		return ".cal";
	}

	public ProjectItem newProjectItem() {
        return newProjectItem("kLaunchCalendarWithWizard@659387");
	}

	public String getProjectTypeName() {
		return Messages.getString("BUTTON_CALENDARS");
	}

	public void removeProjectItemListener(ProjectItem item) {
		
	}
}
