package com.bridevik.photobook.command.action;

import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Implementation of the action command for the show bleeds menu item.
 * This implementation sets the corresponding attribute on the main window.
 * 
 */
public class ShowBleed extends SimpleCommand
{
	public ShowBleed(String name, MainWindow mainWindow)
	{
		super(name,mainWindow);
	}
	
	/** Event handler methods **/
	public void actionPerformed(ActionEvent e)
	{
		// The event source must be an AbstractButton; its selected state becomes the new setting.
		AbstractButton b = (AbstractButton)e.getSource();
		boolean showBleed = b.isSelected();
		
		// On an in-store system the preference is not stored, but the display still changes.
		if(!InStoreManager.inStoreSystem())
		{
			UserPrefs prefs = Environment.getUserPreferences();
			prefs.setShowBleed(showBleed);
		}
			
		window.getUIContext().setShowBleed(showBleed);
		// Repainting makes the new bleed setting visible.
		window.getUIContext().getBookEditor().getView().repaint();
    }
    
}
