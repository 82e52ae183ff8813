package com.bridevik.laf.utils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;

import org.jvnet.substance.utils.SubstanceTextUtilities;

/**
 * Text painting of the program's look and feel: Substance's, in the button's state colours.
 */
public class MainTextUtilities {
	public static void paintText(Graphics g, AbstractButton button, Rectangle textRect, String text, int mnemonicIndex) {
		SubstanceTextUtilities.paintText(g, button, textRect, text, mnemonicIndex);
	}
}
