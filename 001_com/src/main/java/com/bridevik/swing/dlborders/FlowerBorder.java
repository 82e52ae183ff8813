/*
 * Builds an eight-lobed outline inside the square that getShapeMeasures fits to the rectangle at a
 * 1000 to 1000 ratio. Every point is given on a 0 to 1000 grid and scaled by the shape's width and
 * height. Each curveTo repeats one point for both controls, which pulls a rounded lobe toward it.
 * Four lobes point to the side midpoints and four point to the corners at 146 or 853. copy returns
 * the same instance.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class FlowerBorder extends GeneralPathBorder 
{
	public Shape getShape(Graphics g, Rectangle r) 
	{
		GeneralPath path = new GeneralPath();
		
		// The shape is square and centered: a 300 by 200 rectangle gives a 200 by 200 area
		// starting 50 in from the left.
		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// Multiplying before dividing keeps precision in integer math: width 200 times 627 over
		// 1000 gives 125.
		path.moveTo(shapeX + shapeWidth * 627 / 1000, shapeY + shapeHeight * 192 / 1000);
		path.curveTo(shapeX + shapeWidth * 853 / 1000, shapeY + shapeHeight * 146 / 1000,
				     shapeX + shapeWidth * 853 / 1000, shapeY + shapeHeight * 146 / 1000,
				     shapeX + shapeWidth * 807 / 1000, shapeY + shapeHeight * 372 / 1000);

		// With both controls at the same point, the curve's midpoint lies three quarters of the
		// way from the chord's midpoint to that point, so this lobe reaches about x 952 on the
		// grid, not the edge.
		path.curveTo(shapeX + shapeWidth * 1000 / 1000, shapeY + shapeHeight * 500 / 1000,
			     	 shapeX + shapeWidth * 1000 / 1000, shapeY + shapeHeight * 500 / 1000,
			     	 shapeX + shapeWidth * 807 / 1000, shapeY + shapeHeight * 627 / 1000);
		
		path.curveTo(shapeX + shapeWidth * 853 / 1000, shapeY + shapeHeight * 853 / 1000,
			     	 shapeX + shapeWidth * 853 / 1000, shapeY + shapeHeight * 853 / 1000,
			     	 shapeX + shapeWidth * 627 / 1000, shapeY + shapeHeight * 807 / 1000);
		
		path.curveTo(shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 1000 / 1000,
			     	 shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 1000 / 1000,
			     	 shapeX + shapeWidth * 372 / 1000, shapeY + shapeHeight * 807 / 1000);
				
		path.curveTo(shapeX + shapeWidth * 146 / 1000, shapeY + shapeHeight * 853 / 1000,
			     	 shapeX + shapeWidth * 146 / 1000, shapeY + shapeHeight * 853 / 1000,
			     	 shapeX + shapeWidth * 192 / 1000, shapeY + shapeHeight * 627 / 1000);
		
		path.curveTo(shapeX + shapeWidth * 0 / 1000, shapeY + shapeHeight * 500 / 1000,
			     	 shapeX + shapeWidth * 0 / 1000, shapeY + shapeHeight * 500 / 1000,
			     	 shapeX + shapeWidth * 192 / 1000, shapeY + shapeHeight * 372 / 1000);
		
		path.curveTo(shapeX + shapeWidth * 146 / 1000, shapeY + shapeHeight * 146 / 1000,
					 shapeX + shapeWidth * 146 / 1000, shapeY + shapeHeight * 146 / 1000,
					 shapeX + shapeWidth * 372 / 1000, shapeY + shapeHeight * 192 / 1000);

		path.curveTo(shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 0 / 1000,
			 		 shapeX + shapeWidth * 500 / 1000, shapeY + shapeHeight * 0 / 1000,
			 		 shapeX + shapeWidth * 627 / 1000, shapeY + shapeHeight * 192 / 1000);

		// The last curve already ends at the start point; closePath marks the outline closed.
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
