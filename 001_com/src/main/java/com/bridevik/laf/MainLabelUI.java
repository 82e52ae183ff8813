/*
 * Supplies a label delegate built through SubstanceUtils.newInstance with Substance's default
 * label painting unchanged.
 */
package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceLabelUI;

public class MainLabelUI extends SubstanceLabelUI {
	
	
	public static ComponentUI createUI(final JComponent comp) 
	{
		return SubstanceUtils.newInstance(MainLabelUI.class, comp);
	}
	
}
