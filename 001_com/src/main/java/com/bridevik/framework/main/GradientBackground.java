/*
 * Swing panel that paints a window background, plus static helpers that fill rectangles with
 * gradients for other components. paintComponent chooses by _bgType: BG_DESKTOP_TYPE draws an
 * image file stretched over the panel, and any other type draws a two-color gradient from the
 * top-left to the bottom-right corner. The project-list, tiled-desktop and layered desktop
 * painters take their color stops and distributions from the platform gradient settings and build
 * a multi-stop paint through Porting. Those settings and the 3D colors are read into statics once,
 * when the class loads.
 */
package com.bridevik.framework.main;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Used to paint a gradient desktop background
 * 
 */
public class GradientBackground  extends JPanel {

	protected static PortingUI pui = Porting.getPortingUI();
	
	public static final int kVertical = 1;
	public static final int kDiagonal = 2;
	public static final int kHorizonthal = 3;	
	
	static final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	/**
	 * Both settings objects are captured when the class loads, so StartColor3D and FinalColor3D
	 * below stay fixed for the life of the class.
	 */
	static final PortingUI.GradientBackgroundSettings gbs = Porting.getPortingUI().getGradientBackgroundSettings();

	public static final Color StartColor3D = gbs.getdarkerColor();
	public static final Color FinalColor3D = gbs.getLighterColor();
	
	public static final int BG_DEFAULT_TYPE = 0;
	public static final int BG_DESKTOP_TYPE = 1;
	
	protected static final String BG_DEFAULT_FILENAME = "desktop.jpg";
	
	/**
	 * Static and shared by all panels. In the code shown it is read only through getCellSize.
	 */
	protected static int _cellSize = 6;
	public static int getCellSize() {
		return _cellSize;
	}
	private Logger _logger = Logger.getLogger(GradientBackground.class);
	
	protected int _bgType = BG_DEFAULT_TYPE;
	protected String _bgFileName = BG_DEFAULT_FILENAME; 	
	
    /**
     * Loaded from PrivateLabelManager in the constructor. The two-color painters read index 0 and
     * index 1, so the array needs at least two entries.
     */
    Color[]colors;
    
    /**
     * Filled lazily by paintDesktopComponent and never reset, so the image is read from disk once
     * per panel.
     */
    ImageIcon image = null;
    
	public GradientBackground(){
		this(BG_DEFAULT_TYPE  , BG_DEFAULT_FILENAME );
	}

	public GradientBackground(int bgType){
		this(bgType, BG_DEFAULT_FILENAME );
	}
	
	public GradientBackground(int bgType, String bgFileName){
		colors = PrivateLabelManager.getDesktopColor();
		_bgType = bgType;
		_bgFileName = bgFileName;
		setLayout(new BorderLayout());
	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		switch (_bgType)
		{
			case BG_DESKTOP_TYPE: {
				// getSize gives a rectangle at the origin, so the background covers the whole
				// panel.
				paintDesktopComponent(g, colors, getSize());
				break;
			}
			default:
			{
				paintComponent(g, colors, getSize());
				break;
			}
		}
	}
	
	public static void paintComponent(Graphics g, Dimension d) {
		paintComponent(g, PrivateLabelManager.getDesktopColor(), d);
	}

	public static void paintComponent( Graphics g, Color colors[], Point p1, Point p2, Rectangle drawrect	) {
		
		Graphics2D g2 = (Graphics2D) g;
		// Saving and restoring the Paint leaves the caller's Graphics as it was. Example: with p1
		// (0,0) and p2 (200,100), colors[0] sits at the top-left and colors[1] at the
		// bottom-right. Because the gradient is not cyclic, points beyond either end keep that
		// end's color.
		Paint oldPaint = g2.getPaint();
		GradientPaint paint = 
			new GradientPaint(p1.x, p1.y, colors[0], p2.x, p2.y, colors[1]);

		g2.setPaint(paint);
		g2.fill(drawrect);
		g2.setPaint(oldPaint);
	}

	public static void paintProjectlistComponent( Graphics g, Color colors[], Point p1, Point p2, Rectangle drawrect	) {
		
		Graphics2D g2 = (Graphics2D) g;

    	// The colors and points arguments are not used. The gradient runs across the width at
    	// mid-height from configured stops, e.g. for w=400 and h=100 it runs from (0,50) to
    	// (400,50). The Paint is left set on the Graphics afterwards.
    	int w   = (int)drawrect.getWidth();
    	int h   = (int)drawrect.getHeight();

	    // Gradient Paint
	    	Point2D start = new Point2D.Float(w*0.0f, h*.5f);
	    	Point2D end = new Point2D.Float(w*1.0f, h*.5f);

	    	float dist[] = pui.getGradientBackgroundSettings().getProjectListDistribution();
	    	
	    	Color[] ca = pui.getGradientBackgroundSettings().getProjectListColors();
	    	
	    	java.awt.Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca);

