/*
 * Paints a Swing scrollbar that has no arrow buttons. It draws a gradient track with a thin
 * rounded groove down its middle and a rounded gradient thumb. Default colours come from
 * KodakUISettings and a fresh ScrollBarAttributes. A ScrollBarAttributes stored on the component
 * as a client property, keyed by that class's name, overrides them when paintTrack or paintThumb
 * runs. The base class creates 1x1 buttons, and they are removed from the bar before every layout,
 * so the track takes the whole length. The thumb and the bar's preferred thickness are both fixed
 * by kThumbSize.
 */
package com.bridevik.laf.kodak;

import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.kodak.attribs.ScrollBarAttributes;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceScrollBarUI;

/**
 * Class which describes look and feel of scrollbar.
 */
public class KodakScrollBarUI extends SubstanceScrollBarUI {
	/**
	 * Width of the track.
	 */
	static final int kTrackWidth = 3;

	/**
	 * Size of the thumb.
	 */
	static final int kThumbSize = 12;

	/**
	 * Source component.
	 */
	JScrollBar comp;

	/**
	 * Create UI for given component.
	 * 
	 * @param c
	 *            Component, for which UI will be created
	 * @return UI for component
	 */
	public static ComponentUI createUI(JComponent c) {
		// Each scrollbar gets its own instance, because the constructor keeps a reference to its
		// component.
		return new KodakScrollBarUI(c);
	}

	/**
	 * Constructor.
	 */
	private KodakScrollBarUI(JComponent c) {
		super(c);
		// The cast assumes the component is a JScrollBar; any other component throws
		// ClassCastException here. getOrientation reads this field.
		comp = (JScrollBar) c;
		// Being non-opaque makes Swing paint what lies behind the bar first, so transparent track
		// colours show the parent.
		c.setOpaque(false);
	}

