package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

/**
 * Implementation of the edit text command action.
 * This implementation is used for menu item and button actions that should 
 * launch the text editor for the currently selected entity on the current page.
 * 
 */
public class InvokeEditText extends SimpleCommand
{
	/**
	 * Constructor.
	 * 
	 * @param name 
	 * @param mainWindow the main window component
	 */
	public InvokeEditText(String name, MainWindow mainWindow)
	{
		// actionPerformed acts on whatever is selected on the book editor's current page;
		// editSelected decides which editor opens.
		super(name, mainWindow);
	}
	
	/** Event handler methods **/
	public void actionPerformed(ActionEvent e)
	{
		// 2 selects text editing
		window.getUIContext().getBookEditor().getCurrentPage().editSelected(2);
    }

}
