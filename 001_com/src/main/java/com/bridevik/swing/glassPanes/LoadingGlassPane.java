/*
 * A transparent panel that, while visible, paints a busy indicator stretched over its whole area.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.swing.progress.LoadingprogressIndicator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class LoadingGlassPane extends JPanel {

	LoadingprogressIndicator loadingprogressIndicator;

	public LoadingGlassPane(Component window) {
		this.setOpaque(false);
		this.loadingprogressIndicator = new LoadingprogressIndicator();
		this.loadingprogressIndicator.setBusy(true, this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (this.isVisible()) {
			// The indicator is painted before super.paintComponent. The panel is not opaque, so
			// the super call paints no background over it.
			this.loadingprogressIndicator.paintProgressr((Graphics2D) g, 0, 0, this.getWidth(), this.getHeight());
		}
		super.paintComponent(g);
	}

}
