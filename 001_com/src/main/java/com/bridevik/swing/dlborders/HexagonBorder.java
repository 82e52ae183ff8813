/*
 * Builds a six-sided outline in an area fitted at a width to height ratio of 866 to 1000. Its left
 * and right corners sit at half height, and the top and bottom edges run from a quarter to three
 * quarters of the width.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class HexagonBorder extends GeneralPathBorder 
{
	public Shape getShape(Graphics g, Rectangle r) 
	{
		GeneralPath path = new GeneralPath();
				
		int[] retVal = getShapeMeasures(r, 866, 1000);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// The top edge sits at 67/1000 of the height and the bottom edge at 93/100, so height 1000
		// gives y 67 and y 930.
		path.moveTo(shapeX + shapeWidth / 4, shapeY + shapeHeight * 67 / 1000);
		path.lineTo(shapeX + shapeWidth * 3 / 4, shapeY + shapeHeight * 67 / 1000);
		path.lineTo(shapeX + shapeWidth * 1, shapeY + shapeHeight / 2);
		path.lineTo(shapeX + shapeWidth * 3 / 4, shapeY + shapeHeight * 93 / 100);
		path.lineTo(shapeX + shapeWidth / 4, shapeY + shapeHeight * 93 / 100);
		path.lineTo(shapeX , shapeY + shapeHeight * 1 / 2);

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
