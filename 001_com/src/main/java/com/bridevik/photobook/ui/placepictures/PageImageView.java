/*
 * Shows one picture of an organizer page as a fixed-size thumbnail, and acts as that picture's
 * drag source and drop target. The constructor pins the size and, for a real picture, installs
 * click selection and dragging. getTumbnail loads the image lazily through the shared image
 * loader, and paintComponent scales it to fit inside the 2-pixel border. The TumbnailProvider
 * methods report the image drop type and the picture itself, which InsertionPointFeedback reads
 * while a drag is under way.
 */
package com.bridevik.photobook.ui.placepictures;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * One picture of a page in the organizer, drawn as a thumbnail. It can be selected and dragged to
 * another place; a null picture is drawn blank and takes no drop.
 */
public class PageImageView extends JComponent implements TumbnailProvider {

	private static final long serialVersionUID = 1L;

	private PaheImage pageImage;
	private Dimension size;
	private BufferedImage thumbnail = null;

	public PageImageView(PaheImage pageImage, Dimension size) {
		this.pageImage = pageImage;
		// Copied, so later changes to the caller's Dimension leave this view's fixed size alone.
		this.size = new Dimension(size);
		setPreferredSize(this.size);
		setMinimumSize(this.size);
		setMaximumSize(this.size);
		setSelected(false);
		if (pageImage != null) {
			ThumbnailDragSupport.install(this);
		}
	}

	public PaheImage getPageImage() {
		return pageImage;
	}

	public BufferedImage getTumbnail() {
		if (thumbnail == null && pageImage != null && pageImage.getFile() != null) {
			try {
				thumbnail = MemoryManager.getImageLoader().loadImage(pageImage.getFile(), size);
			} catch (Exception e) {
				thumbnail = null;
			}
		}
		return thumbnail;
	}

	public int getDropType() {
		return TumbnailProvider.kImageDropType;
	}

	public Object getDroppedItem() {
		return pageImage;
	}

	public boolean acceptsDrop() {
		return pageImage != null;
	}

	public void setSelected(boolean val) {
		if (val) {
			setBorder(BorderFactory.createLineBorder(BridevikUtils.getUISettings().getDefaultElementBorderColor(), 2));
		} else {
			// The empty border has the same 2-pixel width as the selection border, so selecting
			// never shifts the layout.
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		repaint();
	}

	public int getDroppedItemsCount() {
		return 1;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
		BufferedImage image = pageImage != null && !pageImage.isEmptyImage() ? getTumbnail() : null;
		if (image != null) {
			int w = image.getWidth(), h = image.getHeight();
			// The image is fitted inside the border with its aspect ratio kept. For example, a
			// 400x300 image in a 104x84 view gets scale min(100/400, 80/300) = 0.25 and is drawn
			// at 100x75 from (2, 4).
			double scale = Math.min((getWidth() - 4) / (double) w, (getHeight() - 4) / (double) h);
			int dw = (int) (w * scale), dh = (int) (h * scale);
			g2.drawImage(image, (getWidth() - dw) / 2, (getHeight() - dh) / 2, dw, dh, null);
		}
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
	}
}
