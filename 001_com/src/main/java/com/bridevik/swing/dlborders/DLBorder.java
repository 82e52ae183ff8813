/*
 * Lets a border supply the crop shape for an area, draw in a separate printing pass, and provide
 * an image mask.
 */
package com.bridevik.swing.dlborders;

import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

public interface DLBorder {
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height);
	public void printBorder(Component c, Graphics g, int x, int y, int width, int height);
	
	ImageMask getMask();
}
