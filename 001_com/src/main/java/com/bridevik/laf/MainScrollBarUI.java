/*
 * Draws a scroll bar with a thin centred track, a gradient thumb and 1×1 arrow buttons.
 * layoutContainer removes those buttons from the container before layout. The constructor keeps
 * the scroll bar in comp, and orientation checks read it to choose vertical or horizontal
 * geometry. The bar's thickness comes from kThumbSize through getMaximumThumbSize, while its
 * length comes from the Substance superclass. All instances share one static MainSkin for their
 * colour schemes.
 */
package com.bridevik.laf;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.laf.skin.MainSkin;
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

import org.jvnet.substance.SubstanceScrollBarUI;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.utils.SubstanceCoreUtilities;

public class MainScrollBarUI extends SubstanceScrollBarUI {

	/**
	 * This skin instance exists only to supply the active and default colour schemes used in
	 * painting.
	 */
	final static MainSkin skin = new MainSkin();
	/**
	 * The track is drawn as a band this many pixels thick, centred across the bar.
	 */
	final static int kTrackWidth = 3;
	/**
	 * This value is both the minimum thumb size and the bar's thickness.
	 */
	final static int kThumbSize = 12;

	JScrollBar comp;

	public static ComponentUI createUI(final JComponent c) {
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				try {
					SubstanceCoreUtilities.testComponentCreationThreadingViolation(c);
					setResult(new MainScrollBarUI(c));
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		return (MainScrollBarUI) runnable.getResult();
	}

	private MainScrollBarUI(JComponent c) {
		super(c);
		comp = (JScrollBar) c;
		// The bar is made non-opaque so that areas the track and thumb leave unpainted show the
		// parent.
		c.setOpaque(false);
	}

	private int getOrientation() {
		return comp.getOrientation();
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

		// A disabled bar paints no track; paintThumb makes the same check.
		if (!c.isEnabled()) {
			return;
		}
		Rectangle bounds = null;

		if (getOrientation() == JScrollBar.VERTICAL) {
			// The band is centred across the track and inset one pixel at each end. For a vertical
			// track at x = 0, 12 pixels wide, the band starts at x = (12 - 3) / 2 = 4 and is 3
			// pixels wide.
			bounds = new Rectangle(trackBounds.x + (trackBounds.width - kTrackWidth) / 2, trackBounds.y + 1, kTrackWidth, trackBounds.height - 2);
		} else {
			bounds = new Rectangle(trackBounds.x + 1, trackBounds.y + (trackBounds.height - kTrackWidth) / 2, trackBounds.width - 2, kTrackWidth);
		}

		// The whole track is filled white first, then the band is filled with the skin's mid
		// colour and outlined with the UI settings' mid colour.
		g.setColor(Color.WHITE);
		g.fillRoundRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height, 2, 2);

		g.setColor(skin.getMainActiveColorScheme().getMidColor());
		g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 2, 2);

		g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 2, 2);

	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		if (!c.isEnabled()) {
			return;
		}

		Rectangle bounds = new Rectangle(thumbBounds);
		// Only the height is raised to the minimum, whatever the orientation.
		if (bounds.height < kThumbSize) {
			bounds.height = kThumbSize;
		}

		SubstanceColorScheme start = skin.getMainDefaultColorScheme();
		SubstanceColorScheme end = skin.getMainDefaultColorScheme();

		// An idle thumb, neither hovered nor dragged, shrinks one pixel on every side. A hovered
		// or dragged thumb keeps its full bounds.
		if (!isThumbRollover() && !isDragging) {
			start = skin.getMainActiveColorScheme();
			end = skin.getMainActiveColorScheme();
			bounds.grow(-1, -1);
		}

		Rectangle2D rect = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

		// An idle thumb uses the mid colour as its dark stop, and a hovered or dragged thumb uses
		// the dark colour.
		Color darkColor = ((!isThumbRollover() && !isDragging) ? Porting.getPortingUI().getUISettings().getMidColor() : Porting.getPortingUI()
				.getUISettings().getDarkColor());

		Color lightColor = Color.white;

		// A thumb wider than tall gets a top-to-bottom gradient from light to dark at x = width /
		// 2. Otherwise the gradient runs left to right from dark to light at y = height / 2. For a
		// 12×40 thumb, it runs from dark at (0,20) to light at (12,20).
		Color c1 = (bounds.width > bounds.height ? lightColor : darkColor);
		Color c2 = (bounds.width > bounds.height ? darkColor : lightColor);
		int w1 = (bounds.width > bounds.height ? bounds.width / 2 : 0);
		int h1 = (bounds.width > bounds.height ? 0 : bounds.height / 2);
		int w2 = (bounds.width > bounds.height ? bounds.width / 2 : bounds.width);
		int h2 = (bounds.width > bounds.height ? bounds.height : bounds.height / 2);

		// The gradient points are relative to the Graphics origin, not to bounds.x and bounds.y.
		GradientPaint paint = new GradientPaint(w1, h1, c1, w2, h2, c2);
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(paint);
		g.fillRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 5, 5);

		// A black outline is drawn first, then a dark-colour outline one pixel smaller over it.
		g2.setPaint(Color.black);
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 5, 5);

		g.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
		g.drawRoundRect(bounds.x, bounds.y, bounds.width - 2, bounds.height - 2, 5, 5);
	}

	protected Dimension getMinimumThumbSize() {
		return new Dimension(kThumbSize, kThumbSize);
	}

	protected Dimension getMaximumThumbSize() {
		Dimension size;
		if (getOrientation() == JScrollBar.VERTICAL) {
			// 4096 caps the thumb's length, and the bar's thickness is taken from the other
			// dimension.
			size = new Dimension(kThumbSize, 4096);
		} else {
			size = new Dimension(4096, kThumbSize);
		}
		return size;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// The superclass supplies the bar's length, and the thickness is replaced by kThumbSize.
		Dimension d = super.getPreferredSize(c);
		if (getOrientation() == JScrollBar.VERTICAL) {
			d = new Dimension(getMaximumThumbSize().width, d.height);
		} else {
			d = new Dimension(d.width, getMaximumThumbSize().height);
		}
		return d;
	}

	@Override
	public void layoutContainer(Container scrollbarContainer) {
		// The arrow buttons are taken out of the container before each layout, so they take no
		// space and are not shown.
		scrollbarContainer.remove(incrButton);
		scrollbarContainer.remove(decrButton);
		super.layoutContainer(scrollbarContainer);
	}

	/**
	 * The orientation is ignored. The button is fixed at 1×1 with no margin.
	 */
	private JButton createEmtyButton(int orientation) {
		JButton result = new JButton();
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setMaximumSize(new Dimension(1, 1));
		result.setMinimumSize(new Dimension(1, 1));
		result.setPreferredSize(new Dimension(1, 1));

		return result;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return createEmtyButton(orientation);
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return createEmtyButton(orientation);
	}
}
