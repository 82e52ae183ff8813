package com.bridevik.calendar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.controllers.JPEGPrintController;
import com.bridevik.calendar.controllers.PDFPrintController;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDF and JPEG export of a calendar, the work behind the "can_export_pdf" licence check (the
 * menu items ask the licence server first; these tests start where a licensed user's export
 * starts).
 */
public class OutputTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Application app;
    private static CalFrame frame;

    @BeforeClass
    public static void boot() throws Exception
    {
        app = CalendarTestSupport.boot();
        final BaseFrame[] f = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        assertNotNull("no calendar", f[0]);
        frame = (CalFrame) f[0];
    }

    /** answers the print settings dialog with OK, then waits for the file */
    private static void waitFor(File f) throws InterruptedException
    {
        Dialog settings = CalendarTestSupport.waitForDialog(Messages.getString("PrintingDialog.TITLE"), 30000);
        assertNotNull("no print settings dialog", settings);
        CalendarTestSupport.press(CalendarTestSupport.findButton(settings, Messages.getString("CAL_OKAY")));
        for (int i = 0; i < 600 && !f.exists(); i++)
            Thread.sleep(100);
    }

    @Test(timeout = 120000)
    public void exportsCalendarAsPdf() throws Exception
    {
        final File pdf = new File(tmp.getRoot(), "calendar.pdf");
        SwingUtilities.invokeLater(() -> new PDFPrintController(frame, frame, frame.getPrintHandlerPane().makeCopy(),
            false, pdf.getParentFile(), true, pdf, true, false).start());
        waitFor(pdf);
        assertTrue("no pdf", pdf.exists());
        Thread.sleep(2000);
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf))
        {
            in.read(head);
        }
        assertEquals("%PDF-", new String(head, "ISO-8859-1"));
    }

    @Test(timeout = 120000)
    public void exportsCalendarPagesAsJpeg() throws Exception
    {
        final File folder = new File(tmp.getRoot(), "cal");
        SwingUtilities.invokeLater(() -> new JPEGPrintController(frame, frame, frame.getPrintHandlerPane().makeCopy(), folder).start());
        File first = new File(folder, "cal_1.jpg");
        waitFor(first);
        assertTrue("no first page", first.exists());
        Thread.sleep(1000);
        assertNotNull(ImageIO.read(first));
    }
}
