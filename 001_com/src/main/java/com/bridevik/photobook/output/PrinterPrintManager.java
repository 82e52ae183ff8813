/*
 * Prints a book on a local printer. printBook asks SoftwareRegistration for the "can_print" key
 * and hands doPrintBook to the Swing event queue through the listener it passes. doPrintBook warns
 * when there is no license but still prints, requires the base PrintManager to be initialised, may
 * show an OS-specific notice, then wraps the book in a PrintableBook and starts BookLocalPrinting
 * with the license flag. The page format chosen in the page setup dialog is kept in a static field
 * shared by all instances.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.porting.Porting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;


public class PrinterPrintManager extends PrintManager {
	/**
	 * Starts as the default printer page and is replaced by each pageSetup call, so the dialog
	 * opens with the last choice.
	 */
	static PageFormat documentPageFormat = PrinterJob.getPrinterJob().defaultPage();
	boolean has_license = false;
	MainWindow window = null;
	
    public PrinterPrintManager(MainWindow window){
        super(window);
        this.window = window;
    }

    protected void handlePrintDialog(){
		// Only on platform 1, and only when os.version starts with one of the listed prefixes, is
		// the preview advice shown; elsewhere nothing happens.
		if(Porting.getPorting().getPlatform() == 1){
			String os_version = System.getProperty("os.version");
				
			if(os_version != null && (os_version.startsWith("10.3.") || os_version.startsWith("10.1.") || os_version.startsWith("10.1."))){
	    		String msg = Messages.getString("PRINT_PREVIEW_ADVICE");
				SwingTools.showMessageDialog(window, msg, Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
	    	}
		}
    }
	public static void pageSetup(){
		documentPageFormat = PrinterJob.getPrinterJob().pageDialog(documentPageFormat);
	}
	
	@Override
	public void printBook(){
		SoftwareRegistration.checkForNeededKey(window.getWindow(), "can_print", new ActionListener(){
			public void actionPerformed(ActionEvent e){
				SwingTools.safeInvokeLater(new Runnable(){
					public void run(){
						doPrintBook();						
					}
				});				
			}
		});
	}

	private void doPrintBook(){
		// An unlicensed run still goes ahead; the flag is passed to BookLocalPrinting to limit its
		// output.
		has_license = SoftwareRegistration.silentCanPrint();
		if(!has_license){
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("UNLICENSED_VERSION"));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("PRINTING_LIMITED"));
			SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
		}
		
		// init, book and bookContainer belong to PrintManager and must be set before this point.
		if(!init){ 
			throw new RuntimeException("PrintManager should be initialized before printing.");
		}

		handlePrintDialog();
		
		PrintableBook printable = new PrintableBook(book, bookContainer);
		
		BookLocalPrinting localPrinting = new BookLocalPrinting(window, window.GetFrame(), printable, has_license);
		localPrinting.start();
	}
}
