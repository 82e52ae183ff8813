package com.bridevik.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.spi.ProjectItem;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The all-in-one program's calendar projects: a calendar saved in the projects folder and entered
 * in the table of contents is listed by the calendar plug-in with its name and date, is found by
 * name, and is deleted with its entry.
 */
public class CalendarProjectsTest
{
    private static Application app;

    @BeforeClass
    public static void boot() throws Exception
    {
        app = CalendarTestSupport.boot();
    }

    private static ProjectItem listed(CalendarMPCPlugin plugin, String name)
    {
        for (ProjectItem item : plugin.getProjectsList())
            if (name.equals(item.getName()))
                return item;
        return null;
    }

    @Test(timeout = 120000)
    public void savedCalendarIsListedFoundAndDeleted() throws Exception
    {
        final BaseFrame[] frame = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final File project = new File(ProjectsToc.getProjectsFolder(), "summer.cal");
        project.getParentFile().mkdirs();
        SwingUtilities.invokeAndWait(() -> frame[0].actualSave(project));
        assertTrue(project.exists());
        Application.getToc().updateTOC(project, 53);

        CalendarMPCPlugin plugin = new CalendarMPCPlugin(1);
        ProjectItem item = listed(plugin, "summer");
        assertNotNull("calendar not listed", item);
        assertEquals(DateFormat.getDateInstance().format(new Date()), item.getDate());
        assertTrue(Math.abs(System.currentTimeMillis() - item.getLongDate()) < 600000);

        ProjectItem found = plugin.retrieveProjectItem("summer");
        assertEquals("summer", found.getName());

        assertTrue(plugin.deleteProjectItem(item, true));
        assertFalse(project.exists());
        assertNull(listed(plugin, "summer"));
    }
}
