/*
 * Builds a preferences page with two check boxes, one for help messages and one for a default drop
 * shadow, both set from the UserPrefs passed to the constructor. updatePrefs writes the current
 * check box states back to a UserPrefs object, so nothing is saved until that call. getPrefUI
 * supplies a plain label for the page's entry in the preferences dialog, and getPrefPanel returns
 * this panel as its content.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.UserPrefs;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Provide access to the genral preferences
 */
public class HelpPrefrencesPanel extends PrefProvider 
{
	public static final String		imageEnhnacmentPrefs			= "HelpPrefs";
	JCheckBox 						showHelpCheckBox; 
	JCheckBox 						dropShadowByDefaultCheckBox; 

	/**
	 * The prefs object is only read here to set the initial check box states; it is not kept, so
	 * updatePrefs must be given the object to write to.
	 */
	public HelpPrefrencesPanel( UserPrefs prefs )
	{
		setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );

		JPanel paddedPanel = JFactory.newJPanel();
		paddedPanel.setLayout( new GridLayout2( 0, 1, 2, 2 ) );
		
			// Single-space labels act as blank rows in the one-column grid, separating the
			// explanatory text from the check boxes.
			paddedPanel.add( JFactory.newJLabel( " " ) );

			JTextArea ta = JFactory.newStaticJTextArea( );
			ta.setColumns( 40 );
			ta.setText(Messages.getString("EnhancmentPrefrencesPanel.ShowHelpText"));  //$NON-NLS-1$
			paddedPanel.add( SwingTools.wrapAtNaturalSize( ta ) );

			showHelpCheckBox = JFactory.newJCheckBox( Messages.getString("EnhancmentPrefrencesPanel.ShowHelp") );  //$NON-NLS-1$
			showHelpCheckBox.setOpaque( false );
			showHelpCheckBox.setSelected( prefs.getShowHelpMessages() );
			paddedPanel.add( showHelpCheckBox );
			
			paddedPanel.add( JFactory.newJLabel( " " ) );

            dropShadowByDefaultCheckBox = JFactory.newJCheckBox( Messages.getString("Prefrences.DefaultDropShadow") );  //$NON-NLS-1$
			dropShadowByDefaultCheckBox.setOpaque( false );
			dropShadowByDefaultCheckBox.setSelected( prefs.getAutoDropShadow() );
			paddedPanel.add( dropShadowByDefaultCheckBox );
			
		add( paddedPanel );

	}

	public Component getPrefUI()
	{
		return JFactory.newJLabel( Messages.getString("Prefrences.DefaultSettings") ); //$NON-NLS-1$
	}
	
	public Component getPrefPanel()
	{
		return this;
	}

	/**
	 * Copies both check box states into prefs as they are now, whether or not the user changed
	 * them.
	 */
	public void updatePrefs( UserPrefs prefs )
	{
		prefs.setShowHelpMessages(showHelpCheckBox.isSelected());
		prefs.setAutoDropShadow( dropShadowByDefaultCheckBox.isSelected() );
	}
}
