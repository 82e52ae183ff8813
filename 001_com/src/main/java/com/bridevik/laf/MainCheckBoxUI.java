/*
 * Substance checkbox UI that draws its own box icon: a mid-color square, a white inner square and
 * a dark check mark that fades with selection animations. createUI builds the instance on the
 * Swing thread. getDefaultIcon reads the current and previous component states, and getIcon
 * returns a cached icon keyed on size, states, schemes and fade values, building and storing one
 * when it is missing. The icon cache is static and shared by every check box.
 */
package com.bridevik.laf;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

import org.jvnet.lafwidget.animation.FadeKind;
import org.jvnet.lafwidget.animation.FadeState;
import org.jvnet.lafwidget.animation.FadeStateListener;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.renderers.SubstanceDefaultTableCellRenderer;
import org.jvnet.substance.colorscheme.BaseColorScheme;
import org.jvnet.substance.utils.HashMapKey;
import org.jvnet.substance.utils.LazyResettableHashMap;
import org.jvnet.substance.utils.RolloverButtonListener;
import org.jvnet.substance.utils.SubstanceColorSchemeUtilities;
import org.jvnet.substance.utils.SubstanceColorUtilities;
import org.jvnet.substance.utils.SubstanceCoreUtilities;
import org.jvnet.substance.utils.SubstanceFadeUtilities;
import org.jvnet.substance.utils.SubstanceImageCreator;
import org.jvnet.substance.utils.SubstanceSizeUtils;

public class MainCheckBoxUI extends MainRadioButtonUI
{
	private static final String propertyPrefix = "CheckBox.";

	protected FadeStateListener substanceFadeStateListener;

	protected PropertyChangeListener substancePropertyListener;

