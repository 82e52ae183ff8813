/*
 * Supplies the settings object shared by the book UI. getInstance lazily creates one, choosing a
 * subclass when PrivateLabelManager reports the matching UI type. The methods then provide the
 * layout panel, the special command list and the display flag that the rest of the UI asks for.
 */
package com.bridevik.photobook.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.command.CommandContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class PhotobookUISettings {
	static PhotobookUISettings instance = null;
	
	public PhotobookUISettings() {
		// Every construction, including one made by getInstance, replaces the shared instance.
		instance = this;
	}
	
	public static PhotobookUISettings getInstance() {
		if(instance == null) {
			
			String uiType = PrivateLabelManager.getUIType();
			if(uiType != null && uiType.equalsIgnoreCase("KodakUI")) {
				instance = new KodakPhotobookUISettings();
			} else {
				instance = new PhotobookUISettings();
			}
		}
		return instance;
	}
	
	public BrowseLayoutPanel getLayoutPanel(MainWindow editor, int layoutMode) {
		return new BrowseLayoutPanel(editor, layoutMode);
	}

	public List<Action> getSpecialCommands(CommandContext commandContext) {
		List<Action> list = new ArrayList<Action>();
		list.add(commandContext.getPageInsertCommand());
		list.add(commandContext.getShowBookThemeDialog());
		list.add(commandContext.getBookChangeCommand());
		return list;
	}

	public boolean bDisplaySizeAndPosition(Object picture) {
		return true;
	}
}
