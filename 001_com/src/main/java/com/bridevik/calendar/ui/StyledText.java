/*
 * Holds a text, font, color and justification for one styled item. Static helpers pick a font that
 * can show given text: they keep the font when it can display every character and otherwise switch
 * to the localization default font with the same style and size.
 */
package com.bridevik.calendar.ui;

import com.bridevik.platform.LocalizationSupport;

import java.awt.Color;
import java.awt.Font;

public class StyledText  {
	/**
	 * -1 marks an item made without a justification.
	 */
	private static final int kIgnore = -1;
	
	String fTheText;
	Font fTheFont;
	Color fTheColor;
	int fTheJust = kIgnore;
			
	public  StyledText(String theText, Font theFont, Color theColor, int just)
	{
		fTheText = theText;
		fTheFont = theFont;
		fTheColor = theColor;
		fTheJust = just;
	}

	public  StyledText(String theText, Font theFont, Color theColor)
	{
		this(theText, theFont,theColor, kIgnore);
	}	
	
	public String GetText() {return fTheText;}
	
	public Font getSafeFont() {return getSafeFont(fTheFont, GetText());}
	public static Font getSafeFont(Font font, String text)
	{
		try {
			// canDisplayUpTo returns -1 when every character can be shown, so any other result
			// makes the method return the default font instead.
			return (font.canDisplayUpTo(text) < 0 ? font : new Font(LocalizationSupport.getDefaultFontName(), font.getStyle(), font.getSize()));
		} catch (Exception e) {
			// On any exception, the font that was passed in is returned unchanged.
			return font;
		}
	}
	
	public static Font getSafeFont(Font font, String[] text) {
		// All strings are joined and checked as one, so ["Mo","Tu"] is tested as "MoTu". One bad
		// character switches the font for every string.
		String allText = "";
		for(int i = 0;  i < text.length; i ++)
			allText = allText + text[i];
		try {
			return (font.canDisplayUpTo(allText) < 0 ? font : new Font(LocalizationSupport.getDefaultFontName(), font.getStyle(), font.getSize()));
		}catch (Exception e) {
			return font;
		}
	}
	
	public Font GetFont() {
		return fTheFont;
	}
	
	public void SetFont(Font font) {
		 fTheFont = font;
	}
	
	public Color GetColor() {return fTheColor;}
	
	public int GetJust() {return fTheJust;}
}
