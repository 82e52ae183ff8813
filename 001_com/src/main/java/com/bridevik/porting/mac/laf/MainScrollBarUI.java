package com.bridevik.porting.mac.laf;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scrollbar look drawn entirely here: a narrow track centred in the bar, a gradient thumb, and 1x1
 * arrow buttons that are kept out of the layout.
 */
public class MainScrollBarUI extends BasicScrollBarUI {
	// The size of the track in pixels.
	static final int kTrackWidth = 3;

	// The size of the thumb
    static final int kThumbSize = 12;

    // The class which we are painting the UI for.
    JScrollBar comp = null;

	/**
	 * Returns the UI delegate for a given JComponent.
	 * @param c a JComponent
	 * @return the UI delegate for the JComponent
	 */
	public static ComponentUI createUI(JComponent c) {
		return new MainScrollBarUI(c);
	}

	private MainScrollBarUI(JComponent c) {
		// The cast means this UI may only be installed on a JScrollBar; any other component throws
		// ClassCastException when the UI is created.
		comp = (JScrollBar)c;

		// Make the component non-opaque so we can handle its
		// background drawing.
		c.setOpaque(false);
	}

	/**
	 * Returns the orientation of the JScrollBar we are drawing for.
	 * @return the orientation of the JScrollBar we are drawing for
	 */
	private int getOrientation() {
		return comp.getOrientation();
	}

	/*
	 * Draws the background for the scrollbar.
     */
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

		// Don't paint if we're not enabled.
		if (!c.isEnabled()) return;

		// Determine the track bounds based on the orientation.
		Rectangle bounds = null;
		if (getOrientation() == JScrollBar.VERTICAL) {
			// The track is centred across the bar and inset one pixel at each end, e.g. a bar 12
			// wide gives x offset (12 - 3) / 2 = 4.
			bounds = new Rectangle(trackBounds.x + (trackBounds.width - kTrackWidth) / 2, trackBounds.y + 1,
								   kTrackWidth, trackBounds.height - 2);
		}
		else {
			bounds = new Rectangle(trackBounds.x + 1, trackBounds.y + (trackBounds.height - kTrackWidth) / 2,
								   trackBounds.width - 2, kTrackWidth);
		}

		// Paint the background track.
		g.setColor(Color.WHITE);
		// The whole track area is filled first, so the narrow track is drawn on top of this
		// background.
		g.fillRoundRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height, 2, 2);

		// Paint the real track
		g.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
		g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 2, 2);

		// And draw its border.
		g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		// One is subtracted because drawRoundRect covers width + 1 by height + 1 pixels, which
		// keeps the border inside the filled track.
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 2, 2);
	}

	/*
     * Draws the ScrollBar thumb.
     */
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// Don't paint if we're not enabled.
		if (!c.isEnabled()) return;

		Rectangle bounds = new Rectangle(thumbBounds);

		// Only the height is clamped, in both orientations, so a thumb is never drawn less than
		// kThumbSize tall.
		if (bounds.height < kThumbSize) {
		   bounds.height = kThumbSize;
		}

		// At rest the thumb shrinks one pixel on every side and regains full size on hover or
		// drag, e.g. 12x40 becomes 10x38 at x+1, y+1.
		if (!isThumbRollover() && !isDragging) {
           bounds.grow(-1, -1);
		}

		Rectangle2D.Float newBounds =
				new Rectangle2D.Float(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

		// Mid colour at rest, dark colour while hovered or dragged.
		Color c1 =
			(!isThumbRollover() && !isDragging) ?
						Porting.getPortingUI().getUISettings().getMidColor() :
							Porting.getPortingUI().getUISettings().getDarkColor();
		Color c2 = Color.white;

		// A thumb wider than tall is treated as horizontal and swaps which colour sits at the
		// gradient start.
		Color outer = bounds.width > bounds.height ? c2 : c1;
		Color inner = bounds.width > bounds.height ? c1 : c2;

		// Wide thumb 40x12: gradient runs (20,0) to (20,12), top to bottom. Tall thumb 12x40:
		// (0,20) to (12,20), left to right.
		int x1 = bounds.width > bounds.height ? bounds.width / 2 : 0;
		int y1 = bounds.width > bounds.height ? 0 : bounds.height / 2;
		int x2 = bounds.width > bounds.height ? bounds.width / 2 : bounds.width;
		int y2 = bounds.width > bounds.height ? bounds.height : bounds.height / 2;

		GradientPaint paint = new GradientPaint(x1, y1, outer, x2, y2, inner);
		Graphics2D g2 = (Graphics2D)g;

		g2.setPaint(paint);
		g.fillRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 5, 5);
		g2.setPaint(Color.black);
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1 , 5, 5);
		g.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
		// The second outline is one pixel smaller, so its right and bottom edges sit just inside
		// the black outline.
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 2, bounds.height - 2, 5, 5);
	}

	/*
     * Returns the minimum thumb size.
     */
	protected Dimension getMinimumThumbSize() {
		return new Dimension(kThumbSize, kThumbSize);
	}

	/*
     * Returns the maximum thumb size.
     */
	protected Dimension getMaximumThumbSize() {
		Dimension size;

		if (getOrientation() == JScrollBar.VERTICAL) {
		   // 4096 is the cap along the scrolling axis; across it the thumb is held to kThumbSize.
		   size = new Dimension(kThumbSize, 4096);
		}
		else {
		   size = new Dimension(4096, kThumbSize);
		}

		return size;
	}

	/**
     * Overrides in order to set the desired track width and thumb size.
     * @return returns the preferred size
     * @see     ComponentUI#getPreferredSize
     */
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);

		// Change the width to the desired thumb size.
		if (getOrientation() == JScrollBar.VERTICAL) {
		   // The bar's thickness comes from the maximum thumb size across the axis, i.e.
		   // kThumbSize; its length still comes from the superclass.
		   d = new Dimension(getMaximumThumbSize().width, d.height);
		}
		else {
		   d = new Dimension(d.width, getMaximumThumbSize().height);
		}

		return d;
	}

	/**
	 * Overridden in order to suppress the layout of the buttons.
	 */
	public void layoutContainer(Container scrollbarContainer) {
		// We must suppress the layout of the buttons.  To finesse this
		// we simply remove the buttons before calling the superclass's
		// layoutContainer.

		scrollbarContainer.remove(incrButton);
		scrollbarContainer.remove(decrButton);

		// The buttons stay out of the container after this; removing a component that is not a
		// child has no effect, so repeated layouts are harmless.
		super.layoutContainer(scrollbarContainer);
	}

	/**
	 * Builds a 1x1 button with no margin; orientation is ignored, so both buttons are identical.
	 */
	private JButton createEmtyButton(int orientation) {
		JButton result = new JButton();
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setMaximumSize(new Dimension(1, 1));
		result.setMinimumSize(new Dimension(1, 1));
		result.setPreferredSize(new Dimension(1, 1));

		return result;
	}

	/**
	 * Overrides in order to make the decrease button invisible.
	 */
	protected JButton createDecreaseButton(int orientation) {
		return createEmtyButton(orientation);
	}

	/**
	 * Overrides in order to make the increase button invisible.
	 */
	protected JButton createIncreaseButton(int orientation) {
		return createEmtyButton(orientation);
	}
}
