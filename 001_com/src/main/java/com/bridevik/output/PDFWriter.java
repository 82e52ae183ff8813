/*
 * Builds and reworks print-ready PDF files with the lowagie iText API, optionally writing them
 * through an encrypted file stream. createPDF renders a Printable page by page into a
 * bleed-enlarged document. generatePlayingCardsDeck, replacePages and imposeStrapAlbum read an
 * existing PDF and write a new one over its path: they interleave deck pages, add ad pages at
 * front and back, or impose pages two rows high onto one wide sheet. stampPDF stamps each page of
 * a PDF into a second file with a gray rotated "P r o o f" outline and, optionally, crop marks.
 * Every PDF is read through optimizedPDFRedaer, whose cleanup each caller invokes only after its
 * output document is closed.
 */
package com.bridevik.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Holds only static members: the PDF producers plus the Graphics drawing helpers (bleed frame,
 * crop marks, position and crop frames) that they and other callers share.
 */
public abstract class PDFWriter {

    /**
     * Gap in points between a corner point and the start of each crop mark, so marks never touch
     * the trim corner.
     */
    final public static int kMarkDistance = 4;

    /**
     * Far end of a crop mark measured from its corner point; with kMarkDistance 4 the visible
     * stroke is 4 points long.
     */
    final public static int kMarkSize = 8;

    /**
     * Direction codes for drawMark's switch; any other value draws no line.
     */
    final public static int kNorth = 1;

    final public static int kEast = 2;

    final public static int kSouth = 3;

    final public static int kWest = 4;

    /**
     * Writes an unencrypted PDF.
     */
    public static File createPDF(PageFormat pageFormat, int bleedVal, File pdfFileName, Printable printable)
            throws Exception {
        return createPDF(pageFormat, bleedVal, pdfFileName, printable, false);
    }

    /**
     * Calls printable.print with page indexes 0, 1, 2 … until it returns NO_SUCH_PAGE, turning
     * each page into one PDF page sized to the page format plus bleedVal on every side, and
     * returns the same File it was given.
     */
    public static File createPDF(PageFormat pageFormat, int bleedVal, File pdfFileName, Printable printable, boolean encrypt)
            throws Exception {
        int index = 0;

        // First we need to generate a format for the paper. A Document
        // reprents the physical sheet and the margins within!!!.
        // For example 8.5x11 paper has imageable area of 8x10.5
        float w = (float) pageFormat.getWidth();
        float h = (float) pageFormat.getHeight();
        // Bleed goes on both sides, so a 612 x 792 point page with bleedVal 9 becomes a 630 x 810
        // document.
        w += bleedVal + bleedVal;
        h += bleedVal + bleedVal;
        Rectangle pageSize = new Rectangle(w, h);
        Document document = new Document(pageSize);

        // Remove any previous file before writing the new one.
        pdfFileName.delete();

        // encrypt only changes the byte stream; the iText document is built the same way either
        // way.
        OutputStream outputStream = encrypt ? new EncryptedFileOutputStream(pdfFileName) : new FileOutputStream(pdfFileName);
        try {
        PdfWriter writer = PdfWriter.getInstance(document, outputStream);

        if (PrivateLabelManager.doAddTrimBoxToPDF()) {
            // iText Rectangle takes lower-left and upper-right corners, so with w 630, h 810 and
            // bleed 9 the trim box is (9,9)-(621,801), the page without its bleed.
            Rectangle trimBox = new Rectangle(bleedVal, bleedVal, w - bleedVal, h - bleedVal);
            writer.setBoxSize("trim", trimBox);
        }

        // Now the Partner ID as Author. Then some explanation of what created
        // this file and what version the software is.
        document.addAuthor(PrivateLabelManager.getPartnerID());
        // The creator string joins a fixed prefix, the version text and the partner ID with no
        // separator between the last two.
        String creator = "Acme " + ApplicationEnvironment.getStrVersion() + PrivateLabelManager.getPartnerID();
        document.addCreator(creator);

        document.open();
        PdfContentByte cb = writer.getDirectContent();
        boolean done = false;

        // Each pass gets a new template and graphics, so nothing drawn for one page carries into
        // the next; the final pass, which reports NO_SUCH_PAGE, draws into a template that is
        // never added.
        do {
            // get a fresh AWT Grahpics object...
            PdfTemplate tp = cb.createTemplate(w, h);
            tp.setWidth(w);
            tp.setHeight(h);
            DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(tp, w, h);
            Debug.TempMemoryStatus2("gc");

            // index is incremented after the call, so the Printable sees 0 for the first page.
            done = (printable.print(g2, pageFormat, index++) == Printable.NO_SUCH_PAGE);
            if (!done) {
                // add the rendered page template
                cb.addTemplate(tp, 0, 0);
                writer.flush();

                // Starting a page after every rendered one is harmless at the end, because iText's
                // Document skips newPage while the current page is still empty.
                document.newPage();
            }
            writer.flush();
            g2.dispose(); // needed
        } while (!done);

        // the writer needs to flush its output to the
        // output stream. let give him some time before we close him all...
        Debug.brief_pause(1000);
        // Flushing before document.close keeps the writer's buffered content ahead of the trailer
        // written on close.
        writer.flush();

        // close everything. Closing the document is for sure...
        document.close();

        writer.flush();
        writer.close();
        outputStream.flush();
        outputStream.close();
        } catch (Exception e) {
            // The stream is closed before rethrowing so the file handle is released; the partly
            // written file stays on disk.
            outputStream.close();
            throw e;
        }

        // and return our PDF File !
        return pdfFileName;
    }

