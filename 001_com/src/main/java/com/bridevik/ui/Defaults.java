package com.bridevik.ui;

import com.bridevik.laf.BrideVikLookAndFeel;

import java.awt.Color;

import javax.swing.UIManager;

public class Defaults {
	
	/**
	 * Evaluated when the class loads. The installed look and feel must be the BrideVik one at that
	 * point, or the cast fails.
	 */
	public static Color defaultElementBorderColor = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getDefaultElementBorderColor();
	
	public static Color getDefaultElementBorderColor() {
		return defaultElementBorderColor;
	}
	public static void setDefaultElementBorderColor(Color defaultElementBorderColor) {
		// Changes the color for all callers of the getter.
		Defaults.defaultElementBorderColor = defaultElementBorderColor;
	}	
	
}
