package com.dordefen.shared.util;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Instance-style front of MyGeometry, plus fill.
 */
public class MyGeometry2 {

	public MyGeometry2() {
	}

	/** A rectangle of src's size centred on dst. */
	public Rectangle centerOn(final Rectangle src, final Rectangle dst) {
		return MyGeometry.centerOn(src, dst);
	}

	public Rectangle centerOn(final Dimension src, final Rectangle dst) {
		return MyGeometry.centerOn(src, dst);
	}

	/**
	 * The smallest rectangle with src's aspect ratio that covers target, centred on it (one side
	 * overflows the target).
	 */
	public Rectangle fill(final Dimension src, final Rectangle target) {
		final double ratio = Math.max((double) target.width / (double) src.width, (double) target.height / (double) src.height);
		final int width = (int) Math.round(src.width * ratio);
		final int height = (int) Math.round(src.height * ratio);
		return new Rectangle(target.x + (target.width - width) / 2, target.y + (target.height - height) / 2, width, height);
	}

	/** src scaled up or down to fit inside limits keeping its aspect ratio, centred on limits. */
	public Rectangle scaleToFit(final Dimension src, final Rectangle limits) {
		return MyGeometry.scaleToFit(src, limits, false);
	}

	/** As scaleToFit, but never enlarges src. */
	public Rectangle scaleDownToFit(final Dimension src, final Rectangle limits) {
		return MyGeometry.scaleDownToFit(src, limits);
	}
}
