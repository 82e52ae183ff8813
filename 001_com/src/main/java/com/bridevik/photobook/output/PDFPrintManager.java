/*
 * Prepares a book for upload as PDF. printBook requires prior initialization and builds metadata
 * and XML from a printable view of the book. It then picks one or two output files in the
 * application temp folder according to the cover type. Finally it starts an UploadBook with the
 * PhotoBook_ job prefix and the photobook job type.
 */
package com.bridevik.photobook.output;

import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.util.Map;

public class PDFPrintManager extends PrintManager  {

	/**
	 * Output file names; pages.pdf is always produced, and cover.pdf only when the cover is a
	 * separate file.
	 */
	public final static String kCoverFileName= "cover.pdf";
	public final static String kPagesFileName = "pages.pdf";
	
	public PDFPrintManager( MainWindow window) {
		super(window);
	}
	
	@Override
	protected String getOutputFormat(){
		return "pdf";
	}

	@Override
	public void printBook(){
		if (!init){
			throw new RuntimeException("PrintManager should be initialized before printing.");
		}
		
		PrintableBook printable = new PrintableBook(book, bookContainer);
		        
		Map metadata = this.getMetaData(printable);		
		String xml = getXML( printable );		
		// The product id taken from the book is passed both in metadata and as its own argument.
		Integer pid = new Integer(book.getProduct().getProductID());
		Integer jobTypeId = new Integer(BridevikConstants.kJOBTYPE_PHOTOBOOK.id);
		
		// cover types 1 and 2, or a cover included with the book block, need no separate cover file
		File[] outputFile;
		if( book.getType().getCoverType().getType()==CoverType.COVER_TYPE_FIXED ||
				book.getType().getCoverType().getType()==CoverType.COVER_TYPE_PUNCHOUT ||
				book.getType().includeCoverWithBookBlock()
		 ){		    
			// With a single file, index 0 is the pages file; with two, the cover comes first.
			outputFile = new File[1];
			outputFile[0] = new File(ApplicationSupport.getTempFolder(),kPagesFileName);
		} else {
			outputFile = new File[2];
			outputFile[0] = new File(ApplicationSupport.getTempFolder(),kCoverFileName);
			outputFile[1] = new File(ApplicationSupport.getTempFolder(),kPagesFileName);
		}
		
		// The temp folder is passed as the output folder, matching where the output files above
		// are placed.
		UploadBook upload = new UploadBook( 
				            window, 
				            window.getWindow(), 
				            printable, 
				            ApplicationSupport.getTempFolder(), 
				            outputFile, 
		                    true, 
		                    metadata, 
    	    				xml,  
							pid, 
							jobTypeId, 
							"PhotoBook_", 
							6, 
							ApplicationEnvironment.getIntVersion());
		
		upload.start();
	}
	
}
