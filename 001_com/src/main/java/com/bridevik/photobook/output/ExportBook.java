/*
 * Exports a book to PDF and treats the cover file specially. A file named exactly "cover.pdf" is
 * written here as a one-page PDF from printCoverPage, using the cover page format and the bleed,
 * and is then post-processed. Every other file goes to PDFPrinting. processResultFile runs
 * PDFWriter.replacePages with the product ID and the encryption flag, and post_process closes the
 * progress dialog and announces completion with the output folder's name.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

public class ExportBook extends PDFPrinting
{    
    final PrintableBook printableBook;

    public ExportBook(
              Component      parent, 
              JFrame         frame, 
              PrintableBook  view, 
              File           output_folder, 
              File           output_file[],
              boolean        has_license )
    {
        super( parent, frame, view, output_folder,output_file,has_license );
        printableBook = view;
    }

	public void CreatePDF( File pdfFileName ) throws Exception {
		// Exact, case-sensitive match on the file name only, wherever the file sits.
		if( "cover.pdf".equals( pdfFileName.getName())) {  //$NON-NLS-1$
			PageFormat p = printableBook.getCoverPageFormat();
			// Yields only page 0; returning NO_SUCH_PAGE for any later index ends the job after
			// one page.
			Printable printable = new Printable() {
				public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
					if( pageIndex == 0 ) {
						return printableBook.printCoverPage( graphics,pageFormat);
					}
					else {
						return Printable.NO_SUCH_PAGE;
					}
				}
			};
			int bleedVal = getBleedVal();
			PDFWriter.createPDF( p, bleedVal, pdfFileName, printable);
			process_result_file( pdfFileName );
		} else {
			super.CreatePDF( pdfFileName );
		}
    }
	
    protected void post_process()
    {
        if ( PrintProgressDialog.getProgressDialog() != null ) {
            PrintProgressDialog.getProgressDialog().endProgressDilaog();
        }

        // Only the folder's name, not its full path, fills placeholder {0} of the completion
        // message.
        SwingTools.showMessageDialog( 
              parent
           , MessageFormat.format(Messages.getString("EXPORT_COMPLETE"), output_folder.getName() ));  //$NON-NLS-1$
    }
    
    /**
     * Post-processes the generated PDF file.
     */
    public void process_result_file(File f) {
        // The product ID is read through book, then product, for the page replacement step.
        processResultFile(frame, f, printableBook.getBook().getProduct().getProductID(), encryptPDF() );
    }
    
    /**
     * Static so it can be called without an export instance; it logs the path, then hands the file
     * to PDFWriter.replacePages.
     */
    public static void processResultFile (
              JFrame    parent
            , File      f
            , int       pid
            , boolean   encrypt)
    {
        PhotoBookApp.getLogger().info("process Result PDF File" + f.getPath() );  //$NON-NLS-1$
        PDFWriter.replacePages( parent, f, pid, encrypt );
    }    
}
