/*
 * Supplies the derived colors a Substance scheme needs by reading them from the wrapped scheme,
 * with a small alpha, brightening or blending adjustment on some of them. Each call reads the
 * scheme again.
 */
package com.bridevik.laf.colorscheme;

import java.awt.Color;

import org.jvnet.substance.api.SchemeDerivedColors;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.utils.SubstanceColorUtilities;

/**
 * Derived colors computed from the wrapped color scheme.
 * 
 */
class DerivedColorsResolverNeutral implements SchemeDerivedColors
{
	SubstanceColorScheme scheme;

	public DerivedColorsResolverNeutral(SubstanceColorScheme scheme)
	{
		this.scheme = scheme;
	}

	@Override
	public Color getWatermarkStampColor()
	{
		// The stamp is the ultra-light color with alpha 30 out of 255, so it stays faint over
		// content.
		return SubstanceColorUtilities.getAlphaColor(this.scheme.getUltraLightColor(), 30);
	}

	@Override
	public Color getWatermarkDarkColor()
	{
		return this.scheme.getLightColor();
	}

	@Override
	public Color getWatermarkLightColor()
	{
		return this.scheme.getUltraLightColor();
	}

	@Override
	public Color getLineColor()
	{
		return this.scheme.getLineColor();
	}

	@Override
	public Color getSelectionForegroundColor()
	{
		return this.scheme.getUltraDarkColor();
	}

	@Override
	public Color getSelectionBackgroundColor()
	{
		// Color.brighter() on ultra-light leaves an already near-white color close to white.
		return this.scheme.getUltraLightColor().brighter();
	}

	@Override
	public Color getBackgroundFillColor()
	{
		return this.scheme.getDarkColor();
	}

	@Override
	public Color getFocusRingColor()
	{
		return this.scheme.getUltraDarkColor();
	}

	@Override
	public Color getTextBackgroundFillColor()
	{
		// The text background is a mix of the ultra-light and extra-light colors, using a weight
		// of 0.8 between them.
		return SubstanceColorUtilities.getInterpolatedColor(this.scheme.getUltraLightColor(), this.scheme.getExtraLightColor(), 0.8);
	}
}
