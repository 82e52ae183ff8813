/*
 * Gives every menu item an icon before the basic painting runs, using an empty placeholder when
 * none is set.
 */
package com.bridevik.laf.kodak;

import com.bridevik.utils.BridevikUtils;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class KodakMenuItemUI extends BasicMenuItemUI {

	public static ComponentUI createUI(JComponent c) {
		return new KodakMenuItemUI();
	}

	
	@Override
	public void paint(Graphics g, JComponent c) {
		JMenuItem menuItem = (JMenuItem) c;
		Icon icon = menuItem.getIcon();
		// The placeholder is never removed, so getIcon no longer returns null after the first
		// paint and later paints skip this branch.
		if (icon == null){
			menuItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("empty.png").getAbsolutePath()));
		}
		super.paint(g, c);
	} 
}
