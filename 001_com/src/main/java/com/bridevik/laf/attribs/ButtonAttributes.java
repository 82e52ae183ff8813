/*
 * Stores the colors a button uses when enabled, disabled, hovered or pressed, plus its frame
 * colors, behind getters and setters, and paints a button's background from them in
 * updateBackground. updateBackground checks the button's model in the order rollover, selected,
 * pressed, then idle, and takes the first state that matches. Most branches draw a rounded
 * rectangle in the frame color and then a gradient-filled rounded rectangle inset by one pixel.
 * Client properties on the button can turn painting off or supply the hover and idle Paint.
 */
package com.bridevik.laf.attribs;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JButton;

public class ButtonAttributes
{
	protected Color _enabledTop = Color.decode("#fed38a");
	protected Color _enabledBottom = Color.decode("#945b23");

	/**
	 * Both disabled colors start as the enabled top color, so the disabled gradient is flat unless
	 * a setter changes one of them. Field initializers run in order, so _enabledTop is already set
	 * here. A later setEnabledTop does not carry over to these fields.
	 */
	protected Color _disabledTop = _enabledTop;
	protected Color _disabledBottom = _enabledTop;

	protected Color _hoverTop = Color.decode("#945b23");
	protected Color _hoverBottom = Color.decode("#945b23");
	/**
	 * Null means no hover text color is set. Nothing in this class reads it apart from its getter.
	 */
	protected Color _hoverTextColor = null;

	protected Color _pressedTop = Color.decode("#442c08");
	protected Color _pressedBottom = Color.decode("#69461a");

	/**
	 * Both frame colors are read from the porting UI settings once, when the instance is created.
	 */
	protected Color _frameColor = Porting.getPortingUI().getUISettings().getMidColor();
	protected Color _frameDisColor = Porting.getPortingUI().getUISettings().getDarkColor();

	public Color getEnabledTop()
	{
		return _enabledTop;
	}

	public Color getEnabledBottom()
	{
		return _enabledBottom;
	}

	public Color getDisabledTop()
	{
		return _disabledTop;
	}

	public Color getDisabledBottom()
	{
		return _disabledBottom;
	}

	public Color getHoverTop()
	{
		return _hoverTop;
	}

	public Color getHoverBottom()
	{
		return _hoverBottom;
	}

	public Color getHoverTextColor()
	{
		return _hoverTextColor;
	}

	public Color getPressedTop()
	{
		return _pressedTop;
	}

	public Color getPressedBottom()
	{
		return _pressedBottom;
	}

	public Color getFrameColor()
	{
		return _frameColor;
	}

	public Color getFrameDisColor()
	{
		return _frameDisColor;
	}

	public void setEnabledTop(Color enabledTop)
	{
		_enabledTop = enabledTop;
	}

	public void setEnabledBottom(Color enabledBottom)
	{
		_enabledBottom = enabledBottom;
	}

	public void setDisabledTop(Color disabledTop)
	{
		_disabledTop = disabledTop;
	}

	public void setDisabledBottom(Color disabledBottom)
	{
		_disabledBottom = disabledBottom;
	}

	public void setHoverTop(Color hoverTop)
	{
		_hoverTop = hoverTop;
	}

	public void setHoverBottom(Color hoverBottom)
	{
		_hoverBottom = hoverBottom;
	}

	public void setHoverTextColor(Color hoverTextColor)
	{
		_hoverTextColor = hoverTextColor;
	}

	public void setPressedTop(Color pressedTop)
	{
		_pressedTop = pressedTop;
	}

	public void setPressedBottom(Color pressedBottom)
	{
		_pressedBottom = pressedBottom;
	}

	public void setFrameColor(Color _frameColor)
	{
		this._frameColor = _frameColor;
	}

	public void setFrameDisColor(Color _frameDisColor)
	{
		this._frameDisColor = _frameDisColor;
	}

