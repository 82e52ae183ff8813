package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.mode.LayoutEditorMode;

import java.awt.event.ActionEvent;

/**
 * Pull the layout into the editor and set type and names for a 'save as'.
 */
public class LayoutEditCopy extends SimpleCommand
{
	public LayoutEditCopy(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (!(e instanceof PageLayoutEvent))
			return;
		
		PageLayoutEvent event = (PageLayoutEvent) e;
		PageLayout layout = event.getLayout();
    	// The source is recorded before copying, so the panel keeps the original.
    	window.getUIContext().getLayoutsPanel().setLastSourceLayout(layout);

    	// Duplicate the layout to prevent overwriting.
		layout = layout.copy();
		layout.setName(null); // clear the name, just in case
		layout.setType(PageLayout.TYPE_USER);
		
		// The mode is switched only when the layout editor is not already active.
		if (!(window.getModeController().getCurrentMode() instanceof LayoutEditorMode))
			window.getModeController().switchTo("com.bridevik.photobook.ui.mode.LayoutEditorMode");

		LayoutEditor editor = window.getUIContext().getLayoutEditor();
		// scale the layout to the size used in the layout editor.
		LayoutHelper.scaleLayout(layout, 2,window.getUIContext().getBookEditor().getBook().getType());
		PageLayoutDAO.translateDimensionsToScreen(layout);
		// Flip the gutter, if necessary.
		layout = LayoutHelper.adjustLayoutGutterForApply(layout,2,window.getProject().getBook().getType());
		editor.loadLayout(layout);
		editor.displayEditor();
		editor.showPage();
	}

}
