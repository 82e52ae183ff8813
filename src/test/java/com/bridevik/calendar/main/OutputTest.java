package com.bridevik.calendar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.Messages;
import com.bridevik.calendar.controllers.JPEGPrintController;
import com.bridevik.calendar.controllers.PDFPrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDF and JPEG export of a calendar, the work behind the "can_export_pdf" licence check (the menu
 * item asks the licence server first; the tests start where a licensed user's export starts), and
 * an unlicensed print, which the calendar limits to its first sheet; the preflight report; without a key, the export
 * stops at the licence message and sending to print at the registration check.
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

    @Test(timeout = 180000)
    public void exportsCalendarAsJpegThroughTheProgressDialog() throws Exception
    {
        final File folder = new File(tmp.getRoot(), "cal");
        // as the export does after the licence check: the controller opens the progress dialog,
        // asks for the pages to export, writes them on the print thread, and the last step waits
        // for the user's OK
        SwingUtilities.invokeLater(() ->
            new JPEGPrintController(frame, frame, frame.getPrintHandlerPane().makeCopy(), folder).start());
        boolean imposed = frame.getDrawingPane().GetTemplate().GetPagesPerSheet() > 1;
        java.awt.Dialog pages = CalendarTestSupport.waitForDialog(
            Messages.getString(imposed ? "PrintingDialog.TITLE" : "SimplePrintingDialog.OPTIONS"), 60000);
        assertNotNull("no page range dialog", pages);
        CalendarTestSupport.press(CalendarTestSupport.findButton(pages, Messages.getString("CAL_OKAY")));
        AbstractButton ok = null;
        for (long end = System.currentTimeMillis() + 120000; ok == null && System.currentTimeMillis() < end; Thread.sleep(200))
            if (PrintProgressDialog.getProgressDialog() != null)
                ok = CalendarTestSupport.findButton(PrintProgressDialog.getProgressDialog(), Messages.getString("CAL_OKAY"));
        assertNotNull("the export did not finish", ok);
        assertTrue("no first page", new File(folder, "cal_1.jpg").isFile());
        CalendarTestSupport.press(ok);
        for (long end = System.currentTimeMillis() + 30000; PrintProgressDialog.printingInProgress() && System.currentTimeMillis() < end;)
            Thread.sleep(100);
        assertTrue("progress dialog still open", !PrintProgressDialog.printingInProgress());
    }

    @Test(timeout = 120000)
    public void unlicensedPrintIsLimitedToTheFirstSheet() throws Exception
    {
        final PrintingView view = frame.getPrintHandlerPane().makeCopy();
        final int[] pages = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // what the print controller does with has_license false, then the printer's calls
            view.setListener(i -> false);
            assertTrue(view.prePrinting(frame.GetFrame(), false));
            PageFormat format = view.getActualPageFormat();
            BufferedImage page = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            while (view.print(g, format, pages[0]) == Printable.PAGE_EXISTS)
                pages[0]++;
            g.dispose();
            view.postPrinting();
        });
        // the first two pages, on both halves of the sheet when it holds two
        assertEquals(2 * frame.getDrawingPane().GetTemplate().GetPagesPerSheet(), pages[0]);
    }

    @Test(timeout = 120000)
    public void preflightReportListsTheLowResolutionPictures() throws Exception
    {
        // the new calendar's picture holders are far below the print resolution
        assertTrue(frame.getDrawingPane().GetTemplate().DoPreflight().size() > 0);
        final boolean[] goOn = { true };
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            goOn[0] = frame.DoPreflight(false);
            done.countDown();
        });
        Dialog report = CalendarTestSupport.waitForDialog(Messages.getString("PreflightReport.TITLE1"), 30000);
        assertNotNull("no preflight report", report);
        CalendarTestSupport.press(CalendarTestSupport.findButton(report, Messages.getString("CAL_CANCEL")));
        done.await(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("cancel goes on", !goOn[0]);
    }

    @Test(timeout = 120000)
    public void exportWithoutAKeyStopsAtTheLicenceMessage() throws Exception
    {
        final java.util.List<Window> before = new java.util.ArrayList<>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        SwingUtilities.invokeLater(() -> frame.FileExportasPDF());
        Dialog licence = CalendarTestSupport.waitForDialog(Messages.getString("SoftwareRegistration.PurchaseSW"), 60000);
        assertNotNull("no licence message", licence);
        CalendarTestSupport.press(CalendarTestSupport.findButton(licence, Messages.getString("SoftwareRegistration.optUseFree")));
        CalendarTestSupport.waitUntilGone(licence, 10000);
        Thread.sleep(2000);
        // no key: no file chooser, nothing exported
        for (Window w : Window.getWindows())
            assertTrue("export went on: " + w, before.contains(w) || !(w instanceof Dialog && w.isShowing()));
    }
}
