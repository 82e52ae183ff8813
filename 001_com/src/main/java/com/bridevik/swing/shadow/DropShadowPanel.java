/*
 * Paints its children twice. First they go into an offscreen ARGB image, whose shape the renderer
 * turns into a blurred shadow drawn at an offset. Then they are painted normally on top of it.
 * setAngle and setDistance repaint so a new offset shows at once.
 */
package com.bridevik.swing.shadow;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * Transparent panel that paints a drop shadow of its children under them, cast at an angle
 * (degrees, 45 = down right) and a distance in pixels.
 */
public class DropShadowPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final ShadowRenderer shadowFactory = new ShadowRenderer(5, 0.5f, java.awt.Color.black);
	private float angle = 45f;
	private int distance = 5;

	public DropShadowPanel()
	{
		setOpaque(false);
	}

	public ShadowRenderer getShadowFactory()
	{
		return shadowFactory;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
		repaint();
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
		repaint();
	}

	protected void paintChildren(Graphics g)
	{
		// A BufferedImage cannot be made with a zero width or height, so a panel not yet sized
		// paints only its children.
		if (getWidth() > 0 && getHeight() > 0)
		{
			BufferedImage content = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D cg = content.createGraphics();
			super.paintChildren(cg);
			cg.dispose();
			BufferedImage shadow = shadowFactory.createShadow(content);
			double radians = Math.toRadians(angle);
			// The renderer's shadow image has a margin of getSize() pixels on each side, so that
			// much is taken off. With angle 45 and distance 5, round(3.54)=4 and 4-5 gives -1 on
			// both axes.
			int dx = (int) Math.round(distance * Math.cos(radians)) - shadowFactory.getSize();
			int dy = (int) Math.round(distance * Math.sin(radians)) - shadowFactory.getSize();
			g.drawImage(shadow, dx, dy, null);
		}
		super.paintChildren(g);
	}
}
