package com.bridevik.photobook.ui.placepictures;

import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The pictures of one page of the organizer, side by side. A page takes dropped pictures while it
 * holds fewer than maxImages pictures.
 */
public class PageImagesView extends JPanel {

	private static final long serialVersionUID = 1L;

	private PageImages pageImags;
	private int maxImages;
	private boolean acceptsDrop = true;

	public PageImagesView(PageImages pageImags, int maxImages) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		this.pageImags = pageImags;
		this.maxImages = maxImages;
	}

	public PageImages getPageImags() {
		return pageImags;
	}

	public int getMaxImages() {
		return maxImages;
	}

	public void setAcceptsDrop(boolean acceptsDrop) {
		this.acceptsDrop = acceptsDrop;
	}

	/**
	 * Whether a picture may be dropped here: the page exists and takes drops, and it is not full
	 * (a picture moved within the page does not count).
	 */
	public boolean acceptsImage(PaheImage image) {
		if (!acceptsDrop || pageImags == null) {
			return false;
		}
		if (pageImags.contains(image)) {
			return true;
		}
		int count = pageImags.isEmptyPage() ? 0 : pageImags.size();
		return count < maxImages;
	}

	public boolean acceptsDrop() {
		return acceptsDrop && pageImags != null;
	}

	/**
	 * The frame around a page with its name under it: it stands for the whole page when pages are
	 * selected and dragged.
	 */
	public static class PageEnclosingPanel extends JPanel implements TumbnailProvider {

		private static final long serialVersionUID = 1L;

		private PageImagesView pageView;

		public PageEnclosingPanel(PageImagesView pageView) {
			super(new BorderLayout());
			setOpaque(false);
			this.pageView = pageView;
			setSelected(false);
			if (pageView.acceptsDrop()) {
				ThumbnailDragSupport.install(this);
			}
		}

		public PageImagesView getPageView() {
			return pageView;
		}

		public PageImages getPageImags() {
			return pageView.getPageImags();
		}

		public BufferedImage getTumbnail() {
			int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			paint(g);
			g.dispose();
			return image;
		}

		public int getDropType() {
			return TumbnailProvider.kPageDropType;
		}

		public Object getDroppedItem() {
			return getPageImags();
		}

		public boolean acceptsDrop() {
			return pageView.acceptsDrop();
		}

		public void setSelected(boolean val) {
			if (val) {
				setBorder(BorderFactory.createLineBorder(BridevikUtils.getUISettings().getDefaultElementBorderColor(), 2));
			} else {
				setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			}
			repaint();
		}

		public int getDroppedItemsCount() {
			return 1;
		}
	}
}
