/*
 * Shows a dialog with an order form of title/value rows and buttons to print it or close it.
 * doShowInvoice builds and shows the dialog on the Swing thread unless InStoreManager disables
 * invoice printing. doPrint sends the bordered form panel to the default printer through
 * PrinterJob, then offers to retry or reprint, recursing for each new attempt before closing the
 * dialog. The printing type selects a scale, and any scale other than 1 prints the form rotated to
 * landscape within the print service's default printable area.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class showLocalInvoice extends MyBaseDialog {
    JComponent invoicePanel;

    /**
     * Used as an index into printerScale, so it must be 0, 1 or 2.
     */
    int printingType = InStoreManager.kDefaultPrinter;
    /**
     * One scale per printing type. Index 0 prints at full size with no rotation, and the others
     * shrink and rotate the form.
     */
    float[] printerScale = { 1.00f, 0.63f, 0.53f };

    public showLocalInvoice(Component parent, String[] titels, String[] values, int printType) { 
        this.printingType = printType;
        
        JPanel bg = JFactory.newJPanel();
        bg.setLayout(new BorderLayout(10, 10));
        bg.setOpaque(true);
        bg.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
        getContentPane().add(bg, BorderLayout.CENTER);

        JPanel topPanel = JFactory.newJPanel();
        topPanel.setLayout(new BorderLayout(10, 10));
        bg.add(SwingTools.wrapWithInset(topPanel, 10), BorderLayout.CENTER);

        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BorderLayout(6, 6));

        JTextArea textArea = JFactory.newJTextArea(Messages.getString("showLocalInvoice.ClickPrintOrderForm")); //$NON-NLS-1$
        textArea.setColumns(38);

        topPanel.add(SwingTools.wrapWithInset(textArea, 6), BorderLayout.NORTH);


        // This bordered panel with its header is the component drawn onto the paper, so the
        // printout includes the border and header but not the buttons or instructions.
        invoicePanel = SwingTools.wrapWithBorderAndHeader(
                mainPanel,
                BorderFactory.createLineBorder(Color.BLACK),
                "<html><B>" + Messages.getString("showLocalInvoice.OrderForm") + "</B>"); //$NON-NLS-1$ //$NON-NLS-2$

        topPanel.add(SwingTools.wrapWithInset(invoicePanel, 8));

        JPanel infoPanel = JFactory.newJPanel();
        // Zero rows and two columns give one row per pair, with the title on the left and the
        // value on the right.
        infoPanel.setLayout(new GridLayout2(0, 2, 3, 3));

        mainPanel.add(SwingTools.wrapWithInset(infoPanel, 6), BorderLayout.CENTER);

        // Stops at the shorter array: three titles with two values give two rows, and the third
        // title is dropped.
        for (int i = 0; i < titels.length && i < values.length; i++) {
            infoPanel.add(JFactory.newJLabel("<html><B>" + titels[i] + "</B>", SwingConstants.LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
            infoPanel.add(JFactory.newJLabel(values[i], SwingConstants.LEFT));
        }

        JButton printButton = JFactory.newJButton(Messages.getString("showLocalInvoice.PrintOrderForm"), new ActionListener() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) { 
                doPrint();
            }
        });

        JButton closeButton = JFactory.newJButton(Messages.getString("showLocalInvoice.NoPrint"), new ActionListener() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) { 
                doOk();
            }
        });

        JPanel buttonPanel = JFactory.newJPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        // The buttons are laid out in the order they are added, so Close is on the left and Print
        // on the right.
        buttonPanel.add(SwingTools.wrapAtNaturalSize(closeButton), BorderLayout.SOUTH);
        buttonPanel.add(SwingTools.wrapAtNaturalSize(printButton), BorderLayout.SOUTH);

        topPanel.add(SwingTools.wrapAtNaturalSize(buttonPanel), BorderLayout.SOUTH);

        pack();
        validate();

        SwingTools.centerOnScreen(this, 72);
    }

    public static void doShowInvoice(Component parent, String[] titels, String[] values) {
        // When invoice printing is disabled, no dialog is shown at all.
        if (!InStoreManager.doNotPrintInvoice())
            doShowInvoice(parent,titels,values,InStoreManager.getInvoicePrintingType());
    }
    
    public static void doShowInvoice(final Component parent,
                                     final String[] titels,
                                     final String[] values,
                                     final int printingType) {
        // The caller blocks until run returns on the Swing thread, which includes the time the
        // dialog is visible.
        SwingTools.safeInvokeAndWait(new Runnable() {
            public void run() {
                showLocalInvoice i = 
                    new showLocalInvoice(parent, titels, values, printingType);
                i.setDialogInfo(Messages.getString("showLocalInvoice.OrderForm"), true, false); //$NON-NLS-1$
                i.setVisible(true);
            } 
        });
    }

    /**
     * Each retry or reprint is a recursive call, and every level ends in super.doOk. The dialog
     * therefore closes as the nested calls unwind.
     */
    private void doPrint() { 
        boolean didPrint = printInvoice();
        String msg;
        if( !didPrint )
        {
            msg = Messages.getString("showLocalInvoice.ErrorPrintingOrderForm1") + newline  + newline + //$NON-NLS-1$
                Messages.getWrappedString("showLocalInvoice.ErrorPrintingOrderForm2") + newline + newline + //$NON-NLS-1$
            	Messages.getString("LikeToTryAgain"); //$NON-NLS-1$

            String[] options = {Messages.getString("TryAgain"), Messages.getString("showLocalInvoice.NoTryAgain")}; //$NON-NLS-2$

            // Option 0 is "TryAgain". Any other answer leads to a second, more detailed warning
            // with the same two options.
            if (SwingTools.showOptionDialog(getParent(),
                    msg,
                    Messages.getString("showLocalInvoice.OrderNotPrinted"), //$NON-NLS-1$
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    null) == 0) {
                doPrint();
            }
            else {
                msg = Messages.getString("showLocalInvoice.InvoiceNotPrinted1") + newline + newline + //$NON-NLS-1$
                      Messages.getWrappedString("showLocalInvoice.InvoiceNotPrinted2") + newline + newline + //$NON-NLS-1$
                      Messages.getWrappedString("showLocalInvoice.InvoiceNotPrinted3") + newline + newline + //$NON-NLS-1$
                      Messages.getString("LikeToTryAgain"); //$NON-NLS-1$
                      
                if (JOptionPane.showOptionDialog(getParent(),
                        msg,
                        Messages.getString("showLocalInvoice.OrderFormNotPrinted"), //$NON-NLS-1$
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        options,
                        null) == 0) {
                    doPrint();
                }
            }
        }
        else
        {
            msg = Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady1") + newline + newline //$NON-NLS-1$
                + Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady2") + newline + newline //$NON-NLS-1$
                + Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady3") + newline + newline //$NON-NLS-1$
                + Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady4");//$NON-NLS-1$ 

            String[] options = {Messages.getString("showLocalInvoice.NoPrintAgain"), Messages.getString("showLocalInvoice.PrintAgain") };
            // "NoPrintAgain" is at index 0 and "PrintAgain" at index 1, so only 1 reprints.
            if (SwingTools.showOptionDialog(getParent(),
                    msg,
                    Messages.getString("showLocalInvoice.OrderFormPrinted"), //$NON-NLS-1$
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    null) == 1)
                doPrint();
        }
        super.doOk();
    }
    
    /**
     * A printingType outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
     */
    private float getPrintScale(){
    	return this.printerScale[this.printingType];
    }

    /**
     * Draws invoicePanel at the imageable origin and restores the caller's transform afterwards.
     */
    private void printInvoice(Graphics g, PageFormat pf) { 
        AffineTransform svTransform =
            ((Graphics2D) g).getTransform();
        int deltaX = (int)pf.getImageableX();
        int deltaY = (int)pf.getImageableY();
        
        float scale = getPrintScale();
        if (scale != 1.0){
        	// scaled printers get the panel rotated to landscape
        	g.translate((int)(pf.getWidth()), 0);
        	((Graphics2D)g).rotate(MyGeometry.Degree2Radian(90));
        	((Graphics2D)g).scale(scale,scale);
        	deltaX = (int) ((pf.getImageableY()/scale)+3);
        	deltaY = (int)((pf.getImageableX()/scale)+36);
        }
        
        g.translate(deltaX, deltaY);
        invoicePanel.print(g);
        ((Graphics2D) g).setTransform(svTransform);
    }
    private boolean printInvoice(){
    	 boolean result = true;
    	 PrinterJob pjob = PrinterJob.getPrinterJob();
    	 try {
         	PageFormat pf = pjob.defaultPage();
         	// Scaled printers take their page from the service's default printable area. Inches
         	// are multiplied by 72, so a 0.25 inch margin becomes 18. The paper size stays at the
         	// Paper default.
         	if (getPrintScale() != 1.0){
         		PrintService ps = pjob.getPrintService();
         		// Without a print service the default page is kept.
         		if (ps != null){
         			try {
         				// A null attribute or a failed cast throws here, and the catch falls back
         				// to the default page.
         				MediaPrintableArea maParea = (MediaPrintableArea) ps.getDefaultAttributeValue(MediaPrintableArea.class);
         				pf = new PageFormat();
         				Paper paper = new Paper(); 
         				paper.setImageableArea(maParea.getX(MediaPrintableArea.INCH)*72, maParea.getY(MediaPrintableArea.INCH)*72, maParea.getWidth(MediaPrintableArea.INCH)*72, maParea.getHeight(MediaPrintableArea.INCH)*72); 
         				pf.setPaper(paper);
         			}
         			catch (Exception e) {
         				pf = pjob.defaultPage();
         			}
         		}
         	}
         	// Only page 0 is rendered. Every other index returns NO_SUCH_PAGE, so the job is a
         	// single page.
         	pjob.setPrintable(new Printable() { 
         		public int print(Graphics g,
         				PageFormat pf,
         				int page) {
         			int result = Printable.NO_SUCH_PAGE;
         			if (page == 0) {
         				showLocalInvoice.this.printInvoice(g, pf);
         				result = Printable.PAGE_EXISTS;
         			}
         			return result;
         		} 
         	}, 
         	pf);
         
         // Prints with no print dialog. Any exception, including PrinterException, makes the
         // method return false, which drives the retry prompts in doPrint.
         pjob.print();
         result = true;
     	}
     	catch (Exception e) {
         	result = false;
     	}
     	return result;
    } 
}
