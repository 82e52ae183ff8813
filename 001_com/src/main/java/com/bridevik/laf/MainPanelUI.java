/*
 * A panel delegate that paints nothing while the panel is not showing. Otherwise it fills the
 * background through the shared fill delegate, except for panels whose parent or grandparent is a
 * JFileChooser. The Substance paint runs in every showing case.
 */
package com.bridevik.laf;

import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstancePanelUI;

public class MainPanelUI  extends SubstancePanelUI {
	public static ComponentUI createUI(JComponent c) {	    return SubstanceUtils.newInstance(MainPanelUI.class, c); }
    @Override
    public void update(Graphics g, JComponent c) {
    	if (!c.isShowing()) return;
		// TODO: add correct check on the dialog (too dirty hack is now)
    	boolean isFatherChooser = c.getParent() != null && c.getParent() instanceof JFileChooser; // dirty ;)
    	boolean isGrandpaChooser = c.getParent() != null && c.getParent().getParent() != null && c.getParent().getParent() instanceof JFileChooser; // dirty ;)
    	if (toPaintBackground(c) && !isFatherChooser && !isGrandpaChooser)
	        MainFillBackgroundDelegate.GLOBAL_INSTANCE.update(g, c, false);
        super.paint(g, c);    	
    }
}
