/*
 * Draws radio buttons with their own mark on top of Substance behaviour. getDefaultIcon reads the
 * button's current and previous state. getIcon turns those states and any running selection,
 * rollover or press fade into a cache key and returns a cached icon, rendering a new image through
 * getRadioButton only on a miss. paint fills the background with opacity briefly locked off, lays
 * out text and icon, then draws text, icon and focus ring on a copied Graphics. The icon cache is
 * static, so all instances share it.
 */
package com.bridevik.laf;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.laf.utils.MainTextUtilities;
import com.bridevik.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

import org.jvnet.lafwidget.animation.FadeKind;
import org.jvnet.lafwidget.animation.FadeState;
import org.jvnet.lafwidget.animation.FadeTracker;
import org.jvnet.lafwidget.layout.TransitionLayout;
import org.jvnet.substance.SubstanceRadioButtonUI;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.painter.border.SubstanceBorderPainter;
import org.jvnet.substance.painter.gradient.SubstanceGradientPainter;
import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;
import org.jvnet.substance.utils.HashMapKey;
import org.jvnet.substance.utils.LazyResettableHashMap;
import org.jvnet.substance.utils.SubstanceColorSchemeUtilities;
import org.jvnet.substance.api.ColorSchemeAssociationKind;
import org.jvnet.substance.utils.SubstanceCoreUtilities;
import org.jvnet.substance.utils.SubstanceFadeUtilities;
import org.jvnet.substance.utils.SubstanceImageCreator;
import org.jvnet.substance.utils.SubstanceSizeUtils;

/**
 * UI for radio buttons in <code>Substance</code> look and feel.
 * 
 */
public class MainRadioButtonUI extends SubstanceRadioButtonUI {
	/**
	 * Cache of icons, mapped by mark size, state, color schemes, cycle
	 * position and check mark visibility.
	 */
	private static LazyResettableHashMap<Icon> icons = new LazyResettableHashMap<Icon>("MainRadioButtonUI");

	/**
	 * Returns the requested icon.
	 * 
	 * @param button
	 *            Button.
	 * @param currState
	 *            Current button state.
	 * @param prevState
	 *            Previous button state.
	 * @return The requested icon.
	 */
	private static Icon getIcon(JToggleButton button, ComponentState currState, ComponentState prevState) {
		// Visibility uses a 0–10 scale here: 10 for a selected state and 0 otherwise. The division
		// by ten when the image is rendered brings it back to 0–1.
		float visibility = currState.isKindActive(FadeKind.SELECTION) ? 10.0f : 0.0f;
		SubstanceColorScheme scheme = SubstanceColorSchemeUtilities.getColorScheme(button, currState);
		SubstanceColorScheme scheme2 = SubstanceColorSchemeUtilities.getColorScheme(button, prevState);

		float cyclePos = 0;
		// One fade state covers selection, rollover and press. When none is running, cyclePos
		// stays 0 and visibility keeps its state-based value.
		FadeState fadeState = SubstanceFadeUtilities.getFadeState(button, FadeKind.SELECTION, FadeKind.ROLLOVER, FadeKind.PRESS);
		if (fadeState != null) {
			cyclePos = fadeState.getFadePosition();
			// A fade-in inverts the position, so the image is keyed on 1 minus the fade position.
			if (fadeState.isFadingIn())
				cyclePos = 1.0f - cyclePos;
			// Only a selection fade replaces the visibility. A rollover or press fade changes
			// cyclePos alone.
			if (fadeState.fadeKind == FadeKind.SELECTION) {
				visibility = fadeState.getFadePosition();
			}
		}

		int checkMarkSize = SubstanceSizeUtils.getRadioButtonMarkSize(SubstanceSizeUtils.getComponentFontSize(button));

		// The key holds every input that shapes the image. Buttons with the same size, states,
		// schemes and positions share one icon, and each distinct fade position adds its own
		// entry.
		HashMapKey key = SubstanceCoreUtilities.getHashKey(checkMarkSize, currState.name(), prevState.name(), scheme.getDisplayName(),
				scheme2.getDisplayName(), cyclePos, visibility);

		Icon result = icons.get(key);
		if (result != null)
			return result;

		// The offset is 0, so the image is exactly checkMarkSize square. getRadioButton only tests
		// whether visibility is above zero, so any partial visibility draws the full mark.
		result = new ImageIcon(getRadioButton(button, checkMarkSize, currState, prevState, 0, scheme, scheme2, cyclePos, visibility / 10.0f));
		icons.put(key, result);
		return result;
	}

