package com.bridevik.swing.progress;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A row of blocks in the colours of the platform's progress painter settings; the colours move
 * one block on at every step.
 */
public class CustomizableProgressPainter extends ProgressPainter
{
	private final Color[] colors;
	private int step = 0;

	public CustomizableProgressPainter()
	{
		colors = Porting.getPortingUI().getFFProgressPainterSettings().getColors();
	}

	public void setStep(int globalStep)
	{
		step = globalStep;
	}

	public int getNextStep(int currentStep)
	{
		return (currentStep + 1) % colors.length;
	}

	public void paintProgressr(Graphics2D g, int x, int y, int width, int height)
	{
		int n = colors.length;
		int block = Math.max(1, width / n);
		for (int i = 0; i < n; i++)
		{
			g.setColor(colors[(i + step) % n]);
			g.fillRect(x + i * block, y, block - 1, height);
		}
	}
}
