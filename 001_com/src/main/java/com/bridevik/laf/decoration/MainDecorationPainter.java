/*
 * A Substance decoration painter whose paintDecorationArea draws nothing, so decoration areas keep
 * what is painted beneath them. It also has three private helpers, for header, title and toolbar
 * backgrounds. Each helper renders a gradient from MainSkin's white scheme into a blank offscreen
 * image of the area's size, with antialiasing on, and then draws that image at the origin of the
 * target Graphics. The helpers differ only in the gradient's colors and whether it is cyclic.
 */
package com.bridevik.laf.decoration;

import com.bridevik.laf.skin.MainSkin;

import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.decoration.ImageWrapperDecorationPainter;
import org.jvnet.substance.utils.SubstanceCoreUtilities;

/**
 * PhotoBook decoration painter.
 * 
 */
public class MainDecorationPainter extends ImageWrapperDecorationPainter
{
	/**
	 * Display name for the PhotoBook decoration painter.
	 */
	public static final String DISPLAY_NAME = "PhotoBook";

	/**
	 * Returns the name of this decoration painter.
	 * 
	 * @return The name of this decoration painter.
	 */
	public String getDisplayName()
	{
		return DISPLAY_NAME;
	}

	@Override
	public void paintDecorationArea(Graphics2D graphics, Component comp, DecorationAreaType decorationAreaType, int width, int height, SubstanceSkin skin)
	{
		// decoration areas are intentionally left unpainted
	}

	private void paintHeaderBackground(Graphics2D graphics, Component comp, int width, int height, SubstanceSkin skin)
	{
		// The offscreen image matches the area's size, so drawing it at 0,0 covers the whole area.
		BufferedImage rectangular = SubstanceCoreUtilities.getBlankImage(width, height);
		Graphics2D rgraphics = (Graphics2D) rectangular.getGraphics();
		rgraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		SubstanceColorScheme scheme = MainSkin.getWhiteScheme();
		// Both ends of the gradient use the mid color, so the result is a flat mid-color fill. The
		// cyclic flag has no visible effect.
		rgraphics.setPaint(new GradientPaint(width / 2, 0, scheme.getMidColor(), width / 2, height, scheme.getMidColor(), true));

		rgraphics.fillRect(0, 0, width, height);
		// A null observer is passed to drawImage.
		graphics.drawImage(rectangular, 0, 0, null);
	}

	private void paintTitleBackground(Graphics2D graphics, Component comp, int width, int height, SubstanceSkin skin)
	{
		BufferedImage rectangular = SubstanceCoreUtilities.getBlankImage(width, height);
		Graphics2D rgraphics = (Graphics2D) rectangular.getGraphics();
		rgraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		SubstanceColorScheme scheme = MainSkin.getWhiteScheme();
		// Runs vertically from ultra-light at the top to ultra-dark at the bottom. It spans the
		// full height, so the cyclic flag does not cause a repeat.
		rgraphics.setPaint(new GradientPaint(width / 2, 0, scheme.getUltraLightColor(), width / 2, height, scheme.getUltraDarkColor(), true));

		rgraphics.fillRect(0, 0, width, height);

		graphics.drawImage(rectangular, 0, 0, null);
	}

	private void paintToolbarBackground(Graphics2D graphics, Container parent, Component comp, int width, int height, SubstanceSkin skin)
	{
		BufferedImage rectangular = SubstanceCoreUtilities.getBlankImage(width, height);
		Graphics2D rgraphics = (Graphics2D) rectangular.getGraphics();
		rgraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		SubstanceColorScheme scheme = MainSkin.getWhiteScheme();
		// Unlike the title gradient this one is not cyclic, and it is anchored at x 0. The shading
		// is still purely vertical, because both points share an x.
		GradientPaint _gPaint = new GradientPaint(0, 0, scheme.getUltraLightColor(), 0, height, scheme.getUltraDarkColor());

		rgraphics.setPaint(_gPaint);

		rgraphics.fillRect(0, 0, width, height);
		graphics.drawImage(rectangular, 0, 0, null);
	}

}
