/*
 * Named alpha levels on the usual 0–255 scale, where FULL_TRANSPARENCY is 0 and NO_TRANSPARENCY is
 * 255.
 */
package com.bridevik.laf;

public enum TransparencyLevel {
	MOST_TRANSPARENT(50), MEDIUM_TRANSPARENCY(100), LEAST_TRANSPARENT(168), FULL_TRANSPARENCY(0), NO_TRANSPARENCY(255);
	private int _alphaLevel;
	TransparencyLevel(int alpha) {
		// Any value outside 0–255 is replaced by 255, which is fully opaque.
		if (alpha >= 0 && alpha <= 255)
			_alphaLevel = alpha;
		else
			_alphaLevel = 0xFF;
	}// end TransparencyLevel

	public int getAlpha() {
		return _alphaLevel;
	}

}// end enum TransparencyLevel
