package com.bridevik.swing.shadow;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Creates a layer underneath the current layer to provide shadow effects
 */
public class ShadowStackLayer extends StackLayer
{
	/**
	 * Default Contractor
	 */
	public ShadowStackLayer()
	{
		  
	}
	/**
	 * The Constructor.
	 * 
	 * @param component - the component to stack on top of
	 * @param alignment - where on the stack layer to show the foreground component
	 * 
	 */
	public ShadowStackLayer(JComponent component, int alignment)
	{
		// The setters below cast base to DropShadowPanel, so they only work on layers built by
		// this constructor.
		this.base = new DropShadowPanel();
		makeLayer(component, alignment);
	}
	
	/**
	 * Sets the shadow angle
	 * @param angle
	 */
	public void setAngle(float angle)
	{
		  ((DropShadowPanel)base).setAngle(angle);
	}

	/**
	 * Sets the Distance of the sahdow fromthe component
	 * @param distance in pixels
	 */
	public void setDistance(int distance)
	{
		  ((DropShadowPanel)base).setDistance(distance);
	}
	
	/**
	 * Sets the shadow Color
	 * @param color
	 */
	public void setColor(Color shadowColor)
	{
		 ((DropShadowPanel)base).getShadowFactory().setColor(shadowColor);
	}

	/**
	 * Sets the shadow opacity
	 * @param float between 0.0 and 1.0
	 */
	public void setOpacity(float shadowOpacity)
	{
		 ((DropShadowPanel)base).getShadowFactory().setOpacity(shadowOpacity);
	}
	
	/**
	 * Sets the shadow Size
	 * @param size in pixels
	 */
	public void setSize(int shadowSize)
	{
		((DropShadowPanel)base).getShadowFactory().setSize(shadowSize);
	}
}