			g2.setPaint(p);
			g2.fill(drawrect);
	}
	
	
	public void paintDesktopComponentTile(Graphics g, Color colors[], Point p1, Point p2, Rectangle drawrect	) {
		
		Graphics2D g2 = (Graphics2D) g;

    	// A vertical gradient from the top to the bottom is filled first, so it stays visible if
    	// loading the tile image fails and only the error is logged.
    	int w   = (int)drawrect.getWidth();
    	int h   = (int)drawrect.getHeight();

	    // Gradient Paint
	    	Point2D start = new Point2D.Float(w*.5f, h*0.0f);
	    	Point2D end = new Point2D.Float(w*.5f, h*1.0f);
	    	
	       	float dist[] = pui.getGradientBackgroundSettings().getDesktopDistribution();	    	
	       	Color[] cs= pui.getGradientBackgroundSettings().getDesktopColors();

	    	java.awt.Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, cs);

			g2.setPaint(p);
			g2.fill(drawrect);
				

		
		try {
			File tileImageFile = ApplicationSupport.getFileFromEitherPLFolder(_bgFileName);
			if (!tileImageFile.exists()) {
				throw new IOException("UI: desktop pattern file not found"); 
			}

			ImageIcon tileimage = new ImageIcon(tileImageFile.getAbsolutePath());
			
			// Next, tileimage with this tiling image object.
		    Insets ri = null;
		    // getBounds writes the panel's bounds into the caller's rectangle. Insets are then
		    // removed: bounds (0,0,300,200) with insets of 5 on every side become (5,5,290,190).
		    getBounds(drawrect);
		    Insets riv = getInsets(ri);
		    drawrect.translate(riv.left, riv.top);
		    drawrect.width -= riv.left + riv.right;
		    drawrect.height -= riv.top + riv.bottom;
		    // The clip is narrowed so partial tiles at the right and bottom edges are cut off. The
		    // saved clip is restored once tiling ends.
		    Shape ccache = g.getClip();
		    g.clipRect(drawrect.x, drawrect.y, drawrect.width, drawrect.height);
		    for (int yp = drawrect.y; yp < drawrect.y+drawrect.height; yp+=tileimage.getIconHeight()) {
		      for (int xp = drawrect.x; xp < drawrect.x+drawrect.width; xp+=tileimage.getIconWidth()) {
		        g.drawImage(tileimage.getImage(), xp, yp, this);
		      }
		    }
		    g.setClip(ccache);
		} catch (Exception ex) {
			_logger.error(ex.getMessage());
		}
	}
	
	public void paintDesktopComponent(Graphics g, Color colors[], Point p1, Point p2, Rectangle drawrect	) {	
		try {
			// The file is looked up only until the image is cached. If it is missing, the error is
			// logged and nothing is drawn.
			if (image==null) {
				File tileImageFile = ApplicationSupport.getFileFromEitherPLFolder(_bgFileName);
				if (!tileImageFile.exists()) {
					throw new IOException("UI: desktop pattern file not found"); 
				}
		
				image = new ImageIcon(tileImageFile.getAbsolutePath());
		
			}
			
			// The image is stretched to the full rectangle rather than tiled. The colors and
			// points arguments are not used.
			g.drawImage(image.getImage(), drawrect.x, drawrect.y, drawrect.width, drawrect.height, this);
		} catch (Exception ex) {
			_logger.error(ex.getMessage());
		}
	}
	
	public static void paintDesktopComponentMacStyle( Graphics g, Color colors[], Point p1, Point p2, Rectangle drawrect	) {
		
		Graphics2D g2 = (Graphics2D) g;

    	// Builds the background in layers: a horizontal base gradient, then four curved regions,
    	// each with its own configured gradient. Later fills paint over earlier ones. The Paint is
    	// not restored.
    	int w   = (int)drawrect.getWidth();
    	int h   = (int)drawrect.getHeight();

	    // Gradient Paint

	    	Point2D start = new Point2D.Float(0.0f, h*.5f);
	    	Point2D end = new Point2D.Float(w*1.0f, h*.5f);
	    	
	       	float dist[] = pui.getGradientBackgroundSettings().getDesktopDistribution();
			
	       	Color[] cs= pui.getGradientBackgroundSettings().getDesktopColors();
			
	
	    	java.awt.Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, cs);

			g2.setPaint(p);
			g2.fill(drawrect);
			
			//1 triangular top
			start = new Point2D.Float(0.0f, h*.5f);
			end = new Point2D.Float(w*1.0f, h*.5f);

		   	float [] dist2 = pui.getGradientBackgroundSettings().getDesktopMacStyle2Distribution();

			Color[] cs2= pui.getGradientBackgroundSettings().getDesktopMacStyle2Colors();


			p = Porting.getPortingVM().getGradientPaint(start, end, dist2, cs2);


			g2.setPaint(p);

			// Region bounded by the top edge and a curve from the top-right corner to the left
			// edge at 85% of the height, bowing toward the top-left corner. For h=200 the curve
			// ends at (0,170).
			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			polygon.moveTo(w*0.0f, h*0.0f);
			polygon.lineTo(w*1.0f, h*0.0f);
			polygon.quadTo(w*0.0f, h*0.0f, w*0.0f, h*0.85f);
			polygon.closePath();
			g2.fill(polygon);

			//2 triangular bottom
			start = new Point2D.Float(0.0f, h*.5f);
			 end = new Point2D.Float(w*1.0f, h*.5f);

		   	float [] dist3 = pui.getGradientBackgroundSettings().getDesktopMacStyle3Distribution();

			Color[] cs3= pui.getGradientBackgroundSettings().getDesktopMacStyle3Colors();


			p = Porting.getPortingVM().getGradientPaint(start, end, dist3, cs3);

			g2.setPaint(p);

			// Mirror of the first region: it is bounded by the bottom edge and a curve from the
			// bottom-left corner up to the right edge at 15% of the height.
			polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			polygon.moveTo(w*1.0f, h*1.0f);
			polygon.lineTo(w*0.0f, h*1.0f);
			polygon.quadTo(w*1.0f, h*1.0f, w*1.0f, h*0.15f);
			polygon.closePath();
			g2.fill(polygon);

			//3 triangular top2
			start = new Point2D.Float(0.0f, h*.5f);
			 end = new Point2D.Float(w*1.0f, h*.5f);

		   	float [] dist4 = pui.getGradientBackgroundSettings().getDesktopMacStyle4Distribution();

			Color[] cs4= pui.getGradientBackgroundSettings().getDesktopMacStyle4Colors();


			p = Porting.getPortingVM().getGradientPaint(start, end, dist4, cs4);


			g2.setPaint(p);

			// Same shape as the first region but shallower: the curve reaches the left edge at 25%
			// of the height, so it is painted over the top of the earlier one.
			polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			polygon.moveTo(w*0.0f, h*0.0f);
			polygon.lineTo(w*1.0f, h*0.0f);
			polygon.quadTo(w*0.0f, h*0.0f, w*0.0f, h*0.25f);
			polygon.closePath();
			g2.fill(polygon);

			//4 triangular bottom2
			start = new Point2D.Float(0.0f, h*.5f);
			end = new Point2D.Float(w*1.0f, h*.5f);

		   	float [] dist5 = pui.getGradientBackgroundSettings().getDesktopMacStyle5Distribution();

			Color[] cs5= pui.getGradientBackgroundSettings().getDesktopMacStyle5Colors();


			p = Porting.getPortingVM().getGradientPaint(start, end, dist5, cs5);


			g2.setPaint(p);

			// A shallower copy of the bottom region that reaches the right edge at 75% of the
			// height, painted last.
			polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			polygon.moveTo(w*1.0f, h*1.0f);
			polygon.lineTo(w*0.0f, h*1.0f);
			polygon.quadTo(w*1.0f, h*1.0f, w*1.0f, h*0.75f);
			polygon.closePath();
			g2.fill(polygon);
		
	}
	

	public static void paintComponentWithDepth( Graphics g, Rectangle drawrect	) {
        // Uses the two 3D colors read from the gradient settings when the class loaded.
        Color[]colors = new Color[] {StartColor3D, FinalColor3D};

		paintComponentWithDepth(g, colors, drawrect);
	}

	public static void paintComponentWithDepth(Graphics g, Color colors[] , Rectangle drawrect)
	{
		// Vertical gradient from the rectangle's top edge to its bottom edge. Example: the
		// rectangle (10,20,100,50) gives the points (10,20) and (10,70).
		paintComponent(g, colors,
			new Point( drawrect.x, drawrect.y ),
			new Point( drawrect.x, drawrect.y + drawrect.height), drawrect	);
	}


	public static void paintComponent(Graphics g, Color colors[], Point pt1, Point pt2, Dimension d) {
		// The rectangle sits at the origin with the given size. The gradient points are passed
		// through unchanged.
		Rectangle drawrect = new Rectangle(0, 0, d.width, d.height);
		paintComponent(g, colors, pt1,pt2, drawrect);
	}

	public static void paintProjectlistComponent(Graphics g, Color colors[], Point pt1, Point pt2, Dimension d) {
		Rectangle drawrect = new Rectangle(0, 0, d.width, d.height);
		paintProjectlistComponent(g, colors, pt1,pt2, drawrect);
	}
	
	public void paintDesktopComponent(Graphics g, Color colors[], Dimension d) {		
		Rectangle drawrect = new Rectangle(0, 0, d.width, d.height);
		// The rectangle starts at the origin and covers the full size given.
		paintDesktopComponent(g, colors, new Point(0, 0), new Point(d.width, d.height), drawrect);
	}
	
	public static void paintComponent(Graphics g, Color colors[], Dimension d) {		
		Rectangle drawrect = new Rectangle(0, 0, d.width, d.height);
		// Diagonal gradient from (0,0) to (width,height) over the whole area.
		paintComponent(g, colors, new Point(0, 0), new Point(d.width, d.height), drawrect);
	}
	
}
