package com.dordefen.shared.util;

import java.awt.Color;
import java.awt.Font;

/**
 * The shared layer's name for com.bridevik.calendar.ui.StyledText (text with font, colour and
 * justification): one class serves both names.
 */
public class StyledText extends com.bridevik.calendar.ui.StyledText {

	public StyledText(final String theText, final Font theFont, final Color theColor, final int just) {
		super(theText, theFont, theColor, just);
	}

	public StyledText(final String theText, final Font theFont, final Color theColor) {
		super(theText, theFont, theColor);
	}
}
