/*
 * Exports a proof of the book. Permission is read once at construction from
 * PrivateLabelManager.canExportProof. Without it, printBook silently does nothing; otherwise it
 * requires initialisation and starts CreateProofExportBook on a PrintableBook.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.ui.MainWindow;


public class ProofExportManager extends PrintManager {
	boolean has_license = false;

    public ProofExportManager(MainWindow window){
        super(window);
        has_license = canPrint();
    }

    private boolean canPrint(){
    	return PrivateLabelManager.canExportProof();
    }

	@Override
	public void printBook(){
		if(! has_license){
			return;
		}

		if(!init){ 
			throw new RuntimeException("PrintManager should be initialized before printing.");
		}

		PrintableBook printable = new PrintableBook(book, bookContainer);
		CreateProofExportBook exportBook = new CreateProofExportBook(window, window.getWindow(), printable);
		exportBook.start();
	}

}
