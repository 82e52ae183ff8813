package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationHost;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Puts the selected items on the clipboard and removes them from the page. Undo reinserts each
 * item at the position in its layer it had when it was removed.
 */
public class ItemCutCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private EditorPage panel;
	
	private Vector components;
	private HashMap savedComponents;
	
	public ItemCutCommand(String label, MainWindow window)
	{
		super(label, window);
	}
	
	public ItemCutCommand(ItemCutCommand command)
	{
		super(command);
		
		this.window = command.window;
		this.panel = command.panel;
		this.components = command.components;
		this.savedComponents = command.savedComponents;
		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (isEnabled())
			doIt();
	}
	
	public void doIt()
	{
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems(false);
		
		if (components != null && !components.isEmpty())
		{
			logStart();
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			
			cutComponents();
			window.registerCommand(this);
			
			logEnd();
		}		
		
	}		
		
	/**
	 * Removes pictures from the panel and stores them in savedComponents.  Also
	 * places a vector of the components on the clipboard.   Called by doIt and
	 * redoIt.
	 */
	private void cutComponents()
	{
		savedComponents = new LinkedHashMap();
		
		
		
		ClipboardVector cv = new ClipboardVector();
		cv.setData(components);

		PhotoBookApp.getClipboard().setContents(cv,ApplicationHost.getInstance());				
		Iterator i = components.iterator();
		while (i.hasNext())
		{
			EditorPage c =  (EditorPage)i.next();
			// Un-register mirrors, so they will be mirrored again when pasted
			c.endMirrors();
			
			// Each position is read after the earlier items in the loop have been removed, so it
			// refers to the page as it is at that moment.
			savedComponents.put(c, panel.getPosition(c));
			panel.removeComponent(c);
		}

        panel.repaint();		
        window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
        
	}
	
	public boolean canUndo()
	{
		return true;
	}
	
	public void undoIt()
	{
		if (!savedComponents.isEmpty())
		{
			logUndo();
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			
			Vector order = new Vector(savedComponents.keySet());
			for (int k = order.size() - 1; k >= 0; k--)
			{
				EditorPage c = (EditorPage)order.get(k);
				// Items are reinserted in the reverse of the order they were removed in.
				panel.addComponent(c, ((Integer)savedComponents.get(c)).intValue());
				c.setLocation(c.getLocation());
			}
		}
	
		panel.repaint();
		
		panel.fireUndoEvent();
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
	}
	
	public void redoIt()
	{
		logRedo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		
		// Redo cuts the same components vector again and replaces the clipboard contents with it.
		cutComponents();
		
		panel.fireUndoEvent();
	}
	
	public void commit()
	{
		super.commit();
		panel = null;
		components = null;
		savedComponents = null;
	}
	
	public SimpleCommand copy()
	{
		return new ItemCutCommand(this);
	}


}
