package com.bridevik.photobook.ui.placepictures;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Finds where a dragged organizer item would go (the picture or page under the mouse, and which
 * side of it) and marks that side of the target with a bar.
 */
public class InsertionPointFeedback {

	private static final Color FEEDBACK_COLOR = new Color(0x3070D0);
	private static final int BAR = 3;

	private PageOrgenizerView view;
	private JComponent target = null;
	private Border savedBorder = null;

	public InsertionPointFeedback(PageOrgenizerView view) {
		this.view = view;
	}

	/**
	 * Looks up the drop target for the dragged item at mouse (view coordinates): a picture that
	 * takes it for a picture, a page for a page.
	 */
	public void findDropLocation(Point mouse, boolean showFeedback, TumbnailProvider dragged) {
		JComponent found = null;
		boolean before = false;
		if (dragged != null) {
			if (dragged.getDropType() == TumbnailProvider.kImageDropType) {
				PageImageView piv = getPageImageView(mouse);
				PageImagesView page = getPageView(mouse);
				if (piv != null && piv.acceptsDrop() && page != null
						&& page.acceptsImage((PaheImage) dragged.getDroppedItem())) {
					found = piv;
					before = isMouseBefore(mouse, piv);
				}
			} else if (dragged.getDropType() == TumbnailProvider.kPageDropType) {
				PageImagesView page = getPageView(mouse);
				if (page != null && page.acceptsDrop() && page.getPageImags() != dragged.getDroppedItem()) {
					found = page;
					before = isMouseBefore(mouse, page);
				}
			}
		}
		if (found != target) {
			hideFeedback();
		}
		target = found;
		if (target != null && showFeedback) {
			if (savedBorder == null) {
				savedBorder = target.getBorder();
			}
			target.setBorder(before ? BorderFactory.createMatteBorder(0, BAR, 0, 0, FEEDBACK_COLOR)
					: BorderFactory.createMatteBorder(0, 0, 0, BAR, FEEDBACK_COLOR));
			target.repaint();
		}
	}

	public boolean hasInsertionPoint() {
		return target != null;
	}

	public void hideFeedback() {
		if (target != null && savedBorder != null) {
			target.setBorder(savedBorder);
			target.repaint();
		}
		savedBorder = null;
		target = null;
	}

	/** The view was rebuilt or zoomed: its components are new, so the old mark is dropped. */
	public void viewResized() {
		savedBorder = null;
		target = null;
	}

	/** The picture under the point (view coordinates), or null. */
	public PageImageView getPageImageView(Point p) {
		return (PageImageView) findAncestor(p, PageImageView.class);
	}

	/** The page under the point (view coordinates), or null. */
	public PageImagesView getPageView(Point p) {
		Component c = findAncestor(p, PageImagesView.class);
		if (c == null) {
			Component enclosing = findAncestor(p, PageImagesView.PageEnclosingPanel.class);
			if (enclosing != null) {
				c = ((PageImagesView.PageEnclosingPanel) enclosing).getPageView();
			}
		}
		return (PageImagesView) c;
	}

	/** true when the point lies in the left half of the component. */
	public boolean isMouseBefore(Point p, Component c) {
		Point local = SwingUtilities.convertPoint(view, p, c);
		return local.x < c.getWidth() / 2;
	}

	private Component findAncestor(Point p, Class<?> type) {
		Component c = SwingUtilities.getDeepestComponentAt(view, p.x, p.y);
		while (c != null && c != view) {
			if (type.isInstance(c)) {
				return c;
			}
			Container parent = c.getParent();
			c = parent;
		}
		return null;
	}
}