	/**
	 * Orientation of this scrollbar.
	 * 
	 * @return JScrollBar.VERTICAL or JScrollBar.HORIZONTAL
	 */
	private int getOrientation() {
		return comp.getOrientation();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paintTrack(Graphics,
	 *      JComponent, Rectangle)
	 */
	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		ScrollBarAttributes scrollBarAttribs = new ScrollBarAttributes();
		//gradient paint for background of a track
		Point2D start = (trackBounds.width > trackBounds.height) ? new Point2D.Float(trackBounds.width * 0.5f, trackBounds.height * 0.0f)
				: new Point2D.Float(trackBounds.width * 1.0f, trackBounds.height * 0.5f);
		// The gradient points are relative to the track's origin. A wide track runs top to bottom
		// through its centre: for width 200 and height 12 it goes from (100,0) to (100,12).
		// Otherwise it runs from the right edge to the left edge.
		Point2D end = (trackBounds.width > trackBounds.height) ? new Point2D.Float(trackBounds.width * 0.5f, trackBounds.height * 1.0f)
				: new Point2D.Float(trackBounds.width * 0.0f, trackBounds.height * 0.5f);
		// There are four stops, which must increase and should match the number of colours in
		// _scrollbarUIColors.
		float[] dist = { 0.0f, 0.15f, 0.5f, 1.0f };
		Color[] ca1 = KodakUISettings._scrollbarUIColors;
		// Drawing is done on a copy of the graphics, and that copy is disposed on both exit paths,
		// so paint changes do not leak to the caller.
		Graphics2D graphics = (Graphics2D) g.create();
		Paint trackBackground = Porting.getPortingVM()
				.getGradientPaint(start, end, dist, ca1);
		// The groove's fill and outline default to the panel background at FULL_TRANSPARENCY.
		Color trackInnerArea = Porting.getPortingUI().getUISettings()
				.getColorWithTransparency(
						BridevikUtils.getUISettings().getPanelBGColor(),
						TransparencyLevel.FULL_TRANSPARENCY);
		Color trackOuterArea = Porting.getPortingUI().getUISettings()
				.getColorWithTransparency(
						BridevikUtils.getUISettings().getPanelBGColor(),
						TransparencyLevel.FULL_TRANSPARENCY);

		// A disabled bar gets only the background fill, widened one pixel on each side, with no
		// groove.
		if (!c.isEnabled()) {
			graphics.setPaint(trackBackground);
			graphics.fillRoundRect(trackBounds.x - 1, trackBounds.y, trackBounds.width + 2, trackBounds.height, 0, 0);
			graphics.dispose();
			return;
		}
		// Any exception from the lookup, such as a property of another type, is swallowed and the
		// defaults stay.
		try {
			scrollBarAttribs = (ScrollBarAttributes) c
					.getClientProperty(ScrollBarAttributes.class.getName());
			if (scrollBarAttribs != null) {
				trackBackground = scrollBarAttribs.getTrackBackground();
				trackInnerArea = scrollBarAttribs.getInnerArea();
				trackOuterArea = scrollBarAttribs.getOuterArea();
			}
		} catch (Exception e) {
		}
		Rectangle bounds = null;
		// The groove is kTrackWidth pixels thick, centred, and inset one pixel at each end. For a
		// vertical track with x 0 and width 12, x is (12-3)/2 = 4, giving columns 4 to 6.
		if (getOrientation() == JScrollBar.VERTICAL)
			bounds = new Rectangle(trackBounds.x
					+ (trackBounds.width - kTrackWidth) / 2, trackBounds.y + 1,
					kTrackWidth, trackBounds.height - 2);
		else
			bounds = new Rectangle(trackBounds.x + 1, trackBounds.y
					+ (trackBounds.height - kTrackWidth) / 2,
					trackBounds.width - 2, kTrackWidth);

		graphics.setPaint(trackBackground);
		// The background spills one pixel past both ends along the long axis. Its arc sizes of 0
		// make it a plain rectangle.
		graphics.fillRoundRect(
				(trackBounds.width > trackBounds.height) ? trackBounds.x - 1
						: trackBounds.x,
				(trackBounds.width > trackBounds.height) ? trackBounds.y
						: trackBounds.y - 1,
				(trackBounds.width > trackBounds.height) ? trackBounds.width + 2
						: trackBounds.width,
				(trackBounds.width > trackBounds.height) ? trackBounds.height
						: trackBounds.height + 2, 0, 0);
		graphics.setColor(trackInnerArea);
		graphics.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height,
				2, 2);
		graphics.setColor(trackOuterArea);
		// The outline uses width-1 and height-1 because drawRoundRect covers one pixel more than
		// its size in each direction.
		graphics.drawRoundRect(bounds.x, bounds.y, bounds.width - 1,
				bounds.height - 1, 2, 2);
		graphics.dispose();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paintThumb(Graphics,
	 *      JComponent, Rectangle)
	 */
	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// A disabled bar shows no thumb at all.
		if (!c.isEnabled()) {
			return;
		}
		// Defaults come from a fresh ScrollBarAttributes and are replaced below when the client
		// property is present.
		ScrollBarAttributes scrollBarAttribs = new ScrollBarAttributes();
		Color enabledTop = scrollBarAttribs.getEnabledTop();
		Color enabledBottom = scrollBarAttribs.getEnabledBottom();

		Color hoverTop = scrollBarAttribs.getHoverTop();
		Color hoverBottom = scrollBarAttribs.getHoverBottom();

		Color selectTop = scrollBarAttribs.getEnabledTop();
		Color selectBottom = scrollBarAttribs.getEnabledBottom();

