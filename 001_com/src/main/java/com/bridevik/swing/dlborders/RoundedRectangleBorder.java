/*
 * Shape border whose outline is a rounded rectangle, with the corner arc width and height set
 * through the parameter map.
 */
package com.bridevik.swing.dlborders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

public class RoundedRectangleBorder extends ShapeBorder {

	private float defaultArchWidth = 10.0f;
	private float defaultArchHeight = 10.0f;

	/**
	 * Both are zero until setParams runs; the defaults of 10 apply only when setParams finds no
	 * entry.
	 */
	private float archWidth;
	private float archHeight; 

	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		// The arcs are the full width and height of each rounded corner, passed straight to
		// RoundRectangle2D.
		return  new RoundRectangle2D.Double(x, y, width, height, archWidth, archHeight);	
	}

	public Map getParams() {		
		Map params = new HashMap();
		params.put("archWidth", new Float(archWidth));
		params.put("archHeight", new Float(archHeight)); 
		// Adds the color and stroke entries from ShapeBorder; since putAll runs last, those win on
		// a shared key.
		Map sParams = super.getParams();
		
		params.putAll(sParams);
		return params;
	}
	
	public void setParams(Map params) {		
		super.setParams(params);
		Float d = (Float) params.get("archWidth");
		archWidth = (d==null? defaultArchWidth : d.floatValue());
		d = (Float) params.get("archHeight");
		archHeight = (d==null? defaultArchHeight: d.floatValue());		
	}

	public ShapeBorder getShape() {
		return this;
	}

	public boolean hasShape() {
		return true;
	}

	public void setShape(ShapeBorder shape) {
		
	}
	
	public boolean supportsShapes() {
		return false;
	}
	
	public PictureBorder copy() {
		return this;
	}

}
