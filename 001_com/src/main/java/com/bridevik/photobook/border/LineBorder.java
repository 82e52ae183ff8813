/*
 * Wraps a Swing line border and exposes its thickness and color as a parameter map. When corners
 * are square, the border is painted as four filled rectangles. The default is one pixel thick in
 * the darkest gray from the porting UI settings. setParams replaces the whole inner border, so an
 * object obtained earlier from getBorder keeps the old values. Shapes are not supported, and copy
 * returns null.
 */
package com.bridevik.photobook.border;

import com.bridevik.porting.Porting;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public class LineBorder extends PictureBorder
{
	private static final long serialVersionUID = 1L;
	/**
	 * The one-argument constructor gives a thickness of 1.
	 */
	private myLineBorder border=new myLineBorder(Porting.getPortingUI().getUISettings().getDarkestGrayColor());
	public LineBorder(){};

	public boolean isBorderOpaque() {
		return this.border.isBorderOpaque();
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		this.border.paintBorder(c, g, x, y, width, height);
	}

	public Insets getBorderInsets(Component c) {
		return this.border.getBorderInsets(c);
	}
	
	public Map getParams(){
		Map params=new HashMap();
		// getParams stores values under the same "thickness" and "color" keys that setParams reads
		// back, so a map from getParams can be passed straight to setParams.
		params.put("thickness", new Integer(this.border.getThickness()));
		params.put("color", this.border.getLineColor());
		return params;
	}
	
	public void setParams(Map params){
		// The map must hold an Integer under "thickness". A missing entry fails with
		// NullPointerException and another type fails with ClassCastException.
		int thickness=((Integer)params.get("thickness")).intValue();
		Color color=(Color)params.get("color");
		this.border=new myLineBorder(color, thickness);
	}

	/**
	 * @see com.bridevik.swing.dlborders.PictureBorder#getBorder()
	 */
	@Override
	public Border getBorder() {
		return border;
	}
	
	/**
	 * Line border that paints square corners as filled rectangles.
	 */
	class myLineBorder extends javax.swing.border.LineBorder
	{
		public myLineBorder(Color color) {
			this(color, 1);
		}

		public myLineBorder(Color color, int thickness) {
			super(color, thickness);
		};

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// Both constructors call the two-argument super constructor, which leaves
			// roundedCorners false, so instances built here always take the else branch.
			if(roundedCorners) {
				super.paintBorder(c, g, x, y, width, height);
			} else {
				g.setColor(getLineColor());
				int thikness = getThickness();
				// The top and bottom strips span the full width and the side strips the full
				// height, so the corners are filled twice. For example, thickness 2 on a 100x50
				// area fills (x,y,100,2), (x,y,2,50), (x+98,y,2,50) and (x,y+48,100,2).
				g.fillRect(x, y, width, thikness);
				g.fillRect(x, y, thikness, height);
				g.fillRect(x + width - thikness, y, thikness, height);
				g.fillRect(x, y + height - thikness, width, thikness);
			}   
		};		
	}
	public Color getColor(){
		return this.border.getLineColor();
	}
	
	public int getThickness(){
		return this.border.getThickness();
	}
	
	
	
	
	/**
	 * Copying is not supported; always returns null.
	 * @see com.bridevik.swing.dlborders.PictureBorder#copy()
	 */
	public PictureBorder copy() {
		return null;
	}
	
	/**
	 * Line border does not support shapes; always returns null.
	 * @see com.bridevik.swing.dlborders.PictureBorder#getShape()
	 */
	public ShapeBorder getShape() {
		return null;
	}
	
	/**
	 * LineBorder does not support shapes.
	 * @see com.bridevik.swing.dlborders.PictureBorder#hasShape()
	 */
	public boolean hasShape() {
		return false;
	}

	/**
	 * LineBorder does not support shapes.
	 * @see com.bridevik.swing.dlborders.PictureBorder#setShape(com.bridevik.swing.dlborders.ShapeBorder)
	 */
	public void setShape(ShapeBorder shape) {
	}
	
	/**
	 * LineBorder does not support shapes.
	 * @see com.bridevik.swing.dlborders.PictureBorder#supportsShapes()
	 */
	public boolean supportsShapes() {
		return false;
	}

	/**
	 * @see com.bridevik.swing.dlborders.PictureBorder#isLocalContentAvailable()
	 */
	@Override
	public boolean isLocalContentAvailable() {
		return true;
	}

	/**
	 * @see com.bridevik.swing.dlborders.PictureBorder#listRemoteContent()
	 */
	@Override
	public Set<String> listRemoteContent() {
		return null;
	}
}
