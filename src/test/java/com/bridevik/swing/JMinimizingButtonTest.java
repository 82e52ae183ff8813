/*
 * Checks that a JMinimizingButton selected and then deselected on the Swing thread ends with
 * fgColor equal to light grey, the second colour passed to setLook.
 */
package com.bridevik.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A button of the project list, as ProjectBrowser sets its look and the program selects it.
 */
public class JMinimizingButtonTest {

	@Test
	public void deselectingGivesBackTheForegroundOfTheLook() throws Exception {
		// The one-slot array lets the anonymous Runnable hand the colour back out, since it may
		// only capture a final local.
		final Color[] fg = new Color[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JMinimizingButton button = new JMinimizingButton("Home", new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), null);
				button.setLook(false, Color.blue, Color.lightGray, false, Color.gray);
				button.setSelected(true);
				button.setSelected(false);
				fg[0] = button.fgColor;
			}
		});
		assertEquals(Color.lightGray, fg[0]);
	}
}
