package com.bridevik.swing.progress;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A busy indicator over a component: getProgressLayer() is the component to show in its place
 * (it holds the content), and while busy a LoadingprogressIndicator animates in its centre.
 */
public class LoadingProgress
{
	private static final int kIndicatorSize = 32;

	private final LoadingprogressIndicator indicator = new LoadingprogressIndicator();
	private final JPanel layer;

	private LoadingProgress(JComponent content)
	{
		layer = new JPanel(new BorderLayout())
		{
			private static final long serialVersionUID = 1L;

			public void paint(Graphics g)
			{
				super.paint(g);
				if (indicator.isBusy())
				{
					indicator.paintProgressr((Graphics2D) g, (getWidth() - kIndicatorSize) / 2,
							(getHeight() - kIndicatorSize) / 2, kIndicatorSize, kIndicatorSize);
				}
			}
		};
		layer.setOpaque(false);
		layer.add(content, BorderLayout.CENTER);
	}

	public static LoadingProgress factoryMethod(JComponent content)
	{
		return new LoadingProgress(content);
	}

	public JComponent getProgressLayer()
	{
		return layer;
	}

	public void setBusy(boolean busy)
	{
		indicator.setBusy(busy, layer);
		layer.repaint();
	}
}
