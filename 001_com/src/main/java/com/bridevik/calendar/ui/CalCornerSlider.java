/*
 * Popup slider that turns property-change events named "fadecontrolchanged" into a press, change
 * and release sequence on the window frame's corner-slider handlers. The first event with a
 * non-null value calls CornerSliderPressed and sets started. Later values call CornerSliderChanged
 * with a new ChangeEvent, and hiding the popup calls CornerSliderReleased once and clears started.
 * The listener is detached while the popup is updated in code, so setting a value programmatically
 * does not reach the handlers.
 */
package com.bridevik.calendar.ui;

import com.bridevik.Messages;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.framework.menus.PopupSlider;
import com.bridevik.utils.BridevikUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;

public class CalCornerSlider extends PopupSlider implements PropertyChangeListener
{
  private static final long serialVersionUID = 1L;
  	WindowFrame windowFrame;
  	/**
  	 * Set by the first value after opening and cleared when the popup hides; it decides between
  	 * press and change.
  	 */
  	boolean started = false;

  	public CalCornerSlider(WindowFrame windowFrame)
  	{
  		this.windowFrame = windowFrame;
  		setPropertyChangeListener(this);
   	}

  	public void updateState(boolean enable)
  	{
  		super.setEnabled(enable);
  	}

  	public void updatePopup()
  	{
  	}

  	public void updatePopup(int value)
  	{
  		// Detaching first stops a programmatic value from firing propertyChange and starting a
  		// press sequence.
  		setPropertyChangeListener(null);
  		super.updatePopup(value);
  		setPropertyChangeListener(this);
  	}

  	public void init(Object[] items)
  	{
  		String name = Messages.getString("WindowFrame.ROUND_CORDER_TEXT");
  		File icon = BridevikUtils.getResourceFile("corner.png");
  		// The enabled icon is reused for the disabled state.
  		File disIcon = BridevikUtils.getResourceFile("corner.png");
  		File hooverIcon = BridevikUtils.getResourceFile("cornerH.png");
  		File pressedIcon = BridevikUtils.getResourceFile("cornerP.png");
  		String toolTip = Messages.getString("WindowFrame.ROUND_CORDER_TEXT");
  		super.init(items, name, icon, disIcon, hooverIcon, pressedIcon, toolTip);
  	}

  	public void propertyChange(PropertyChangeEvent evt)
  	{
  		if (windowFrame != null)
  		{
  			if (evt.getPropertyName().equalsIgnoreCase("fadecontrolchanged"))
  			{
  				if (evt.getNewValue() != null)
  				{
  					// The new value must be an Integer or this cast throws.
  					int value = ((Integer) evt.getNewValue()).intValue();
  					if (started)
  					{
  						ChangeEvent e = new ChangeEvent(evt.getSource());
  						windowFrame.CornerSliderChanged(e);
  					}
  					else
  					{
  						// The first value only triggers the press; CornerSliderChanged sees values
  						// from the second event on.
  						windowFrame.CornerSliderPressed(null);
  						started = true;
  					}
  				}
  			}
  		}
  	}

  	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  	{
  		// Release fires only when a press was sent, and at most once per opening.
  		if(started)
  		{
  			started = false;
  			windowFrame.CornerSliderReleased(null);
  		}
  	}

	public void updateState(Object[] items) 
	{
		// A null or empty item array disables the slider.
		updateState(items != null && items.length > 0);
	}
}
