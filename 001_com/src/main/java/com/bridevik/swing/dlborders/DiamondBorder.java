/*
 * Builds a diamond whose corners are the midpoints of the rectangle's four sides; copy returns the
 * same instance.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/*
 * Paintable shape border
 */
public class DiamondBorder extends GeneralPathBorder 
{
	//make the shape
	public Shape getShape(Graphics g, Rectangle r) 
	{
		GeneralPath path = new GeneralPath();

		// Halves use integer division, so width 5 at x 0 puts the top corner at x 2.
		path.moveTo(r.x + r.width / 2, r.y);
		path.lineTo(r.x + r.width, r.y + r.height / 2);
		path.lineTo(r.x + r.width / 2, r.y + r.height);
		path.lineTo(r.x, r.y + r.height / 2);
		
		path.closePath();
		
		return path;
	}

	public ShapeBorder getShape() {
		return this;
	}

	public PictureBorder copy() {
		//not required, immutable
		return this;
	}


}
