/*
 * The crop is the ellipse inscribed in the given box, so content is clipped to an oval touching
 * all four sides.
 */
package com.bridevik.swing.dlborders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/*
 * Paintable shape border
 */
public class EllipseBorder extends ShapeBorder
{
	//make the shape
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) 
	{
		return new Ellipse2D.Double(x,y,width, height);
	}

	public ShapeBorder getShape() {
		return this;
	}

	public PictureBorder copy() {
		//not required, immutable
		return this;
	}

}
