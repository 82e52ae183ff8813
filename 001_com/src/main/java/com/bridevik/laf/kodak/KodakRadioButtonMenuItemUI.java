package com.bridevik.laf.kodak;

import com.bridevik.utils.BridevikUtils;

import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.RepaintManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * Paints radio-button menu items with a checked or unchecked image chosen from the button model.
 * The item's own icon is put back once painting ends.
 */
public class KodakRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {

	public static ComponentUI createUI(JComponent comp) {
		return new KodakRadioButtonMenuItemUI();
	}

	
	@Override
	public void paint(Graphics g, JComponent c) {
		JMenuItem menuItem = (JMenuItem) c;
		ButtonModel model = menuItem.getModel();
		Icon icon = menuItem.getIcon();
		
		// The image follows the model's selected state on each paint. A new ImageIcon is read from
		// the file every time.
		if (!model.isSelected())
		{
			menuItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("radiomenuitemUnchecked.png").getAbsolutePath()));
		}
		else
		{	
			menuItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("radiomenuitemChecked.png").getAbsolutePath()));
		}

		super.paint(g, c);
		// Restoring the saved icon means getIcon returns the caller's value outside painting, null
		// included.
		menuItem.setIcon(icon);
		// The icon swap above requests repaints of this item; drop them so painting does not re-queue itself.
		RepaintManager.currentManager(menuItem).markCompletelyClean(menuItem);
	} 
}
