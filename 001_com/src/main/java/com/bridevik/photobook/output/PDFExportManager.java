/*
 * Exports the open book as cover.pdf and pages.pdf into a folder the user picks. printBook asks
 * the registration check for the can_export_pdf key, and its callback schedules doPrintBook on the
 * Swing event thread. doPrintBook rechecks the export license silently and stops with a notice if
 * it is missing. It then requires prior initialization before asking for a folder and starting an
 * ExportBook. An existing cover.pdf or pages.pdf in the chosen folder must be confirmed before it
 * is overwritten.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.TextHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class PDFExportManager extends PrintManager  {

    /**
     * Set by doPrintBook from the silent license check and passed on to ExportBook.
     */
    boolean has_license = false;
	
	public PDFExportManager(MainWindow window) {
		super(window);
	}

	/**
	 * Any answer other than the first, overwrite option reopens the folder chooser recursively,
	 * and the new folder is checked again from the start. A folder holding both files asks twice
	 * when the first answer is to overwrite.
	 */
	private File getExportLocation(){
		File outFolder = MyJFileChooser.selectExportFolder(
				window, 
				Messages.getString("EXPORT_SELECT_LOC"), 
				Messages.getString("EXPORT_SELECT_DIR")
		);
		if (new File(outFolder,"cover.pdf").exists()){
			// already exists, ask before overwriting
			String[] options = {
				Messages.getString("PDF_EXPORT_YES"),
				Messages.getString("PDF_EXPORT_CANCEL")
			};
			
			String msg = MessageFormat.format(Messages.getString("PDF_EXPORT"),"cover.pdf");
			msg = TextHelper.wrapLine(msg,60);
			
			int returnVal = 
				SwingTools.showOptionDialog(	
					window,
					msg,
					Messages.getString("PDF_EXPORT_TITLE"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options, 
					Integer.valueOf(1) 
				);
			
			if(returnVal==0){
				
			} else {
				return getExportLocation();
			}
		}
		if (new File(outFolder,"pages.pdf").exists()){
			// already exists, ask before overwriting
			String[] options = {
				Messages.getString("PDF_EXPORT_YES"),
				Messages.getString("PDF_EXPORT_CANCEL")
			};
			
			String msg = MessageFormat.format(Messages.getString("PDF_EXPORT"),"pages.pdf");
			msg = TextHelper.wrapLine(msg,60);
			
			int returnVal = 
				SwingTools.showOptionDialog(	
					window,
					msg,
					Messages.getString("PDF_EXPORT_TITLE"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options, 
					Integer.valueOf(1) 
				);
			
			if(returnVal==0){
				
			} else {
				return getExportLocation();
			}
		}
		
		return outFolder;
	}
	
	@Override
	public void printBook(){
		SoftwareRegistration.checkForNeededKey(
				window.getWindow(), "can_export_pdf",
			 new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					SwingTools.safeInvokeLater( new Runnable(){public void run() {doPrintBook();}} );
			}}
		);
	}	
	private void doPrintBook(){
	    has_license = SoftwareRegistration.silentCanExport();
	    if(!has_license){
	        StringBuffer sb = new StringBuffer();
	        sb.append(MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"),"PDF"));
	        sb.append(Environment.NEWLINE);
	        sb.append(Environment.NEWLINE);
	        sb.append(Messages.getString("EXPORT_CANT_COMPLETE"));
	        SwingTools.showMessageDialog( window, sb.toString(), Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
			return;
	    }
		// Checked only after the license notice, so an unlicensed user sees the notice even when
		// the manager is not initialized.
		if (!init)
			throw new RuntimeException("PrintManager should be initialized before printing.");
		PrintableBook printable = new PrintableBook(book, bookContainer);
		File outFolder = getExportLocation();
		if (outFolder != null) {
			// A chosen folder that does not exist yet is created with mkdir, one level only.
			if(!outFolder.exists()){
				outFolder.mkdir();
			}
			// Cover comes first and pages second in the array handed to ExportBook.
			File[] outputFile = new File[2];
			outputFile[0] = new File(outFolder,"cover.pdf");
			outputFile[1] = new File(outFolder,"pages.pdf");
				
			ExportBook exportBook = new ExportBook(window, window.getWindow(), printable, outFolder, outputFile, has_license);
			exportBook.start();
			
		}
	}
}
