package com.bridevik.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.ExportImportPackage;
import com.dordefen.shared.storage.MySettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The all-in-one program's calendar projects: a calendar saved in the projects folder and entered
 * in the table of contents is listed by the calendar plug-in with its name and date, is found by
 * name, and is deleted with its entry; a calendar exported through the plug-in's export wizard,
 * deleted, and imported back through its import wizard is listed again and opens; so does a
 * single-file calendar (pictures inside) imported on its own; a calendar opened from the list
 * shows its first month with its picture.
 */
public class CalendarProjectsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

    /**
     * The program's project list opens a project on a worker thread: the calendar opened so
     * shows the first month it was saved with, its picture drawn on it.
     */
    @Test(timeout = 120000)
    public void calendarOpenedFromTheListShowsItsPicture() throws Exception
    {
        final File picture = tmp.newFile("harbour.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        final File project = new File(ProjectsToc.getProjectsFolder(), "autumn.cal");
        project.getParentFile().mkdirs();
        SwingUtilities.invokeAndWait(() -> {
            CalFrame frame = (CalFrame) BaseFrame.factoryMethod(1, app, new NewCalInfo());
            frame.AddImageListActionPerformed(Collections.singletonList(picture), new Point(5, 5));
            frame.actualSave(project);
            // closed as "don't save" does: the picture added leaves the frame marked changed
            app.CloseWindow(frame);
        });
        Application.getToc().updateTOC(project, 53);
        final CalendarMPCPlugin plugin = new CalendarMPCPlugin(1);

        // as the project list's open does, off the event thread
        assertTrue(plugin.openProjectItem(listed(plugin, "autumn")));
        final CalFrame opened = (CalFrame) app.getLastWindow();
        TemplateImage image = null;
        for (Object o : opened.getMonthView().GetTemplate().GetPageTemplates(0))
            if (o instanceof TemplateImage && picture.equals(((TemplateImage) o).GetImagePath()))
                image = (TemplateImage) o;
        assertNotNull("no picture", image);
        assertNotNull("picture not drawn", opened.getDrawingPane().getDrawableForTemplateObject(image));
    }

    private static <T> List<T> collect(Container c, Class<T> type, List<T> out)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                out.add(type.cast(child));
            if (child instanceof Container)
                collect((Container) child, type, out);
        }
        return out;
    }

    private static JDialog dialog(String title) throws Exception
    {
        for (int i = 0; i < 600; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
        throw new AssertionError(title + " did not open");
    }

    /** the next message box showing, or null */
    private static JOptionPane message() throws Exception
    {
        for (int i = 0; i < 600; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog)
                    for (JOptionPane p : collect((JDialog) w, JOptionPane.class, new ArrayList<JOptionPane>()))
                        if (p.getMessage() instanceof String)
                            return p;
        return null;
    }

    /** shows the file in the wizard's showing file chooser and presses Next */
    private static void choose(final JDialog wizard, final File file) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (JFileChooser c : collect(wizard, JFileChooser.class, new ArrayList<JFileChooser>()))
                if (c.isShowing())
                {
                    c.setCurrentDirectory(file.getParentFile());
                    c.setSelectedFile(file);
                }
            click(wizard, Messages.getString("Next"));
        });
    }

    private static void click(Container in, String text)
    {
        for (AbstractButton b : collect(in, AbstractButton.class, new ArrayList<AbstractButton>()))
            if (text.equals(b.getText()) && b.isShowing() && b.isEnabled())
            {
                b.doClick();
                return;
            }
        throw new AssertionError("no button " + text);
    }

    @Test(timeout = 240000)
    public void exportedCalendarIsImportedBackAfterDeletion() throws Exception
    {
        final BaseFrame[] frame = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final File project = new File(ProjectsToc.getProjectsFolder(), "winter.cal");
        project.getParentFile().mkdirs();
        SwingUtilities.invokeAndWait(() -> frame[0].actualSave(project));
        Application.getToc().updateTOC(project, 53);
        final CalendarMPCPlugin plugin = new CalendarMPCPlugin(1);
        final ProjectItem item = listed(plugin, "winter");
        // the package manifest's translator, which the all-in-one program's photo-book
        // application registers at its start
        MySettings.addTranslator(ExportImportPackage.TRANSLATOR);
        assertNotNull("calendar not listed", item);

        // export, as the program's Export button does for the selected calendar
        final File out = tmp.newFolder("export");
        SwingUtilities.invokeLater(() -> plugin.exportProjectItem(item));
        final JDialog export = dialog(Messages.getString("EXPORT_WIZARD_NAME"));
        choose(export, new File(out, "winter.dlp"));
        SwingUtilities.invokeAndWait(() -> click(export, Messages.getString("Finish")));
        final JOptionPane exported = message();
        assertNotNull("no export message", exported);
        assertEquals(Messages.getString("EXPORT_SUCCESS"), exported.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(exported).dispose());
        File[] packages = out.listFiles();
        assertEquals(1, packages.length);

        // closed, then deleted, as the program does
        final boolean[] closed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> closed[0] = app.CloseFrame(frame[0]));
        assertTrue(closed[0]);
        assertTrue(plugin.deleteProjectItem(item, true));
        assertFalse(project.exists());
        assertNull(listed(plugin, "winter"));

        // import, as the program's Import button does
        final ProjectItem[] imported = new ProjectItem[1];
        SwingUtilities.invokeLater(() -> imported[0] = plugin.importProjectItem());
        final JDialog wizard = dialog(Messages.getString("IMPORT_WIZARD_NAME"));
        choose(wizard, packages[0]);
        choose(wizard, tmp.newFolder("imported pictures"));
        SwingUtilities.invokeAndWait(() -> click(wizard, Messages.getString("Finish")));
        for (int i = 0; i < 600 && (wizard.isShowing() || imported[0] == null); i++)
            Thread.sleep(100);
        assertNotNull("nothing imported", imported[0]);
        assertTrue(project.exists());
        assertNotNull("imported calendar not listed", listed(plugin, "winter"));
        // the import wizard's "open when done" (on by default) opened it through the plug-in
        assertTrue("imported calendar not opened", imported[0].isOpen());
        assertNotNull(((AbstractMPCPlugin.CalendarProjectItem) imported[0]).getUI());
    }

    /**
     * A single-file project with its pictures inside (File > Export as calendar writes one) is
     * imported on its own, not as a package.
     */
    @Test(timeout = 180000)
    public void singleFileProjectIsImported() throws Exception
    {
        final BaseFrame[] frame = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final File single = new File(tmp.newFolder("elsewhere"), "spring.cal");
        SwingUtilities.invokeAndWait(() -> frame[0].actualExport(single));
        SwingUtilities.invokeAndWait(() -> app.CloseFrame(frame[0]));
        final CalendarMPCPlugin plugin = new CalendarMPCPlugin(1);

        final ProjectItem[] imported = new ProjectItem[1];
        SwingUtilities.invokeLater(() -> imported[0] = plugin.importProjectItem());
        final JDialog wizard = dialog(Messages.getString("IMPORT_WIZARD_NAME"));
        choose(wizard, single);
        choose(wizard, tmp.newFolder("spring pictures"));
        SwingUtilities.invokeAndWait(() -> click(wizard, Messages.getString("Finish")));
        for (int i = 0; i < 600 && (wizard.isShowing() || imported[0] == null); i++)
            Thread.sleep(100);
        assertNotNull("nothing imported", imported[0]);
        assertTrue(new File(ProjectsToc.getProjectsFolder(), "spring.cal").isFile());
        assertNotNull("imported calendar not listed", listed(plugin, "spring"));
        assertTrue("imported calendar not opened", imported[0].isOpen());
    }
}
