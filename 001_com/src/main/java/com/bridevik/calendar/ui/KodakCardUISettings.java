/*
 * Settings used for the matching UI type: two tabs are hidden, there is no order confirmation,
 * frames cannot be removed, frame width is 8 and calendar colours are off.
 */
package com.bridevik.calendar.ui;

import com.bridevik.utils.BridevikUtils;

import javax.swing.JComponent;

public class KodakCardUISettings extends CardUISettings
{
	public KodakCardUISettings()
	{		
	}
	public boolean bDisplayTab(int idx)
	{	
		// Tab indices 2 and 9 are hidden; every other index is shown.
		switch(idx)
		{
		case 2:
		case 9:
			return false;
		default:
			return true;
		}
	}
	
	public boolean bShowOrderMsgConfirmDlg()
	{
		return false;
	}
	
	public boolean bCanFrameBeRemoved()
	{
		return false;
	}
	
	public int getObjectFrameWidth()
	{
		return 8;
	}
	
	public void fixDesktop(JComponent desktop)
	{
		desktop.setOpaque(true);
		// Background and foreground both take the panel background colour on an opaque desktop.
		desktop.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
		desktop.setForeground(BridevikUtils.getUISettings().getPanelBGColor());
	}
	public boolean bSupportsCalendarColors()
	{
		return false;
	}
}