	public static ComponentUI createUI(JComponent comp)
	{
		// Construction runs on the Swing thread; an exception there is only logged and leaves the
		// runnable's result unset.
		SwingRunnable runnable = new SwingRunnable()
		{
			public void run()
			{
				try
				{
					SubstanceCoreUtilities.testComponentCreationThreadingViolation(comp);
					setResult(new MainCheckBoxUI((JToggleButton)comp));
				}
				catch (Exception e)
				{
					Debug.debug(e);
				}
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		return (MainCheckBoxUI) runnable.getResult();
	}

	/**
	 * Shared by all check boxes and grows with each distinct key; getMemoryUsage reports its size.
	 */
	private static LazyResettableHashMap<Icon> icons = new LazyResettableHashMap<Icon>("SubstanceCheckBoxUI");

	private MainCheckBoxUI(JToggleButton button)
	{
		super(button);
		// Rollover lets hover fades reach getIcon through the fade state.
		button.setRolloverEnabled(true);
	}

	protected String getPropertyPrefix()
	{
		return propertyPrefix;
	}

	private static Icon getIcon(JToggleButton button, ComponentState currState, ComponentState prevState)
	{
		// A value of 10 makes getCheckMark's clip wider than the mark, so the whole mark shows; a
		// selection fade replaces this with the fade position.
		float checkMarkVisibility = currState.isKindActive(FadeKind.SELECTION) ? 10 : 0;
		boolean isCheckMarkFadingOut = false;
		// determine whether we are in table cell renderer context. will be
		// different from tree cell renderer.
		boolean isTableRenderer = (button instanceof SubstanceDefaultTableCellRenderer.BooleanRenderer);
		SubstanceColorScheme theme = SubstanceColorSchemeUtilities.getColorScheme(button, currState);
		// Reuses the current scheme when both states match, avoiding a second lookup.
		SubstanceColorScheme prevTheme = prevState == currState ? theme : SubstanceColorSchemeUtilities.getColorScheme(button, prevState);
		float cyclePos = 0.0f;
		FadeState fadeState = SubstanceFadeUtilities.getFadeState(button, FadeKind.SELECTION, FadeKind.ROLLOVER, FadeKind.PRESS);
		if (fadeState != null)
		{
			/*
			 * The icon will be cached in the LazyResettableHashMap - in order
			 * for the first execution of fade to work we should have some
			 * different resource id.
			 */
			cyclePos = fadeState.getFadePosition();
			// Fading in reverses the position; for example, 0.3 while fading in gives cyclePos
			// 0.7.
			if (fadeState.isFadingIn())
				cyclePos = 1.0f - cyclePos;
			if (fadeState.fadeKind == FadeKind.SELECTION)
			{
				checkMarkVisibility = fadeState.getFadePosition();
				isCheckMarkFadingOut = !fadeState.isFadingIn();
			}
		}
		int checkMarkSize = SubstanceSizeUtils.getCheckBoxMarkSize(SubstanceSizeUtils.getComponentFontSize(button));

		// Every value that changes the drawn icon is part of the key, so each animation frame with
		// a different cyclePos or visibility gets its own cache entry.
		HashMapKey key = SubstanceCoreUtilities.getHashKey(checkMarkSize, currState.name(), prevState.name(), theme.getDisplayName(), prevTheme.getDisplayName(), cyclePos, checkMarkVisibility, isCheckMarkFadingOut);
		Icon result = icons.get(key);
		if (result != null)
			return result;

		result = new ImageIcon(SubstanceImageCreator.getCheckBox(button, SubstanceCoreUtilities.getGradientPainter(button), SubstanceCoreUtilities.getBorderPainter(button), checkMarkSize, currState, prevState, theme, prevTheme, theme, prevTheme, theme, prevTheme, cyclePos,checkMarkVisibility, isCheckMarkFadingOut));
		BufferedImage offBackground = SubstanceCoreUtilities.getBlankImage(checkMarkSize, checkMarkSize);

		int border = 5;
		int arc = 0;
		float alpha = SubstanceColorSchemeUtilities.getAlpha(button, currState);
		int offset = SubstanceSizeUtils.getAdjustedSize(SubstanceSizeUtils.getComponentFontSize(button), 3, 9, 1, false);
		Graphics2D graphics = (Graphics2D)offBackground.getGraphics();
		graphics.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		// The outer square starts at 3 and is checkMarkSize-6 wide, and the inner one starts at 5
		// and is checkMarkSize-11 wide. For size 16 that gives 10 and 5 pixels, and arc 0 keeps
		// the corners square.
		graphics.fillRoundRect( border/2+1, border/2+1, checkMarkSize-border-1, checkMarkSize-border-1, arc, arc);
		graphics.setColor(Color.WHITE);
		graphics.fillRoundRect( border/2+3, border/2+3, checkMarkSize-border-6, checkMarkSize-border-6, arc, arc);


		if (currState.isKindActive(FadeKind.SELECTION) || (checkMarkVisibility > 0.0))
		{
			// When fading out, the fade comes from the composite alpha (alpha times visibility),
			// and the mark itself is drawn at full length.
			if (isCheckMarkFadingOut)
			{
				graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * checkMarkVisibility));
				checkMarkVisibility = 1.0f;
			}
			// The mark is 2*offset/3 smaller than the box and drawn at x 1+2*offset/3; with offset
			// 3, that is 2 pixels smaller at x 3. Boxes of 14 and up shift it up one pixel.
			BufferedImage checkMarkFirst = getCheckMark(button, checkMarkSize-2*offset/3, currState.isKindActive(FadeKind.ENABLE), new CheckScheme(), checkMarkVisibility);
			graphics.drawImage(checkMarkFirst, 1+2*offset/3, checkMarkSize<14? 0 : -1, null);

			BufferedImage checkMarkSecond = getCheckMark(button, checkMarkSize-2*offset/3, currState.isKindActive(FadeKind.ENABLE), new CheckScheme(), checkMarkVisibility);

			// The second copy is layered over the first with alpha scaled by cyclePos.
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * cyclePos));
			graphics.drawImage(checkMarkSecond, 1+2*offset/3, checkMarkSize<14? 0 : -1, null);
		}

		// Disposed before caching, since the image is not drawn on again.
		graphics.dispose();
		result = new ImageIcon(offBackground);
		icons.put(key, result);

		return result;
	}

	/**
	 * Strokes the check mark as two curves given in fractions of dimension, then clips it from the
	 * left so that only the part set by checkMarkVisibility shows.
	 */
	private static BufferedImage getCheckMark(AbstractButton button, int dimension, boolean isEnabled, SubstanceColorScheme scheme, float checkMarkVisibility)
	{
		BufferedImage result = SubstanceCoreUtilities.getBlankImage(dimension,dimension);
		Graphics2D graphics = (Graphics2D) result.getGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		GeneralPath path = new GeneralPath();
		path.moveTo(0.25f * dimension, 0.5f * dimension);
		path.quadTo(0.37f * dimension, 0.6f * dimension, 0.47f * dimension,0.8f * dimension);
		path.quadTo(0.55f * dimension, 0.5f * dimension, 0.85f * dimension, 0.0f);

		float xClipStart = 0.15f * dimension;
		float xClipEnd = 0.95f * dimension;
		// For dimension 20 and visibility 0.5, the clip runs from 3 to 19 and ends at 3+16*0.5 =
		// 11 pixels.
		float xClipRealEnd = xClipStart + (xClipEnd - xClipStart) * checkMarkVisibility;
		graphics.setClip(0, 0, (int)Math.ceil(xClipRealEnd), dimension);
		graphics.setColor(SubstanceColorUtilities.getMarkColor(scheme, isEnabled));

		// Stroke width is 15% of the size, with round caps and joins.
		Stroke stroke = new BasicStroke(0.15f * dimension, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);

		graphics.setStroke(stroke);
		graphics.draw(path);
		return result;
	}
	/**
	 * Every shade returns the same dark UI color, so the mark color is that color whichever shade
	 * getMarkColor picks.
	 */
	protected static class CheckScheme extends BaseColorScheme
	{
		/**
		 * Read once when the class loads.
		 */
		static Color _color = Porting.getPortingUI().getUISettings().getDarkColor();

		public CheckScheme()
		{
			super("Check Scheme", true);
		}
		
		public Color getForegroundColor()
		{
			return _color;
		}

		public Color getUltraLightColor()
		{
			return _color;
		}

		public Color getExtraLightColor()
		{
			return _color;
		}

		public Color getLightColor()
		{
			return _color;
		}

		public Color getMidColor()
		{
			return _color;
		}

		public Color getDarkColor()
		{
			return _color;
		}

		public Color getUltraDarkColor()
		{
			return _color;
		}
	}

	protected BasicButtonListener createButtonListener(AbstractButton b)
	{
		return new RolloverButtonListener(b);
	}

	public Icon getDefaultIcon()
	{
		// Each call fetches or builds the icon for the button's present animation state.
		ComponentState currState = ComponentState.getState(button);
		ComponentState prevState = SubstanceCoreUtilities.getPrevComponentState(button);
		return getIcon(button, currState, prevState);
	}

	public static String getMemoryUsage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("MainCheckBox: \n");
		sb.append("\t"+icons.size()+" icons");
		return sb.toString();
	}
}
