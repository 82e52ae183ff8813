/*
 * Paints one image stretched over the whole pane at 60% opacity, with transparent pixels filled by
 * the lightest background color. Any mouse click hides the pane.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

public class PictureHelpGlassPane extends HelpGlassPane {
	private BufferedImage image = null;

	public PictureHelpGlassPane(File file) {
		super();
		try {
			this.image = Imaging.getBufferedImage(file);
			this.setUp();
		} catch (Exception e) {
		}
	}

	public PictureHelpGlassPane(BufferedImage img) {
		super();
		this.image = img;
		this.setUp();
	}

	private void setUp() {
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				PictureHelpGlassPane.this.setVisible(false);
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (this.image != null) {
			Composite svComposite = ((Graphics2D) g).getComposite();
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6F));
			g.drawImage(this.image, 0, 0, this.getSize().width, this.getSize().height, Porting.getPortingUI().getUISettings().getLightestBgColor(), null);
			((Graphics2D) g).setComposite(svComposite);
		}
	}
}
