/*
 * Draws corner marks around a picture holder. At each corner, a horizontal and a vertical stroke
 * of lineLength pixels meet, and the middle of each side stays blank. Thickness is stored as a
 * float, but the insets and getThickness truncate it to an int.
 */
package com.bridevik.photobook.border.system;

import com.bridevik.ui.Defaults;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * Border specifically for system borders around picture holders.
 */
public class HolderBorder extends AbstractBorder{

	private float thickness;
	private Color lineColor;
	private int lineLength;

	public HolderBorder()
	{
		// Uses the default element border color from Defaults, a thickness of 2 and marks 20
		// pixels long.
		this(Defaults.getDefaultElementBorderColor(), 2, 20);
	}
	
	/**
	 * Creates a Holder border with the stated linecolor, thickness, and length.
	 */
	public HolderBorder(Color lineColor, int thickness, int lineLength) {
		this(lineColor,(float)thickness,lineLength);
	}
	
	/**
	 * Creates a Holder border with the stated linecolor, thickness, and length.
	 */
	public HolderBorder(Color lineColor, float thickness, int lineLength) {
		this.lineColor=lineColor;
		this.thickness=thickness;
		this.lineLength=lineLength;
	}
	

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
      Graphics2D g2 = (Graphics2D) g;
      Color oldColor = g2.getColor();
      g2.setColor(lineColor);
      Stroke oldStroke=g2.getStroke();
      
      // CAP_BUTT ends each stroke exactly at its endpoints, so each mark is lineLength long.
      BasicStroke stroke = new BasicStroke(thickness, BasicStroke.CAP_BUTT, 
          BasicStroke.JOIN_ROUND);
      g2.setStroke(stroke);
      
      //top
      g2.draw(new java.awt.geom.Line2D.Double(x,y,x+lineLength,y));
      g2.draw(new java.awt.geom.Line2D.Double(x+width-lineLength,y,x+width,y));
      //left
      g2.draw(new java.awt.geom.Line2D.Double(x,y,x,y+lineLength));
      g2.draw(new java.awt.geom.Line2D.Double(x,y+height-lineLength,x,y+height));
      //bottom
      g2.draw(new java.awt.geom.Line2D.Double(x,y+height-thickness/2f,x+lineLength,y+height-thickness/2f));
      g2.draw(new java.awt.geom.Line2D.Double(x+width-lineLength,y+height-thickness/2f,x+width,y+height-thickness/2f));
      //right
      g2.draw(new java.awt.geom.Line2D.Double(x+width-thickness/2f,y,x+width-thickness/2f,y+lineLength));
      g2.draw(new java.awt.geom.Line2D.Double(x+width-thickness/2f,y+height-lineLength,x+width-thickness/2f,y+height));
      
      // Restores the color and stroke so that later painting on the same Graphics is not affected.
      g2.setColor(oldColor);
      g2.setStroke(oldStroke);
    }
    
    public Insets getBorderInsets(Component c)
    {
    	// The float thickness is truncated, so a thickness of 2.5 gives insets of 2.
    	return new Insets((int)thickness,(int)thickness,(int)thickness,(int)thickness);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
    	// Fills the caller's Insets object and returns it instead of allocating a new one.
    	insets.bottom = insets.right = insets.top = insets.left = (int)thickness;
    	return insets;
    }

    /**
     * @return the lineColor
     */
    public Color getLineColor() {
      return lineColor;
    }
    
    /**
     * @return the thickness
     */
    public int getThickness() {
      return (int)thickness;
    }
    
    @Override
    public boolean isBorderOpaque(){return true;}
}