	/**
	 * Renders one radio button image: a bordered circle plus either a filled mark or a ring with a
	 * white centre. The image is dimension tall and dimension + offsetX wide, and drawing is
	 * shifted right by offsetX.
	 */
	public static BufferedImage getRadioButton(JComponent component, int dimension, ComponentState componentState, ComponentState prevState,
			int offsetX, SubstanceColorScheme scheme1, SubstanceColorScheme scheme2, float interpolationCyclePos10, float checkMarkVisibility) {
		// The interpolation position is used only when the two schemes differ. Otherwise the
		// state's own cycle position drives the border painter.
		float cyclePos = (scheme1 != scheme2) ? interpolationCyclePos10 : componentState.getCyclePosition();
		SubstanceGradientPainter painter = SubstanceCoreUtilities.getGradientPainter(component);

		if (componentState.getColorSchemeKind() != ComponentState.ColorSchemeKind.CURRENT) {
			painter = SubstanceImageCreator.SimplisticSoftBorderReverseGradientPainter.INSTANCE;
		}

		SubstanceBorderPainter borderPainter = SubstanceCoreUtilities.getBorderPainter(component);

		float borderThickness = SubstanceSizeUtils.getBorderStrokeWidth(dimension);

		// Outer contour - just ellipse.
		int delta = (int) (borderThickness - 0.6);
		// The outer ellipse is inset by delta on each side and shrunk one more pixel so it fits
		// inside the image. For a border thickness of 1.0, delta is (int) 0.4 = 0, giving an
		// ellipse at 0,0 of size dimension - 1.
		Shape contourBorder = new Ellipse2D.Float(delta, delta, dimension - 2 * delta - 1, dimension - 2 * delta - 1);

		BufferedImage offBackground = SubstanceCoreUtilities.getBlankImage(dimension + offsetX, dimension);
		Graphics2D graphics = (Graphics2D) offBackground.getGraphics();

		// The state's alpha applies only to the border painting. The composite is reset to plain
		// SrcOver before the mark is drawn.
		float alpha = SubstanceColorSchemeUtilities.getAlpha(component, componentState);
		int mode = AlphaComposite.SRC_OVER;
		graphics.setComposite(AlphaComposite.getInstance(mode, alpha));

		// rc is the image centre and radius is a fraction of the size. For dimension 18, rc is 9
		// and radius is 4.0.
		float rc = dimension / 2.0f;
		float radius = dimension / 4.5f;
		graphics.translate(offsetX, 0);

		// The selected mark spans four radii. For dimension 18 this is an oval at 1,1 of size 16
		// by 16.
		Shape markOval = new Ellipse2D.Double(rc - radius * 2, rc - radius * 2, radius * 4, radius * 4);

		// The inner contour sits one border thickness inside the outer one, and the border painter
		// fills the ring between them.
		Shape contourInner = new Ellipse2D.Float(delta + borderThickness, delta + borderThickness, dimension - 2 * delta - 2 * borderThickness, dimension
				- 2 * delta - 2 * borderThickness);

		borderPainter.paintBorder(graphics, component, dimension, dimension, contourBorder, contourInner,
				SubstanceColorSchemeUtilities.getColorScheme(component, ColorSchemeAssociationKind.BORDER, componentState), SubstanceColorSchemeUtilities.getColorScheme(
						component, ColorSchemeAssociationKind.BORDER, prevState), cyclePos, (scheme1 != scheme2));

		graphics.setComposite(AlphaComposite.SrcOver);

		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// A selected state, or any check mark visibility above zero, takes the gradient mark.
		// Everything else gets the unselected dark ring with a white centre.
		if (componentState.isKindActive(FadeKind.SELECTION) || (checkMarkVisibility > 0.0)) {

			// Paint the check mark
			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE));

			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE));

			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

			Rectangle bounds = markOval.getBounds();
			int width = bounds.width;
			int height = bounds.height;
			float fractions[] = { 0.0f, 0.5f, 1f };
			Color colors[] = { Color.WHITE, Porting.getPortingUI().getUISettings().getDarkColor(), Color.BLACK };
			// The gradient paint comes from the porting layer, built from the mark bounds and the
			// white, dark and black stops.
			Paint p = Porting.getPortingVM().getRadialPaint(bounds, width, height, fractions, colors);
			graphics.setPaint(p);
			// The fill covers the middle 80% of the mark bounds. For a 16-pixel bound it starts 1
			// pixel in (16 / 10) and is 12 pixels wide (16 * 4 / 5).
			graphics.fillOval(bounds.x + width / 10, bounds.y + height / 10, width * 4 / 5, height * 4 / 5);

			graphics.dispose();
		} else {
			// The dark disc is one pixel larger than the white disc drawn over it, which leaves a
			// one-pixel dark ring. For dimension 18 this is radius 5 under radius 4.
			markOval = new Ellipse2D.Double(rc - radius - 1, rc - radius - 1, radius * 2 + 2, radius * 2 + 2);
			graphics.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
			graphics.fill(markOval);
			markOval = new Ellipse2D.Double(rc - radius, rc - radius, radius * 2, radius * 2);
			graphics.setColor(Color.WHITE);
			graphics.fill(markOval);

			graphics.dispose();
		}

		graphics.translate(-offsetX, 0);
		return offBackground;
	}

	/**
	 * Creates a new UI delegate for the specified component.
	 * 
	 * @param comp
	 *            Component.
	 * @return UI delegate for the specified component.
	 */
	public static ComponentUI createUI(final JComponent comp) {

		// The UI is built inside a runnable handed to safeInvokeAndWait, after Substance's
		// creation-thread check. Any exception is only logged, so the returned value is whatever
		// result the runnable holds.
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				try {
					SubstanceCoreUtilities.testComponentCreationThreadingViolation(comp);
					setResult(new MainRadioButtonUI((JToggleButton) comp));
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		};

		SwingTools.safeInvokeAndWait(runnable);

		return (MainRadioButtonUI) runnable.getResult();
	}

	/**
	 * Creates new UI delegate.
	 * 
	 * @param button
	 *            The button - guaranteed by call in
	 *            {@link #createUI(JComponent)} to be a {@link JToggleButton}.
	 */
	public MainRadioButtonUI(final JToggleButton button) {
		super(button);
	}

	/**
	 * The current state and the previous state from Substance together select the cached icon,
	 * which also picks up transitions between states.
	 */
	public Icon getDefaultIcon() {
		ComponentState currState = ComponentState.getState(button);
		ComponentState prevState = SubstanceCoreUtilities.getPrevComponentState(button);

		return getIcon(button, currState, prevState);
	}// end getDefaultIcon()

	public void paint(Graphics g, JComponent component) {
		AbstractButton abstractButton = (AbstractButton) component;

		// Opacity is cleared under the Substance lock property while the background delegate fills
		// the button. The delegate runs only if the button was opaque or TransitionLayout reports
		// it opaque. The original opacity is then restored before the lock is removed.
		boolean isOpaque = abstractButton.isOpaque();
		abstractButton.putClientProperty("substancelaf.lockopacity", Boolean.TRUE);
		abstractButton.setOpaque(false);
		if (isOpaque || TransitionLayout.isOpaque(component)) {
			MainFillBackgroundDelegate.GLOBAL_INSTANCE.update(g, component, false);
		}
		abstractButton.setOpaque(isOpaque);
		abstractButton.putClientProperty("substancelaf.lockopacity", null);

		FontMetrics fm = g.getFontMetrics();
		Insets i = abstractButton.getInsets();

		Rectangle viewRect = new Rectangle();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		viewRect.x = i.left;
		viewRect.y = i.top;
		// The view rectangle is the button area minus its insets. For a 100×20 button with 2-pixel
		// insets, this is 2,2 with size 96×16.
		viewRect.width = abstractButton.getWidth() - (i.right + viewRect.x);
		viewRect.height = abstractButton.getHeight() - (i.bottom + viewRect.y);

		textRect.height = textRect.width = textRect.y = textRect.x = 0;
		iconRect.height = iconRect.width = iconRect.y = iconRect.x = 0;

		// layout the text and icon
		Font font = abstractButton.getFont();
		g.setFont(font);

		// Substance picks the icon for the button's state, falling back to the default radio icon
		// built above.
		Icon icon = SubstanceCoreUtilities.getIcon(abstractButton, getDefaultIcon(), null, false);

		// The icon-text gap is 0 when the button has no text, so an icon-only button is not
		// padded. The returned string may be clipped to fit textRect.
		String text = SwingUtilities.layoutCompoundLabel(component, fm, abstractButton.getText(), icon, abstractButton.getVerticalAlignment(),
				abstractButton.getHorizontalAlignment(), abstractButton.getVerticalTextPosition(), abstractButton.getHorizontalTextPosition(),
				viewRect, iconRect, textRect, (abstractButton.getText() == null ? 0 : abstractButton.getIconTextGap()));
		Graphics2D g2d = (Graphics2D) g.create();

		/* Draw the Text */
		if ((text != null) && !text.equals("")) {
			// When the "html" client property holds a View, the text is rendered as HTML into
			// textRect instead of as plain text.
			View v = (View) abstractButton.getClientProperty("html");
			if (v != null) {
				v.paint(g2d, textRect);
			} else {
				paintButtonText(g2d, abstractButton, textRect, text);
			}
		}

		/* Draw the Icon */
		if (icon != null) {
			icon.paintIcon(component, g2d, iconRect.x, iconRect.y);
		}

		/* Focus painting */
		if (abstractButton.isFocusPainted()
				&& (abstractButton.hasFocus() || FadeTracker.getInstance().isTracked(component, FadeKind.FOCUS))) {
			// The focus ring is drawn when the button has focus or a focus fade is still tracked,
			// and its padding is half of Substance's value for this font size.
			int focusRingPadding = SubstanceSizeUtils.getFocusRingPadding(SubstanceSizeUtils.getComponentFontSize(button)) / 2;
			SubstanceCoreUtilities.paintFocus(g2d, button, button, null, textRect, 1.0f, focusRingPadding);
		}
		g2d.dispose();
	}

	@Override
	protected void paintButtonText(Graphics g, AbstractButton button, Rectangle textRect, String text) {
		// Text goes through MainTextUtilities with the button's displayed mnemonic index, so the
		// mnemonic is still marked.
		MainTextUtilities.paintText(g, button, textRect, text, button.getDisplayedMnemonicIndex());
	}
}// end class MainRadioButtonUI
