/*
 * Paints a Swing border as two passes over the same four edge lines: first a solid stroke in the
 * lightest gray from the UI settings, then a dashed stroke in the stroke color on top, so the
 * dashes show against a gray band. The constructors set the thickness and the dash length, then
 * call setupStroke, which builds both strokes from them. paintBorder saves the graphics color
 * before the two passes and puts it back afterwards.
 */
package com.bridevik.swing.dlborders;

import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.border.Border;

/*
 * Double border with plain line overlayed by a dashed line
 */
public class DashBorder implements Border 
{
	final float dash[] = {5.0f};
	private BasicStroke plain, dashed;
	// background color for the dashed borders
	private PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	final Color plainColor = us.getLightestGrayColor();
	Color strokeColor = us.getMidColor();

	protected float thickness;
    public DashBorder(Color strokeColor, int thickness) {
        this(strokeColor,(float)thickness);
    }


    public DashBorder(Color strokeColor, float thickness) {
        this.thickness = thickness;
        this.strokeColor = strokeColor;
        // Dash length grows with the thickness; a one-element dash array gives equal on and off
        // lengths, so thickness 2 gives 10 drawn, 10 skipped.
        dash[0] = 5.0f * thickness;
        // The strokes are built from the current thickness and dash, so this call must come after
        // both are set.
        setupStroke();
    }
	
	public DashBorder()
	{
		// This constructor keeps the dash length at 5 and keeps the mid color from the UI settings
		// as the stroke color.
		this.thickness = 3;
        setupStroke();
	}

    private void setupStroke() {
        plain = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        dashed = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }

    public boolean isBorderOpaque() {
        return true;
    }
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
		Graphics2D g2 = (Graphics2D) g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
	
		Color oldColor = g2.getColor();
		
		g2.setColor(plainColor);
		g2.setStroke(plain);
		
		drawBorder(g2, x, y, width, height);
		
		g2.setColor(strokeColor);
		g2.setStroke(dashed);

		drawBorder(g2, x, y, width, height);
		
		g2.setColor(oldColor);
	}

	private void drawBorder(Graphics2D g2, int x, int y, int width, int height) {
		g2.draw(new Line2D.Double(x, y, x + width, y)); 			// top
		g2.draw(new Line2D.Double(x, y, x, y + height));			// left
		// The bottom and right lines move in by half the thickness, so thickness 3 shifts them by
		// 1.5.
		g2.draw(new Line2D.Double(x, y + height - thickness / 2, x + width, y + height - thickness / 2));	// bottom
		g2.draw(new Line2D.Double(x + width - thickness / 2, y, x + width - thickness / 2, y + height));	// right
	}

    public Insets getBorderInsets(Component c) 
	{
	   	// The float thickness is truncated for the insets, so 2.5 gives insets of 2.
	   	return new Insets((int)thickness, (int)thickness, (int)thickness, (int)thickness);
	}

}