    /**
     * Opens a PdfReader on a file that may be stored encrypted: encrypted input is first decrypted
     * into a temp file, and cleanup removes that file and closes its stream once the caller no
     * longer needs the reader.
     */
    static class optimizedPDFRedaer {

        /**
         * Set only for encrypted input; holds the decrypted copy that the reader reads.
         */
        File tempFile = null;

        /**
         * Last reader returned; a second getPdfReader call on the same instance overwrites it
         * along with tempFile and inputStream.
         */
        PdfReader reader = null;

        /**
         * Decrypting stream opened for the temp copy; stays null for plain files.
         */
        InputStream inputStream = null;

        public optimizedPDFRedaer() {
        }

        /**
         * Returns a reader on the decrypted temp copy when EncryptedFileInputStream reports the
         * file should be decrypted, otherwise a reader on the file itself.
         */
        public PdfReader getPdfReader(File file) throws Exception {
            boolean encrypted = EncryptedFileInputStream.shouldDecrypt(file);

            if (encrypted) {
                // The temp copy is made in the source file's folder, and deleteOnExit is a
                // fallback in case cleanup is never called.
                tempFile = File.createTempFile("temp", "tmp", file.getParentFile());
                tempFile.deleteOnExit();

                inputStream = encrypted ? new EncryptedFileInputStream(file) : new FileInputStream(file);
                new FileIO().putInputStreamToFile(inputStream, tempFile);
                reader = new PdfReader(tempFile.getAbsolutePath());
            }
            else {
                reader = new PdfReader(file.getAbsolutePath());
            }

            return reader;
        }

