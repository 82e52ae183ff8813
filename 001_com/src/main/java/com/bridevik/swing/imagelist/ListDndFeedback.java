/*
 * Shows dragged list items as pictures floating over a window's glass pane while a drag is in
 * progress. One instance at a time lives in curentFeedback. startFeedback creates it and shows the
 * pictures, showFeedbackk moves them by the mouse delta since the last call, and endFeedback hides
 * the pane and clears it. Calls made while no feedback is active do nothing.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class ListDndFeedback {
	public static ListDndFeedback curentFeedback = null;
	private final Window frame;
	boolean intitlizedVisualFeedback = false;
	PictureGlassPane glassPane = null;
	Point startingMouse = new Point(0, 0);

	public ListDndFeedback(Window frame) {
		this.frame = frame;
	}

	public static void startFeedback(Window frame, Point curentMouse, Object[] values, Point[] locs) {
		curentFeedback = new ListDndFeedback(frame);
		// The starting point becomes the reference for the first movement delta.
		curentFeedback.setStartingMouse(curentMouse);
		curentFeedback.showPictureGlassPane(values, locs);
	}

	public static void endFeedback() {
		if (curentFeedback != null) {
			curentFeedback.hidePictureGlassPane();
		}
		curentFeedback = null;
	}

	public static void showFeedbackk(Point location) {
		showFeedbackk(location, null);
	}

	public static void showFeedbackk(Point location, Rectangle feedbackRect) {
		if (curentFeedback != null) {
			curentFeedback.updatePictureGlassPane(location, feedbackRect);
		}
	}

	public static boolean hasFeedback() {
		return curentFeedback != null;
	}

	/**
	 * Paints the component off-screen into a transparent ARGB image one cell high and 24 pixels
	 * wider than a cell, which is 120x96 at the base size. getScreenSize returns a copy, so
	 * widening it leaves the shared size unchanged.
	 */
	private BufferedImage componentToBufferedImage(JComponent component) {
		Dimension size = ImagePanel.getScreenSize();
		size.width += 24;
		component.setSize(size);
		component.doLayout();
		BufferedImage result = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		component.setLocation(0, 0);
		component.paint(g);
		g.dispose();
		return result;
	}

	protected void showPictureGlassPane(Object[] values, Point[] locs) {
		BufferedImage[] image = new BufferedImage[values.length];
		Dimension realImageSize = ImagePanel.getScreenSize();
		// Pictures are 16 pixels smaller than a cell in each direction, 80x80 at the base size.
		realImageSize.setSize(realImageSize.width - 16, realImageSize.height - 16);
		for (int i = 0; i < image.length; i++) {
			File file = null;
			if (values[i] instanceof BufferedImage) {
				image[i] = (BufferedImage) values[i];
			} else if (values[i] instanceof JComponent) {
				image[i] = componentToBufferedImage((JComponent) values[i]);
			} else if ((values[i] instanceof FileProvider) || (values[i] instanceof File)) {
				file = (values[i] instanceof FileProvider) ? ((FileProvider) values[i]).getFile() : ((File) values[i]);
			}
			// A file is loaded at the reduced size and turned by the RotatedFile's own rotation,
			// or else by the cached metadata rotation. It is then rescaled to the size
			// getRatioSize derives for that target. Values of any other type leave their slot
			// null.
			if (file != null) {
				image[i] = MemoryManager.getImageLoader().loadImage(file, realImageSize);
				int rotattion = ((file instanceof RotatedFile) ? ((RotatedFile) file).getRotation() : MemoryManager
						.getImageMetadataCache().getRotation(file));
				image[i] = BaseImageTransforms.RotateImage(image[i], rotattion);
				Dimension scaledSize =
						GeometricTransforms.getRatioSize(new Dimension(image[i].getWidth(), image[i].getHeight()), realImageSize);
				image[i] = BaseImageTransforms.ScaleImage(image[i], scaledSize);
			}
		}
		if (image != null) {
			glassPane = new PictureGlassPane(image, locs, realImageSize);
			GlassPaneManager.showGlassPane(frame, glassPane);
		}
	}

	protected void updatePictureGlassPane(Point location, Rectangle feedbackRect) {
		if (glassPane != null) {
			Point newMouseDelta = new Point(location);
			// Pictures move by the offset from the previous location, not from the drag start.
			// Going from (100,50) to (110,45) moves them by (10,-5), and the stored location
			// object becomes the new reference.
			newMouseDelta.translate(-startingMouse.x, -startingMouse.y);
			startingMouse = location;
			glassPane.setTargetFeedback(feedbackRect);
			glassPane.updateRelative(newMouseDelta);
		}
	}

	protected void hidePictureGlassPane() {
		GlassPaneManager.hideGlassPane(frame);
	}

	public void setStartingMouse(Point startingMouse) {
		this.startingMouse = startingMouse;
	}
}
