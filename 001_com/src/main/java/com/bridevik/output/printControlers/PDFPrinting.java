/*
 * Exports the printable view to one or more PDF files by plugging into PrintController's job
 * lifecycle. init() asks the view to prepare on the calling thread, and process() then runs on the
 * worker thread. process() deletes any existing targets, renders each non-null target through
 * PDFWriter, calls view.postPrinting() and returns the view's cancel flag. Depending on that flag,
 * run() calls either post_process(), which reports the export and closes the shared progress
 * dialog, or post_cancel(). Subclasses can change the encryption, bleed and per-file handling
 * through the protected hooks.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.JFrame;

public class PDFPrinting extends PrintController {
    /**
     * Read once when the class loads; UploadDialog also uses it as the bleed when it stamps proof
     * files.
     */
    final public static int kBleed = PrivateLabelManager.getBleedValue();

    final protected JFrame frame;

    final protected boolean is_silent = false;

    final protected File output_folder;

    /**
     * Target files in write order; null entries are skipped when deleting and when writing.
     */
    protected File[] output_file;

    private final boolean has_license;

    protected File tempPdf;

    /**
     * Leaves output_file unassigned, so a subclass using this constructor must set it before
     * CreatePDF() or post_process() run.
     */
    protected PDFPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, boolean has_license) {
        super(parent, frame, view);

        this.frame = frame;
        this.output_folder = output_folder;
        this.has_license = has_license;
    }


    public PDFPrinting(Component parent, JFrame frame, DLPrintable view,
            File output_folder, File output_file, boolean has_license) {
        this(parent, frame, view, output_folder, has_license);

        this.output_file = new File[1];
        this.output_file[0] = output_file;
    }

    public PDFPrinting(Component parent, JFrame frame, DLPrintable view,
            File output_folder, File output_file[], boolean has_license) {
        this(parent, frame, view, output_folder, has_license);

        this.output_file = output_file;

    }

    public boolean DoImposition() {
        return false;
    }

    /**
     * Each existing target is deleted first, so PDFWriter always writes a new file rather than an
     * old export with the same name.
     */
    public void CreatePDF() throws Exception {

        for (int i = 0; i < output_file.length; i++) {
            if (output_file[i] != null) {
                output_file[i].delete();
            }

        }

        CreatePDF(output_file);
    }

    /**
     * Hook passed straight to PDFWriter.createPDF for every file; the base class never asks for
     * encryption.
     */
    protected boolean encryptPDF() {
        return false;
    }

    private boolean drawMarksInProof() {
        return true;
    }

    private boolean mayBleed() {

        return true;
    }

    /**
     * Overridable bleed passed to PDFWriter; the base class returns the label-wide kBleed.
     */
    protected int getBleedVal() {

        return kBleed;
    }

    public void CreatePDF(File[] pdfFileName) throws Exception {
        for (int i = 0; i < pdfFileName.length; i++) {

            if (pdfFileName[i] != null) {
                CreatePDF(pdfFileName[i]);
            }
        }
    }

    File displayFile = null;

    protected File getTempFile() {
        // Returns displayFile when it is set, otherwise the last target; with three targets,
        // output_file[2].
        return displayFile != null ? displayFile : output_file[output_file.length - 1];
    }
    public void CreatePDF(File pdfFileName) throws Exception {

        File pdfFile  = pdfFileName;

        // The view is asked for a page format that includes bleed, because mayBleed() is true
        // here.
        PageFormat p = view.getPageFormat(false, mayBleed());
        // Adapter that forwards each page request to view.print, so the view's return value tells
        // PDFWriter whether pageIndex still exists.
        Printable printable = new Printable() {
            @Override
            public int print(Graphics graphics, PageFormat pageFormat,
                    int pageIndex) {
                return view.print(graphics, pageFormat, pageIndex);
            }
        };


        int bleedVal = getBleedVal();

        PDFWriter.createPDF(p, bleedVal, pdfFile, printable, encryptPDF());

        // Runs after the file is written; the base class hook does nothing.
        process_result_file(pdfFile);
    }

    @Override
    public boolean init() {

        // Runs on the thread that calls start(); false ends the job before any worker thread
        // exists.
        return view.prePrinting(parentFrame, has_license);
    }

    @Override
    protected String getPrintInProgressMesage() {
        return Messages.getString("PDFPrinting.PreparingPrintJob"); //$NON-NLS-1$
    }

    /**
     * Returns true for a cancelled job, which makes PrintController.run() call post_cancel()
     * instead of post_process().
     */
    @Override
    public boolean process() {

        try {
            CreatePDF();

            view.postPrinting();

            boolean result = view.printingCanceled();

            return result;
        } catch (Throwable e) {
            Debug.debug(e);
            SwingTools.showMessageDialog(parent, e.getMessage());

            // Any failure is reported like a cancel, so after this error dialog run() also shows
            // the export-cancelled message.
            return true;
        }
    }

    protected boolean showCompleteMessage() {

        return true;
    }

    @Override
    protected void post_process() {

        // Only the first target is named in the message, even when several files were written.
        Object[] params = { output_file[0].getName() };
        SwingTools.showMessageDialog(parent, Messages.getString("PDFPrinting.ExportComplete", params)); //$NON-NLS-1$

        PrintProgressDialog.endProgressDilaog();
    }

    @Override
    protected void post_cancel() {
        SwingTools.showMessageDialog(parent, Messages.getString("PDFPrinting.ExportCancelled")); //$NON-NLS-1$

        super.post_cancel();
    }
}