	/**
	 * Paints only the background, into a copy of the given Graphics, at the button's current size.
	 * The colors come from this object's fields unless the USE_BUTTON_BG property supplies a
	 * Paint.
	 */
	public void updateBackground(java.awt.Graphics g, javax.swing.AbstractButton button)
	{
		int width = button.getWidth();
		int height = button.getHeight();

		// Hints and paint are set on a copy so the caller's Graphics is left unchanged. The copy
		// is disposed at the end.
		Graphics2D graphics = (Graphics2D) g.create();
		int offset = 0;
		// The corner value is passed as both the arc width and the arc height of every rounded
		// rectangle.
		int corner = 10;

		// Any non-null value for the DO_NOT_PAINT_BUTTON_BG property skips all painting.
		if (button.getClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG) == null)
		{
			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE));
			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE));
			graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

			// Rollover is tested first, so a model that reports both rollover and pressed gets the
			// hover look, not the pressed one.
			if (button.getModel().isRollover())
			{
				Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
				graphics.setColor(button.getModel().isEnabled() ? _frameColor : _frameDisColor);
				graphics.fillRoundRect(offset + 1, offset + 1, width - offset - 1, height - offset - 1, corner, corner);
				// A property value is used only if it is a Paint; otherwise the default hover
				// gradient replaces it.
				if ((bgPaint == null) || (!(bgPaint instanceof Paint)))
				{
					// The gradient runs vertically from the top centre to the bottom centre, with
					// color stops at 40% and 100% of the height.
					Point2D start = new Point2D.Float(width * 0.5f, height * 0f);
					Point2D end = new Point2D.Float(width * 0.5f, height * 1f);
					float[] dist = { 0.4f, 1.0f };
					Color[] colors = { button.getModel().isEnabled() ? _hoverTop : _disabledTop, button.getModel().isEnabled() ? _hoverBottom : _disabledBottom };
					bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
				}
				graphics.setPaint((Paint) bgPaint);
				graphics.fillRoundRect(offset + 2, offset + 2, width - offset - 3, height - offset - 3, corner, corner);
			} else if (button.getModel().isSelected())
			{
				graphics.setColor(button.getModel().isEnabled() ? _frameColor : _frameDisColor);
				graphics.fillRoundRect(offset + 1, offset + 1, width - offset - 1, height - offset - 1, corner, corner);
				// The cyclic GradientPaint spans exactly 0 to height, so it does not visibly
				// repeat inside the button.
				graphics.setPaint(new GradientPaint(width / 2, 0, button.getModel().isEnabled() ? _enabledTop : _disabledTop, width / 2, height, button.getModel().isEnabled() ? _enabledBottom
						: _disabledBottom, true));
				graphics.fillRoundRect(offset + 2, offset + 2, width - offset - 3, height - offset - 3, corner, corner);
			} else if (button.getModel().isPressed())
			{
				// pressed buttons get no frame, only the gradient fill
				graphics.setPaint(new GradientPaint(width / 2, 0, button.getModel().isEnabled() ? _pressedTop : _disabledTop, width / 2, height, button.getModel().isEnabled() ? _pressedBottom
						: _disabledBottom, true));
				// The fill uses the same inset rectangle as the other branches, so pressed and
				// framed buttons keep the same inner shape.
				graphics.fillRoundRect(offset + 2, offset + 2, width - offset - 3, height - offset - 3, corner, corner);
			}
			else
			{
				Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
				// The idle state paints only when the text is non-empty or a USE_BUTTON_BG
				// property is present. A button with null or empty text and no property gets no
				// background.
				if (((button.getText() != null) && (!"".equals(button.getText()))) || (bgPaint != null))
				{
					graphics.setColor(button.getModel().isEnabled() ? _frameColor : _frameDisColor);
					graphics.fillRoundRect(offset + 1, offset + 1, width - offset - 1, height - offset - 1, corner, corner);
					if ((bgPaint == null) || (!(bgPaint instanceof Paint)))
					{
					Point2D start = new Point2D.Float(width * 0.5f, height * 0f);
					Point2D end = new Point2D.Float(width * 0.5f, height * 1f);
					float[] dist = { 0.4f, 1.0f };
					Color[] colors = { button.getModel().isEnabled() ? _enabledTop : _disabledTop, button.getModel().isEnabled() ? _enabledBottom : _disabledBottom };
					bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
					}
					graphics.setPaint((Paint) bgPaint);
					graphics.fillRoundRect(offset + 2, offset + 2, width - offset - 3, height - offset - 3, corner, corner);
				}
			}
		}
		// Runs on every path, including when painting was skipped.
		graphics.dispose();
	}

	/**
	 * Does nothing in this class.
	 */
	public void prepareButton(JButton button)
	{
	}

}