		Color pressedTop = scrollBarAttribs.getPressedTop();
		Color pressedBottom = scrollBarAttribs.getPressedBottom();
		Color trackBackground = scrollBarAttribs.getTrackBackground();
		try {
			scrollBarAttribs = (ScrollBarAttributes) c
					.getClientProperty(ScrollBarAttributes.class.getName());
			if (scrollBarAttribs != null) {
				enabledTop = scrollBarAttribs.getEnabledTop();
				enabledBottom = scrollBarAttribs.getEnabledBottom();

				hoverTop = scrollBarAttribs.getHoverTop();
				hoverBottom = scrollBarAttribs.getHoverBottom();

				selectTop = scrollBarAttribs.getEnabledTop();
				selectBottom = scrollBarAttribs.getEnabledBottom();

				pressedTop = scrollBarAttribs.getPressedTop();
				pressedBottom = scrollBarAttribs.getPressedBottom();
				trackBackground = scrollBarAttribs.getTrackBackground();
			}
		} catch (Exception ex) {
		}
		Rectangle bounds = new Rectangle(thumbBounds);
		// Only the height is raised to kThumbSize, whatever the orientation.
		if (bounds.height < kThumbSize)
			bounds.height = kThumbSize;
		// Outside rollover and dragging, the thumb shrinks one pixel on every side, so it looks
		// larger while hovered or dragged.
		if (!isThumbRollover() && !isDragging) {
			bounds.grow(-1, -1);
		}
		new Rectangle2D.Float(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

		// Only the dark end changes with hover or drag; the light end is always enabledTop.
		Color darkColor = ((isThumbRollover() || isDragging) ? hoverBottom
				: enabledBottom);
		Color lightColor = enabledTop;
		Color c1 = (bounds.width > bounds.height) ? lightColor : darkColor;
		Color c2 = (bounds.width > bounds.height) ? darkColor : lightColor;
		// Gradient points are relative to the origin and sit across the thumb's short side. A
		// thumb 12 wide and 40 tall goes from darkColor at (0,20) to lightColor at (12,20).
		int w1 = (bounds.width > bounds.height) ? bounds.width / 2 : 0;
		int h1 = (bounds.width > bounds.height) ? 0 : bounds.height / 2;
		int w2 = (bounds.width > bounds.height) ? bounds.width / 2
				: bounds.width;
		int h2 = (bounds.width > bounds.height) ? bounds.height
				: bounds.height / 2;
		GradientPaint paint = new GradientPaint(w1, h1, c1, w2, h2, c2);

		// Filling thumb.
		Graphics2D g2 = (Graphics2D) g;
		// The paint is set on the caller's graphics rather than a copy, so it stays set after this
		// method returns.
		g2.setPaint(paint);
		// The corner arc of 10 rounds the ends of the thumb.
		g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 10,
				10);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#getMinimumThumbSize()
	 */
	@Override
	protected Dimension getMinimumThumbSize() {
		// The thumb never gets shorter than kThumbSize along either axis.
		return new Dimension(kThumbSize, kThumbSize);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#getMaximumThumbSize()
	 */
	@Override
	protected Dimension getMaximumThumbSize() {
		// The cross dimension is kThumbSize, and the long dimension has a large fixed bound.
		if (getOrientation() == JScrollBar.VERTICAL) {
			return new Dimension(kThumbSize, 4096);
		} else {
			return new Dimension(4096, kThumbSize);
		}
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#getPreferredSize(JComponent)
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		// The superclass's length is kept, and the thickness is replaced with kThumbSize from
		// getMaximumThumbSize.
		Dimension d = super.getPreferredSize(c);
		if (getOrientation() == JScrollBar.VERTICAL)
			d = new Dimension(getMaximumThumbSize().width, d.height);
		else
			d = new Dimension(d.width, getMaximumThumbSize().height);
		return d;
	}

	/**
	 * Layout scrollbar without increase and decrease buttons.
	 * 
	 * @param scrollbarContainer
	 *            Container, which contain scrollbar, which
	 *            will be layouted
	 */
	@Override
	public void layoutContainer(Container scrollbarContainer) {
		// The buttons are removed before the superclass lays out, so they take no space and cannot
		// be clicked. This is repeated on every layout.
		scrollbarContainer.remove(incrButton);
		scrollbarContainer.remove(decrButton);
		super.layoutContainer(scrollbarContainer);
	}

	/**
	 * Create button. Actually, user can't see buttons, in this Look and Feel
	 * scroolbar has no buttons
	 * 
	 * @param orientation
	 *            Orientaion of scrollbar
	 * @return Empty button
	 */
	private JButton createEmtyButton(int orientation) {
		// The orientation is ignored. The button is fixed at 1x1 with zero margin.
		JButton result = new JButton();
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setMaximumSize(new Dimension(1, 1));
		result.setMinimumSize(new Dimension(1, 1));
		result.setPreferredSize(new Dimension(1, 1));
		return result;
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createDecreaseButton(int)
	 */
	@Override
	protected JButton createDecreaseButton(int orientation) {
		// Both directions get the same empty button.
		return createEmtyButton(orientation);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createIncreaseButton(int)
	 */
	@Override
	protected JButton createIncreaseButton(int orientation) {
		return createEmtyButton(orientation);
	}
}
