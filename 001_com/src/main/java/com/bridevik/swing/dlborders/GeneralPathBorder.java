/*
 * Base for shape borders built from a box: getCrop wraps the given bounds in a Rectangle and
 * passes them to the subclass's getShape(Graphics, Rectangle). getShapeMeasures fits an area of a
 * given width to height ratio inside that box and centers it. getShape(Component) gives a diamond
 * from the component's bounds, which getX and getY give in the parent's coordinates.
 */
package com.bridevik.swing.dlborders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/*
 * Base class for shape borders built from a path
 */
public abstract class GeneralPathBorder extends ShapeBorder {
	
	public Shape getShape(Component comp) 
	{
		Polygon poly = new Polygon();
		
		//make a diamond
		poly.addPoint(comp.getX()  + comp.getWidth()/2, comp.getY());
		poly.addPoint(comp.getX() + comp.getWidth(), comp.getY() +  comp.getHeight()/2);
		poly.addPoint(comp.getX() + comp.getWidth()/2, comp.getY() +  comp.getHeight());
		poly.addPoint(comp.getX(), comp.getY() +  comp.getHeight()/2);
		
		return poly;
	}
	
	abstract public Shape getShape(Graphics g, Rectangle r);
	
	protected int[] getShapeMeasures(Rectangle r, int wRatio, int hRatio)
	{
		int shapeHeight = r.height;
		// Uses the full height first and centers horizontally; if that is too wide it uses the
		// full width and centers vertically. For a 100 by 200 box and ratio 866 to 1000, the width
		// 173 is too wide, so the result is width 100, height 115, y offset 42.
		int shapeWidth = shapeHeight * wRatio / hRatio;
		int shapeX = r.x + (r.width - shapeWidth) / 2;
		int shapeY = r.y;
		
		if (shapeWidth > r.width)
		{
			shapeWidth = r.width;
			shapeHeight = shapeWidth * hRatio / wRatio;
			shapeX = r.x;
			shapeY =  r.y + (r.height - shapeHeight) / 2;
		}
		
		int[] retVal = {shapeWidth, shapeHeight, shapeX, shapeY};
		
		return retVal;
    }
	
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		return getShape(g, new Rectangle(x, y, width, height));
	}

}
