/*
 * Panel delegate that paints only while the panel is showing. It fills the background through the
 * shared fill delegate unless the panel's parent or grandparent is a JFileChooser, then paints via
 * BasicPanelUI.
 */
package com.bridevik.porting.mac.laf;

import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class MainPanelUI extends BasicPanelUI {
	
	public static ComponentUI createUI(JComponent comp) {
		return new MainPanelUI();
	}  	
	
	public void update(Graphics g, JComponent c) {
		boolean isFatherChooser = c.getParent() != null && c.getParent() instanceof JFileChooser ? true : false;
		boolean isGrandpaChooser = c.getParent() != null && c.getParent().getParent() != null && c.getParent().getParent() instanceof JFileChooser ? true : false;
		// Overriding update replaces ComponentUI's own opaque background fill, so file chooser
		// panels get no fill here.
		if (!c.isShowing()) return;
		if (!isFatherChooser && !isGrandpaChooser) MainFillBackgroundDelegate.GLOBAL_INSTANCE.update(g, c, false);
		super.paint(g, c);
	}	
	
}
