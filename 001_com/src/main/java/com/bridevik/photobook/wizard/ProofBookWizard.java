/*
 * Configures the proof-book form of the easy-book wizard. ProofBookWizardView's preview and grid
 * panels store a cover-copy flag, a page count and a grid here through the setters. getBookBuilder
 * then hands these values to a ProofBookBuilder.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.builder.ProofBookBuilder;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

public class ProofBookWizard extends EasyBookWizard {
	/**
	 * These start at -1 and null and go to the builder unchanged if the setters are never called.
	 */
	private int numOfPages = -1;
	private Dimension grid = null;
	private boolean copyCoverPic = false;
	
	public ProofBookWizard (MainWindow window) {
		super (window);
	}

	public ProofBookWizard(ProductFamily productFamily, MainWindow mainWindow) {
		super (productFamily, mainWindow, false);
	}

	@Override
	protected EasyBookWizardView selectView(Component c, boolean familiesDefined) {
		return new ProofBookWizardView (c, this);
	}

	protected BookBuilder getBookBuilder(BookFormattingSource bookTheme, BookType bookType, Vector<File> pictures) {
		ProofBookBuilder pbb = new ProofBookBuilder(bookTheme, bookType, pictures, window);
		pbb.setNumOfPages(numOfPages);
		pbb.setGrid(grid);
		// When the flag is set and at least one picture exists, the first picture is duplicated
		// and inserted at index 0 of the caller's vector. For example, [a, b] becomes [copy of a,
		// a, b], and a RotatedFile copy keeps the same rotation.
		if (isCopyCoverPic() && pictures != null && !pictures.isEmpty()) {
			File coverPic = null;
			File cover = pictures.elementAt(0);
			if (cover instanceof RotatedFile) {
				RotatedFile rotatedFile = new RotatedFile(cover.getPath(), 
						((RotatedFile)cover).getRotation());
				coverPic = rotatedFile;
			} else {
				coverPic = new File(cover.getPath());
			}
			pictures.add(0, coverPic);
		}

		return pbb;
	}
	
	protected File getBooksTOC() {
		// Proof books read their table of contents from PhotoBookApp's proof-book location.
		return PhotoBookApp.getProofBooksTOC();
	}

	public void setNumOfPages(int numOfPages) {
		this.numOfPages = numOfPages;
	}

	public void setGrid(Dimension grid) {
		this.grid = grid;
	}
	
	@Override
	protected boolean isEmptyBookOptionAvailable() {
		return false;
	}

	public boolean isCopyCoverPic() {
		return copyCoverPic;
	}

	public void setCopyCoverPic(boolean copyCoverPic) {
		this.copyCoverPic = copyCoverPic;
	}
	
	
}
