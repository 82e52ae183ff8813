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
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.utils.BridevikConstants;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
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
        // the controller opened the progress dialog; the worker's last step would close it
        SwingUtilities.invokeAndWait(PrintProgressDialog::endProgressDilaog);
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
        // the dialog reports the end as soon as its window closes, while the job's thread is still
        // closing it: a job started before that thread ends loses its progress dialog
        assertTrue("the export job did not end", waitForPrintJobsToEnd(30000));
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

    @Test(timeout = 300000)
    public void sendToPrintEndsAtTheRegistrationCheck() throws Exception
    {
        AbstractButton next = startOrder();
        final Window progress = PrintProgressDialog.getProgressDialog();
        // approve the job and continue; until the proof is made the step says so
        final JCheckBox approve = findCheckBox(progress);
        SwingUtilities.invokeAndWait(() -> approve.setSelected(true));
        AbstractButton online = null;
        for (long end = System.currentTimeMillis() + 120000; online == null && System.currentTimeMillis() < end;)
        {
            CalendarTestSupport.press(next);
            for (long step = System.currentTimeMillis() + 30000; online == null && System.currentTimeMillis() < step; Thread.sleep(200))
            {
                Dialog notYet = findMessage(Messages.getString("PrintController.Printing"));
                if (notYet != null)
                {
                    CalendarTestSupport.press(CalendarTestSupport.findButton(notYet, "OK"));
                    CalendarTestSupport.waitUntilGone(notYet, 10000);
                    Thread.sleep(1000);
                    break;
                }
                online = CalendarTestSupport.findButton(progress, Messages.getString("Deliver.DeliverOnlineButton"));
            }
        }
        assertNotNull("no delivery choice", online);
        CalendarTestSupport.press(online);
        Dialog refused = null;
        for (long end = System.currentTimeMillis() + 60000; refused == null && System.currentTimeMillis() < end; Thread.sleep(200))
            refused = findMessage(Messages.getString("ERR_NOT_REGSITERED_1"));
        assertNotNull("no registration message", refused);
        CalendarTestSupport.press(CalendarTestSupport.findButton(refused, "OK"));
        CalendarTestSupport.waitUntilGone(refused, 10000);
        assertTrue("the order's job did not end", waitForPrintJobsToEnd(30000));
        CalendarTestSupport.waitUntilGone(progress, 10000);
        assertTrue("progress dialog still open", !progress.isShowing());
    }

    /** the first-sheet print of a two-page sheet leaves out the last page of the calendar */
    @Test(timeout = 120000)
    public void firstSheetPrintLeavesOutTheLastPage() throws Exception
    {
        final MonthCanvas view = (MonthCanvas) frame.getPrintHandlerPane().makeCopy();
        final boolean[] last = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            view.setListener(i -> false);
            assertTrue(view.prePrinting(frame.GetFrame(), false));
            last[0] = view.ShouldPrintPage(13);
            view.postPrinting();
        });
        assertEquals(2, frame.getDrawingPane().GetTemplate().GetPagesPerSheet());
        assertTrue("page 13 is printed", !last[0]);
    }

    /**
     * the new calendar is an 11x17 Center Fold: its order proof has a page for each half of the
     * editor page, of the product's page size with the bleed, and January's picture lies whole on it
     */
    @Test(timeout = 300000)
    public void orderProofHoldsEachHalfOfThePage() throws Exception
    {
        assertEquals(BridevikConstants.kProduct_8_5x11_Calendar.getProductID(), frame.getProductID().intValue());
        startOrder();
        final Window progress = PrintProgressDialog.getProgressDialog();
        // the proof is made in the background; its View button is enabled once it is written
        AbstractButton view = CalendarTestSupport.findButton(progress, Messages.getString("UploadDialog.VIEW"));
        for (long end = System.currentTimeMillis() + 120000; !view.isEnabled() && System.currentTimeMillis() < end;)
            Thread.sleep(200);
        assertTrue("no proof", view.isEnabled());
        com.lowagie.text.pdf.PdfReader proof = new com.lowagie.text.pdf.PdfReader(
            new File(Environment.getTempFolder(), "proof_PDF.pdf").getPath());
        PageFormat page = frame.getDrawingPane().GetTemplate().GetPageFormat();
        int bleed = SyncImage.kPrintBleed;
        for (int i = 1; i <= proof.getNumberOfPages(); i++)
        {
            assertEquals("width of page " + i, page.getWidth() + 2 * bleed, proof.getPageSize(i).getWidth(), 0.5);
            assertEquals("height of page " + i, page.getHeight() + 2 * bleed, proof.getPageSize(i).getHeight(), 0.5);
        }
        Rectangle picture = null;
        for (Object o : frame.getDrawingPane().GetTemplate().GetPageTemplates(0))
            if (picture == null && o instanceof TemplateImage)
                picture = ((TemplateImage) o).GetLocation();
        assertNotNull("no picture in January", picture);
        assertTrue("picture's far corner " + picture + " off the page", picture.getMaxX() + bleed <= proof.getPageSize(1).getWidth()
            && picture.getMaxY() + bleed <= proof.getPageSize(1).getHeight());
        proof.close();
        CalendarTestSupport.press(CalendarTestSupport.findButton(progress, Messages.getString("Cancel")));
        assertTrue("the order's job did not end", waitForPrintJobsToEnd(30000));
        CalendarTestSupport.waitUntilGone(progress, 10000);
        assertTrue("progress dialog still open", !progress.isShowing());
    }

    /** Place Order up to the upload step: the preflight lists the empty picture holders, go on; the job is made */
    private static AbstractButton startOrder() throws Exception
    {
        assertTrue("an earlier job still runs", waitForPrintJobsToEnd(30000));
        SwingUtilities.invokeLater(() -> frame.SendToPrint());
        Dialog preflight = CalendarTestSupport.waitForDialog(Messages.getString("PreflightReport.TITLE1"), 60000);
        assertNotNull("no preflight report", preflight);
        CalendarTestSupport.press(CalendarTestSupport.findButton(preflight, Messages.getString("CAL_OKAY")));
        // the job is made, then the order is ready to upload
        AbstractButton next = null;
        for (long end = System.currentTimeMillis() + 120000; next == null && System.currentTimeMillis() < end; Thread.sleep(200))
            if (PrintProgressDialog.getProgressDialog() != null)
                next = CalendarTestSupport.findButton(PrintProgressDialog.getProgressDialog(), Messages.getString("Continue"));
        assertNotNull("no upload step", next);
        return next;
    }

    /** on a machine without a printer the JDK's print dialog says so; the job ends with its progress dialog */
    @Test(timeout = 180000)
    public void printWithoutAPrinterEndsAtTheJdksMessage() throws Exception
    {
        Assume.assumeTrue("a printer is set up", PrintServiceLookup.lookupPrintServices(null, null).length == 0);
        assertTrue("an earlier job still runs", waitForPrintJobsToEnd(30000));
        CalendarTestSupport.press(CalendarTestSupport.menuItem(frame.getCurrentMenuBar(), Messages.getString("WindowFrame.PRINT")));
        // no key: the purchase question, then the notice that the free version prints limited
        Dialog licence = CalendarTestSupport.waitForDialog(Messages.getString("SoftwareRegistration.PurchaseSW"), 60000);
        assertNotNull("no licence message", licence);
        CalendarTestSupport.press(CalendarTestSupport.findButton(licence, Messages.getString("SoftwareRegistration.optUseFree")));
        Dialog notice = CalendarTestSupport.waitForDialog(Messages.getString("NOTICE"), 60000);
        assertNotNull("no notice", notice);
        CalendarTestSupport.press(CalendarTestSupport.findButton(notice, "OK"));
        Dialog none = null;
        for (long end = System.currentTimeMillis() + 60000; none == null && System.currentTimeMillis() < end; Thread.sleep(200))
            none = findMessage("No print service found.");
        assertNotNull("no message from the JDK", none);
        assertTrue("no progress dialog", PrintProgressDialog.printingInProgress());
        final Window progress = PrintProgressDialog.getProgressDialog();
        CalendarTestSupport.press(CalendarTestSupport.findButton(none, "OK"));
        for (long end = System.currentTimeMillis() + 10000; PrintProgressDialog.printingInProgress() && System.currentTimeMillis() < end;)
            Thread.sleep(100);
        assertTrue("progress dialog still open", !PrintProgressDialog.printingInProgress() && !progress.isShowing());
    }

    /** waits until no print job's thread (PrintController.run) is left, up to timeout ms */
    private static boolean waitForPrintJobsToEnd(long timeout) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + timeout; System.currentTimeMillis() < end; Thread.sleep(100))
        {
            boolean running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement f : stack)
                    running |= f.getClassName().equals(PrintController.class.getName()) && f.getMethodName().equals("run");
            if (!running)
                return true;
        }
        return false;
    }

    /** the showing dialog whose option pane's message contains text */
    private static Dialog findMessage(String text)
    {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing() && hasMessage((Container) w, text))
                return (Dialog) w;
        return null;
    }

    private static boolean hasMessage(Container c, String text)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JOptionPane && String.valueOf(((JOptionPane) k).getMessage()).contains(text))
                return true;
            if (k instanceof Container && hasMessage((Container) k, text))
                return true;
        }
        return false;
    }

    private static JCheckBox findCheckBox(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JCheckBox && k.isShowing())
                return (JCheckBox) k;
            if (k instanceof Container && findCheckBox((Container) k) != null)
                return findCheckBox((Container) k);
        }
        return null;
    }
}
