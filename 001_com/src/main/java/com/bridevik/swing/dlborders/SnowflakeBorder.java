/*
 * Builds a sixteen-vertex outline with eight tips, on the four edge midpoints and near the four
 * corners, and a notch between each pair of tips.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class SnowflakeBorder extends GeneralPathBorder {
	
	public Shape getShape(Graphics g, Rectangle r) {
		GeneralPath path = new GeneralPath();
		
		// The array is read as the width, height, x and y of the box the points are placed in.
		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// Each point is given in thousandths of the box and multiplied before the integer
		// division. With a width of 200, 627/1000 gives 125 and 50/100 gives 100, the top centre.
		path.moveTo(shapeX + (shapeWidth * 50 / 100),shapeY + ((shapeHeight * 0 )/1000));	
		// Notches sit about 333 thousandths from the centre, as at (627, 192), so the tips are
		// broad; Star8Border uses deeper notches.
		path.lineTo(shapeX + (shapeWidth * 627/1000),shapeY + ((shapeHeight * 192)/1000));
		path.lineTo(shapeX + (shapeWidth * 853/1000),shapeY + ((shapeHeight * 146)/1000));
		path.lineTo(shapeX + (shapeWidth * 807/1000),shapeY + ((shapeHeight * 372)/1000));
		path.lineTo(shapeX + (shapeWidth * 1000/1000),shapeY + ((shapeHeight * 500)/1000));
		path.lineTo(shapeX + (shapeWidth * 807/1000),shapeY + ((shapeHeight * 627)/1000));
		path.lineTo(shapeX + (shapeWidth * 853/1000),shapeY + ((shapeHeight * 853)/1000));
		path.lineTo(shapeX + (shapeWidth * 627/1000),shapeY + ((shapeHeight * 807)/1000));
		path.lineTo(shapeX + (shapeWidth * 500/1000),shapeY + ((shapeHeight * 1000)/1000));
		path.lineTo(shapeX + (shapeWidth * 372/1000),shapeY + ((shapeHeight * 807)/1000));
		path.lineTo(shapeX + (shapeWidth * 146/1000),shapeY + ((shapeHeight * 853)/1000));
		path.lineTo(shapeX + (shapeWidth * 192/1000),shapeY + ((shapeHeight * 627)/1000));
		path.lineTo(shapeX + (shapeWidth * 0/1000),shapeY + ((shapeHeight * 500)/1000));
		path.lineTo(shapeX + (shapeWidth * 192/1000),shapeY + ((shapeHeight * 372)/1000));
		path.lineTo(shapeX + (shapeWidth * 146/1000),shapeY + ((shapeHeight * 146)/1000));
		path.lineTo(shapeX + (shapeWidth * 372/1000),shapeY + ((shapeHeight * 192)/1000));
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
