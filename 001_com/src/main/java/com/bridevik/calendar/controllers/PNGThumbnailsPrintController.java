/*
 * Renders each page of the printing view to a PNG in a freshly created folder and records every
 * file name in the caller's map under a page key. init refuses to run when the folder already
 * exists. process loops until the view answers NO_SUCH_PAGE, and post_process or post_cancel then
 * set the flag read by didFinish.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.printControlers.PrintController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class PNGThumbnailsPrintController extends PrintController {
    private final File output_folder;
    private Map map;
    boolean fFinish = false;

    public PNGThumbnailsPrintController(Component parent, BaseFrame frame, PrintingView view, File output_folder, Map map) {
        super(parent, frame.GetFrame(), view);
        this.output_folder = output_folder;
        this.map = map;
    }

    protected boolean init() {
        // Returning false when the folder already exists stops the run without touching earlier
        // output.
        if (output_folder.exists()) return false;
        output_folder.mkdirs();

        return view.prePrinting(parentFrame, true);
    }

    protected boolean process() {
        // At scale 1.0 the buffer matches the page format size in pixels, and the scale call
        // changes nothing.
        double newScale = 1.0;
        try {
            int index = 0;
            PageFormat p = view.getPageFormat(false, false);
            Dimension pageSize = new Dimension((int)(p.getWidth() * newScale), (int)(p.getHeight() * newScale));
            boolean done = false;

            int i=0;
            while (!done) {
                BufferedImage bi = new BufferedImage(pageSize.width, pageSize.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D big = bi.createGraphics();
                 // scale the page to fit the buffer
                big.scale(newScale, newScale);

                // index is post-incremented, so page 0 is rendered and then saved as
                // <folder>_1.png. Its map key uses i instead, giving page_0.
                done = view.print(big, p, index++) == Printable.NO_SUCH_PAGE;

                if (!done) {
                    File theFile = new DebugFile(output_folder, output_folder.getName() + "_" + index + ".png");

                    byte[] png = Imaging.writeImageToPNGByteArray(bi);
                    FileOutputStream stream = new FileOutputStream(theFile);
                    try {
                        stream.write(png);
                    } finally {
                        stream.close();
                    }

                    map.put("page_"+i, theFile.getName());
                }

                i++;
            }

            // Success is reported as the negation of the canceled flag. An exception returns
            // false.
            boolean result = !view.printingCanceled();

            return result;
        } catch (Exception e) {
            Debug.debug(e);
            return false;
        }
    }

    protected void post_process() {
        // The flag is set on both finish and cancel, so didFinish tells only that the run ended,
        // not that it succeeded.
        fFinish = true;
    }
    
    protected void post_cancel() {
        super.post_cancel();
        fFinish = true;
    }

    public boolean didFinish() {
        return fFinish;
    }


}
