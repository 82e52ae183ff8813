/*
 * Gives each check box image icons for the normal, rollover, selected and rollover-selected
 * states, read from resource files by name. createUI fills only icon slots that are still null, so
 * icons a caller set earlier are kept, and it makes a new UI object for each check box.
 */
package com.bridevik.laf.kodak;

import com.bridevik.utils.BridevikUtils;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class KodakCheckBoxUI extends BasicCheckBoxUI {

	public static ComponentUI createUI(JComponent comp) {
		JCheckBox check = (JCheckBox)comp;
		if(check.getIcon()==null)check.setIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("check.png").getAbsolutePath())));
		if(check.getRolloverIcon()==null)check.setRolloverIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("checkH.png").getAbsolutePath())));
		if(check.getSelectedIcon()==null)check.setSelectedIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("checkSelected.png").getAbsolutePath())));
		if(check.getRolloverSelectedIcon()==null)check.setRolloverSelectedIcon(new ImageIcon(comp.getToolkit().getImage(BridevikUtils.getResourceFile("checkSelectedH.png").getAbsolutePath())));
		return new KodakCheckBoxUI();
	}

}
