/*
 * Draws one image cell, with a thumbnail view in the centre and a small caption below. It serves
 * both as a live component and as a throwaway renderer for list cells. The nested view gets this
 * panel as its LoaderNotifier, and updateImage then repaints only this panel's row in the owning
 * list. Cell size comes from the static screenSize shared by all panels, unless doNotResize pins
 * it to the 96x96 base. Clicks are mapped to select, rotate or delete codes by hit-testing the
 * icon rectangles that are drawn on mouse-over.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ImagePanel extends SafeJPanel implements LoaderNotifier {
	/**
	 * Result codes returned by intrepertClick.
	 */
	public final static int kSelect = 1;
	public final static int kRotateRight = 2;
	public final static int kRotateLeft = 3;
	public final static int kDelete = 4;
	private final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	public final static Dimension baseScreenSize = new Dimension(96, 96);
	/**
	 * Size saved by resetTodefaultSize for restoreLatSize; it is null until the first reset.
	 */
	public static Dimension svSize;
	public final Color lightGray = us.getLightColor();
	/**
	 * Setters replace this object rather than changing it, and getScreenSize hands out copies.
	 */
	public static Dimension screenSize = new Dimension(baseScreenSize);
	public final Color frameColor = us.getDarkGrayColor();
	private SelectionImageView iv = null;
	private JLabel label = null;
	JList fList;
	/**
	 * Row in fList that this panel renders; updateImage uses it to repaint just that row.
	 */
	int listIndex;
	boolean doNotResize = false;
	public static final Image rightIcon = Toolkit.getDefaultToolkit().getImage(
			BridevikUtils.getResourceFile("rotateCW_white.png").getAbsolutePath());
	public static final Image leftIcon = Toolkit.getDefaultToolkit().getImage(
			BridevikUtils.getResourceFile("rotateCCW_white.png").getAbsolutePath());
	public static final Image deleteIcon = Toolkit.getDefaultToolkit().getImage(
			BridevikUtils.getResourceFile("cross.png").getAbsolutePath());

	public ImagePanel() {
		this(null);
	}

	public ImagePanel(JList listModel) {
		this.fList = listModel;
		buildComponent();
	}

	private void buildComponent() {
		label = JFactory.newJLabel();
		Font f = label.getFont();
		// The caption keeps the default label font family but is plain 10-point.
		Font font = new Font(f.getName(), Font.PLAIN, 10);
		label.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());

		setLayout(new BorderLayout(1, 1));

		// The delete sign appears only if the owning list is a JImageList that enables it.
		iv =
				new SelectionImageView(this,
						(fList instanceof JImageList) ? ((JImageList) fList).isShowDeleteSignOnImages() : false);
		add(iv, BorderLayout.CENTER);
		JPanel labelPanel = JFactory.newJPanel();
		labelPanel.setLayout(new BorderLayout(1, 1));
		label = JFactory.newJLabel("", SwingConstants.CENTER);
		label.setFont(font);
		label.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		labelPanel.add(label, BorderLayout.NORTH);
		add(labelPanel, BorderLayout.SOUTH);
		setBackground(us.getLightestBgColor());
		setOpaque(true);
		labelPanel.setOpaque(false);
		label.setOpaque(false);
		setBackground(us.getLightestBgColor());
		setOpaque(false);
	}

	public void updateComponent(File file) {
		if (file != null) {
			iv.setFile(file);
		}
	}

	public void updateComponent(File file, int index, boolean mark, boolean mouseOver) {
		updateComponent(file, index, mark, mouseOver, null);
	}

	public void updateComponent(File file, int index, boolean mark, boolean mouseOver, String name) {
		updateComponent(file, index, mark, mouseOver, name, null);
	}

	public void updateComponent(File file, int index, boolean mark, boolean mouseOver, String name, ImageFilter filter) {

		if (file != null) {
			iv.setSelected(mark);
			iv.setMouseOver(mouseOver);
			iv.setImageFilter(filter);
			String fname = name != null ? name : file.getName();
			// Only the text after the last dot is stripped, so "beach.photo.jpg" becomes
			// "beach.photo", while ".hidden" keeps its dot because index 0 fails i > 0.
			int i = fname.lastIndexOf('.');
			if (i > 0)
				fname = fname.substring(0, i);
			label.setText(fname);
			listIndex = index;
			iv.setFile(file);
		} else {
			// With no file, only a non-null name updates the caption and index; the image view
			// keeps whatever it last showed.
			if (name != null) {
				label.setText(name);
				listIndex = index;
			}
		}
	}

	public void setBusy(boolean isBusy) {
	}

	public void updateImage(int status, String msg, File file) {
		// inside a list only the cell of this panel is repainted
		if ((fList != null) && (listIndex > -1)) {
			// A null result, as for an index outside the list, means nothing is repainted.
			Rectangle rect = fList.getCellBounds(listIndex, listIndex);
			if (rect != null)
				fList.repaint(rect);
		} else
			repaint();
	}

	/**
	 * Hit-tests a click for a list cell without a live component by building a fresh panel and
	 * loading the cell's file into it.
	 */
	public static int intrepertClick(JList listModel, int index, Point point, File file, AsynchImageLoader c, ImageMetadataCache mdc) {
		ImagePanel si = new ImagePanel(listModel);
		si.updateComponent(file, index, false, false);
		return si.intrepertClick(point);
	}

	protected int intrepertClick(Point point) {
		// This panel is not laid out by a container, so the view is sized to the shared cell size
		// before hit-testing. The caller's Point is shifted by (-6, 3) in place.
		iv.setSize(screenSize);
		point.translate(-6, 3);
		return iv.intrepertClick(point);
	}

	public File getFile() {
		return iv.getFile();
	}

	public static Dimension getScreenSize() {
		return new Dimension(screenSize);
	}

	public static void setScreenSize(Dimension size) {
		screenSize = new Dimension(size);
	}

	public static void setScreenSize(double ratio) {
		// Scales the 96x96 base, so a ratio of 1.5 gives 144x144; fractions are truncated.
		screenSize = new Dimension((int) (baseScreenSize.getWidth() * ratio), (int) (baseScreenSize.getHeight() * ratio));
	}

	public Dimension getMinimumSize() {
		return doNotResize ? baseScreenSize : screenSize;
	}

	public Dimension getMaximumSize() {
		return doNotResize ? baseScreenSize : screenSize;
	}

	public Dimension getPreferredSize() {
		return doNotResize ? baseScreenSize : screenSize;
	}

	/**
	 * Calling this twice before restoring overwrites the saved size with the base size.
	 */
	public static void resetTodefaultSize() {
		svSize = getScreenSize();
		setScreenSize(baseScreenSize);
	}

	public static void restoreLatSize() {
		setScreenSize(svSize);
	}

	class SelectionImageView extends AsynchImageView {
		boolean isSelected = false;
		boolean isMouseOver = false;
		boolean showDeleteSignOnImages = false;

		public SelectionImageView(LoaderNotifier notifier, boolean showDeleteSignOnImages) {
			super(notifier);
			this.setFrameColor(ImagePanel.this.frameColor);
			setOpaque(true);
			this.showDeleteSignOnImages = showDeleteSignOnImages;

		}

		protected void setSelected(boolean selected) {
			isSelected = selected;
		}

		protected void setMouseOver(boolean mouseOver) {
			isMouseOver = mouseOver;
		}

		/**
		 * Later tests win, so the delete area overrides a rotate area where they overlap. Rotate
		 * areas grow by 5 on each side and 12 above and below, so a 16x16 icon area becomes 26x40.
		 * With no image loaded, every click yields kSelect.
		 */
		protected int intrepertClick(Point point) {
			int result = kSelect;
			BufferedImage image = getImage();
			if (image != null) {
				Rectangle r = getImageBounds(image);
				Rectangle temp = getRightRotationLocation(r);
				temp.grow(5, 12);
				if (temp.contains(point))
					result = kRotateRight;
				else if (!BaseUI.getInstance().useSingleImageRotateButton()) {
					temp = getLeftRotationLocation(r);
					temp.grow(5, 12);
					if (temp.contains(point))
						result = kRotateLeft;
				}
				if (showDeleteSignOnImages) {
					temp = getDeleteButtonLocation(r);
					temp.grow(2, 2);
					if (temp.contains(point))
						result = kDelete;
				}
			}
			return result;
		}

		/**
		 * Places the icon 4 pixels in from the bottom-right corner of bounds recomputed from the
		 * current image.
		 */
		public Rectangle getRightRotationLocation(Rectangle image_r) {
			Rectangle imageRect = getImageBounds(getImage());
			Rectangle r =
					new Rectangle(imageRect.x + imageRect.width - rightIcon.getHeight(null) - 4, imageRect.y + imageRect.height
							- rightIcon.getHeight(null) - 4, rightIcon.getWidth(null), rightIcon.getHeight(null));
			return r;
		}

		public Rectangle getLeftRotationLocation(Rectangle image_r) {
			Rectangle imageRect = getImageBounds(getImage());
			Rectangle r =
					new Rectangle(imageRect.x + 4, imageRect.y + imageRect.height - rightIcon.getHeight(null) - 4, rightIcon.getWidth(null),
							rightIcon.getHeight(null));
			return r;
		}

		/**
		 * The delete icon sits at the image's top edge, 1 pixel in from its right edge.
		 */
		public Rectangle getDeleteButtonLocation(Rectangle image_r) {
			Rectangle imageRect = getImageBounds(getImage());
			Rectangle r =
					new Rectangle(imageRect.x + imageRect.width - deleteIcon.getWidth(null) - 1, imageRect.y,
							deleteIcon.getWidth(null), deleteIcon.getHeight(null));
			return r;
		}

		protected BufferedImage preDraw(BufferedImage bi) {
			return bi;
		}

		/**
		 * Icons are drawn only while the pointer is over this cell, at the same spots
		 * intrepertClick tests.
		 */
		protected void paintOver(Graphics g, BufferedImage image) {
			Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
			Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);
			g.setColor(ImagePanel.this.frameColor);
			if (isMouseOver) {
				if (showDeleteSignOnImages) {
					Rectangle deleteLocation = getDeleteButtonLocation(image_r);
					g.drawImage(deleteIcon, deleteLocation.x, deleteLocation.y, null);
				}
				if (!BaseUI.getInstance().useSingleImageRotateButton()) {
					Rectangle leftotationLocation = getLeftRotationLocation(image_r);
					g.drawImage(leftIcon, leftotationLocation.x, leftotationLocation.y, null);
				}
				Rectangle rightRotationLocation = getRightRotationLocation(image_r);
				g.drawImage(rightIcon, rightRotationLocation.x, rightRotationLocation.y, null);
			}
		}
	}

	public boolean isDoNotResize() {
		return doNotResize;
	}

	public void setDoNotResize(boolean doNotResize) {
		this.doNotResize = doNotResize;
	}
}
