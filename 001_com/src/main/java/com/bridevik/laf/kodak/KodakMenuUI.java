package com.bridevik.laf.kodak;

import com.bridevik.utils.BridevikUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.RepaintManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Menu delegate that always paints with the placeholder, so the menu's own icon is never drawn.
 */
public class KodakMenuUI extends BasicMenuUI {

	public static ComponentUI createUI(JComponent c) {
		return new KodakMenuUI();
	}

	
	@Override
	public void paint(Graphics g, JComponent c) {
		JMenu menu = (JMenu) c;
		Icon icon = menu.getIcon();

		// Paint with an empty placeholder icon, then restore the original one.
		RepaintManager repaintManager = RepaintManager.currentManager(menu);
		Rectangle pending = repaintManager.getDirtyRegion(menu);
		menu.setIcon(new ImageIcon(BridevikUtils.getResourceFile("empty.png").getAbsolutePath()));

		super.paint(g, c);
		// Restoring the icon keeps getIcon callers seeing the menu's own icon, or null.
		menu.setIcon(icon);
		// The temporary icon swap must not schedule another paint of this menu.
		repaintManager.markCompletelyClean(menu);
		if (!pending.isEmpty()) {
			repaintManager.addDirtyRegion(menu, pending.x, pending.y, pending.width, pending.height);
		}
	}
}
