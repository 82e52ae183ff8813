package com.bridevik.laf.kodak;

import com.bridevik.laf.MainCheckBoxMenuItemUI;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Check box menu item delegate of the Kodak look and feel: as the main look and feel's.
 */
public class KodakCheckBoxMenuItemUI extends MainCheckBoxMenuItemUI {
	public static ComponentUI createUI(JComponent c) {
		((JCheckBoxMenuItem) c).setRolloverEnabled(true);
		return new KodakCheckBoxMenuItemUI();
	}
}
