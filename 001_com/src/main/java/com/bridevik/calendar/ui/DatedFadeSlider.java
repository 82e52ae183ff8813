/*
 * Popup slider for day transparency that works like the other fade sliders but calls day-specific
 * handlers on the frame, which it casts to CalFrame. Events named "fadecontrolchanged" with a
 * non-null value start the sequence with daysTranparencySliderPressed, continue with
 * daysTranparencySliderChanged and end with daysTranparencySliderReleased when the popup hides.
 * The stored WindowFrame must be a CalFrame, or each handler call throws ClassCastException. The
 * listener is detached while the popup value is set in code.
 */
package com.bridevik.calendar.ui;

import com.bridevik.Messages;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.framework.menus.PopupSlider;
import com.bridevik.utils.BridevikUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;

public class DatedFadeSlider extends PopupSlider implements PropertyChangeListener
{
  private static final long serialVersionUID = 1L;
  	WindowFrame windowFrame;
  	/**
  	 * Tracks whether a press has been sent since the popup opened, so the next value means change
  	 * and hiding means release.
  	 */
  	boolean started = false;

  	public DatedFadeSlider(WindowFrame windowFrame)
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
  		// Removing the listener keeps a programmatic update from reaching the CalFrame handlers.
  		setPropertyChangeListener(null);
  		super.updatePopup(value);
  		setPropertyChangeListener(this);
  	}

  	public void init(Object[] items)
  	{
  		String name = Messages.getString("CalFrame.FADE_TEXT");
  		File icon = BridevikUtils.getResourceFile("fade.png");
  		File disIcon = BridevikUtils.getResourceFile("fade_dis.png");
  		File hooverIcon = BridevikUtils.getResourceFile("fadeH.png");
  		File pressedIcon = BridevikUtils.getResourceFile("fadeP.png");
  		String toolTip = Messages.getString("CalFrame.FADE_TEXT");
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
  					// A non-Integer new value makes this cast throw.
  					int value = ((Integer) evt.getNewValue()).intValue();
  					if (started)
  					{
  						// After the press, each value event produces a fresh ChangeEvent carrying
  						// the original source.
  						ChangeEvent e = new ChangeEvent(evt.getSource());
  						((CalFrame) windowFrame).daysTranparencySliderChanged(e);
  					}
  					else
  					{
  						((CalFrame) windowFrame).daysTranparencySliderPressed(null);
  						started = true;
  					}
  				}
  			}
  		}
  	}

  	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  	{
  		if(started)
  		{
  			// The flag is cleared before the release call, so a second hide without a new press
  			// sends nothing.
  			started = false;
  			((CalFrame)windowFrame).daysTranparencySliderReleased(null);
  		}
  	}

	public void updateState(Object[] items) 
	{
		// Null or empty items disable the slider; any item enables it.
		updateState(items != null && items.length > 0);
	}
}
