/*
 * Paints a spinner of 12 spokes for a given step, which callers advance with getNextStep (wrapping
 * 11 back to 0) and pass in through setStep. The spoke at the current step is fully dark and each
 * spoke behind it is lighter.
 */
package com.bridevik.swing.progress;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Spinner: 12 spokes around a centre; the spoke of the current step is darkest and the ones
 * behind it fade out.
 */
public class LoadingProgressPainter extends ProgressPainter
{
	private static final int kSpokes = 12;
	private int step = 0;

	public LoadingProgressPainter()
	{
	}

	public void setStep(int globalStep)
	{
		step = globalStep;
	}

	public int getNextStep(int currentStep)
	{
		return (currentStep + 1) % kSpokes;
	}

	public void paintProgressr(Graphics2D g, int x, int y, int width, int height)
	{
		// Works on a copy so the antialiasing hint and the stroke stay off the caller's Graphics;
		// the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int size = Math.min(width, height);
		double cx = x + width / 2.0;
		double cy = y + height / 2.0;
		double outer = size / 2.0;
		double inner = outer / 2.0;
		g2.setStroke(new BasicStroke(Math.max(1f, size / 12f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int i = 0; i < kSpokes; i++)
		{
			// age counts how many steps a spoke is behind the current one: with step 3, spoke 3
			// gets alpha 255 and spoke 2 gets 255-21=234. Spoke 4 is 11 behind, so 255-233=22,
			// which the floor raises to 40.
			int age = (step - i + kSpokes) % kSpokes;
			int alpha = Math.max(40, 255 - age * 255 / kSpokes);
			g2.setColor(new Color(80, 80, 80, alpha));
			// Angle 0 is twelve o'clock and angles grow clockwise; y subtracts the cosine because
			// screen y grows downward, so spoke 3 points right.
			double a = 2 * Math.PI * i / kSpokes;
			g2.drawLine((int) Math.round(cx + inner * Math.sin(a)), (int) Math.round(cy - inner * Math.cos(a)),
					(int) Math.round(cx + outer * Math.sin(a)), (int) Math.round(cy - outer * Math.cos(a)));
		}
		g2.dispose();
	}
}
