/*
 * Adapts a Swing compound border to the PictureBorder type. Painting, insets and opacity all
 * delegate to a wrapped javax.swing.border.CompoundBorder. getParams and setParams expose its
 * outside and inside borders and a breakable flag as a map, and setParams rebuilds the wrapped
 * border from that map. Shapes are not supported, and copy and listRemoteContent return null.
 */
package com.bridevik.photobook.border;

import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

/**
 * Compound border that takes a PictureBorder as an inner border.
 */
public class CompoundBorder extends PictureBorder{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts with neither an outside nor an inside border; the two-argument constructor and
	 * setParams each replace it with a new instance.
	 */
	private javax.swing.border.CompoundBorder border= new javax.swing.border.CompoundBorder();
	/**
	 * Set only by setParams and reported only by getParams; nothing else in this class reads it.
	 */
	private boolean isBreakable = true;
	
	public CompoundBorder()
	{
		super();
	};
	
	/**
	 * Creates a compound border from the given outside and inside borders.
	 */
	public CompoundBorder(Border outsideBorder, Border insideBorder){
		border=new javax.swing.border.CompoundBorder(outsideBorder, insideBorder);
	}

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

	public boolean hasShape() {
		return false;
	}

	public ShapeBorder getShape() {
		return null;
	}

	public boolean supportsShapes() {
		return false;
	}

	public void setShape(ShapeBorder shape) {
	}
	
	public Map getParams(){
		Map params=new HashMap();
		// Each wrapped border is cast to PictureBorder, so a plain Swing Border passed to the
		// two-argument constructor throws ClassCastException here. A null border casts without
		// error and is stored as null.
		params.put("outsideBorder", (PictureBorder)this.border.getOutsideBorder());
		params.put("insideBorder", (PictureBorder)this.border.getInsideBorder());
		params.put("isBreakable", this.isBreakable);
		return params;
	}
	
	public void setParams(Map params){
		Border outsideBorder=(PictureBorder)params.get("outsideBorder");
		Border insideBorder=(PictureBorder)params.get("insideBorder");
		this.border=new javax.swing.border.CompoundBorder(outsideBorder, insideBorder);
		// Unboxing throws NullPointerException when the map has no "isBreakable" entry, so the map
		// must carry a Boolean under that key.
		this.isBreakable = (Boolean)params.get("isBreakable");
	}

	/**
	 * @see com.bridevik.swing.dlborders.PictureBorder#getBorder()
	 */
	public Border getBorder() {
		return border;
	}

	/**
	 * @see com.bridevik.swing.dlborders.PictureBorder#copy()
	 */
	public PictureBorder copy() {
		return null;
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
