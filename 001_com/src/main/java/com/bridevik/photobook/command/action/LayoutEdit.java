/*
 * Opens the layout carried by a PageLayoutEvent in the layout editor. A system layout is swapped
 * for an unnamed user-type copy, so editing never touches the original. The editor mode is entered
 * if needed. The layout is then scaled, translated to screen dimensions and gutter-adjusted before
 * it is loaded and shown.
 */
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
 * Pull the layout into the editor.
 */
public class LayoutEdit extends SimpleCommand
{
	public LayoutEdit(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (!(e instanceof PageLayoutEvent))
			return;
		
		PageLayoutEvent event = (PageLayoutEvent) e;
		PageLayout layout = event.getLayout();
    	// The panel records the event's original layout, not the copy made below.
    	window.getUIContext().getLayoutsPanel().setLastSourceLayout(layout);

		// If the layout is generic, duplicate it to prevent overwriting!
		if (layout.getType() == PageLayout.TYPE_SYSTEM)
		{
			layout = layout.copy();
			layout.setName(null); // clear the name just in case
			layout.setType(PageLayout.TYPE_USER);
		}
		
		if (!(window.getModeController().getCurrentMode() instanceof LayoutEditorMode))
			window.getModeController().switchTo("com.bridevik.photobook.ui.mode.LayoutEditorMode");

		LayoutEditor editor = window.getUIContext().getLayoutEditor();
		// Scaling, screen translation and the gutter step run in this order, and the layout
		// returned by the gutter step is the one loaded.
		LayoutHelper.scaleLayout(layout, 2,window.getUIContext().getBookEditor().getBook().getType());
		
		PageLayoutDAO.translateDimensionsToScreen(layout);

		// Flip the gutter, if necessary.
		layout = LayoutHelper.adjustLayoutGutterForApply(layout,2,window.getProject().getBook().getType());
		
		editor.loadLayout(layout);
		editor.displayEditor();
		editor.showPage();
	}

}
