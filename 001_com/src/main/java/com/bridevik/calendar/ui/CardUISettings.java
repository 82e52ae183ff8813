/*
 * Lazily created shared settings object. getInstance returns a subclass when the private label
 * manager's UI type matches one name, ignoring case, and this default class otherwise. The default
 * shows every tab, confirms orders, allows frames to be removed, uses frame width 1, leaves the
 * desktop transparent and supports calendar colours.
 */
package com.bridevik.calendar.ui;

import com.bridevik.framework.utils.PrivateLabelManager;

import javax.swing.JComponent;

public class CardUISettings
{
	static CardUISettings instance = null;
	
	public CardUISettings()
	{
		// Every constructor call, subclasses included, replaces the shared instance, so the last
		// object created is the one returned.
		instance = this;
	}
	
	public static CardUISettings getInstance()
	{
	    if(instance == null)
	    {
	        // A null UI type falls through to the default settings.
	        String uiType = PrivateLabelManager.getUIType();
	        if(uiType != null && uiType.equalsIgnoreCase("KodakUI"))
	        {
	            instance = new KodakCardUISettings();
	        }
	        else
	        {
	            instance = new CardUISettings();
	        }
	    }
		return instance;
	}	
	public boolean bDisplayTab(int idx)
	{
		return true;
	}

	public boolean bShowOrderMsgConfirmDlg()
	{
		return true;
	}

	public boolean bCanFrameBeRemoved()
	{
		return true;
	}


	public int getObjectFrameWidth()
	{
		return 1;
	}

	public void fixDesktop(JComponent desktop)
	{
		desktop.setOpaque(false);
	}
	
	public boolean bSupportsCalendarColors()
	{
		return true;
	}

}
