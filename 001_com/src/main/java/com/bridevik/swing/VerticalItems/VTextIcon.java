/*
 * Measures and paints a string as an icon, swapping width and height when it is turned. Font and
 * colour are read from the owner on each call.
 */
package com.bridevik.swing.VerticalItems;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Icon that draws a text turned on its side, in the font and colour of its owner component.
 * Rotation 1 turns it to read top to bottom, 2 bottom to top; 0 leaves it horizontal.
 */
public class VTextIcon implements Icon
{
	public static final int ROTATE_NONE = 0;
	public static final int ROTATE_RIGHT = 1;
	public static final int ROTATE_LEFT = 2;

	private final JComponent owner;
	private final String text;
	private final int rotation;

	public VTextIcon(JComponent owner, String text, int rotation)
	{
		this.owner = owner;
		this.text = text;
		this.rotation = rotation;
	}

	private FontMetrics metrics()
	{
		return owner.getFontMetrics(owner.getFont());
	}

	public int getIconWidth()
	{
		FontMetrics fm = metrics();
		return rotation == ROTATE_NONE ? fm.stringWidth(text) : fm.getHeight();
	}

	public int getIconHeight()
	{
		FontMetrics fm = metrics();
		return rotation == ROTATE_NONE ? fm.getHeight() : fm.stringWidth(text);
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Works on a copy so the hint, font and transforms don't leak into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(owner.getFont());
		g2.setColor(owner.getForeground());
		FontMetrics fm = metrics();
		if (rotation == ROTATE_RIGHT)
		{
			// Turned clockwise, the ascent lies right of the baseline and the descent left. With
			// ascent 12 and descent 3, the baseline sits 3 pixels in.
			g2.translate(x + fm.getDescent(), y);
			g2.rotate(Math.PI / 2);
			g2.drawString(text, 0, 0);
		}
		else if (rotation == ROTATE_LEFT)
		{
			// Turned anticlockwise, the text starts at the bottom and runs up, with the ascent to
			// the left of the baseline.
			g2.translate(x + fm.getAscent(), y + getIconHeight());
			g2.rotate(-Math.PI / 2);
			g2.drawString(text, 0, 0);
		}
		else
		{
			g2.drawString(text, x, y + fm.getAscent());
		}
		g2.dispose();
	}
}
