/*
 * Prints a photo book locally, first asking the user whether to print every page or only the odd
 * or only the even pages. The dialog's answer is stored on the PrintableBook through
 * setPrintingType, and handleDuplexSimplexDialog returns -1 on cancel or 0, 1 or 2 for full, odd
 * or even.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.output.printControlers.LocalPrinting;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BookLocalPrinting extends LocalPrinting
{

	/**
	 * Same object handed to the superclass, kept here with its PrintableBook type so that
	 * setPrintingType can be called on it.
	 */
	PrintableBook bookview; 
	
	public BookLocalPrinting( Component  parent,
			                       JFrame        pFrame,
			                       PrintableBook view ,
			                       boolean       has_license )
	{
		super( parent,pFrame,view,has_license );
		bookview = view; 
	}
	
	/**
	 * Display the dialog requesting the duplex/simplex answer
	 */
	protected int handleDuplexSimplexDialog(JFrame parent)
	{
		// Stays -1 when the user picks the cancel option or closes the dialog, so the caller gets
		// -1 in both cases.
		int result = -1; // assume canceling
		
		// Index 0 (continue) corresponds to YES_OPTION and index 1 (cancel) to NO_OPTION in the
		// result check below.
		String options[] = { 
				             Messages.getString("PrintableBook.ContinuePrinting"),  //$NON-NLS-1$
				             Messages.getString("PrintableBook.CancelPrinting")     //$NON-NLS-1$
		};

		JPanel message = JFactory.newJPanel();
		message.setLayout( new GridLayout2(0,1,2,2) );
		
		message.add (JFactory.newJLabel(Messages.getString("PrintableBook.Question")));  //$NON-NLS-1$
		message.add (JFactory.newJLabel(Messages.getString("PrintableBook.Question1")));  //$NON-NLS-1$
		// Blank label acting as a spacer between the two question lines and the radio buttons.
		message.add (JFactory.newJLabel(" "));
		
		JRadioButton full = JFactory.newJRadioButton(Messages.getString("PrintableBook.FullDuplex"));  //$NON-NLS-1$
	        message.add (full);
	        JRadioButton odd = JFactory.newJRadioButton(Messages.getString("PrintableBook.OddPages"));  //$NON-NLS-1$
	        message.add (odd);
	        JRadioButton even = JFactory.newJRadioButton(Messages.getString("PrintableBook.EvenPages"));  //$NON-NLS-1$
	        message.add (even);
		        
		// The group keeps the three choices exclusive, so at most one button is selected at a
		// time.
		ButtonGroup bg = new ButtonGroup();
		bg.add( full );
		bg.add( odd );
		bg.add( even );
		
		// Full duplex is preselected, so pressing continue without touching the buttons yields 0.
		full.setSelected( true );
		odd.setSelected( false );
		even.setSelected( false );
		
		int val = SwingTools.showOptionDialog(
			                     parent,
			                     message, 
                                 Messages.getString("PrintableBook.OptionDialog"), //$NON-NLS-1$ 
                                 JOptionPane.YES_NO_OPTION,
                                 JOptionPane.PLAIN_MESSAGE,
                                 null, 
                                 options, 
                                 0
		);
		
		// Only the first option, continue, equals YES_OPTION (0); any other return leaves result
		// at -1.
		if ( val == JOptionPane.YES_OPTION ) {
			if ( full.isSelected()) {
				result = 0;
			} else if ( odd.isSelected()) {
				result = 1;
			} else {
				// Even pages is the fallback whenever neither full nor odd is selected.
				result = 2;
			}
			// The printing type is stored only on continue, so a cancel leaves the book's previous
			// setting unchanged.
			bookview.setPrintingType( result);
		}
		
		return result;
	}

}
