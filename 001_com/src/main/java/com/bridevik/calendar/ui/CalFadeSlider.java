/*
 * Popup slider that drives the window frame's transparency handlers from property-change events
 * named "fadecontrolchanged". The first event with a non-null value sends TranparencySliderPressed
 * and marks the drag as started. Each later event sends TranparencySliderChanged, and closing the
 * popup sends TranparencySliderReleased and resets the flag. updatePopup(int) removes this
 * listener around the superclass update so that values set in code are not reported as user
 * changes.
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

public class CalFadeSlider extends PopupSlider implements PropertyChangeListener
{
  private static final long serialVersionUID = 1L;
  	WindowFrame windowFrame;
  	/**
  	 * True from the press sent on the first value until the popup closes.
  	 */
  	boolean started = false;
	

  	public CalFadeSlider(WindowFrame windowFrame)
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
  		// Without this detach, the superclass update would call propertyChange and send a press or
  		// change.
  		setPropertyChangeListener(null);
  		super.updatePopup(value);
  		setPropertyChangeListener(this);
  	}

	public void init(Object[] items) 
	{
		String name = Messages.getString("FADE_SPINNER_TOOLTIP");
		File icon = BridevikUtils.getResourceFile("fade.png");
		// The disabled state has its own icon, unlike the corner slider.
		File disIcon = BridevikUtils.getResourceFile("fade_dis.png");
		File hooverIcon = BridevikUtils.getResourceFile("fadeH.png");
		File pressedIcon = BridevikUtils.getResourceFile("fadeP.png");
		String toolTip = Messages.getString("FADE_SPINNER_TOOLTIP");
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
  					// The cast requires an Integer value; the frame handlers receive a ChangeEvent
  					// or null, not the number.
  					int value = ((Integer) evt.getNewValue()).intValue();
  					if (started)
  					{
  						ChangeEvent e = new ChangeEvent(evt.getSource());
  						windowFrame.TranparencySliderChanged(e);
  					}
  					else
  					{
  						// The first event sends the press alone, so the change handler never sees
  						// the first value.
  						windowFrame.TranparencySliderPressed(null);
  						started = true;
  					}
  				}
  			}
  		}
  	}

  	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  	{
  		// Closing the popup without any value event sends no release.
  		if(started)
  		{
  			started = false;
  			windowFrame.TranparencySliderReleased(null);
  		}
  	}

	public void updateState(Object[] items) 
	{
		// Enables the slider only when at least one item exists.
		updateState(items != null && items.length > 0);
	}
}
