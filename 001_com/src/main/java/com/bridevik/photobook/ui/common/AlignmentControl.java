/*
 * Builds a popup control for aligning shapes: a toolbar-style button with a shape-align icon and
 * localized title whose entries are the main window's short alignment menu items. All the setup
 * happens in the constructor, which hands the icon, title and items to the inherited init.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.framework.menus.ControlsPopup;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class AlignmentControl extends ControlsPopup implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private AbstractAction action;
	private MainWindow window = null;
	public AlignmentControl(MainWindow window){
		super();
		this.window = window;
		File iconFile = new File(BridevikUtils.getResourceFile("shape_align.png").getAbsolutePath());
		String itemtitle = Messages.getString("MENU_ALIGNMENT");
		List<AbstractButton> items = new ArrayList<AbstractButton>();
		// The list is typed as AbstractButton, so the JMenuItems from the menu factory are copied
		// in one at a time instead of the array being passed straight through.
		for(JMenuItem menuItem : window.getMenuFactory().assembleShortAlignmentMenu()){
			items.add(menuItem);
		}
		init(iconFile, itemtitle, items);
	}
	public void setAction(AbstractAction action){
		this.action = action;
	}
}
