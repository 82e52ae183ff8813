/*
 * Builds a closed eight-vertex outline inside the box from getShapeMeasures. Each vertex is a
 * fixed fraction, in thousandths, of the box width and height.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class OctagonBorder extends GeneralPathBorder
{
	public OctagonBorder()
	{
	}

	@Override
	public Shape getShape(Graphics g, Rectangle r)
	{
		GeneralPath path = new GeneralPath();

		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0], shapeHeight = retVal[1], shapeX = retVal[2], shapeY = retVal[3];

		// The multiplication comes before the division to keep integer precision; for a width of
		// 200, 292 thousandths gives 58, since 58.4 is truncated.
		path.moveTo(shapeX + (shapeWidth * 292) / 1000, shapeY + (shapeHeight * 0) / 1000);
		path.lineTo(shapeX + (shapeWidth * 707) / 1000, shapeY + (shapeHeight * 0) / 1000);
		path.lineTo(shapeX + (shapeWidth * 1000) / 1000, shapeY + (shapeHeight * 292) / 1000);
		path.lineTo(shapeX + (shapeWidth * 1000) / 1000, shapeY + (shapeHeight * 707) / 1000);
		path.lineTo(shapeX + (shapeWidth * 707) / 1000, shapeY + (shapeHeight * 1000) / 1000);
		path.lineTo(shapeX + (shapeWidth * 292) / 1000, shapeY + (shapeHeight * 1000) / 1000);
		path.lineTo(shapeX + (shapeWidth * 0) / 1000, shapeY + (shapeHeight * 707) / 1000);
		path.lineTo(shapeX + (shapeWidth * 0) / 1000, shapeY + (shapeHeight * 292) / 1000);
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
