/*
 * Puts the selected items of the current page on the application clipboard inside a
 * ClipboardVector. The action runs only when the command is enabled, and nothing happens if no
 * items are selected. Copying changes no page, so the command is not registered, cannot be undone,
 * and its undo and redo do nothing.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationHost;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ItemCopyCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private EditorPage panel;
	
	public ItemCopyCommand(String label, MainWindow window)
	{
		super(label, window);
	}
	
	public ItemCopyCommand(ItemCopyCommand command)
	{
		super(command);
		
		this.window = command.window;
		this.panel = command.panel;
		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (isEnabled())
			doIt();
	}
	
	public void doIt()
	{
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		Vector components = panel.getSelectedItems(false);
		
		if (components != null && !components.isEmpty())
		{
			logStart();
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			
			// The vector of selected items is wrapped as it is and handed to the clipboard, with
			// the application host as owner.
			ClipboardVector cv = new ClipboardVector();
			cv.setData(components);


			PhotoBookApp.getClipboard().setContents(cv,ApplicationHost.getInstance());			
			
			logEnd();
		}		
		
	}		
		
	public boolean canUndo()
	{
		// You can't undo a copy operation
		return false;
	}
	
	public void undoIt()
	{
		
		
	}
	
	public void redoIt()
	{
		
	
	}
	
	public void commit()
	{
		super.commit();
		// Releases the page held from the last copy.
		panel =null;
	}
	
	public SimpleCommand copy()
	{
		return new ItemCopyCommand(this);
	}


}
