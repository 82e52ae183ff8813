/*
 * Turns a text string into a filled outline sized to fit a rectangle. The text is first measured
 * at 10 points to get its proportions. The font is then grown past the rectangle, shrunk into the
 * fitted box and reduced by a margin, and its outline is centred on the rectangle. The text and
 * font name come from setParams, which defaults them to "LOVE" and "Arial".
 */
package com.bridevik.swing.dlborders;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public class TextBorder extends GeneralPathBorder	{

	protected String _text;
	protected String _fontName;
	
	/**
	 * setParams must run first, because a null or empty text makes the TextLayout constructor
	 * throw.
	 */
	public Shape getShape(Graphics g, Rectangle r) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,	RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Graphics2D g2d = (Graphics2D) g;
		 FontRenderContext frc = g2d.getFontRenderContext();
		 Font f = new Font(_fontName, Font.BOLD, 10);
		 String s = _text;
		 TextLayout l = new TextLayout(s, f, frc);
		
		 // The width and height of the 10-point bounds, times 1000 and truncated, are the
		 // proportions passed to getShapeMeasures.
		 int xratio = (int) (1000 * l.getBounds().getWidth());
		 int yratio = (int) (1000 * l.getBounds().getHeight());
		
		 int[] retVal = getShapeMeasures(r, xratio, yratio);
		 int shapeWidth = retVal[0];
		 int shapeHeight = retVal[1];
		 int shapeX = retVal[2];
		 int shapeY = retVal[3];

		 // From here on, shapeHeight serves as both the font size and the height limit.
		 f = new Font(_fontName, Font.BOLD, shapeHeight);
		 l = new TextLayout(s, f, frc);

		 // grow the font until the text no longer fits the rectangle
		 int i = 0;
		 while ((int) l.getBounds().getWidth() <= r.width && (int) l.getBounds().getHeight() <= r.height) {
			 shapeHeight += 10;
			 f = new Font(_fontName, Font.BOLD, shapeHeight);
			 l = new TextLayout(s, f, frc);
			 i++;
		 }

		 // then shrink it until it fits the shape measures
		 int i1 = 0;
		 // Each step lowers the font size and the height limit together by one, until the bounds
		 // fit within shapeWidth by shapeHeight.
		 while ((int) l.getBounds().getWidth() > shapeWidth || (int) l.getBounds().getHeight() > shapeHeight) {
			 shapeHeight--;
			 f = new Font(_fontName, Font.BOLD, shapeHeight);
			 l = new TextLayout(s, f, frc);
			 i1++;
		 }

		 // The final font is 10 points below the fitted size, when that stays positive, which leaves a margin.
		 if (shapeHeight > 10) shapeHeight -= 10;
		 f = new Font(_fontName, Font.BOLD, shapeHeight);
		 l = new TextLayout(s, f, frc);

		 xratio = (int) (1000 * l.getBounds().getWidth());
		 yratio = (int) (1000 * l.getBounds().getHeight());
		 retVal = getShapeMeasures(r, xratio, yratio);
		 shapeWidth = retVal[0];
		 shapeHeight = retVal[1];
		 shapeX = retVal[2];
		 shapeY = retVal[3];

		 // center the text outline in the rectangle
		 Rectangle2D bounds = l.getBounds();
		 AffineTransform transform = new AffineTransform();
		 // The outline is centred on the centre of r, including its r.x and r.y offset.
		 transform.translate(r.getCenterX() - bounds.getCenterX(), r.getCenterY() - bounds.getCenterY());
		 return l.getOutline(transform);
	}
	
	public Map getParams() {
		Map params = new HashMap();
		params.put("text", _text);
		params.put("fontName", _fontName);
		
		Map sParams = super.getParams();
		
		params.putAll(sParams);
		return params;
		
	}
	
	
	public void setParams(Map params) {
		
		super.setParams(params);
		String text = (String) params.get("text");
		this._text = (text==null? "LOVE" : text);
		String fontName = (String) params.get("fontName");
		this._fontName = (fontName==null? "Arial" : fontName); 		
	}
	
	
	public ShapeBorder getShape() {
		return this; 
	}

	public PictureBorder copy() {
		return this;
	}
	
}
