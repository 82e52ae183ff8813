package com.bridevik.mpc.ui.common;

import com.bridevik.porting.Porting;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Rounded outline around a selected or hovered project cell, in the UI's dark color.
 */
public class ProjectItemBorder implements Border {

	public ProjectItemBorder() {
		
	}

	
	public Insets getBorderInsets(Component c) {
		return new Insets(0,0,0,0);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y,
			int width, int height) {
		g.setColor(Porting.getPortingUI().getUISettings()
						.getDarkColor());
		// One is subtracted because drawRoundRect covers width + 1 by height + 1 pixels.
		g.drawRoundRect(x, y, width-1, height-1, 8, 8);
	}
}
