package com.bridevik.photobook.ui;

import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The status line under the editor: the pointer position on the page, the position and size of
 * the item under the pointer or being dragged, the picture file and its print resolution, and a
 * progress bar for long jobs (book change, autofill, template apply).
 */
public class StatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	private MainWindow window;
	private JLabel mouseLabel = new JLabel(" ");
	private JLabel elementLabel = new JLabel(" ");
	private JLabel imageLabel = new JLabel(" ");
	private JProgressBar progressBar = new JProgressBar();

	public StatusBar(MainWindow window) {
		this.window = window;
	}

	public void init() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
		left.setOpaque(false);
		left.add(mouseLabel);
		left.add(elementLabel);
		left.add(imageLabel);
		add(left, BorderLayout.CENTER);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		add(progressBar, BorderLayout.EAST);
		if (window != null && window.getSizeCalculator() != null) {
			setPreferredSize(window.getSizeCalculator().getComponentSize("StatusBar"));
		}
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public void displayProgressBar() {
		progressBar.setValue(progressBar.getMinimum());
		progressBar.setVisible(true);
		revalidate();
	}

	public void hideProgressBar() {
		progressBar.setVisible(false);
		revalidate();
	}

	public void mouseEntered(Point p) {
		showMouse(p);
	}

	public void mouseMoved(Point p) {
		showMouse(p);
	}

	public void mouseDragged(Point p) {
		showMouse(p);
	}

	public void mouseExited() {
		mouseLabel.setText(" ");
		elementLabel.setText(" ");
		imageLabel.setText(" ");
	}

	private void showMouse(Point p) {
		mouseLabel.setText(p == null ? " " : p.x + ", " + p.y);
	}

	/**
	 * Shows where an item sits (xy, page coordinates) and its size; nulls clear the field.
	 */
	public void displayElementInfo(Point xy, JComponent element) {
		if (xy == null || element == null) {
			elementLabel.setText(" ");
		} else {
			elementLabel.setText(xy.x + ", " + xy.y + "  " + element.getWidth() + " x " + element.getHeight());
		}
	}

	/**
	 * Shows the picture's file name and print resolution; null clears the field.
	 */
	public void displayImageInfo(PictureImage picture) {
		if (picture == null) {
			imageLabel.setText(" ");
		} else {
			File file = picture.getImagePath();
			imageLabel.setText((file != null ? file.getName() : "") + "  " + picture.getDPI() + " dpi");
		}
	}

	/**
	 * Shows the rectangle being drawn for a new item (type 0 picture frame, 1 caption); null
	 * clears the field.
	 */
	public void displayDragInfo(Rectangle r, int objType) {
		if (r == null) {
			elementLabel.setText(" ");
		} else {
			elementLabel.setText(r.x + ", " + r.y + "  " + r.width + " x " + r.height);
		}
	}
}
