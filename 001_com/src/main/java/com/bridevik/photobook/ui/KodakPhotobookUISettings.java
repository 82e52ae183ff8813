/*
 * Settings hooks for this look: they choose the layout browse panel class, the list of special
 * commands, and which objects show size and position.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class KodakPhotobookUISettings extends PhotobookUISettings {

	@Override
	public BrowseLayoutPanel getLayoutPanel(MainWindow window, int orinetationType) {
		// The shared createTabs uses this method, so the lower panel gets the custom layout
		// browser.
		return new KodakBrowseLayoutPanel(window, orinetationType);
	}

	@Override
	public List<Action> getSpecialCommands(CommandContext commandContext) {
		// A new list on each call, holding the book-change command and then the book-theme dialog
		// command, in that order.
		ArrayList<Action> list = new ArrayList<Action>();
		list.add(commandContext.getBookChangeCommand());		
		list.add(commandContext.getShowBookThemeDialog());		
		return list;
	}

	@Override
	public boolean bDisplaySizeAndPosition(Object o) {
		// False for picture images and caption texts; true for anything else, including null,
		// since instanceof is false for null.
		if (o instanceof PictureImage) { return false;}
		if (o instanceof CaptionText) { return false;}
		return true;
		
	}
}
