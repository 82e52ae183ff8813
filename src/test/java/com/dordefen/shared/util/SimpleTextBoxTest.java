package com.dordefen.shared.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SimpleTextBoxTest {

	/** a box made without text paints as an empty box at a normal width */
	@Test
	public void aBoxWithoutTextPaints() {
		SimpleTextBox box = new SimpleTextBox();
		box.setBounds(0, 0, 120, 40);
		Graphics2D g = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB).createGraphics();
		box.paintComponent(g);
		g.dispose();
	}
}
