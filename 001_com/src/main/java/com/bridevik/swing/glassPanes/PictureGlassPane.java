/*
 * A translucent drag layer holding one or more images, each with its own position. update and
 * updateRelative move the images, recompute the union bounding box before and after the move, and
 * repaint when that box changes. paintComponent draws each image at half opacity over a shadow,
 * then an optional target rectangle. GlassPaneManager treats an installed PictureGlassPane as high
 * priority.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class PictureGlassPane extends JComponent {
	private BufferedImage[] image = null;
	private Point[] location = null;
	private Rectangle targetFeedback = null;
	private Point mouseOffset = new Point(0, 0);
	/**
	 * UI settings are read once at construction and reused for every paint.
	 */
	PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	public PictureGlassPane(BufferedImage[] img, Point[] locs, Dimension size) {
		this.setup(img, locs, size);
	}

	public PictureGlassPane(BufferedImage img, Dimension size, Point location) {
		BufferedImage[] images = { img };
		Point[] locs = { new Point(location.x, location.y) };
		this.setup(images, locs, size);
	}

	public PictureGlassPane(BufferedImage img, Dimension size) {
		this(img, size, new Point(0, 0));
	}

	public PictureGlassPane(BufferedImage img) {
		this(img, new Dimension(72, 72));
	}

	/**
	 * Each image is scaled to size unless size is null, and locs must have at least img.length
	 * entries. On any exception only the first unscaled image is kept, and location keeps whatever
	 * the loop had filled.
	 */
	private void setup(BufferedImage[] img, Point[] locs, Dimension size) {
		try {
			this.image = new BufferedImage[img.length];
			this.location = new Point[img.length];
			for (int i = 0; i < img.length; i++) {
				this.image[i] = size == null ? img[i] : Imaging.scaleImage(img[i], size);
				this.location[i] = locs[i];
			}
			// The mouse offset is derived from the first image only.
			this.mouseOffset = PictureGlassPane.getDefaultMouseOffset(this.image[0].getWidth(), this.image[0].getHeight());
		} catch (Exception e) {
			this.image = new BufferedImage[1];
			this.image[0] = img[0];
		}
	}

	/**
	 * By default the image sits 5 pixels up and to the left of the cursor. When the porting layer
	 * asks for centering, a 72x72 image gets an offset of (-36, -36).
	 */
	public static final Point getDefaultMouseOffset(int width, int height) {
		Point result = new Point(-5, -5);
		if (Porting.getPorting().centerCursorOnImageDragAndDrog()) {
			result = new Point(-width / 2, -height / 2);
		}
		return result;
	}

	/**
	 * Returns the union of all image rectangles, or an empty Rectangle when there are no images.
	 * For example, images at (10,10) and (50,20), both 20x20, give (10,10,60,30).
	 */
	public Rectangle gerDirtyRect() {
		Rectangle r;
		if (this.image != null && this.image.length > 0) {
			r = new Rectangle(this.location[0].x, this.location[0].y, this.image[0].getWidth(), this.image[0].getHeight());
			for (int i = 0; i < this.image.length; i++) {
				r.add(new Rectangle(this.location[i].x, this.location[i].y, this.image[i].getWidth(), this.image[i].getHeight()));
			}
		} else {
			r = new Rectangle();
		}
		return r;
	}

	/**
	 * Shifts every image by the delta. Unlike update, it does not apply the mouse offset.
	 */
	public void updateRelative(Point newMouseDelta) {
		Rectangle dirty1 = this.gerDirtyRect();
		for (int i = 0; i < this.location.length; i++) {
			this.location[i] = new Point(this.location[i].x + newMouseDelta.x, this.location[i].y + newMouseDelta.y);
		}
		Rectangle dirty2 = this.gerDirtyRect();
		this.repaintDirty(dirty1, dirty2);
	}

	/**
	 * Sets absolute positions plus the mouse offset. loc may be shorter than location, but never
	 * longer.
	 */
	public void update(Point[] loc) {
		Rectangle dirty1 = this.gerDirtyRect();
		for (int i = 0; i < loc.length; i++) {
			this.location[i] = new Point(loc[i].x + this.mouseOffset.x, loc[i].y + this.mouseOffset.y);
		}
		Rectangle dirty2 = this.gerDirtyRect();
		this.repaintDirty(dirty1, dirty2);
	}

	public void update(Point loc) {
		Rectangle dirty1 = this.gerDirtyRect();
		for (int i = 0; i < this.location.length; i++) {
			// Every image is stacked at the same point.
			this.location[i] = new Point(loc.x + this.mouseOffset.x, loc.y + this.mouseOffset.y);
		}
		Rectangle dirty2 = this.gerDirtyRect();
		this.repaintDirty(dirty1, dirty2);
	}

	private void repaintDirty(Rectangle start, Rectangle end) {
		// The whole pane is repainted, but only when the bounding box actually changed.
		if (!start.equals(end)) {
			this.repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (this.image != null && this.image.length > 0) {
			Composite svComposite = ((Graphics2D) g).getComposite();
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
			for (int i = 0; i < this.image.length; i++) {
				// Images with x or y at or below 0 are skipped, so an image touching the left or
				// top edge is not drawn.
				if (this.image[i] != null && this.location[i] != null && this.location[i].x > 0 && this.location[i].y > 0) {
					// The shadow from Utils.createShadow is drawn first, at the same point, so the
					// image covers it.
					g.drawImage(Utils.createShadow(this.image[i]), this.location[i].x, this.location[i].y, null);
					g.drawImage(this.image[i], this.location[i].x, this.location[i].y, this.us.getLightestBgColor(), null);
				}
			}
			((Graphics2D) g).setComposite(svComposite);
			// The target rectangle is drawn at full opacity after the composite is restored, and
			// only when there is at least one image.
			if (this.targetFeedback != null) {
				g.setColor(this.us.getLightBgColor());
				g.fill3DRect(this.targetFeedback.x, this.targetFeedback.y, this.targetFeedback.width, this.targetFeedback.height, true);
			}
		}
	}

	public Point getMouseOffset() {
		return this.mouseOffset;
	}

	/**
	 * This setter does not repaint; the new rectangle appears on the next paint.
	 */
	public void setTargetFeedback(Rectangle targetFeedback) {
		this.targetFeedback = targetFeedback;
	}
}
