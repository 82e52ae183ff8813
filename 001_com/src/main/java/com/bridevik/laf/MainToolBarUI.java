/*
 * Toolbars that TransitionLayout reports as opaque are filled by the shared
 * MainFillBackgroundDelegate, and the rest fall back to Substance's update. Instances are created
 * reflectively through SubstanceUtils.
 */
package com.bridevik.laf;

import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.lafwidget.layout.TransitionLayout;
import org.jvnet.substance.SubstanceToolBarUI;

public class MainToolBarUI extends SubstanceToolBarUI {

	public static ComponentUI createUI(JComponent comp) {
		return SubstanceUtils.newInstance(MainToolBarUI.class, comp);
	}

	public void update(Graphics g, JComponent c) {
		if (TransitionLayout.isOpaque(c)) {
			MainFillBackgroundDelegate.GLOBAL_INSTANCE.update(g, c, false);
		} else {
			super.update(g, c);
		}
	}

}
