/*
 * Builds an eight-pointed star of sixteen vertices, with tips on the four edge midpoints and near
 * the four corners and a notch between each pair of tips.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Star8Border extends GeneralPathBorder {
	
	public Shape getShape(Graphics g, Rectangle r) {
		GeneralPath path = new GeneralPath();
		
		// The array is read as the width, height, x and y of the box the points are placed in.
		int[] retVal = getShapeMeasures(r, 1000, 1000);
		int shapeWidth = retVal[0];
		int shapeHeight = retVal[1];
		int shapeX = retVal[2];
		int shapeY = retVal[3];
		
		// Coordinates are thousandths of the box, multiplied before the integer division: for a
		// box 200 wide, 853/1000 gives 170 and 50/100 gives 100.
		path.moveTo(shapeX + (shapeWidth * 50 / 100),shapeY + ((shapeHeight * 0 )/1000));	
		// Notches sit about 188 thousandths from the centre, as at (571, 326). That is much closer
		// than SnowflakeBorder's (627, 192), which makes the points narrow.
		path.lineTo(shapeX + (shapeWidth * 571/1000),shapeY + ((shapeHeight * 326)/1000));
		path.lineTo(shapeX + (shapeWidth * 853/1000),shapeY + ((shapeHeight * 146)/1000));
		path.lineTo(shapeX + (shapeWidth * 673/1000),shapeY + ((shapeHeight * 428)/1000));
		path.lineTo(shapeX + (shapeWidth * 1000/1000),shapeY + ((shapeHeight * 500)/1000));
		path.lineTo(shapeX + (shapeWidth * 673/1000),shapeY + ((shapeHeight * 571)/1000));
		path.lineTo(shapeX + (shapeWidth * 853/1000),shapeY + ((shapeHeight * 853)/1000));
		path.lineTo(shapeX + (shapeWidth * 571/1000),shapeY + ((shapeHeight * 673)/1000));
		path.lineTo(shapeX + (shapeWidth * 500/1000),shapeY + ((shapeHeight * 1000)/1000));
		path.lineTo(shapeX + (shapeWidth * 428/1000),shapeY + ((shapeHeight * 673)/1000));
		path.lineTo(shapeX + (shapeWidth * 146/1000),shapeY + ((shapeHeight * 853)/1000));
		path.lineTo(shapeX + (shapeWidth * 326/1000),shapeY + ((shapeHeight * 571)/1000));
		path.lineTo(shapeX + (shapeWidth * 0/1000),shapeY + ((shapeHeight * 500)/1000));
		path.lineTo(shapeX + (shapeWidth * 326/1000),shapeY + ((shapeHeight * 428)/1000));
		path.lineTo(shapeX + (shapeWidth * 146/1000),shapeY + ((shapeHeight * 146)/1000));
		path.lineTo(shapeX + (shapeWidth * 428/1000),shapeY + ((shapeHeight * 326)/1000));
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
