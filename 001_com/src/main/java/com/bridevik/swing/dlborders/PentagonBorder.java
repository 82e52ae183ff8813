/*
 * Builds a closed five-vertex outline inside the box from getShapeMeasures. It starts at the top
 * centre, and each vertex is a fixed fraction, in thousandths, of the box.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PentagonBorder extends GeneralPathBorder
{
	public PentagonBorder()
	{
	}

	@Override
	public Shape getShape(Graphics g, Rectangle r)
	{
		GeneralPath path = new GeneralPath();

		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0], shapeHeight = retVal[1], shapeX = retVal[2], shapeY = retVal[3];

		path.moveTo(shapeX + (shapeWidth * 500) / 1000, shapeY + (shapeHeight * 0) / 1000);
		path.lineTo(shapeX + (shapeWidth * 1000) / 1000, shapeY + (shapeHeight * 412) / 1000);
		// With a width of 200 this x offset is 161, since 161.8 is truncated by the integer
		// division.
		path.lineTo(shapeX + (shapeWidth * 809) / 1000, shapeY + (shapeHeight * 1000) / 1000);
		path.lineTo(shapeX + (shapeWidth * 190) / 1000, shapeY + (shapeHeight * 1000) / 1000);
		path.lineTo(shapeX + (shapeWidth * 0) / 1000, shapeY + (shapeHeight * 412) / 1000);
		path.closePath();

		return path;
	}

	public ShapeBorder getShape()
	{
		return this;
	}

	public PictureBorder copy()
	{
		// Returns this same instance instead of a new object.
		return this;
	}
}
