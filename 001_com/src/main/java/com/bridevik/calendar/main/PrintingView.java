package com.bridevik.calendar.main;

import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.output.DLPrintable;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.ImageIcon;

/**
 * A printable drawing view. It adds template, paper, copy, preview-icon and page-format queries to
 * DLPrintable.
 */
public interface PrintingView extends DLPrintable
{
	/**
	 * returns the template associated with this view
	 *
	 */
	public TemplateCommands GetTemplate();

	/**
	 * get the physical paper
	*/
	Paper GetPrintingPaper();

	/**
	 *  make a clone of this object
	*/
	PrintingView makeCopy();

	/**
	 *  make a fast clone of this object for display purposes
	 */
	DrawingPane myclone();

	/**
	 * getAsIcon - image generation
	 * aSize		= size of the image
	 * pageNumber		= page to render
	 * isPrinting		= render for printing
	*/
	ImageIcon getAsIcon(Dimension aSize, int pageNumber, boolean isPrinting);
	
	/**
	 * Set whether the document is to be printed remotely or not
	 */
	public void setPrintRemotely(boolean aPrintRemotely);
	
	/**
	 * Gets whether the document is to be printed remotely or not
	 */
	public boolean getPrintRemotely();
	
	/**
	 * Flag marking the document for export as PDF, kept next to the print-remotely flag.
	 */
	public boolean getExportAsPDF();
	public void setExportAsPDF(boolean value);
	
	/**
	 * Does the layout able to grow for bleed?
	 */
	public boolean growsForBleed(boolean isHorizontalFolding, boolean isVerticalFolding);

	/**
	 * Get the page format for this view
     * @param aIsHorizontalFolding flag that says the paper is folded horizontally 
     * @param aIsVerticalFolding flag that says the paper is folded vertically
	 */
	public PageFormat getPageFormat(boolean aIsHorizontalFolding, boolean aIsVerticalFolding);
}
