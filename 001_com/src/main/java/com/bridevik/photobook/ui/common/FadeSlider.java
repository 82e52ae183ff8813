/*
 * Popup slider that changes the fade level of the selected images through a FadeImageOpsCommand.
 * updateState stores the images and their parent components, and updatePopup seeds the slider from
 * the first image and creates a fresh command. Slider events then give live feedback, and the
 * command is committed once, either when the end-of-slide value arrives or when the popup closes.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.framework.menus.PopupSlider;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.FadeImageOpsCommand;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.event.PopupMenuEvent;

public class FadeSlider extends PopupSlider implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	
	BaseImage[] pictureList;
	Component[] parentList;
	FadeImageOpsCommand ioc = null;
	private AbstractAction action;
	MainWindow window = null;
	
	public FadeSlider(MainWindow window)
	{
		this.window = window;
		this.setPropertyChangeListener(this);
	}
	public void setAction(AbstractAction action)
	{
		this.action = action;
	}
	
	@Override
	public void updateState(Object[] items)
	{
		// items[0] must be a BaseImage[] and items[1] a Component[]; null or shorter input
		// disables the slider. setAction must have been called first, since the enabled state is
		// taken from the action.
		if (items ==null || items.length < 2)
			this.setEnabled(false);

		else
		{
			pictureList = (BaseImage [])items[0];
			parentList = (Component[]) items[1];
			this.setEnabled(action.isEnabled());
		}
	}
	@Override
	public void updatePopup()
	{
		// Needs a non-null first picture, whose fade level becomes the slider's starting value.
		if (pictureList != null  && parentList != null && pictureList[0] != null)
		{
			updatePopup(pictureList[0].getFadeLevel());
			ioc = new FadeImageOpsCommand(window,pictureList, parentList);
			ioc.setCommandName((String)action.getValue(action.NAME));
		}
	}
	
	public void init(Object[] items)
	{
		String name = Messages.getString("FADE_SPINNER_TOOLTIP");
		File icon = BridevikUtils.getResourceFile("fade.png");
		File disIcon = BridevikUtils.getResourceFile("fade_dis.png");
		File hooverIcon = BridevikUtils.getResourceFile("fadeH.png");
		File pressedIcon = BridevikUtils.getResourceFile("fadeP.png");
		String toolTip = Messages.getString("FADE_SPINNER_TOOLTIP");
		
		super.init(items, name, icon,disIcon, hooverIcon, pressedIcon, toolTip);
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		if ((ioc != null) &&  evt.getPropertyName().equalsIgnoreCase("fadecontrolchanged"))
		{
			if (evt.getNewValue() != null  )
			{
				Integer val =(Integer)evt.getNewValue();
				// 99999 signals that sliding has finished
				if ((int) val == 99999)
				{
					ioc.doIt();
					// Dropping the command after doIt means the later popup close cannot commit it
					// a second time.
					ioc = null;
				}
				else 
				{
					ioc.feedback(val.intValue());
				}
			}
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{
		if (ioc != null)
		{
				ioc.doIt();
				ioc = null;
		}
		
	}

	
}
