package com.bridevik.photobook.command.action;

import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

/**
 * Implementation of the action command for the single/two-pages menu item.
 * This implementation sets the corresponding attribute on the main window.
 * 
 * 
 */
public class SwitchBookDisplay extends SimpleCommand
{
	/**
	 * Convenience constructor.
	 * 
	 * @param name
	 * @param mainWindow the reference to the main window component
	 */
	public SwitchBookDisplay(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}

	/** Event handler methods **/
	public void actionPerformed(ActionEvent e)
	{
    	String action = e.getActionCommand();
    	// A missing or empty command is ignored; a non-numeric one throws NumberFormatException.
    	if(action == null || action.length() == 0)
    		return;
    	
    	// View type 2 is not stored in the user preferences
    	if(Integer.parseInt(action) != 2)
    	{
	    	UserPrefs prefs = Environment.getUserPreferences();
	    	prefs.setBookDisplayType(Integer.parseInt(action));
    	}
		
    	// The preference is saved even without a loaded book; the view switches only once a book
    	// is loaded. For "2", the view switches but nothing is stored.
    	if(window.getUIContext().getBookEditor().isBookLoaded())
    		window.getUIContext().getBookEditor().getView().switchViewType(Integer.parseInt(action));
    }
    
}