        /**
         * Deletes the temp copy before closing its stream; exceptions from either step are ignored
         * so cleanup never throws.
         */
        public void cleanup() {
            try {
                if (tempFile != null) {
                    tempFile.delete();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds file as a deck: for every page of the private-label full deck it writes that deck
     * page followed by page 1 of file, so a 52-page deck yields 104 pages.
     */
    public final static void generatePlayingCardsDeck(File file, File deck, boolean encrypt) throws Exception {
        File temp = new File(file.getParentFile(), "merged_" + file.getName());
        File out = new File(file.getParentFile(), file.getName());

        MyFileSystem.deleetFile(temp);
        // Renaming frees the original path for the output while the old content is read from
        // merged_<name>.
        MyFileSystem.renameTo(file, temp);

        optimizedPDFRedaer or = new optimizedPDFRedaer();
        PdfReader reader = or.getPdfReader(temp);

        PdfReader deckReader = new PdfReader(PrivateLabelManager.getPlayingCardsFullDeck().getPath());
        int n = deckReader.getNumberOfPages();

        Rectangle psize = deckReader.getPageSize(1);
        // Every output page takes page 1 of the deck, with width and height cut to whole points.
        Document document = new Document(new Rectangle((int) psize.getWidth(), (int) psize.getHeight()));

        OutputStream outputStream = encrypt ? new EncryptedFileOutputStream(out) : new FileOutputStream(out);
        PdfWriter writer = PdfWriter.getInstance(document, outputStream);

        document.open();
        PdfContentByte cb = writer.getDirectContent();

        int i = 0;
        // Only the first page of the source is imported, and that one import is reused after every
        // deck page.
        PdfImportedPage imagePage = writer.getImportedPage(reader, 1);

        // i runs 1..n, matching iText's 1-based page numbers; for n = 3 the order is deck1, image,
        // deck2, image, deck3, image.
        while (i < n) {
            document.newPage();
            ++i;

            PdfImportedPage page = writer.getImportedPage(deckReader, i);
            cb.addTemplate(page, 0, 0);
            document.newPage();
            cb.addTemplate(imagePage, 0, 0);
        }

        document.close();
        // The reader's temp copy is removed only after document.close, since iText still reads
        // imported pages while closing.
        or.cleanup();
    }

    /**
     * Inserts extra pages in the file that was just generated
     *
     * @param parent
     * @param f
     */
    public static void replacePages(JFrame parent, File f, int pid, boolean encrypt) {
        // Delegates with before -1, after Integer.MAX_VALUE and replace false.
        replacePages(parent, f, pid, encrypt, -1, Integer.MAX_VALUE, false);
    }

    /**
     * Wraps f with ad pages for product pid: all pages of the front ad, then all of f, then all of
     * the back ad, written back to f's path; returns quietly when ads.xml, its "ads" map, the
     * "PID<pid>" entry or both ad files are missing.
     */
    public static void replacePages(JFrame parent, File f, int pid, boolean encrypt, int before, int after,
            boolean replace) {

        File ads = new File(ApplicationSupport.getUserPLFolder(), "ads.xml");
        if (!ads.exists()) {
            return;
        }

        // A file whose name contains "cover" in any letter case is never given ads.
        if (f.getName().toLowerCase().contains("cover")) {
            return;
        }

        File originalFileName = new File(f.getParentFile(), f.getName());
        // Scratch name is fixed, so any stale xPDF.pdf in the same folder is deleted below before
        // the rename.
        File tempFileName = new File(f.getParentFile(), "xPDF.pdf");

        SafeProgressMonitor progressMonitor = null;
        OutputStream outputStream = null;
        try {
            MySettings map = MySettings.factoryMethod();
            map.load(ads);

            // ads.xml holds an "ads" map keyed "PID" + pid, e.g. "PID12", whose map names the
            // "front" and "back" PDFs inside the user PL folder.
            Map aMap = (Map) map.get("ads");

            if (aMap == null) {
                return;
            }

            Map pMap = (Map) aMap.get("PID" + pid);

            if (pMap == null) {
                return;
            }

            File frontPageAd = new File(ApplicationSupport.getUserPLFolder(), (String) pMap.get("front"));
            File backPageAd = new File(ApplicationSupport.getUserPLFolder(), (String) pMap.get("back"));

            if (!frontPageAd.exists() && !backPageAd.exists()) {
                return;
            }

            if (tempFileName.exists()) {
                tempFileName.delete();
            }

            // When the rename fails nothing is written and f stays as it was.
            boolean renamed = MyFileSystem.renameTo(f, tempFileName);

            if (renamed) {
                optimizedPDFRedaer or = new optimizedPDFRedaer();
                PdfReader pdfReader = or.getPdfReader(tempFileName);

                // The output page size and rotation come from page 1 of the original; PdfCopy
                // copies each page with its own size anyway.
                Document document = new Document(pdfReader.getPageSizeWithRotation(1));
                outputStream = encrypt ? new EncryptedFileOutputStream(originalFileName) : new FileOutputStream(
                        originalFileName);
                final PdfCopy newCopy = new PdfCopy(document, outputStream);

                document.open();

                int index = 0;
                int numOfPages = pdfReader.getNumberOfPages();
                // Maximum is page count plus 4, while index also counts the ad pages, so with many
                // ad pages the reported value can pass the maximum.
                progressMonitor = new SafeProgressMonitor(parent, Messages.getString("Exporting"), "", 0, numOfPages + 4);
                progressMonitor.setMillisToDecideToPopup(0);

                // These readers come from their own instances, which are cleaned up once the
                // document is closed.
                optimizedPDFRedaer frontOr = new optimizedPDFRedaer();
                PdfReader frontPageAdReader = frontOr.getPdfReader(frontPageAd);

                // iText pages are 1-based, hence i + 1 for the getImportedPage calls here and in
                // the two loops below.
                int firstPages = frontPageAdReader.getNumberOfPages();
                for (int i = 0; i < firstPages; i++) {
                    progressMonitor.UpdateProgress(index++);
                    newCopy.addPage(newCopy.getImportedPage(frontPageAdReader, i + 1));
                }

                for (int i = 0; i < numOfPages; i++) {
                    progressMonitor.UpdateProgress(index++);
                    newCopy.addPage(newCopy.getImportedPage(pdfReader, i + 1));
                }

                optimizedPDFRedaer backOr = new optimizedPDFRedaer();
                PdfReader backPageAdReader = backOr.getPdfReader(backPageAd);

                int backPages = backPageAdReader.getNumberOfPages();
                for (int i = 0; i < backPages; i++) {
                    progressMonitor.UpdateProgress(index++);
                    newCopy.addPage(newCopy.getImportedPage(backPageAdReader, i + 1));
                }

                // The scratch copy is deleted only once document.close has finished writing the
                // new file at the original path.
                document.close();
                tempFileName.delete();
                or.cleanup();
                frontOr.cleanup();
                backOr.cleanup();
            }
        } catch (Throwable e) {
            // Any failure, including Errors, is logged and the original restored: the partial
            // output is closed, deleted and replaced by the scratch copy still holding the old
            // content.
            Debug.debug(e);

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ce) {
                }
            }

            if (tempFileName.exists()) {
                originalFileName.delete();
                tempFileName.renameTo(originalFileName);
            }
        } finally {
            if (progressMonitor != null) {
                // The monitor is closed on every path, including the early returns inside the try.
                progressMonitor.close();
            }
        }
    }

    /**
     * Passes -1 for width and height so the size is read from page 1 of the PDF.
     */
    public static File stampPDF(Component parent, File pdfFileName, File tempFileName, int bleedVal,
            boolean drawMarksInProof, int cropMarksShiftToCenter, ProgressReporter progressReporter) throws Exception {
        return stampPDF(parent, pdfFileName, tempFileName, -1, -1, bleedVal, drawMarksInProof, cropMarksShiftToCenter,
                progressReporter);
    }

    /**
     * Copies pdfFileName into tempFileName, overlaying each page with a proof tag drawn at size w
     * x h, and returns tempFileName; progress is reported as a whole-number percent.
     */
    public static File stampPDF(Component parent, File pdfFileName, File tempFileName, float w, float h, int bleedVal,
            boolean drawMarksInProof, int cropMarksShiftToCenter, ProgressReporter progressReporter) throws Exception {

        if (progressReporter != null) {
            progressReporter.setMessage("0%");
        }

        // If the first delete fails, the user is asked to release the file and one more delete is
        // tried after the dialog.
        if (tempFileName.exists()) {
            tempFileName.delete();
            if (tempFileName.exists()) {
                String msg = Messages.getString("fileInUse1") + "\n\n" + Messages.getString("fileInUse2");
                SwingTools.showMessageDialog(null, msg);

                tempFileName.delete();
            }
        }

        optimizedPDFRedaer or = new optimizedPDFRedaer();
        PdfReader reader = or.getPdfReader(pdfFileName);

        // if we did not get a page size, use default
        if (w < 0 || h < 0) {
            // Page 1 sets the size used for every page's template and tag.
            Rectangle r = reader.getPageSize(1);
            w = r.getWidth();
            h = r.getHeight();
        }

        // The proof is written through a plain FileOutputStream whatever the source encryption,
        // with iText's own PDF encryption set on it below.
        PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(tempFileName));
        int numberOfPages = reader.getNumberOfPages();

        // Encrypt the proof with an owner password; printing stays allowed.
        stamp.setEncryption(null, // no user password...
                "OWNER_PASSWORD_PLACEHOLDER".getBytes(), // owner password
                2052,
                false);

        // loop for every page in the stamp document, get the over
        // template and add text / background to it.
        int pageNumber = 1;
        // getOverContent draws above the existing page content; the loop ends when it yields null,
        // which marks a page number past the last page.
        PdfContentByte under = stamp.getOverContent(pageNumber);
        java.awt.Rectangle[] cutMarkrects = null;
        float hingh = 0.0f;
        // An optional tempinfo.xml next to the PDF, keyed by the PDF's file name, supplies two
        // cover rectangles "cover1" and "cover2" and an optional spine width "hingh" for cut
        // marks.
        File tempInfoFile = new File(pdfFileName.getParentFile(), "tempinfo.xml");
        if (tempInfoFile.exists()) {
            MySettings info = MySettings.factoryMethod();
            info.load(tempInfoFile);
            Map coverPageInfo = info.getMap(pdfFileName.getName());
            if (coverPageInfo != null) {
                cutMarkrects = new java.awt.Rectangle[2];
                cutMarkrects[0] = (java.awt.Rectangle) coverPageInfo.get("cover1");
                cutMarkrects[1] = (java.awt.Rectangle) coverPageInfo.get("cover2");
                if (coverPageInfo.get("hingh") != null) {
                    hingh = (Float) coverPageInfo.get("hingh");
                }
            }
        }

        // One template per page, each covering the whole page at w x h.
        while (under != null) {
            // create a template for his page and a awt graphics object for it...
            PdfTemplate tp = under.createTemplate(w, h);

            DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(tp, w, h);

            // Font size is a fifth of the width (612 → 122 points); marks need a nonzero bleed,
            // and the crop shift is positive on even pages and negative on odd ones.
            drawProofTag(g2, new Font("Arial", Font.PLAIN, (int) (2 * w / 10)), w, h, drawMarksInProof && bleedVal != 0,
                    cutMarkrects, hingh, bleedVal, (pageNumber % 2) == 0 ? cropMarksShiftToCenter : -cropMarksShiftToCenter);

            // add graphics to file and close awt graphics object
            under.addTemplate(tp, 0, 0);
            g2.dispose();
            pageNumber++;
            under = stamp.getOverContent(pageNumber);

            if (progressReporter != null) {
                // pageNumber already points at the next page, so after page 1 of 4 this reports (1
                // * 100) / 4 = 25%.
                progressReporter.setMessage("" + (((pageNumber - 1) * 100) / numberOfPages) + "%");
            }
        }

        // flush ...
        stamp.close();
        or.cleanup();

        // and return our proof PDF File
        return tempFileName;
    }

