/*
 * Paints a window frame around root panes. A vertical gradient from the title top colour to the
 * title bottom colour fills a ring with a 30-pixel top band and 9-pixel sides. The top corners are
 * rounded only where window opacity can be set and the parent's exact class is not JDialog,
 * ApplicationWindow or JFrame.
 */
package com.bridevik.laf.utils.border;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.utils.SubstanceCoreUtilities;
import org.jvnet.substance.utils.border.SubstancePaneBorder;

/**
 * The border for PhotoBook LAF.
 */
public class MainPaneBorder extends SubstancePaneBorder {
	/**
	 * The border thickness.
	 */
	private static final int BORDER_THICKNESS = 4;

	/**
	 * The insets.
	 */
	private static final Insets INSETS = new Insets(BORDER_THICKNESS,
			BORDER_THICKNESS, BORDER_THICKNESS, BORDER_THICKNESS);

	/**
	 * Draws nothing when the component has no Substance skin.
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		SubstanceSkin skin = SubstanceCoreUtilities.getSkin(c);
		if (skin == null)
			return;
		
		skin.getBackgroundColorScheme(DecorationAreaType.PRIMARY_TITLE_PANE);
		Graphics2D graphics = (Graphics2D) g;
		graphics.setColor(Color.red);
		JRootPane jrp = null;
		try
		{
			// For any component that is not a root pane the cast fails, leaving jrp null, which
			// selects the rounded shape.
			jrp = (JRootPane)c;
		}
		catch(Exception e)
		{
			//do nothing
		}
		Point2D start = new Point2D.Float(w * 0.5f, 0);
		Point2D end = new Point2D.Float(w * 0.5f, h * 1.0f);
		// This is the stop where the title bar ends. With h = 300 it is 0.1, so the colour change
		// happens over the top 30 pixels.
		float titleBar = 30.0f/h * 1.0f;
		float[] dist = {0.0f, (titleBar), 1.0f};
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		Color[] cs ={us.getTitleTopColor(), us.getTitleBottomColor(),us.getTitleBottomColor()};
		Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, cs);
		graphics.setPaint(p);
		
		if (PortingLite.isSetWindowOpaqueSupported() && 
				(jrp == null || 
						(!jrp.getParent().getClass().getCanonicalName().equals(JDialog.class.getCanonicalName())
						&& !jrp.getParent().getClass().getCanonicalName().equals(ApplicationWindow.class.getCanonicalName())
						&& !jrp.getParent().getClass().getCanonicalName().equals(JFrame.class.getCanonicalName()))))
		{
			// The arc of 30 rounds all four corners, and adding the rectangle from y + 30 squares
			// the lower two again. With h = 300 the cut-out ends at 290, which leaves a 10-pixel
			// bottom band.
			Area drawSahpe = new Area(new RoundRectangle2D.Float(x, y, w, h, 30,30));
			drawSahpe.add(new Area(new Rectangle(x, y + 30, w, h - 30)));
			
			drawSahpe.subtract(new Area(new Rectangle(x + 9, y + 30, w - 18, h - 40)));
			graphics.fill(drawSahpe);
		}
		else
		{
			// Square frame whose cut-out is 5 pixels shorter, which gives a 15-pixel bottom band.
			Area drawSahpe = new Area(new Rectangle(x, y, w, h));
			drawSahpe.subtract(new Area(new Rectangle(x + 9, y + 30, w - 18, h - 45)));
			graphics.fill(drawSahpe);
		}
	}
}
