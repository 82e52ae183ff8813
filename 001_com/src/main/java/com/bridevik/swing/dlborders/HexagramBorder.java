/*
 * Builds a twelve-vertex star in an area fitted at a width to height ratio of 866 to 1000. Its
 * outer points are at the top and bottom centers and at the side edges on the quarter and
 * three-quarter height lines. Its inner corners lie at thirds of the width on those lines and at
 * one sixth in from each side at half height.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class HexagramBorder extends GeneralPathBorder 
{
	public Shape getShape(Graphics g, Rectangle r) 
	{
		GeneralPath path = new GeneralPath();
		
		//get actual size and settings
		//dimension[width,height,x,y]
		int[] retVal = getShapeMeasures(r, 866, 1000);
		// For a 173 by 200 area, one sixth of the width is 28, one third is 57, and the quarter
		// lines fall at 50 and 150.
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		path.moveTo(shapeX + shapeWidth / 2, shapeY);
		path.lineTo(shapeX + shapeWidth / 3, shapeY + shapeHeight / 4);
		path.lineTo(shapeX, shapeY + shapeHeight / 4);
		path.lineTo(shapeX + shapeWidth / 6, shapeY + shapeHeight / 2);
		
		path.lineTo(shapeX, shapeY + 3 * shapeHeight / 4);
		path.lineTo(shapeX + shapeWidth / 3, shapeY + 3 * shapeHeight / 4);
		
		path.lineTo(shapeX + shapeWidth / 2, shapeY + shapeHeight);
		
		path.lineTo(shapeX + 2 * shapeWidth / 3, shapeY + 3 * shapeHeight / 4);
		path.lineTo(shapeX + shapeWidth, shapeY +  3 * shapeHeight / 4);
		path.lineTo(shapeX +  5 * shapeWidth / 6, shapeY +  shapeHeight / 2);
		path.lineTo(shapeX +  shapeWidth, shapeY + shapeHeight / 4);
		path.lineTo(shapeX +  2 * shapeWidth  / 3, shapeY + shapeHeight / 4);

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