    /**
     * Default-page variant: cut marks come from the page rectangle shrunk by bleedVal, with no
     * spine band.
     */
    public static void drawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks, int bleedVal,
            int cropMarksShiftToCenter) {
        drawProofTag(g2d, theFont, width, height, drawCutMarks, null, 0.0f, bleedVal, cropMarksShiftToCenter);
    }

    /**
     * Draws the gray "P r o o f" outline, then, when drawCutMarks is set, a white translucent
     * bleed frame, crop marks and dashed trim lines; with cutmarksRects it expects two rectangles,
     * framing their union and marking each one's corners.
     */
    public static void drawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks,
            java.awt.Rectangle[] cutmarksRects, float hingh, int bleedVal, int cropMarksShiftToCenter) {
        // save the original state of the drawing area
        AffineTransform saveAT = g2d.getTransform();
        FontRenderContext frc = g2d.getFontRenderContext();

        // get a shape via some fonts
        TextLayout tl = new TextLayout("P r o o f", theFont, frc);
        Shape theShape = tl.getOutline(null);

        g2d.setPaint(Color.gray);
        // try to move this shape somewhere meaningfull
        java.awt.Rectangle r = theShape.getBounds();
        // Centers the outline horizontally and puts it a quarter down: for width 612 and bounds x
        // 10, width 400 the shift is (612 - 400) / 2 - 10 = 96.
        g2d.translate(((width - r.width) / 2) - r.x, ((height - r.height) / 4) - r.y);
        // 15 degrees
        g2d.rotate(0.2617993877991494);

        // and draw the shape via graphics api
        g2d.draw(theShape);

        // retstore the original state of the drawing area
        g2d.setTransform(saveAT);

        // The transform was restored above, so cut marks use page coordinates, not the rotated
        // text frame.
        if (drawCutMarks) {
            if (cutmarksRects == null) {
                // A 630 x 810 page with bleed 9 gives (9, 9, 612, 792) before the horizontal crop
                // shift is applied.
                java.awt.Rectangle pageRect = new java.awt.Rectangle((int) width, (int) height);
                pageRect.grow(-bleedVal, -bleedVal);
                pageRect.translate(cropMarksShiftToCenter, 0);

                drawBleedFrame(g2d, pageRect);
                drawMarks(g2d, pageRect, false);

                Shape svClip = g2d.getClip();
                Stroke svStroke = g2d.getStroke();
                float[] dash = {5.0f};
                BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5.0f, dash, 0);

                g2d.setStroke(bs);
                g2d.setPaint(Color.BLACK);
                g2d.setClip(null);

                // Lines span to x + x + width, i.e. the trim box plus an equal margin on the far
                // side (630 for the example), and clip is cleared so they reach past drawMarks'
                // clip.
                g2d.drawLine(0, pageRect.y, pageRect.x + pageRect.x + pageRect.width, pageRect.y);
                g2d
                        .drawLine(0, pageRect.y + pageRect.height, pageRect.x + pageRect.x + pageRect.width, pageRect.y
                                + pageRect.height);

                g2d.drawLine(pageRect.x, 0, pageRect.x, pageRect.y + pageRect.y + pageRect.height);
                g2d
                        .drawLine(pageRect.x + pageRect.width, 0, pageRect.x + pageRect.width, pageRect.y + pageRect.y
                                + pageRect.height);

                g2d.setStroke(svStroke);
                g2d.setClip(svClip);
            }
            else {
                // Union of all cover rectangles; the bleed frame is drawn around it as if it were
                // one page.
                java.awt.Rectangle pageRect = new java.awt.Rectangle(cutmarksRects[0]);
                for (int i = 1; i < cutmarksRects.length; i++) {
                    pageRect.add(cutmarksRects[i]);
                }
                drawBleedFrame(g2d, pageRect);

                for (int i = 0; i < cutmarksRects.length; i++) {
                    drawMarks(g2d, cutmarksRects[i], false);
                }

                Shape svClip = g2d.getClip();
                Stroke svStroke = g2d.getStroke();
                float[] dash = {5.0f};
                BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5.0f, dash, 0);

                g2d.setStroke(bs);
                g2d.setPaint(Color.BLACK);
                java.awt.Rectangle joined = new java.awt.Rectangle(cutmarksRects[0]);
                joined.add(cutmarksRects[1]);
                g2d.setClip(null);

                // Outer trim lines follow the union's edges, extended by the same mirrored-margin
                // rule as the single-page case.
                g2d.drawLine(0, joined.y, joined.x + joined.x + joined.width, joined.y);
                g2d.drawLine(0, joined.y + joined.height, joined.x + joined.x + joined.width, joined.y + joined.height);

                g2d.drawLine(joined.x, 0, joined.x, joined.y + joined.y + joined.height);
                g2d.drawLine(joined.x + joined.width, 0, joined.x + joined.width, joined.y + joined.y + joined.height);

                // rl and rr are the left and right cover by x; the extra vertical lines mark rl's
                // right edge and rr's left edge, the inner edges facing the spine.
                java.awt.Rectangle rl = cutmarksRects[0].x < cutmarksRects[1].x ? cutmarksRects[0] : cutmarksRects[1];
                java.awt.Rectangle rr = cutmarksRects[0].x > cutmarksRects[1].x ? cutmarksRects[0] : cutmarksRects[1];

                g2d.drawLine(rl.x + rl.width, 0, rl.x + rl.width, joined.y + joined.y + joined.height);
                g2d.drawLine(rr.x, 0, rr.x, joined.y + joined.y + joined.height);

                if (hingh > 0.0f) {
                    Color svColor = g2d.getColor();
                    Composite svComposute = g2d.getComposite();

                    g2d.setColor(Color.LIGHT_GRAY);
                    g2d.setStroke(new BasicStroke(0.1f));
                    // hingh is in inches at 72 points each, so 0.5 gives a 36-point band.
                    int theHingh = (int) (hingh * 72);

                    // Bands sit inside each cover against the inner edge and are filled with white
                    // at 0.1 opacity by drawTranparentRect.
                    java.awt.Rectangle left = new java.awt.Rectangle(rl.x + rl.width - theHingh, rl.y, theHingh, rl.height);
                    java.awt.Rectangle right = new java.awt.Rectangle(rr.x, rr.y, theHingh, rr.height);

                    drawTranparentRect(g2d, left, 0.1f);
                    drawTranparentRect(g2d, right, 0.1f);

                    g2d.setComposite(svComposute);
                    g2d.setColor(svColor);
                }

                g2d.setStroke(svStroke);
                g2d.setClip(svClip);
            }
        }
    }

    /**
     * Covers the four margins around pageRect with 50% white, assuming the right and bottom
     * margins equal pageRect.x and pageRect.y: for (9,9,612,792) the strips are left (0,0,9,810),
     * right (621,0,9,810), top (0,0,630,9) and bottom (0,801,630,9).
     */
    public static void drawBleedFrame(Graphics g, java.awt.Rectangle pageRect) {
        // left
        drawTranparentRect(g, new java.awt.Rectangle(0, 0, pageRect.x, pageRect.y + pageRect.height + pageRect.y));
        // right
        drawTranparentRect(g, new java.awt.Rectangle(pageRect.x + pageRect.width, 0, pageRect.x, pageRect.y
                + pageRect.height + pageRect.y));
        // top
        drawTranparentRect(g, new java.awt.Rectangle(0, 0, pageRect.x + pageRect.width + pageRect.x, pageRect.y));
        // bottom
        drawTranparentRect(g, new java.awt.Rectangle(0, pageRect.y + pageRect.height, pageRect.x + pageRect.width + pageRect.x,
                pageRect.y));

        // The scissors icon at the top-left corner is optional; any failure to read or draw it is
        // ignored and the frame stays.
        try {
            // draw an image
            File scissors = new File(BridevikUtils.getResourceDir(), "scissors.png");
            Dimension size = Imaging.getImageSize(scissors);

            int width = 10;
            // Width is fixed at 10 and height follows the image's aspect ratio with integer
            // division: a 64 x 48 image gives 480 / 64 = 7.
            int height = (size.height * width) / size.width;
            java.awt.Rectangle loc = new java.awt.Rectangle(0, 0, width, height);

            boolean antiAliasFlag = true;
            ImageView.DrawImage(g, antiAliasFlag, scissors, loc, 1.0f, 0);
        } catch (Exception e) {
        }
    }

    private static void drawTranparentRect(Graphics g, java.awt.Rectangle rect) {
        drawTranparentRect(g, rect, 0.5f);
    }

    /**
     * Fills rect in white whose alpha is 255 × trasparency, truncated: 0.5 gives 127 and 0.1 gives
     * 25, so the value is opacity, not transparency.
     */
    private static void drawTranparentRect(Graphics g, java.awt.Rectangle rect, float trasparency) {
        try {
            Color color = new Color(255, 255, 255, (int) (255 * trasparency));

            g.setColor(color);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

    /**
     * Sets the clip to pageRect grown by 36 points on every side and does not restore it;
     * drawProofTag saves and restores the clip around its calls.
     */
    public static void drawMarks(Graphics g, java.awt.Rectangle pageRect, boolean bindTitle) {
        java.awt.Rectangle newClip = new java.awt.Rectangle(pageRect);
        newClip.grow(kMarkDistance * 9, kMarkDistance * 9);
        g.setClip(newClip);

        // Each corner gets two marks pointing away from the rectangle, one vertical and one
        // horizontal.
        drawMark(g, new Point(pageRect.x, pageRect.y), PDFWriter.kNorth);
        drawMark(g, new Point(pageRect.x, pageRect.y), PDFWriter.kWest);
        drawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), PDFWriter.kWest);
        drawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), PDFWriter.kSouth);
        drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), PDFWriter.kSouth);
        drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), PDFWriter.kEast);
        drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), PDFWriter.kEast);
        drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), PDFWriter.kNorth);

        if (bindTitle) {
            // Add the '-- Bind --' title
            String theString = "-- Bind --  Bind --  Bind --  Bind --";
            g.setFont(new Font("Arial", Font.PLAIN, 4));
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(theString);
            // The title is centered over pageRect's width relative to x = 0 and drawn 5 units
            // above y = 0, not relative to pageRect's origin.
            g.drawString(theString, (pageRect.width - w) / 2, -5);
        }
    }

    /**
     * Draws the mark in black and again in white shifted by one unit, so it stays visible on both
     * light and dark backgrounds.
     */
    public static void drawMark(Graphics g, Point point, int direction) {
        drawMark(g, point, direction, kMarkSize, Color.black);
        drawMark(g, new Point(point.x + 1, point.y + 1), direction, kMarkSize, Color.white);
    }

    /**
     * Draws one 0.5-wide line from kMarkDistance to length away from point in the given direction,
     * restoring the stroke but leaving color set.
     */
    public static void drawMark(Graphics g, Point point, int direction, int length, Color color) {
        Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setStroke(new BasicStroke(.5f));
        g.setColor(color);

        switch (direction) {
            case kNorth:
                // For the default length a north mark at (9, 9) runs from (9, 5) to (9, 1).
                g.drawLine(point.x, point.y - kMarkDistance, point.x, point.y - length);
                break;
            case kEast:
                g.drawLine(point.x + length, point.y, point.x + kMarkDistance, point.y);
                break;
            case kSouth:
                g.drawLine(point.x, point.y + kMarkDistance, point.x, point.y + length);
                break;
            case kWest:
                g.drawLine(point.x - length, point.y, point.x - kMarkDistance, point.y);
        }

        ((Graphics2D) g).setStroke(fCurrentStroke);
    }

    /**
     * Draws a registration target at location: circles of diameter 4 and 8 and a cross 12 units
     * long each way, with a 0.2 stroke that is restored afterward.
     */
    public static void drawPositionMark(Graphics g, Point location) {
        Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setStroke(new BasicStroke(.2f));
        g.setColor(Color.black);
        g.drawRoundRect(location.x - 2, location.y - 2, 4, 4, 4, 4);
        g.drawRoundRect(location.x - 4, location.y - 4, 8, 8, 8, 8);
        g.drawLine(location.x, location.y - 6, location.x, location.y + 6);
        g.drawLine(location.x - 6, location.y, location.x + 6, location.y);
        ((Graphics2D) g).setStroke(fCurrentStroke);
    }

    /**
     * Shades a 36-point band around pageRect in the private label's "contrast" color (white if
     * unset) at 50% opacity; top and bottom span the full width plus 72, so the four corner
     * squares are painted twice and come out more opaque.
     */
    public static void drawCropFrame(Graphics g, java.awt.Rectangle pageRect) {
        Color c = (Color) PrivateLabelManager.getPreferedColors().get("contrast");
        if (c == null) {
            c = Color.WHITE;
        }

        Graphics2D g2d = (Graphics2D) g;
        Composite originalComposite = g2d.getComposite();

        // Change the current drawing composite to semi-transparent
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        // Draw semi-transparent four rectangles around printable area.
        g2d.setPaint(c);

        // top
        java.awt.Rectangle r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y - 36, pageRect.width + 72, 36);
        g2d.fill(r);

        // bottom
        r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y + pageRect.height, pageRect.width + 72, 36);
        g2d.fill(r);

        // left
        r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y - 36, 36, pageRect.height + 72);
        g2d.fill(r);

        // right
        r = new java.awt.Rectangle(pageRect.x + pageRect.width, pageRect.y - 36, 36, pageRect.height + 72);
        g2d.fill(r);

        // Restore the original composite.
        g2d.setComposite(originalComposite);
    }

    /**
     * Imposes pages onto one sheet two items high: the first half of the pages fill the top row
     * starting after a left strip of offset width, and the rest fill the bottom row from x = 0.
     * The result replaces pages in place while the old file is kept as o_<name>; on any failure
     * the error is logged and pages is returned unchanged.
     */
    public static File imposeStrapAlbum(File pages, Map info, String jobID, boolean encrypt) {
        File result = pages;

        Debug.debug("will need pre uplod processing here");
        try {
            File temp = new File(pages.getParentFile(), "i_" + pages.getName());

            MyFileSystem.deleetFile(temp);

            optimizedPDFRedaer or = new optimizedPDFRedaer();
            PdfReader reader = or.getPdfReader(pages);

            int pageCount = reader.getNumberOfPages();
            Rectangle psize = reader.getPageSize(1);

            double originalPagesizeWidth = psize.getWidth();
            double originalPageHeight = psize.getHeight();

            // units 0 means the values are already inches; any other value scales them by the
            // constant first, and the ×72 below turns inches into points.
            double sizeFactor = ((Integer) info.get("units")).intValue() == 0 ? 1.0 : (0.03937007874015748);
            double itemWidthPixel = ((Float) info.get("width")).floatValue() * sizeFactor * 72;
            double itemHeightPixel = ((Float) info.get("height")).floatValue() * sizeFactor * 72;

            double offsetPixel = ((Float) info.get("offset")).floatValue() * sizeFactor * 72;
            double bleed = 9.0;

            // Columns are (pageCount + 1) / 2: with width 5.5, height 8 and offset 0.5 inches, 10
            // pages give 36 + 396 × 5 = 2016 by 1152 points.
            float outputSizeWidth = (float) (offsetPixel + (itemWidthPixel * ((pageCount + 1) / 2)));
            float outputSizeHeight = (float) (itemHeightPixel * 2.0);
            Document document = new Document(new Rectangle(0f, 0f, outputSizeWidth, outputSizeHeight));

            OutputStream outputStream = encrypt ? new EncryptedFileOutputStream(temp) : new FileOutputStream(temp);
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);

            document.open();
            PdfContentByte cb = writer.getDirectContent();

            int i = 1;
            document.newPage();

            double xOffset = offsetPixel;
            double yOffset = itemHeightPixel;

            // Each page is clipped to its item cell, so anything outside the cell, including the
            // bleed, is cut away.
            while (i <= pageCount) {
                PdfImportedPage page = writer.getImportedPage(reader, i);

                cb.saveState();
                cb.rectangle((float) xOffset, (float) yOffset, (float) itemWidthPixel, (float) itemHeightPixel);
                cb.clip();
                cb.newPath();

                // Odd pages are placed so their right edge sits 9 points past the cell's right
                // edge, even pages so their left edge sits 9 points before the cell's left edge;
                // each is centered vertically in its cell.
                double xLocation = ((i % 2) != 0) ? ((xOffset + itemWidthPixel) - originalPagesizeWidth + bleed) : (xOffset - bleed);
                double yLocation = yOffset - ((originalPageHeight - itemHeightPixel) / 2);
                cb.addTemplate(page, (float) xLocation, (float) yLocation);

                cb.restoreState();

                i++;
                // For 10 pages the switch to the bottom row happens at i = 6; for 7 pages it
                // happens at i = 4, so the bottom row gets 4 pages against 3 on top.
                if (i == (1 + pageCount / 2)) {
                    xOffset = 0.0;
                    yOffset = 0.0;
                }
                else {
                    xOffset = xOffset + itemWidthPixel;
                }
            }

            // The job number is the text after the first "_" in jobID, or the whole ID when there
            // is none.
            if (((Integer) info.get("jobid")).intValue() != 0) {
                if (jobID != null) {
                    String numID = jobID.substring(jobID.indexOf("_") + 1);
                    Font font = new Font("Arial", Font.PLAIN, 10);
                    FontMetrics fm = new JLabel().getFontMetrics(font);

                    // Left Jobid
                    PdfTemplate tp = cb.createTemplate((float) offsetPixel, (float) itemHeightPixel);
                    tp.setWidth((float) offsetPixel);
                    tp.setHeight((float) itemHeightPixel);

                    // Each strip is offset wide and one item high, filled white, with the label
                    // rotated 270° so it reads bottom to top, centered along the strip.
                    DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(tp, (float) offsetPixel, (float) itemHeightPixel);
                    g2.setBackground(Color.WHITE);
                    g2.setColor(Color.WHITE);
                    g2.fillRect(0, 0, (int) offsetPixel, (int) itemHeightPixel);
                    g2.setColor(Color.GRAY);
                    g2.setFont(font);
                    g2.translate(0.0, itemHeightPixel);
                    g2.rotate(GeometricTransforms.convertDegreesToRadians(270));
                    g2.drawString("S-" + numID, (((float) itemHeightPixel - fm.stringWidth("S-" + numID)) / 2),
                            fm.getAscent() + ((float) offsetPixel - fm.getHeight()) / 2);

                    // The "S-" strip goes in the top-left offset area, beside the first item of
                    // the top row.
                    cb.addTemplate(tp, 0, (float) itemHeightPixel);

                    // Right Jobid
                    tp = cb.createTemplate((float) offsetPixel, (float) itemHeightPixel);
                    tp.setWidth((float) offsetPixel);
                    tp.setHeight((float) itemHeightPixel);

                    g2 = DLPdfGraphics2D.createGraphics(tp, (float) offsetPixel, (float) itemHeightPixel);
                    g2.setBackground(Color.WHITE);
                    g2.setColor(Color.WHITE);
                    g2.fillRect(0, 0, (int) offsetPixel, (int) itemHeightPixel);
                    g2.setColor(Color.GRAY);
                    g2.setFont(font);
                    g2.translate(0.0, itemHeightPixel);
                    g2.rotate(GeometricTransforms.convertDegreesToRadians(270));
                    g2.drawString("E-" + numID, (((float) itemHeightPixel - fm.stringWidth("E-" + numID)) / 2),
                            fm.getAscent() + ((float) offsetPixel - fm.getHeight()) / 2);

                    // The "E-" strip goes at the bottom-right corner of the sheet.
                    cb.addTemplate(tp, outputSizeWidth - (float) offsetPixel, 0);
                }
            }

            if (((Integer) info.get("barcode")).intValue() != 0) {
                if (jobID != null) {
                    jobID.substring(jobID.indexOf("_") + 1);
                }
            }

            // Both the writer and the reader's temp copy must be finished before the files are
            // renamed below.
            document.close();
            or.cleanup();

            File oldFile = new File(pages.getParentFile(), "o_" + pages.getName());
            MyFileSystem.deleetFile(oldFile);
            // The old file is kept as o_<name> and the imposed i_<name> takes the original path,
            // so the returned File then names the new content.
            MyFileSystem.renameTo(pages, oldFile);

            MyFileSystem.renameTo(temp, pages);
        } catch (Exception e) {
            // Missing or wrongly typed info entries also end up here; a failure before the renames
            // leaves pages as it was.
            Debug.debug("Error in impose wrap. Will revert to original");

            Debug.debug(e);
        }

        return result;
    }

}
