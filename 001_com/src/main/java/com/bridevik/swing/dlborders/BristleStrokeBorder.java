/*
 * Draws the border rectangle with a BristleStroke built from the inherited stroke width and this
 * class's thickness, restoring the Graphics color and stroke afterwards. Thickness travels through
 * the params map under the key "thickness", next to the parent's entries.
 */
package com.bridevik.swing.dlborders;

import com.bric.awt.BristleStroke;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Map;

public class BristleStrokeBorder extends StrokeBorder {
	private float thickness = 0.75f;

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;

		
			Color oldColor = g2.getColor();
			Stroke oldStroke = g2.getStroke();

			g2.setColor(strokeColor);
			g2.setStroke(new BristleStroke(this.strokeWidth, thickness));
			g2.drawRect(x, y, width, height);

			g2.setColor(oldColor);
			g2.setStroke(oldStroke);

		
	}

	public Map getParams() {
		Map params = super.getParams();

		// Marshal each parameter into the hash
		params.put("thickness", thickness);

		return params;
	}

	public void setParams(Map params) {
		super.setParams(params);

		// Read each parameter from the hash
		Object thicknessO = params.get("thickness");
		if (thicknessO != null) {
			// The stored value must be a Float; without the key the thickness stays at its current
			// value, 0.75 by default.
			thickness = (Float) thicknessO;
		}
	}

	public ShapeBorder getShape() { return null; }
	public boolean hasShape() { return false; };
	public boolean supportsShapes() { return false; }

	public PictureBorder copy() {
		// The copy takes color, stroke width and thickness directly from this border.
		BristleStrokeBorder copy = new BristleStrokeBorder();
		setParams(super.getParams());
		copy.strokeColor = strokeColor;
		copy.strokeWidth = strokeWidth;
		copy.thickness = thickness;
		return copy;
	}


	public void setShape(ShapeBorder shape) {	}
}
