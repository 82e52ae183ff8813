/*
 * Builds a ten-vertex outline that alternates five tips with five inner corners.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

// this is actually a five-pointed star.

public class StarBorder extends GeneralPathBorder {
	
	public Shape getShape(Graphics g, Rectangle r) {
		GeneralPath path = new GeneralPath();
		
		// Unlike the other path borders shown, this one passes 1000 and 951; the array is read as
		// width, height, x and y.
		int[] retVal = getShapeMeasures(r, 1000, 951);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// Points mix tenths, hundredths and thousandths, each multiplied before the integer
		// division. In a 200 by 100 box, 7/10 and 615/1000 give (140, 61), and 76/100 puts the
		// bottom inner corner at y 76.
		path.moveTo(shapeX + (shapeWidth * 1 / 2),shapeY + ((shapeHeight * 0  )/1000));	
		path.lineTo(shapeX + (shapeWidth * 623/1000),shapeY + ((shapeHeight * 387)/1000));
		path.lineTo(shapeX + (shapeWidth * 1/1),shapeY + ((shapeHeight * 387)/1000));
		path.lineTo(shapeX + (shapeWidth * 7/10),shapeY + ((shapeHeight * 615)/1000));
		path.lineTo(shapeX + (shapeWidth * 809/1000),shapeY + ((shapeHeight * 1000)/1000));
		path.lineTo(shapeX + (shapeWidth * 1/2),shapeY + ((shapeHeight * 76)/100));
		path.lineTo(shapeX + (shapeWidth * 19/100),shapeY + ((shapeHeight * 1000)/1000));
		path.lineTo(shapeX + (shapeWidth * 3/10),shapeY + ((shapeHeight * 615)/1000));
		path.lineTo(shapeX + (shapeWidth * 0/100),shapeY + ((shapeHeight * 387)/1000));
		path.lineTo(shapeX + (shapeWidth * 376/1000),shapeY + ((shapeHeight * 387)/1000));
		path.closePath();
		
		return path;
	}

	public ShapeBorder getShape() {
		return this;
	}

	public PictureBorder copy() {
		return this;
	}
}
