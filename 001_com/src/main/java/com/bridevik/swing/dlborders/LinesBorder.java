/*
 * Paints a band of one solid colour, thickness pixels wide, just inside the border area, following
 * an optional ShapeBorder outline. getCrop gives the region inside the band, and paintBorder
 * subtracts it from the crop of a rectangle grown by thickness. Antialiasing is on while painting,
 * and the caller's colour is put back afterwards.
 */
package com.bridevik.swing.dlborders;

import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public class LinesBorder extends PictureBorder implements DLBorder, SupportsShapes
{
	protected Color color = null;
	protected int thickness = 0;
	protected ShapeBorder shape = null;

	public LinesBorder()
	{
		super();
	};
	
	public LinesBorder(Color color, int thickness)
	{
		super();
		this.color = color;
		this.thickness = thickness;
		
	}

	@Override
	public Border getBorder() 
	{
		return this;
	}

	@Override
	public boolean isBorderOpaque() 
	{
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		g2.setColor(color);
		Porting.getPortingVM().setRenderingHint(g2,PortingUI.RenderingHints.KEY_ANTIALIASING, PortingUI.RenderingHints.VALUE_ANTIALIAS_ON);

		// The grown rectangle shrinks back to the original area inside getCrop, so the band runs
		// from the area's edge inward; for (0,0,100,50) with thickness 5, outer is (0,0,100,50)
		// and inner is (5,5,90,40).
		Area innerShape = new Area(getCrop(g, c, x, y, width, height));
		Area outerShape = new Area(getCrop(g, c, x - thickness, y - thickness, width + thickness*2, height + thickness*2));
		outerShape.subtract(innerShape);

		g2.fill(outerShape);
		g2.setColor(oldColor);
	}

	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height)
	{
		Shape result = null;
		// A shape receives the rectangle already reduced by thickness on every side, so curved
		// outlines get the same inset as the plain rectangle.
		if(shape != null)
			result = shape.getCrop(g, c, x + thickness, y + thickness, width - 2*thickness, height - 2*thickness);
		else 
		{
			Rectangle r = new Rectangle(x,y,width,height);
			r.grow(-thickness, -thickness);
			result = r;
		}
		
		return result;
	}

	public void printBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		paintBorder(c, g, x, y, width, height);
	}

	public Map getParams()
	{
		Map params = super.getParams();
		params.put("thickness", new Integer(thickness));
		params.put("color", color);
		params.put("shape", shape);

		return params;
	}

	public void setParams(Map params)
	{
		super.setParams(params);
		// "thickness" must be present, because it is unboxed without a null check.
		thickness = ((Integer) params.get("thickness")).intValue();
		color = (Color) params.get("color");
		shape = (ShapeBorder) params.get("shape");
	}

	public void setShape(ShapeBorder shape)
	{
		this.shape = shape;
	}

    public Insets getBorderInsets(Component c) 
    {
		// Each side is one pixel less than the thickness, so thickness 0 gives -1.
		return new Insets(thickness - 1, thickness - 1, thickness - 1, thickness - 1);
    }

	public boolean supportsShapes() 
	{
		return true;
	}

	public ShapeBorder getShape() 
	{
		return shape;
	}

	public boolean hasShape() 
	{
		return shape != null;
	}

	/**
	 * The copy shares the same colour and shape objects.
	 */
	public PictureBorder copy() 
	{
		LinesBorder copy = new LinesBorder();
		copy.insets = insets;
		copy.thickness = thickness;
		copy.color = color;
		copy.shape = shape;
		
		return copy;
	}
	
	public boolean isLocalContentAvailable() {
		return true;
	}

	public Set<String> listRemoteContent() {
		// Returns null, not an empty set, for this border.
		return null;
	}
}
