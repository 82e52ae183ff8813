package com.bridevik.swing.glassPanes;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * Image helpers of the glass panes.
 */
public class Utils
{
	/** A soft black shadow of the image's shape (its alpha blurred). */
	public static BufferedImage createShadow(BufferedImage image)
	{
		return new ShadowRenderer(5, 0.5f, Color.black).createShadow(image);
	}
}
