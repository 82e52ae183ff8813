/*
 * Exports the printing view as a PDF and, unless only a PDF is wanted, first writes a JPEG
 * preview, the document XML and marker files. The base controller drives the run through init,
 * process and then post_process or post_cancel. process writes the side files when needed and then
 * calls CreatePDF. CreatePDF asks the view for a page format, picks a bleed and hands PDFWriter a
 * Printable that forwards each page to the view. The small boolean hooks return fixed defaults
 * here. A separate static helper builds a variable-data PDF by repeating page one of a chosen PDF
 * once per line of a text file and stamping each line onto its own page.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.utils.BridevikConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JFrame;

public class PDFPrintController extends PrintController {
    protected final BaseFrame frame;
    protected final boolean is_server_app;
    private final File output_folder;
    /**
     * When true, the view is told to export as PDF and the preview, XML and flag files are
     * skipped. It also lets the playing-cards deck be generated regardless of the private-label
     * setting.
     */
    private final boolean just_pdf;
    protected final File output_file;
    /**
     * Passed to the view's pre-printing step in init.
     */
    private final boolean has_license;


    public PDFPrintController(Component parent, BaseFrame frame, PrintingView view, boolean is_server_app, File output_folder, boolean just_pdf, File output_file, boolean has_license, boolean hide_pdf) {
        super(parent, frame.GetFrame(), view);
        this.frame = frame;
        this.output_folder = output_folder;
        this.is_server_app = is_server_app;
        this.just_pdf = just_pdf;
        this.output_file = output_file;
        this.has_license = has_license;
        view.setExportAsPDF(just_pdf);
    }

    /**
     * Returning false means CreatePDF() asks the view for a page format without imposition.
     */
    public boolean DoImposition() {
        return false;
    }

    /**
     * Deletes the application's PDF file and the temp PDF first, so no earlier output survives,
     * and then writes to output_file. The preview flag is true only when the application is not a
     * server app.
     */
    public void CreatePDF() throws Exception {
        frame.getApplication().getPDFFileName().delete();
        Environment.getTempPDFFile().delete();

        CreatePDF(DoImposition(), output_file, !frame.getApplication().isServerApplication());
    }

    public boolean drawMarksInProof() {
        return true;
    }

    public boolean mayBleed() {
        return true;
    }

    public void FinalMessage(Component parent, String id, String url) {
        DeliverOnline.sFinalMessage(parent, id, url);
    }

    protected boolean encryptPDF() {
        return false;
    }

    public void CreatePDF(boolean doImposition, File pdfFileName, boolean showPreview) throws Exception {
        File pdfFile = pdfFileName;

        // mayBleed decides whether the view's page format includes the bleed area.
        PageFormat p = view.getPageFormat(doImposition, mayBleed());

        float w = (float)p.getWidth();
        float h = (float)p.getHeight();
        // Bleed is added only when neither dimension equals the P12X18 template. For example, a
        // page whose width matches P12X18.width gets 0 even if its height differs.
        int bleedVal = ( (int)w != CalTemplate.P12X18.width ) && ((int)h != CalTemplate.P12X18.height) ? SyncImage.kPrintBleed : 0;

        // Adapter that lets PDFWriter render each page index through the view's own print method.
        Printable printable = new Printable() {

            public int print(Graphics graphics, PageFormat pageFormat,int pageIndex) {
                return view.print(graphics, pageFormat, pageIndex);
            }
            
        };
        
        // Encryption follows the encryptPDF hook, which returns false in this class.
        PDFWriter.createPDF(p, bleedVal, pdfFile, printable, this.encryptPDF());

        // generate playing cards deck if required
        this.process_result_file(pdfFile);
    }

    @Override
    public void process_result_file(File f) {
        // The deck is generated only for the playing-cards box product, and then only when
        // exporting a plain PDF or when the private-label setting asks for a full deck. Failures
        // are logged and do not abort the export.
        if (frame.getProductID().intValue() == BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID() &&
                (just_pdf || PrivateLabelManager.buildPlayingCardsFullDeck())) {
            try {
                PDFWriter.generatePlayingCardsDeck(f, PrivateLabelManager.getPlayingCardsFullDeck(), encryptPDF());
            } catch (Exception e) {
                Debug.debug("error is creating playting card deck " + e.getMessage());
                Debug.debug(e);
            }
        }
    }

    @Override
    public boolean init() {
        return view.prePrinting(parentFrame, has_license);
    }

    private void createPreviewImage() throws Exception  {
        // Renders the view's preferred screen-dump index with the arguments true and .5, then
        // writes it as a JPEG to the application's JPEG path.
        BufferedImage bi = view.getScreenDump(view.getPrefferedScreenDumpIndex(), true, .5);
        
        File theFile = frame.getApplication().getJPEGFileName();

        Debug.debug("run() theFile", theFile);
        Debug.debug("run() bi", bi);

        // Creates the whole parent folder chain so the JPEG write has a folder to land in.
        theFile.getParentFile().mkdirs();

        Imaging.writeImageToJPEG(bi, theFile);
    }

    @Override
    public boolean process() {
        try {
            // The side files are written in a fixed order before the PDF: the preview JPEG, the
            // XML, the temp-folder flag file and then the window-title file.
            if (!just_pdf) {
                createPreviewImage();

                String xml = frame.getXML();
                OutputStreamWriter out = null;

                // An XML write failure is logged and the stream is closed, but the export still
                // goes on to the flag file and the PDF.
                try {
                    FileOutputStream os =
                            new FileOutputStream(frame.getApplication().getXMLFileName());
                    out = new OutputStreamWriter(os, "UTF8");
                    out.write(xml);
                    out.flush();
                    out.close();
                }
                catch (IOException e) {
                    Debug.debug(e);
                    try {
                        if (out != null) {
                            out.close();
                        }
                    }
                    catch (IOException e2) {
                        Debug.debug(e2);
                    }
                }


                // write a small txt file to flag that the upload is complete
                BufferedWriter out1 = new BufferedWriter(new FileWriter(new DebugFile(Environment.getTempFolder(), "UploadComplete.txt")));
                // UploadComplete.txt in the temp folder, with fixed content, flags that the upload
                // is complete. It is written before the PDF exists.
                out1.write("digiflag");
                out1.close();

                {
                    // An empty file named after the window title is also created in the temp
                    // folder. createNewFile leaves an existing file of that name as it is.
                    File f = new DebugFile(Environment.getTempFolder(), frame.getWindowTitle());
                    f.createNewFile();
                }

            }

            CreatePDF();


            // Server runs get an empty UploadComplete.txt in the output folder, and only after
            // CreatePDF has returned.
            if (is_server_app) {
                File aFile = new DebugFile(output_folder, "UploadComplete.txt");
                aFile.createNewFile();
            }
            view.postPrinting();

            // The value returned is the view's canceled flag, so true here means the run was
            // canceled.
            boolean result = view.printingCanceled();

            return result;
        }
        catch (Throwable e) {
            Debug.debug(e);
            SwingTools.showMessageDialog(parent, e.getMessage());
            return true;
        }
    }

    protected boolean showCompleteMessage() {
        return true;
    }

    @Override
    protected void post_process() {
        // Shows the completion message with the output path on a new paragraph and a single OK
        // button, then closes the progress dialog.
        String[] options = { Messages.getString("CAL_OKAY") };

        PrintProgressDialog.getProgressDialog().nextStep(Messages.getString("PDFPrintController.EXPORT_COMPLETED",
            "\n\n" + output_file.getPath()), 0, options, false);
        PrintProgressDialog.endProgressDilaog();
    }

    @Override
    protected void post_cancel() {
        String[] options = { Messages.getString("CAL_OKAY") };

        // Shows the cancel message before the base class runs its own cancel handling.
        PrintProgressDialog.getProgressDialog().nextStep(Messages.getString("PDFPrintController.EXPORT_CANCELED"), 0, options, false);
        super.post_cancel();
    }

    //---helper stuff for doing variable data

    public static final void CreateVarData(JFrame frame) {
        // The user picks both input files. temp.pdf and var_data.pdf are written beside the chosen
        // PDF, replacing earlier copies. Any exception is printed, and "finished" is still printed
        // afterwards.
        try {

            File inPfd = MyFormats.openFile2(frame, new MyFileFilter("pdf"));
            File inVars = MyFormats.openFile2(frame, new MyFileFilter("txt"));

            File outFPF = new File(inPfd.getParent(), "temp.pdf");
            outFPF.delete();

            //--quick count of lines in VarDatabase input file
            int varDataLength = -1;
            // Counts the lines by starting at -1 and adding one per readLine, including the final
            // null. For example, three lines take four reads and give 3.
            BufferedReader varDataReader=new BufferedReader(new InputStreamReader(new FileInputStream(inVars)));

             String s=null;
             do {
                s = varDataReader.readLine();
                varDataLength++;
              } while(s!=null);
            varDataReader.close();
            
            // Only page 1 of the input PDF is used, and its size sets the page size of the output
            // document.
            com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(inPfd.getPath());
            com.lowagie.text.Rectangle pageSize = reader.getPageSize(1);

            com.lowagie.text.Document document = new com.lowagie.text.Document(pageSize);
            outFPF.createNewFile();
            com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, new FileOutputStream(outFPF));

            document.open();
            com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
            System.out.println("Creating base duplicated file");

            // Adds one copy of that page per text line, so an empty text file adds no pages.
            for (int i = 0; i < varDataLength; i++) {
                document.newPage();
                com.lowagie.text.pdf.PdfImportedPage page = writer.getImportedPage(reader, 1);
                cb.addTemplate(page, 1, 0, 0, 1, 0, 0);
            }

            document.close();
            //--END COPY DUPLICATING
            //note: outFPF is the base output pdf

            //now add variable data to each duplicated page!!!
            File finaloutFPF = new File(inPfd.getParent(), "var_data.pdf");
            finaloutFPF.delete();

            reader = new com.lowagie.text.pdf.PdfReader(outFPF.getAbsolutePath());
            com.lowagie.text.pdf.PdfStamper stamp = new com.lowagie.text.pdf.PdfStamper(reader, new FileOutputStream(finaloutFPF.getAbsolutePath()));

            int pageNumber = 1;
            com.lowagie.text.pdf.PdfContentByte under = stamp.getOverContent(pageNumber);

            System.out.println("adding var data");
            varDataReader=new BufferedReader(new InputStreamReader(new FileInputStream(inVars)));
            boolean eof = false;
            while (!eof) {
                String theText = varDataReader.readLine();

                if (theText == null) {
                    eof = true;
                    break;
                }

                // Each line is drawn as filled glyph outlines in 12-point Arial at offset (192,
                // 434) in a page-sized template. The template is then placed at the page origin,
                // and the transform is restored before the graphics are disposed.
                com.lowagie.text.pdf.PdfTemplate tp =
                    under.createTemplate(pageSize.getWidth(), pageSize.getHeight());
                DLPdfGraphics2D g2d =
                    DLPdfGraphics2D.createGraphics(tp, pageSize.getWidth(), pageSize.getHeight());
                AffineTransform saveAT = g2d.getTransform();
                FontRenderContext frc = g2d.getFontRenderContext();
                TextLayout tl =
                    new TextLayout(theText, new Font("Arial", Font.PLAIN, 12), frc);

                Shape theShape = tl.getOutline(null);
                g2d.setPaint(Color.black);
                g2d.translate(192, 434);
                g2d.fill(theShape);
                g2d.setTransform(saveAT);
                under.addTemplate(tp, 0, 0);
                g2d.dispose();

                pageNumber++;
                // Moves to the next page's over-content, ready for the next line.
                under = stamp.getOverContent(pageNumber);
            }
            
            varDataReader.close();

            //close the copy
            stamp.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        System.out.println("finished");
    }
}
