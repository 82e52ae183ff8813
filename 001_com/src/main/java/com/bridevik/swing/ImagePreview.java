package com.bridevik.swing;

import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory that shows a thumbnail of the selected image file.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private static final int kSize = 150;

	private BufferedImage thumbnail = null;
	private File file = null;

	public ImagePreview() {
		setPreferredSize(new Dimension(kSize + 10, kSize + 10));
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			setFile(null);
		}
		else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			setFile((File) e.getNewValue());
		}
	}

	private void setFile(File f) {
		file = f;
		thumbnail = null;
		if (f != null && f.isFile() && Imaging.isSupportedImageType(f)) {
			try {
				thumbnail = Imaging.getBufferedImage(f, kSize);
			}
			catch (Exception e) {
				thumbnail = null;
			}
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail != null) {
			int x = Math.max(0, (getWidth() - thumbnail.getWidth()) / 2);
			int y = Math.max(0, (getHeight() - thumbnail.getHeight()) / 2);
			g.drawImage(thumbnail, x, y, null);
		}
	}
}
