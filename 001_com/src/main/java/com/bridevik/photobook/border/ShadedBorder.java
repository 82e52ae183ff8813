/*
 * Fills a rounded rectangle with a diagonal gradient from light to dark gray behind a component.
 * Every inset is a fixed ten pixels. Both colors are read from the porting UI settings once, when
 * the class loads.
 */
package com.bridevik.photobook.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

public class ShadedBorder implements Border 
{
	static final Color black=com.bridevik.porting.Porting.getPortingUI().getUISettings().getDarkestGrayColor();
	static final Color white=com.bridevik.porting.Porting.getPortingUI().getUISettings().getLightestGrayColor();
	protected int thickness=10;
	
	public boolean isBorderOpaque(){return false;}	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){	    
	    Graphics2D g2 = (Graphics2D)g;
	    Color oldColor = g2.getColor();
	    
	    // The gradient starts at the lightest gray at (x, y) and ends at the darkest gray at the
	    // point (width, height).
	    GradientPaint blacktowhite = new GradientPaint(x,y,ShadedBorder.white, width,height,ShadedBorder.black);
	    g2.setPaint(blacktowhite);
	    // The rectangle reaches thickness pixels past width and height and has corner arcs of 10.
	    // For example, a 100x50 area is filled as 110x60.
	    g2.fill(new RoundRectangle2D.Double(x,y, width+this.thickness,height+this.thickness, 10, 10));
	    
	    g2.setColor(oldColor);
	}
	public Insets getBorderInsets(Component c) {
		return new Insets(this.thickness,this.thickness,this.thickness,this.thickness);
	}
}
