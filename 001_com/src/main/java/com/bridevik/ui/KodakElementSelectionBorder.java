/*
 * Paints a selection as a solid rectangle in the UI's first selection-dashed color, stroked at the
 * inherited thickness, then restores the prior stroke and color.
 */
package com.bridevik.ui;

import com.bridevik.utils.BridevikUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class KodakElementSelectionBorder extends ElementSelectionBorder {

	protected void paintSelection(Graphics g, int x, int y, int width,
			int height) {

		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();

		Stroke stroke = new BasicStroke(thickness);
		g2.setStroke(stroke);

		g2.setColor(BridevikUtils.getUISettings().getSelectionDashedColor1());

		// With thickness 2 at x 0 and width 100, the outline runs from 1 to 99.
		g.drawRect(x + thickness - 1, y + thickness - 1, width - thickness,
				height - thickness);

		g2.setColor(oldColor);
		g2.setStroke(oldStroke);

	}

}
