/*
 * Supplies a preferences page for choosing printer resolution as 300 dpi, 600 dpi or the maximum.
 * The constructor reads the stored resolution from the user preferences; getPrefPanel builds the
 * radio buttons and selects the one matching that value; getPrinterResolution turns the selected
 * button back into a number, and updatePrefs writes that number into the preferences. A stored
 * value other than 300 or 600 selects the maximum option, which is saved back as 0.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.utils.UserPrefs;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class PrinterOptionsDialog extends PrefProvider
{
	
	JButton CancelButton = JFactory.newJButton();
	JButton OkButton = JFactory.newJButton();
	
	JRadioButton Printer300DPI = JFactory.newJRadioButton( Messages.getString("PrinterOptionsDialog.300_DPI")); //$NON-NLS-1$
	JRadioButton Printer600DPI = JFactory.newJRadioButton( Messages.getString("PrinterOptionsDialog.600_DPI")); //$NON-NLS-1$
	JRadioButton PrinterMaxDPI = JFactory.newJRadioButton( Messages.getString("PrinterOptionsDialog.MAX_DPI")); //$NON-NLS-1$
	
	/**
	 * Value stored for the maximum-resolution choice, distinct from the real dpi values 300 and
	 * 600.
	 */
	public static final int kMaxResolution = 0;
	
	ButtonGroup fPrinterGroup = new ButtonGroup();
	
	/**
	 * Starts at 300 but is replaced by the stored preference in the constructor; only read when
	 * building the panel.
	 */
	int resolution = 300;
	
	/**
	User selects printer resolution (used for the preference dialog) 
	*/
	public PrinterOptionsDialog(UserPrefs prefs )
	{
		
		resolution = prefs.getPrinterResolution();
	}
	
	public Component getPrefUI()
	{
		// Label naming this page of the preference dialog.
		return new JLabel( Messages.getString("PrinterOptionsDialog.TITLE") ); //$NON-NLS-1$
	}
	
	public void updatePrefs( UserPrefs prefs )
	{
		prefs.setPrinterResolution( getPrinterResolution()  );
	}
	
	public Component getPrefPanel()
	{
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout( new GridLayout2( 0, 1 ) );
		JPanel optionsPanel = JFactory.newJPanel();
		
		optionsPanel.setLayout( new java.awt.GridLayout( 0, 1 ) );
		
		optionsPanel.add( Printer300DPI );
		optionsPanel.add( Printer600DPI );
		optionsPanel.add( PrinterMaxDPI );
		
		topPanel.add( SwingTools.wrapWithBorderAndHeaderAndInset( optionsPanel, BorderFactory
				.createEmptyBorder(), Messages.getString("PrinterOptionsDialog.DEFSUT_RESOLUTION"), 5 ) ); //$NON-NLS-1$
		
		JTextArea ta = JFactory.newStaticJTextArea( Messages.getString("PrinterOptionsDialog.MESSAGE1") + "\n" + Messages.getString("PrinterOptionsDialog.MESSAGE2") + "\n" + Messages.getString("PrinterOptionsDialog.MESSAGE3") ); //$NON-NLS-1$
		
		// Twenty-two columns sets the text area's preferred width so the note does not stretch the
		// panel.
		ta.setColumns( 22 );
		topPanel.add( ta );
		
		// Grouping makes the three choices mutually exclusive, so at most one reads as selected
		// below.
		fPrinterGroup.add( Printer300DPI );
		fPrinterGroup.add( Printer600DPI );
		fPrinterGroup.add( PrinterMaxDPI );
		
		Printer300DPI.setSelected( resolution == 300 );
		Printer600DPI.setSelected( resolution == 600 );
		// Any other stored value, including 0 or, for example, 1200, selects the maximum button;
		// 1200 then saves back as kMaxResolution, 0.
		PrinterMaxDPI.setSelected( resolution != 300 && resolution != 600 );
		
		return topPanel;
	}
	
	public int getPrinterResolution()
	{
		// Checks 300 first, then 600; with neither selected, including when no button is selected
		// at all, the result is kMaxResolution.
		if ( Printer300DPI.isSelected() )
			return 300;
		if ( Printer600DPI.isSelected() )
			return 600;
		else
			return kMaxResolution;
	}
}
