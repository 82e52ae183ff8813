package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Saves the current layout.
 */
public class LayoutSave extends SimpleCommand
{
	private boolean scrollOnSave = true;

	public LayoutSave(String label, MainWindow mainWindow)
	{
		super(label, mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// A null result means nothing to save; no thumbnail, save or list refresh happens.
		PageLayout layout = window.getUIContext().getLayoutEditor().extractLayout();
		if (layout != null)
		{
			// Read once so scaling and the list reload use the same book type.
			BookType bookType = window.getBook().getType();

			// Get a copy of the layout editor page to base the thumbnail on.
			Page thumbnailPage = window.getUIContext().getLayoutEditor().getCurrentPage().extractPage();
			
			// Scale the layout down to BASE.
			LayoutHelper.scaleLayoutToBase(layout,2,bookType);
			
			// Prepare the page for the layout thumbnail and create it.
			LayoutHelper.prepareForLayoutThumbnail(thumbnailPage);
			// The thumbnail comes from the page copy taken before scaling, not from the scaled
			// layout.
			BufferedImage bi = LayoutHelper.createLayoutThumbnail(thumbnailPage, window);
			
			layout.setThumbnail(bi);
			
			PageLayoutDAO dao = new PageLayoutDAO();
	   		dao.save(layout);
	   	    window.markForSave(false);
	   		window.getUIContext().getLayoutsPanel().reloadLayouts(bookType);
	   		// scrollOnSave decides whether the list scrolls to show the saved layout.
	   		window.getUIContext().getLayoutsPanel().getList().setSelectedValue(layout, scrollOnSave);				
		}
	}
	
	/**
	 * Lets callers save without scrolling the layouts list.
	 */
	public void setScrollOnSave(boolean scrollOnSave)
	{
		this.scrollOnSave = scrollOnSave;
	}

}
