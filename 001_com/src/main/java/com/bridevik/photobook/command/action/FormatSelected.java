package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Implementation of the editor command action.
 * This implementation is used for menu item and button actions that should 
 * launch the editor for the currently selected entity in the document.
 * If the selected entity is an image, the image editor dialog is launched.
 * If the selected entity is a text or caption, the text editor dialog is launched.
 * 
 */
public class FormatSelected extends SimpleCommand
{
	/**
	 * Convenience constructor.
	 * 
	 * @param name 
	 * @param mainWindow the reference to the main window component
	 */
	public FormatSelected(String name, MainWindow mainWindow)
	{
		super(name);
		window = mainWindow;
	}
	
	/** Event handler methods **/
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = window.getUIContext().getPageContainer().getCurrentPage();
		// Returning on an empty selection keeps elementAt(0) below from throwing.
		if (panel.getSelectedItems().isEmpty()) return;

		// Use the first selected item.
		BaseDrawingPanel p = (BaseDrawingPanel)panel.getSelectedItems().elementAt(0);
		// The wrapped component picks the editor: images open as on a double click, text as on a
		// single click, both with a null event; any other type does nothing.
		Component c = p.getItsComponent();
		
		// If the selected is an image - EditImage
		if (c instanceof BaseImage)
		{
			((BaseImage)c).handleDoubleClick(null);
		}
		// If this is a text item
		else 
		if (c instanceof BaseText)
		{
			((BaseText)c).handleSingleClick(null);
		}
	}

}
