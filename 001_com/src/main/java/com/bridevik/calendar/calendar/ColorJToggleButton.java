package com.bridevik.calendar.calendar;

import javax.swing.JToggleButton;

/**
 * A toggle button that carries the TemplateColor it stands for, so a click can be mapped back to
 * that color.
 */
public class ColorJToggleButton extends JToggleButton {
	
	protected TemplateColor _color = null;

	public ColorJToggleButton(TemplateColor tColor) {
		super();
		_color = tColor;
	}
	
	/**
	 * @return Returns the color.
	 */
	public TemplateColor getColor() {
		return _color;
	}
	/**
	 * @param color The color to set.
	 */
	public void setColor(TemplateColor color) {
		this._color = color;
	}
}
