/*
 * Look-and-feel contract supplying UI settings and a shadowed-image renderer.
 */
package com.bridevik.laf;

import java.awt.image.BufferedImage;

public interface BrideVikLookAndFeel 
{
	UISettings getUISettings();
	BufferedImage getShadowedImage(int radius, BufferedImage srcImage, int width, int height, int rounding, float size) throws Exception;
}
