package com.bridevik.laf;

import com.dordefen.shared.swing.safe.SafeJCheckBox;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Each method casts the current look and feel to BrideVikLookAndFeel. With any other look and feel
 * installed, the cast throws ClassCastException.
 */
public class JFactory extends com.dordefen.shared.swing.safe.JFactory
{
	public static JLabel newJLabel()
	{
		JLabel retVal = newJLabel("");
		retVal.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		return retVal;
	}
	
	public static JCheckBox newJCheckBox()
	{
		JCheckBox retVal = newJCheckBox("");
		retVal.setOpaque(false);
		retVal.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		return retVal;
	}
	
	public static JCheckBox newJCheckBox(String text)
	{
		JCheckBox result = new SafeJCheckBox(text);
		configure(result);
		// Cleared opacity lets the panel background show through behind the box.
		result.setOpaque(false);
		result.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		return result;
	}
}
