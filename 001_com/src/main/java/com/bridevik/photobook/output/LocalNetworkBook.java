/*
 * Renders book output for local network printing. A file named cover.pdf is drawn as a single-page
 * PDF from the book's cover page format, while any other name goes through the inherited
 * rendering. Each finished file is handed to ExportBook.processResultFile with the book's product
 * id and the encryption flag. The preview file list and its labels are built to match by index.
 */
package com.bridevik.photobook.output;

import com.bridevik.Messages;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.LocalNetworkPrinting;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

/**
 * 
 * LocalNetworkBook
 * 
 * This is just specific to the files to be created
 * and used.
 *
 */
public class LocalNetworkBook extends LocalNetworkPrinting {

    /**
     * The book that supplies the cover drawing and the product id passed when results are
     * processed.
     */
    final PrintableBook printableBook;
    
    public LocalNetworkBook(Component parent, JFrame parentFrame, PrintableBook printableBook,
			     File output_folder, File[] output_file,
			     boolean has_license, Map metaData, String xml, Number productID, Number jobTypeID, 
			     String jobPrefix, int appID, int appVersion) {
        super( parent, parentFrame, printableBook, output_folder, output_file, has_license,
        						metaData, xml, productID, jobTypeID, jobPrefix, appID, appVersion);
        
        this.printableBook = printableBook;
    }

    @Override
	public void CreatePDF(File pdfFileName) throws Exception{
        
        if("cover.pdf".equals(pdfFileName.getName())){
            PageFormat p = printableBook.getCoverPageFormat();
            Printable printable = new Printable(){
                public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){
                    // Only page index 0 exists, so the PDF writer stops after the cover.
                    if (pageIndex == 0) {
                        return printableBook.printCoverPage(graphics, pageFormat);
                    }
                    return NO_SUCH_PAGE;
                }
            };
            // The inherited bleed value is passed to PDFWriter along with the cover format.
            int bleedVal = getBleedVal();
            PDFWriter.createPDF(p, bleedVal, pdfFileName, printable);
            process_result_file(pdfFileName);
        } else {
            super.CreatePDF( pdfFileName );
        }
    }

	@Override
	protected String getBaseDataFilesName(String fileName){
		return "PDF";
	}
	
	@Override
	protected File[] getPreviewFileList(){
		// With one output file, only the temporary pages file is previewed. With more,
		// output_file[0] is added and getPreviewFileText labels it as the cover, so both lists
		// must keep the same length and order.
		if(output_file.length==1){
			File[] list = {getTempFile()};
			return list;
		} else {
			File[] list = {getTempFile(),output_file[0]};
			return list;
		}
	}
	
	@Override
	protected String[] getPreviewFileText(){
		if(output_file.length==1){
			String[] list = {Messages.getString("ACTION_VIEW_PAGES")};
			return list;
		} else {
			String[] list = {Messages.getString("ACTION_VIEW_PAGES"),Messages.getString("ACTION_VIEW_COVER")};
			return list;
		}
	}
	
	@Override
	public void process_result_file(File f){
	    PhotoBookApp.getLogger().info("in LocalNetworkBook:process_result_file");
	    // Encryption is decided by encryptPDF at the moment each file finishes.
	    ExportBook.processResultFile(frame,  f, printableBook.getBook().getProduct().getProductID(), encryptPDF());
    }

}
