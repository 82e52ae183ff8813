/*
 * Builds the lab prints menu bar from the UI's control actions. Alongside it, it builds a flat
 * list of the same items, with separators, for a tools menu. The File menu holds Save. The Edit
 * menu holds disabled placeholders for undo, redo, cut, copy and paste, then the border actions.
 * The UI's controls must exist before construction, since init reads their actions.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.MenuSeperator;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

public class LabPrintsMenu {
	JMenuBar menuBar;
	DefaultLabPrintsUI ui;
	/**
	 * Items in display order, with MenuSeperator entries marking group breaks; getToolsMenus
	 * returns this list itself.
	 */
	private List<MenuElement> toolsMenus = new ArrayList<MenuElement>();
	
	public LabPrintsMenu(DefaultLabPrintsUI ui) {
		this.ui = ui;
		init();
	}
	
	JMenuBar getMenuBar() {
		return menuBar;
	}
	
	
	private void init() {
		menuBar = JFactory.newJMenuBar();
		
		// File menu
		
		JMenu file = new JMenu(Messages.getString("MENU_FILE"));
		menuBar.add(file);

		JMenuItem saveMenu = JFactory.newJMenuItem(
				Messages.getString("SAVE"),
				ui.getControls().getSaveAction());
		saveMenu.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "save.png").getAbsolutePath()));
		// Registers the platform's shortcut for the S key.
		Porting.getPorting().initJMenuItem(saveMenu, KeyEvent.VK_S);
		file.add(saveMenu);

		toolsMenus.add(saveMenu);
		toolsMenus.add(new MenuSeperator());
		
		// Edit menu
		
		JMenu edit = new JMenu(Messages.getString("MENU_EDIT"));
		menuBar.add(edit);

		JMenuItem undoMenu = buildDummyMenuItem("MENU_EDIT_UNDO", KeyEvent.VK_Z);
		edit.add(undoMenu);
		toolsMenus.add(undoMenu);

		JMenuItem redoMenu =buildDummyMenuItem("MENU_EDIT_REDO", KeyEvent.VK_Y);
		edit.add(redoMenu);
		// The separator after redo in Edit matches a MenuSeperator in the tools list.
		edit.add(JFactory.newJSeparator());
		toolsMenus.add(redoMenu);
		toolsMenus.add(new MenuSeperator());
		
		JMenuItem cutMenu =buildDummyMenuItem("MENU_EDIT_CUT", KeyEvent.VK_X);
		edit.add(cutMenu);
		toolsMenus.add(cutMenu);

		JMenuItem copyMenu =buildDummyMenuItem("MENU_EDIT_COPY", KeyEvent.VK_C);
		edit.add(copyMenu);
		toolsMenus.add(copyMenu);

		JMenuItem pasteMenu =buildDummyMenuItem("MENU_EDIT_PASTE", KeyEvent.VK_V);
		edit.add(pasteMenu);
		toolsMenus.add(pasteMenu);

		// Delete goes only into the tools list; the Edit menu gets a separator at this point.
		JMenuItem deleteMenu = JFactory.newJMenuItem(Messages.getString("MENU_EDIT_DELETE"),
				ui.getControls().getRemoveSelected());
		edit.add(JFactory.newJSeparator());
		toolsMenus.add(deleteMenu);
		toolsMenus.add(new MenuSeperator());

		JMenuItem deleteBorderMenu = JFactory.newJMenuItem(Messages.getString("MENU_EDIT_DELETE_BORDER"),
				ui.getControls().getDeleteBorderAction());
		edit.add(deleteBorderMenu);
		toolsMenus.add(deleteBorderMenu);

		JMenuItem deleteAllBordersMenu = JFactory.newJMenuItem(
				Messages.getString("MENU_EDIT_DELETE_ALL_BORDERS"),
				ui.getControls().getDeleteBorderAllAction());
		edit.add(deleteAllBordersMenu);
		toolsMenus.add(deleteAllBordersMenu);

		// Border actions follow in order: delete one, delete all, then apply the current border to
		// all.
		JMenuItem applyBorderToAllMenu = JFactory.newJMenuItem(Messages.getString("MENU_EDIT_APPLY_CURRENT"),
				ui.getControls().getApplyBorderAction());
		edit.add(applyBorderToAllMenu);
		toolsMenus.add(applyBorderToAllMenu);

		// A trailing separator closes the border group in the tools list.
		toolsMenus.add(new MenuSeperator());
	}
	
	/**
	 * Creates a disabled item with a no-op listener; a shortcut of -1 skips shortcut registration.
	 */
	private JMenuItem buildDummyMenuItem(String title, int keyShortcut) {
		JMenuItem item = JFactory.newJMenuItem(Messages.getString(title), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		if(keyShortcut != -1) {
			Porting.getPorting().initJMenuItem(item, keyShortcut);
		}
		item.setEnabled(false);
		return item;
	}
	
	
    public List<MenuElement> getToolsMenus() {
        return toolsMenus;
    }
}
