package com.bridevik.laf.painter.utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import org.jvnet.substance.painter.utils.BackgroundPaintingUtils;

/**
 * Fills the background of components of the program's look and feel (with the skin's watermark),
 * through Substance's background painting.
 */
public class MainFillBackgroundDelegate {
	public static final MainFillBackgroundDelegate GLOBAL_INSTANCE = new MainFillBackgroundDelegate();

	public MainFillBackgroundDelegate() {
	}

	/** Fills the background; force fills it even when the component is not opaque. */
	public void update(Graphics g, JComponent c, boolean force) {
		BackgroundPaintingUtils.update(g, c, force);
	}

	/** Fills the background if the component is opaque. */
	public void updateIfOpaque(Graphics g, JComponent c) {
		BackgroundPaintingUtils.updateIfOpaque(g, c);
	}

	/** Fills rect with the colour and paints the skin's watermark over it. */
	public void fillAndWatermark(Graphics2D g, JComponent c, Color fillColor, Rectangle rect) {
		BackgroundPaintingUtils.fillAndWatermark(g, c, fillColor, rect);
	}
}
