package com.bridevik.calendar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.controllers.PDFPrintController;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDF export of a calendar, the work behind the "can_export_pdf" licence check (the menu item
 * asks the licence server first; the test starts where a licensed user's export starts).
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

    @Test(timeout = 120000)
    public void exportsCalendarAsPdf() throws Exception
    {
        final File pdf = new File(tmp.getRoot(), "calendar.pdf");
        // what the export job's worker does after the start: prepare the view, write the PDF
        final PDFPrintController[] controller = new PDFPrintController[1];
        final boolean[] ready = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            controller[0] = new PDFPrintController(frame, frame, frame.getPrintHandlerPane().makeCopy(),
                false, pdf.getParentFile(), true, pdf, true, false);
            ready[0] = controller[0].init();
        });
        assertTrue("view not ready for printing", ready[0]);
        controller[0].CreatePDF();
        assertTrue("no pdf", pdf.exists());
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf))
        {
            in.read(head);
        }
        assertEquals("%PDF-", new String(head, "ISO-8859-1"));
    }
}
