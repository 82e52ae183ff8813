/*
 * Sends a photo book for JPEG output, reusing the PDFPrintManager plumbing with "jpg" as the
 * output format. printBook requires initialisation. It wraps the book in a PrintableBook, gathers
 * its metadata and XML, the product ID and the photo book job type, and picks a time-stamped temp
 * folder. It then starts an UploadJPEGBook job with those values.
 */
package com.bridevik.photobook.output;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class JPEGPrintManager extends PDFPrintManager
{
     /**
     * Constructor for the JPEGPrintManager object.
     *
     * @param window the application window.
     */
    public JPEGPrintManager(MainWindow window)
    {
        super(window);
    }

    /**
     * @see com.bridevik.photobook.output.PDFPrintManager#getOutputFormat()
     */
    protected String getOutputFormat()
    {
        return "jpg"; //$NON-NLS-1$
    }

    /**
     * @see com.bridevik.photobook.output.PrintManager#printBook()
     */
    public void printBook()
    {
        if (!init)
            throw new RuntimeException( "PrintManager should be initialized before printing."); //$NON-NLS-1$

        // The same PrintableBook feeds the metadata, the XML and the upload job, so all three
        // describe the same book state.
        PrintableBook printable = new PrintableBook(book, bookContainer);

        Map metadata = getMetaData(printable);

        String xml = getXML( printable );
        
        // The IDs are boxed as Integer objects for the UploadJPEGBook constructor.
        Integer pid = new Integer( book.getProduct().getProductID());
        Integer jobTypeId = new Integer( BridevikConstants.kJOBTYPE_PHOTOBOOK.id );

        // The folder name is "temp" followed by the current time in milliseconds, so runs started
        // in different milliseconds get different folders; the folder is not created here.
        File outputFolder = new File(ApplicationSupport.getTempFolder(),"temp" + (new Date()).getTime());

        UploadJPEGBook jpeg = new UploadJPEGBook(
                  window
                , window.getWindow()
                , printable
                , outputFolder
                , true
                , metadata
                , xml
                , pid
                , jobTypeId
                , "PhotoBook_" //$NON-NLS-1$
                , 6
                , ApplicationEnvironment.getIntVersion()
                );
        
        // Printing proceeds inside the upload job; printBook returns right after starting it.
        jpeg.start();

    }
}
