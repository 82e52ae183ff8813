/*
 * Draws up to four images at the corners of the border area, one for each corner whose image name
 * is set. Each image is loaded at its own size or the default size, drawn at the size
 * scaleImageSize gives for the component, and turned by its own rotation. Corner names, sizes,
 * rotations and flip strings are marshalled through the params map on top of the parent's
 * parameters. The content checks look for each named image file and report the paths that are
 * missing.
 */
package com.bridevik.swing.dlborders;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CornerImageBorder extends ImageBorder {
	protected String nwImageName = null;
	protected String neImageName = null;
	protected String seImageName = null;
	protected String swImageName = null;

	protected Dimension nwImageSize = null;
	protected Dimension neImageSize = null;
	protected Dimension seImageSize = null;
	protected Dimension swImageSize = null;
	
	/**
	 * Each default is 90 more than the one before it, going nw, ne, se, sw; setParams replaces a
	 * rotation with 0 when its key is missing.
	 */
	protected int nwImageRotation = 0;
	protected int neImageRotation = 90;
	protected int seImageRotation = 180;
	protected int swImageRotation = 270;
	

	protected String nwImageFlip = "none";
	protected String neImageFlip = "none";
	protected String seImageFlip = "none";
	protected String swImageFlip = "none";
	/**
	 * The crop is the full area given, with nothing taken off for the corner images.
	 */
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		return new Rectangle (x, y, width, height);
	}

	
	/**
	 * Printing draws exactly as painting does.
	 */
	public void printBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintBorder (c, g, x, y, width, height);
	}
	
	
	

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// d is the size an image is loaded at and cornerSize the size it is drawn at. Both start
		// at the default and are recomputed for each corner that is set.
		Dimension d = defaultImageSize;
		Dimension cornerSize = defaultImageSize;
		Rectangle loc = null;

		// NW
		if (nwImageName != null) {
			d = nwImageSize != null ? nwImageSize : defaultImageSize;
			BufferedImage nwImage = loadImage(getImageFile(nwImageName), d);
			cornerSize = scaleImageSize(c, d);
			Point nw = new Point(x, y);

			loc = new Rectangle(nw.x, nw.y, cornerSize.width, cornerSize.height);
			drawImage(nwImage, getImageFile(nwImageName), g, loc, nwImageRotation);
		}

		// NE
		if (neImageName != null) {
			d = neImageSize != null ? neImageSize : defaultImageSize;
			BufferedImage neImage = loadImage(getImageFile(neImageName), d);
			cornerSize = scaleImageSize(c, d);

			// Right-hand corners are anchored on the far edge; e.g. x 0, width 200 and a 30-wide
			// corner put the NE image at x 170.
			Point ne = new Point(x + width - cornerSize.width, y);
			loc = new Rectangle(ne.x, ne.y, cornerSize.width, cornerSize.height);
			drawImage(neImage, getImageFile(neImageName), g, loc, neImageRotation);
		}

		// SE
		if (seImageName != null) {
			d = seImageSize != null ? seImageSize : defaultImageSize;
			BufferedImage seImage = loadImage(getImageFile(seImageName), d);
			cornerSize = scaleImageSize(c, d);

			// With y 0, height 120 and a 30x30 corner in a 200-wide area, the SE image starts at
			// (170, 90).
			Point se = new Point(x + width - cornerSize.width, y + height - cornerSize.height);
			loc = new Rectangle(se.x, se.y, cornerSize.width, cornerSize.height);
			drawImage(seImage, getImageFile(seImageName), g, loc, seImageRotation);
		}

		// SW
		if (swImageName != null) {
			d = swImageSize != null ? swImageSize : defaultImageSize;
			BufferedImage swImage = loadImage(getImageFile(swImageName), d);
			cornerSize = scaleImageSize(c, d);

			// The SW image shares the left edge with NW and the bottom offset with SE; e.g. height
			// 120 and a 30-high corner give y 90.
			Point sw = new Point(x, y + height - cornerSize.height);
			loc = new Rectangle(sw.x, sw.y, cornerSize.width, cornerSize.height);
			drawImage(swImage, getImageFile(swImageName), g, loc, swImageRotation);
		}
	}

	@Override
	public ShapeBorder getShape() { 
		return null; 
	};

	@Override
	public boolean hasShape() {
		return false; 
	};

	@Override
	public boolean supportsShapes() { return false; }
	

	
	/**
	 * Returns this same instance, so the result shares all state with the original.
	 */
	public PictureBorder copy() {
		return this;
	}

	@Override
	public void setShape(ShapeBorder shape) {
	}

	public Map getParams() {
		Map params = super.getParams();

		// Marshal each parameter into the hash
		params.put("nwImageName", nwImageName);
		params.put("neImageName", neImageName);
		params.put("seImageName", seImageName);
		params.put("swImageName", swImageName);

		params.put("nwImageSize", nwImageSize);
		params.put("neImageSize", neImageSize);
		params.put("seImageSize", seImageSize);
		params.put("swImageSize", swImageSize);

		params.put("nwImageRotation", nwImageRotation);
		params.put("neImageRotation", neImageRotation);
		params.put("seImageRotation", seImageRotation);
		params.put("swImageRotation", swImageRotation);

		params.put("nwImageFlip", nwImageFlip);
		params.put("neImageFlip", neImageFlip);
		params.put("seImageFlip", seImageFlip);
		params.put("swImageFlip", swImageFlip);

		
		return params;
	}

	public void setParams(Map params) {
		super.setParams(params);

		// Names and sizes become null when their keys are missing, while flips keep their current
		// value.
		nwImageName = params.get("nwImageName") != null ? (String) params.get("nwImageName") : null;
		neImageName = params.get("neImageName") != null ? (String) params.get("neImageName") : null;
		seImageName = params.get("seImageName") != null ? (String) params.get("seImageName") : null;
		swImageName = params.get("swImageName") != null ? (String) params.get("swImageName") : null;

		nwImageSize = params.get("nwImageSize") != null ? (Dimension) params.get("nwImageSize") : null;
		neImageSize = params.get("neImageSize") != null ? (Dimension) params.get("neImageSize") : null;
		seImageSize = params.get("seImageSize") != null ? (Dimension) params.get("seImageSize") : null;
		swImageSize = params.get("swImageSize") != null ? (Dimension) params.get("swImageSize") : null;

		nwImageRotation = params.get("nwImageRotation") != null ? ((Integer)params.get("nwImageRotation")).intValue() : 0;
		neImageRotation = params.get("neImageRotation") != null ? ((Integer)params.get("neImageRotation")).intValue() : 0;
		seImageRotation = params.get("seImageRotation") != null ? ((Integer)params.get("seImageRotation")).intValue() : 0;
		swImageRotation = params.get("swImageRotation") != null ? ((Integer)params.get("swImageRotation")).intValue() : 0;

		nwImageFlip = params.get("nwImageFlip") != null ? (String) params.get("nwImageFlip") : nwImageFlip;
		neImageFlip = params.get("neImageFlip") != null ? (String) params.get("neImageFlip") : neImageFlip;
		seImageFlip = params.get("seImageFlip") != null ? (String) params.get("seImageFlip") : seImageFlip;
		swImageFlip = params.get("swImageFlip") != null ? (String) params.get("swImageFlip") : swImageFlip;
	}
	
	/**
	 * True when every named corner file exists. Corners without a name are not checked, so a
	 * border with none set reports true.
	 */
	public boolean isLocalContentAvailable() {
		boolean result = true;
		
		if (nwImageName != null) { result = result && getImageFile(nwImageName).exists(); }
		if (neImageName != null) { result = result && getImageFile(neImageName).exists(); }
		if (seImageName != null) { result = result && getImageFile(seImageName).exists(); }
		if (swImageName != null) { result = result && getImageFile(swImageName).exists(); }

		return result;
	}


	/**
	 * The path string of each missing file is added; because the result is a set, each path
	 * appears only once.
	 */
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		if (nwImageName != null && ! getImageFile(nwImageName).exists()) { result.add(getImageFile(nwImageName).toString()); }
		if (neImageName != null && ! getImageFile(neImageName).exists()) { result.add(getImageFile(neImageName).toString()); }
		if (seImageName != null && ! getImageFile(seImageName).exists()) { result.add(getImageFile(seImageName).toString()); }
		if (swImageName != null && ! getImageFile(swImageName).exists()) { result.add(getImageFile(swImageName).toString()); }
		
		return result;
	}
	
}
