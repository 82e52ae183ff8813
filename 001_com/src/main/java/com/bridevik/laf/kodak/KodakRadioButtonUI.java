package com.bridevik.laf.kodak;

import com.bridevik.utils.BridevikUtils;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Fills in the radio button's normal, rollover, selected and rollover-selected icons before
 * returning a new delegate.
 */
public class KodakRadioButtonUI extends BasicRadioButtonUI {

	/**
	 * Swing calls this once per component, and it changes the component as a side effect. Each
	 * icon is set only when it is still null, so icons the caller chose survive. Each component
	 * gets its own delegate instance.
	 */
	public static ComponentUI createUI(JComponent comp) {
		JRadioButton radio = (JRadioButton) comp;
		
		if (radio.getIcon() == null)
		{
			radio.setIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("radio.png").getAbsolutePath())));
		}
		
		if (radio.getRolloverIcon() == null)
		{
			radio.setRolloverIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("radioH.png").getAbsolutePath())));
		}
		
		if (radio.getSelectedIcon() == null)
		{
			radio.setSelectedIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("radioSelected.png").getAbsolutePath())));
		}
		
		if (radio.getRolloverSelectedIcon() == null)
		{
			radio.setRolloverSelectedIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("radioSelectedH.png").getAbsolutePath())));
		}
		return new KodakRadioButtonUI();
	}
}
