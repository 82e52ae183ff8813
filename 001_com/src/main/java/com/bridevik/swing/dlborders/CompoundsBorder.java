/*
 * Combines an outside and an inside border into one. The inside border is painted in the area left
 * over by the outside border's insets, and the outside border is then painted over the full area.
 * Insets are the sum of both. Shape, crop, content availability and copying are resolved by
 * delegating to the two parts, skipping null parts.
 */
package com.bridevik.swing.dlborders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public class CompoundsBorder extends PictureBorder implements DLBorder {
	protected PictureBorder outsideBorder = null;
	protected PictureBorder insideBorder = null;
	
	private boolean isBreakable = true;

	public CompoundsBorder() {
	}

	public CompoundsBorder(PictureBorder outsideBorder, PictureBorder insideBorder) {
		this.outsideBorder = outsideBorder;
		this.insideBorder = insideBorder;
		
	}
	
	
	public Border getBorder () {
		return this;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintBorder(c, g, x, y, width, height, false);
	}
	
	
	public void printBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintBorder(
			c,
			g,
			x,
			y,
			width,
			height,
			true);
	}

	/**
	 * Example: a 100x80 area whose outside border has insets of 5 on every side gives the inside
	 * border x+5, y+5, 90x70. When printing a DefaultImageBorder, a further 3 comes off each side,
	 * giving x+8, y+8, 84x64. The inside border is drawn only when both parts are set, and before
	 * the outside one, so the outside border ends up on top.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height, boolean isPrinting) {
		int px = x;
		int py = y;

		int pw = width;
		int ph = height;

		if (insideBorder != null && outsideBorder != null) {
			Insets nextInsets = outsideBorder.getBorderInsets(c);

			px += nextInsets.left;
			py += nextInsets.top;

			pw = pw - nextInsets.right - nextInsets.left;
			ph = ph - nextInsets.bottom - nextInsets.top;
			
			if (isPrinting) {
				int delta = insideBorder instanceof DefaultImageBorder ? 3 : 0;
				insideBorder.printBorder(c, g, px + delta, py + delta, pw - delta - delta, ph - delta - delta);
			}
			else {
				insideBorder.paintBorder(c, g, px, py, pw, ph);
			}
			
		}

		if (outsideBorder != null) {
			if (isPrinting) {
				outsideBorder.printBorder(c, g, x, y, width, height);
			}
			else {
				outsideBorder.paintBorder(c, g, x, y, width, height);
			}
		}
	}
	
	
	/**
	 * Without an outside border the full area is used. The inside border decides the crop only if
	 * it is a DLBorder; otherwise the rectangle inside the outside insets is returned.
	 */
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		
		Insets i = outsideBorder != null ?
					outsideBorder.getBorderInsets(c) :
					new Insets (0,0,0,0);

		if (insideBorder != null && insideBorder instanceof DLBorder)
			return ((DLBorder)insideBorder).getCrop(g, c, x + i.left, y + i.top, width - i.left - i.right, height - i.top - i.bottom);
		else
			return new Rectangle (x + i.left, y + i.top, width - i.left - i.right, height - i.top - i.bottom);
	}

	/**
	 * The inherited insets object is reset and refilled on each call; e.g. outside insets of 5 and
	 * inside insets of 3 give 8 on each side.
	 */
	public Insets getBorderInsets(Component c) {
		insets.top = 0;
		insets.left = 0;
		insets.right = 0;
		insets.bottom = 0;

		if (outsideBorder != null) {
			Insets nextInsets = outsideBorder.getBorderInsets(c);

			insets.top += nextInsets.top;
			insets.left += nextInsets.left;
			insets.right += nextInsets.right;
			insets.bottom += nextInsets.bottom;
		}

		if (insideBorder != null) {
			Insets nextInsets = insideBorder.getBorderInsets(c);

			insets.top += nextInsets.top;
			insets.left += nextInsets.left;
			insets.right += nextInsets.right;
			insets.bottom += nextInsets.bottom;
		}

		return insets;
	}

	/**
	 * The outside border's shape wins when both parts have one.
	 */
	public ShapeBorder getShape() {
		ShapeBorder result = null;

		if (outsideBorder != null && outsideBorder.hasShape()) {
			result = outsideBorder.getShape();
		} else if (insideBorder != null && insideBorder.hasShape()) {
			result = insideBorder.getShape();
		}

		return result;
	}

	public boolean hasShape() {
		return
			outsideBorder != null && outsideBorder.hasShape()
				|| insideBorder != null && insideBorder.hasShape();
	}

	// Border access
	public PictureBorder getOutsideBorder() {
		return outsideBorder;
	}

	public void setOutsideBorder(PictureBorder outsideBorder) {
		this.outsideBorder = outsideBorder;
	}

	public PictureBorder getInsideBorder() {
		return insideBorder;
	}

	public void setInsideBorder(PictureBorder insideBorder) {
		this.insideBorder = insideBorder;
	}


	/**
	 * The child borders themselves go into the map, not copies.
	 */
	public Map getParams() {
		Map params = new HashMap();

		params.put("outsideBorder", outsideBorder);
		params.put("insideBorder", insideBorder);
		params.put ("isBreakable", isBreakable);
		

		return params;
	}

	/**
	 * A missing border key sets that part to null, while a missing isBreakable keeps the current
	 * value.
	 */
	public void setParams(Map params) {
		outsideBorder = (PictureBorder) params.get("outsideBorder");
		insideBorder = (PictureBorder) params.get("insideBorder");
		
		if (params.get("isBreakable") != null)
			isBreakable = ((Boolean)params.get("isBreakable")).booleanValue();
	}

	/**
	 * The inside border decides when present, then the outside one; with neither set, shapes are
	 * supported.
	 */
	public boolean supportsShapes() {
		return insideBorder != null
			? insideBorder.supportsShapes()
			: outsideBorder != null ? outsideBorder.supportsShapes() : true;
	}

	public void setShape (ShapeBorder shape) {
		if (supportsShapes()) {
			if (insideBorder != null)
				insideBorder.setShape(shape);

			if (outsideBorder != null)
				outsideBorder.setShape(shape);
		}
	}

	/**
	 * Each part is copied through its own copy method, so the new compound shares a child only
	 * where that child's copy returns itself.
	 */
	public PictureBorder copy() {
		CompoundsBorder copy =
			new CompoundsBorder(
				outsideBorder != null ? outsideBorder.copy() : null,
				insideBorder != null ? insideBorder.copy() : null);
		
		copy.isBreakable = isBreakable;
		
		return copy;
	}


	public boolean isBreakable () {
		return isBreakable;		
	}
	
	
	public boolean isLocalContentAvailable() {
		boolean result = true;
		
		if (insideBorder != null) { result = result && insideBorder.isLocalContentAvailable(); }
		if (outsideBorder != null) { result = result && outsideBorder.isLocalContentAvailable(); }
		

		return result;
	}


	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		
		// When every part has its content locally, the result is empty and the children are not
		// asked.
		if (! isLocalContentAvailable()) {
			Set<String> updates = null;
			
			if (insideBorder != null) {
				updates = insideBorder.listRemoteContent();
				if (updates != null) { result.addAll(updates); }
			}
			
			if (outsideBorder != null) {
				updates = outsideBorder.listRemoteContent();
				if (updates != null) { result.addAll(updates); }
			}
		}
		
		return result;
	}
	
}
