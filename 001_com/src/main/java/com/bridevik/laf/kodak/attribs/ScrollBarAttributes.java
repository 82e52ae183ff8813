/*
 * Supplies scroll bar colours through instance getters that all return static fields, so every
 * instance reports the same values and a change to a field shows in all of them. The thumb colours
 * come as top and bottom pairs for the enabled, hover and pressed states.
 */
package com.bridevik.laf.kodak.attribs;

import java.awt.Color;

public class ScrollBarAttributes {

	protected static Color _enabledTop = Color.decode("#3991a2");
	protected static Color _enabledBottom = Color.decode("#1c3641");
	
	/**
	 * Same hex values as the enabled pair.
	 */
	protected static Color _hoverTop = Color.decode("#3991a2");
	protected static Color _hoverBottom = Color.decode("#1c3641");
	
	protected static Color _pressedTop = Color.decode("#1c3641");
	protected static Color _pressedBottom = Color.decode("#1c3641");
	
	protected static Color _trackBackground = Color.decode("#222222");
	/**
	 * An alpha of 0 makes both areas fully transparent.
	 */
	protected static Color _trackInnerArea = new Color(0, 0, 0, 0);
	protected static Color _trackOuterArea = new Color(0, 0, 0, 0);
	
	public Color getEnabledTop(){
		return _enabledTop;
	}
	
	public Color getEnabledBottom(){
		return _enabledBottom;
	}
	
	public Color getHoverTop(){
		return _hoverTop;
	}
	
	public Color getHoverBottom(){
		return _hoverBottom;
	}
	
	public Color getPressedTop(){
		return _pressedTop;
	}
	
	public Color getPressedBottom(){
		return _pressedBottom;
	}
	
	public Color getTrackBackground(){
		return _trackBackground;
	}
	
	public Color getInnerArea(){
		return _trackInnerArea;
	}
	
	public Color getOuterArea(){
		return _trackOuterArea;
	}
}
