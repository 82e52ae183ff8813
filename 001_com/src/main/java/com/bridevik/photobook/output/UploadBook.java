/*
 * Upload controller for books that writes a separate cover PDF with its layout data and hands
 * every other file to UploadPrinting. It pairs preview files with labels and passes the finished
 * cover PDF to ExportBook's result handling together with the encryption flag. For book types that
 * shift facing pages to center, the bleed value is also used as the crop-mark shift.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.UploadPrinting;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

public class UploadBook extends UploadPrinting {

	final PrintableBook printableBook;
	
	public UploadBook(Component parent, JFrame frame, PrintableBook view, File output_folder, File[] output_file, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix,
			int appID, int appVersion) {
		super(parent, frame, view, output_folder, output_file, has_license, md, x, pid, jtID, prefix, appID, appVersion);
		printableBook = view;
	}
	
	public boolean hasCoverOptions() {
		return false;
	}
	/**
	 * Writes the cover pdf from the cover page of the book; other files go to the super class.
	 */
	public void CreatePDF(File pdfFileName) throws Exception {
		// Only a file named exactly cover.pdf takes this path; any old tempinfo.xml beside it is
		// deleted first and is rewritten only when cover rectangles exist.
		if ("cover.pdf".equals(pdfFileName.getName())) {
			PageFormat p = printableBook.getCoverPageFormat();
			File tempInfoFile = new File(pdfFileName.getParentFile(),"tempinfo.xml");
			if (tempInfoFile.exists()) {
				new MyFileSystem().delete(tempInfoFile);
			}
			Rectangle[] coverpages = printableBook.getCoverPagePages();
			if (coverpages != null) {
				MySettings info =  MySettings.factoryMethod();
				MySettings coverPageInfo =  MySettings.factoryMethod();
				// Reads the first two rectangles, so the array needs at least two entries; the
				// hinge is stored under the key hingh, and the whole block is stored under the
				// PDF's file name.
				coverPageInfo.put("cover1",coverpages[0]);
				coverPageInfo.put("cover2",coverpages[1]);
				coverPageInfo.put("hingh",new Float(printableBook.getBook().getType().getHinge()));
				info.put(pdfFileName.getName(),coverPageInfo);
				info.save(tempInfoFile);
			}
			Printable printable = new Printable() {
				public int print(Graphics g, PageFormat pF, int pageIndex) {
					// Single-page printable: index 0 draws the cover, and every other index ends
					// the document.
					if (pageIndex == 0) {
						return printableBook.printCoverPage(g, pF);
					} else {
						return Printable.NO_SUCH_PAGE;
					}
				}
			};
			// The cover PDF is written with no bleed.
			int bleedVal = 0;
			PDFWriter.createPDF(p, bleedVal, pdfFileName, printable, encryptPDF());
			process_result_file(pdfFileName);
		} else {
			super.CreatePDF(pdfFileName);
		}
	}

	protected int getCropMarksShiftToCenter() {
		// Example: a type that shifts facing pages gets the label's bleed value, and every other
		// type gets 0.
		return printableBook.getBook().getType().getShiftFacingPagesToCenter() ? PrivateLabelManager.getBleedValue() : 0;
	}
	
	protected String getBaseDataFilesName(String fileName) {
		// Returns the same base name for every file and ignores the argument.
		return "PDF";
	}
	

	/*
	 * retrieves an array of files to preview 
	 * (non-Javadoc)
	 * @see com.bridevik.output.printControlers.UploadPrinting#getPreviewFileList()
	 */
	protected File[] getPreviewFileList() {
		// Entries line up by position with getPreviewFileText: the temp file is labelled as pages,
		// and output_file[0] is labelled as the cover when there is more than one output file.
		if (output_file.length==1){
			File[] list = {getTempFile()};
			return list;
		}
		else{
			File[] list = {getTempFile(), output_file[0]};
			return list;
		}
	}
	/*
	 * retrieves an array of Strings to preview
	 * (non-Javadoc)
	 * @see com.bridevik.output.printControlers.UploadPrinting#getPreviewFileText()
	 */
	protected String[] getPreviewFileText(){
		if (output_file.length==1){
			String[] list = {Messages.getString("ACTION_VIEW_PAGES")};
			return list;
		}
		else{
			String[] list = {Messages.getString("ACTION_VIEW_PAGES"),Messages.getString("ACTION_VIEW_COVER")};
			return list;
		}
	}

	/*
	 * Hands the result PDF on for processing
	 */
	public void process_result_file(File f) {
		// add encryption flag parameter 
		ExportBook.processResultFile(frame, f, printableBook.getBook().getProduct().getProductID(), encryptPDF());
	}

	
}
