/*
 * Base for borders defined by a crop outline from getCrop. getParams and setParams carry a hex
 * color and a stroke width. paintBorder fills the band between the outline and the same outline
 * inset by the stroke. It reserves no insets and needs no remote content.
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
import java.awt.geom.Area;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public abstract class ShapeBorder extends PictureBorder implements DLBorder {

	/**
	 * Hex digits without the leading #, which paintBorder adds before Color.decode; "FF0000"
	 * paints red.
	 */
	protected String color = null;
	protected Integer stroke = 0;

	public Border getBorder() {
		return this;
	}

	/**
	 * No space is reserved, and the band is painted inside the given bounds.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(0,0,0, 0);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// A stroke of 0, which setParams uses when the entry is missing, paints nothing.
		if (this.stroke.intValue() > 0) { // the stroke is drawn inside the crop outline
			Graphics2D g2 = (Graphics2D) g;
			g2.setStroke(new BasicStroke(new Float(stroke.intValue()).floatValue()));
			g2.setColor(Color.decode("#" + color));																		
			Porting.getPortingVM().setRenderingHint(g2, PortingUI.RenderingHints.KEY_ANTIALIASING, PortingUI.RenderingHints.VALUE_ANTIALIAS_ON);
			
			Area outerShape = new Area(getCrop(g, c, x , y,  width, height)); 
			// The inner outline is shrunk by the stroke on every side: with x 0, width 100 and
			// stroke 5 it starts at 5 and is 90 wide, leaving a 5 pixel band.
			Area innerShape = new Area(getCrop(g, c, x + stroke.intValue(), y + stroke.intValue(), width  - 2 * stroke.intValue(), height - 2 * stroke.intValue()));
			outerShape.subtract(innerShape);
			g2.fill(outerShape);
		}
	}

	
	public Map getParams() {
		Map params = new HashMap();
		params.put("color", color);		
		params.put("stroke", stroke);
		return params;		
	}	

	public void setParams(Map params) {
		
		String c = (String) params.get("color");
		Integer s = (Integer) params.get("stroke");		
		this.color = (c==null?null:c);
		this.stroke = (s==null?0:s.intValue());	
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	public void printBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintBorder(c, g, x, y, width, height);
	}
	
	public boolean hasShape() {
		return true;
	}

	public void setShape(ShapeBorder shape){
		
	}
	
	public boolean supportsShapes() {
		return false;
	}

	public boolean isLocalContentAvailable() {
		return true;
	}

	public Set<String> listRemoteContent() {
		return null;
	}

}
