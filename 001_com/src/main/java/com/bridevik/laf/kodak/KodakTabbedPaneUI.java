package com.bridevik.laf.kodak;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Provides painting of the tabs of a tab panel.
 */

public class KodakTabbedPaneUI extends BasicTabbedPaneUI {
	/**
	 * Creates the look and feel UI for a tab panel.
	 * 
	 * @param c
	 *            - is instance of tab panel component.
	 * @return - instance of the look and feel ui element for tab panel
	 *         component.
	 */
	public static ComponentUI createUI(JComponent c) {
		// A fresh instance is created for each tabbed pane.
		return new KodakTabbedPaneUI();
	}

	/**
	 * In this method we support tab background paint. Especially for active tab
	 * we paint it in red.
	 * 
	 * @param g
	 *            - we need this param to be able to paint tab.
	 * @param tabPlacement
	 * @param tabIndex
	 * @param x
	 *            - start point x to paint tab
	 * @param y
	 *            - start point y to paint tab
	 * @param w
	 *            - width of the tab
	 * @param h
	 *            - height of the tab
	 * @param isSelected
	 *            - just attribute that we need to paint special this tab
	 */
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		// The selected tab is filled with one colour and all other tabs with another.
		g
				.setColor(isSelected ? Color.decode("#c00000") : Color
						.decode("#3f3f41"));
		// Each placement trims the fill differently. For TOP with x = 10 and w = 80, the fill
		// spans x 11 to 87 and starts 1 px below y.
		switch (tabPlacement) {
		case LEFT:
			g.fillRect(x + 1, y + 1, w - 1, h - 3);
			break;
		case BOTTOM:
			g.fillRect(x + 1, y, w - 3, h - 1);
			break;
		case RIGHT:
			g.fillRect(x, y + 1, w - 2, h - 3);
			break;
		case TOP:
		default:
			g.fillRect(x + 1, y + 1, w - 3, h - 1);
		}
	}

	/**
	 * Sets the light grey foreground before painting.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// This runs on every paint and replaces any foreground set on the pane before the tabs are
		// drawn.
		c.setForeground(Color.decode("#c3c3c3"));
		super.paint(g, c);
	}
}
