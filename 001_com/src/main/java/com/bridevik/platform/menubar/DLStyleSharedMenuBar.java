/*
 * Fills the shared menu bar left to right: each supplied menu, then glue, then one button per
 * action, so the action buttons sit at the far right edge. Only the action buttons get optional
 * styling.
 */
package com.bridevik.platform.menubar;

import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platform.SharedMenuBar;

import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.MenuElement;

public class DLStyleSharedMenuBar extends SharedMenuBar {

	@Override
	protected void init(boolean mainAppWindow, List<MenuElement> menus,
			List<MenuElement> toolMenus, List<Action> actions) {
		super.init(mainAppWindow, menus,  toolMenus ,actions);
			if (menus != null) {
				for (MenuElement me : menus) {
					add((JMenu) me);
				}
			}

			add(Box.createGlue());
			if (actions != null && ! actions.isEmpty()) {
				for (Action action : actions){
					JButton button = new JButton(action);
					// The styling is looked up on the action under
					// ButtonAttributes.class.toString(). Actions without it get a plain button.
					ButtonAttributes ba = (ButtonAttributes) action.getValue(ButtonAttributes.class.toString());
					if (ba != null){
						ba.prepareButton(button);
					}
					add(button);
				}
			}
	}

	@Override
	public void addProjectCloseButton(Action action) {
		projectCloseButton = new JButton(action);
		add(projectCloseButton);
	}
}
