/*
 * Builds a heart in the square area from getShapeMeasures at a 1000 to 1000 ratio. The path starts
 * on the left at height 250. Two pairs of curves form the top lobes, which peak at the top edge at
 * x 250 and 750 and meet in a dip at (500, 250). Two more curves run down to the tip at the bottom
 * center and back to the start. copy returns the same instance.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class HeartBorder extends GeneralPathBorder 
{
	public Shape getShape(Graphics g, Rectangle r) 
	{
		GeneralPath path = new GeneralPath();
		
		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// Grid values run from 0 to 1000 and are scaled by the shape's width and height, so a 200
		// by 200 area starts at (0, 50).
		path.moveTo(shapeX + shapeWidth * 0 / 1000, shapeY + shapeHeight * 250 / 1000);
		
		path.curveTo(shapeX + shapeWidth * 0 / 1000,   shapeY + shapeHeight * 125 / 1000,
					 shapeX + shapeWidth * 125 / 1000, shapeY + shapeHeight * 0 / 1000,
					 shapeX + shapeWidth * 250 / 1000, shapeY + shapeHeight * 0 / 1000);

		path.curveTo(shapeX + shapeWidth * 375 / 1000,  shapeY + shapeHeight * 0 / 1000,
				 	 shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 125 / 1000,
				 	 shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 250 / 1000);

		path.curveTo(shapeX + shapeWidth * 500 / 1000,  shapeY + shapeHeight * 125 / 1000,
						 shapeX + shapeWidth * 625 / 1000, shapeY + shapeHeight * 0 / 1000,
						 shapeX + shapeWidth * 750 / 1000, shapeY + shapeHeight * 0 / 1000);

		path.curveTo(shapeX + shapeWidth * 875 / 1000,   shapeY + shapeHeight * 0 / 1000,
					 shapeX + shapeWidth * 1000 / 1000, shapeY + shapeHeight * 125 / 1000,
					 shapeX + shapeWidth * 1000 / 1000, shapeY + shapeHeight * 250 / 1000);

		// The second control sits on the end point, so this side runs into the bottom tip as a
		// sharp point.
		path.curveTo(shapeX + shapeWidth * 1000 / 1000,   shapeY + shapeHeight * 500 / 1000,
					 shapeX + shapeWidth * 500 / 1000,  shapeY + shapeHeight * 1000 / 1000,
					 shapeX + shapeWidth * 500 / 1000,  shapeY + shapeHeight * 1000 / 1000);
		
		// Mirrors the right side: it leaves the tip with a control on the tip and curves back up
		// to the start point.
		path.curveTo(shapeX + shapeWidth * 500 / 1000,  shapeY + shapeHeight * 1000 / 1000,
				 shapeX + shapeWidth * 0 / 1000,   shapeY + shapeHeight * 500 / 1000,
				 shapeX + shapeWidth * 0 / 1000, shapeY + shapeHeight * 250 / 1000);
		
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
