/*
 * Base for opaque rectangular borders described by a stroke width and a color, which subclasses
 * paint; the insets are half the stroke width.
 */
package com.bridevik.swing.dlborders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public abstract class StrokeBorder extends PictureBorder implements DLBorder {

	protected float strokeWidth = 10.0f;
	protected Color strokeColor = null;
	
	public Border getBorder() {
		return this;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		return  new Rectangle(x, y, width, height);
	}

	
	/**
	 * Half the width, truncated: 10 gives 5 on each side and 7 gives 3.
	 */
	public Insets getBorderInsets(Component c) {
		// based on strokeWidth.
		int i = new Float(strokeWidth / 2).intValue();
		return new Insets(i,i,i, i);
		
	}

	public Map getParams() {
		// Only the stroke keys are returned; the insets entry from PictureBorder.getParams is left
		// out.
		Map params = new HashMap();
		params.put("strokeWidth", new Float(strokeWidth));
		params.put("strokeColor", strokeColor);
		return params;
	}
	
	/**
	 * The map must hold a Float under strokeWidth, or unboxing it throws; strokeColor may be
	 * absent and then becomes null.
	 */
	public void setParams(Map params) {
		strokeWidth = ((Float) params.get("strokeWidth")).floatValue();
		strokeColor = (Color) params.get("strokeColor");
	}

	public void printBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintBorder(c, g, x, y, width, height);
	}

	public boolean isLocalContentAvailable() {
		return true;
	}

	public Set<String> listRemoteContent() {
		return null;
	}	
}
