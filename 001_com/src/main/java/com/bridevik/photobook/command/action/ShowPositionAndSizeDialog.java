/*
 * Opens the position and size dialog for the first item selected on the current page. A null or
 * empty selection does nothing.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.PositionAndSizeDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class ShowPositionAndSizeDialog extends SimpleCommand
{
	public ShowPositionAndSizeDialog(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = null;
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		Vector components = panel.getSelectedItems();
		if (components != null && !components.isEmpty())
		{
			// Only the first selected component becomes the dialog's target, even when several are
			// selected.
			Component c = (Component) components.elementAt(0);
			PositionAndSizeDialog dialog = new PositionAndSizeDialog(window.getWindow(),window);
			dialog.setTarget(c);
			dialog.show();
		}
	}

}
