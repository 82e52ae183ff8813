/*
 * Non-modal dialog with one button: the chosen file is decoded with ImageIO, and the label reports
 * its pixel size and the time taken, or why it failed.
 */
package com.dordefen.shared.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Developer test window: loads a chosen image and shows its size and the time the load took.
 */
public class TestImageLoad extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JLabel result = new JLabel(" ");

	public TestImageLoad(final JFrame parent) {
		super(parent, "Test image load", false);
		final JButton choose = new JButton("Load image...");
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JFileChooser chooser = new JFileChooser();
				// Loading runs inside the button's listener, on the Swing event thread, so the
				// dialog does not respond until the image is read.
				if (chooser.showOpenDialog(TestImageLoad.this) == JFileChooser.APPROVE_OPTION) {
					load(chooser.getSelectedFile());
				}
			}
		});
		getContentPane().add(choose, BorderLayout.NORTH);
		getContentPane().add(result, BorderLayout.CENTER);
		setSize(400, 120);
		setLocationRelativeTo(parent);
	}

	private void load(final File file) {
		final long start = System.currentTimeMillis();
		try {
			final BufferedImage image = ImageIO.read(file);
			// Elapsed time is taken right after the read, so it covers only ImageIO.read and not
			// the label update.
			final long elapsed = System.currentTimeMillis() - start;
			// ImageIO.read returns null rather than throwing when no installed reader accepts the
			// file.
			if (image == null) {
				result.setText(file.getName() + ": not a readable image");
			}
			else {
				result.setText(file.getName() + ": " + image.getWidth() + "x" + image.getHeight() + " in " + elapsed + " ms");
			}
		}
		catch (Exception e) {
			Debug.debug(e);
			result.setText(file.getName() + ": " + e.getMessage());
		}
	}
}
