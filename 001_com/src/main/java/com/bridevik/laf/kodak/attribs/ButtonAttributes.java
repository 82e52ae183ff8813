/*
 * Holds the colours for button states: enabled, disabled, hover and pressed each get a top and a
 * bottom colour, parsed from hex strings when each instance is created.
 */
package com.bridevik.laf.kodak.attribs;

import com.bridevik.laf.kodak.KodakUISettings;

import java.awt.Color;

/**
 * The Class ButtonAttributes.
 * 
 */
public class ButtonAttributes extends com.bridevik.laf.attribs.ButtonAttributes{

	protected Color _enabledTop = Color.decode("#fed38a");
	protected Color _enabledBottom = Color.decode("#945b23");
	
	protected Color _disabledTop = Color.decode("#454545");
	protected Color _disabledBottom = Color.decode("#252525");
	
	protected Color _hoverTop = Color.decode("#945b23");
	protected Color _hoverBottom = Color.decode("#945b23");
	
	protected Color _pressedTop = Color.decode("#442c08");
	protected Color _pressedBottom = Color.decode("#69461a");
	
	/**
	 * Left null; it is the only unset colour here.
	 */
	protected Color _hoverTextColor = null;
	
	/**
	 * Copied from the shared settings field when the instance is built.
	 */
	protected Color _frameColor = KodakUISettings._bgColor;
}
