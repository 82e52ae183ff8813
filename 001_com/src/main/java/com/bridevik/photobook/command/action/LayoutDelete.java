/*
 * Deletes a user layout chosen in the layouts panel and then resets the editor around it.
 * actionPerformed acts only on a PageLayoutEvent and refuses system layouts. It removes the layout
 * through PageLayoutDAO, clears undo, and reloads the list with the first entry selected.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

/**
 * Deletes the custom layout held in the event passed in.
 */
public class LayoutDelete extends SimpleCommand
{
	public LayoutDelete(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!(e instanceof PageLayoutEvent))
			return;
		
		final PageLayoutEvent event = (PageLayoutEvent) e;
		final PageLayout layout = event.getLayout();
		// System layouts are never deleted, and the method returns before any state changes.
		if (layout.getType() == PageLayout.TYPE_SYSTEM)
			return;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				PageLayoutDAO dao = new PageLayoutDAO();
		    	dao.delete(layout);
			}
		};

		// run() is called directly on this thread, so the delete is done before the list reloads.
		runnable.run();
   		window.clearUndo();
   		window.markForSave(false);
   		window.getUIContext().getLayoutsPanel().reloadLayouts();
   		window.getUIContext().getLayoutsPanel().setLastSourceLayout(null);
		window.getUIContext().getLayoutsPanel().getList().setSelectedIndex(0);
		window.getUIContext().getLayoutsPanel().getList().ensureIndexIsVisible(0);
	}

}
