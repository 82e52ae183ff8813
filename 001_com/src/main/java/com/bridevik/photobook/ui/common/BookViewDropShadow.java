/*
 * Panel that can paint a translucent gray drop shadow behind a rectangle. setSubject computes the
 * shadow shape once. paintComponent fills it after the normal panel painting, and removeSubject
 * stops it from being drawn.
 */
package com.bridevik.photobook.ui.common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JPanel;

public class BookViewDropShadow extends JPanel {
	 protected int shadowSize = 4;
	 protected float shadowOpacity = 0.3F;
	 protected Color shadowColor = new Color(100, 100, 100);
	 protected Shape shadow = null;
	 
	 /**
	  * Shifts the subject by shadowSize and subtracts a slightly smaller copy at the same origin,
	  * leaving a band shadowSize+1 pixels wide along the right and bottom edges. Example: subject
	  * (0,0,100,50) with size 4 leaves the strips x 99 to 104 and y 49 to 54.
	  */
	 protected void setSubject(Rectangle subject) {
		 
		 Rectangle r = new Rectangle( subject );
		 r.translate(shadowSize,shadowSize);
		 Area inner = new Area( r );
		 
		 Rectangle rn = new Rectangle( r.x, r.y, r.width - shadowSize - 1 , r.height - shadowSize - 1);
		 Area innern = new Area( rn );
		 
		 inner.subtract( innern );
		 shadow = inner;
	 }
	 
	 protected void removeSubject() {
		shadow = null;
	 }
	 
	protected void paintComponent(Graphics g) {
		super.paintComponent( g );
		
		if(shadow != null) {
			Graphics2D g2 = (Graphics2D)g;
			Color oldColor = g2.getColor();
			g2.setColor( shadowColor );
			Composite oldComp = g2.getComposite();
			// Source-over blending at 30% opacity lets the content beneath show through the
			// shadow.
			g2.setComposite( AlphaComposite.getInstance(	AlphaComposite.SRC_OVER, shadowOpacity ));
			g2.fill( shadow );
			g2.setColor( oldColor );
			g2.setComposite( oldComp );
		}
		
	}

	public int getShadowSize() {
		return shadowSize;
	}

	/**
	 * Only affects shapes built by later setSubject calls; the current shadow is not recomputed.
	 */
	public void setShadowSize(int shadowSize) {
		this.shadowSize = shadowSize;
	}
}
