/*
 * Extends the menu bar with an optional Projects menu. On the first setJMenuBar call it adds a
 * right-aligned panel of extra buttons and a close button. It then installs itself either as the
 * frame's menu bar, when Porting reports Mac-style menus, or at the top of a holder component.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.MenuElement;

public class myJMenuBar extends JMenuBar {
	JMenu projectsMenu = null;
	JButton closeButton = null;
	List<JButton> optionalmenuToolBar = null;
	private JComponent menuBarHolder = null;
	/**
	 * Set on the first setJMenuBar call, so buttons or a close button given after that call are
	 * never shown.
	 */
	boolean intilzed = false;
	

	public myJMenuBar() {

	}

	public void setCloseButton(ActionListener actionListner) {
		JButton button = JFactory.newJButton("close", actionListner);
		this.closeButton = button;
	}

	public JMenu getProjectsMenu() {
		return projectsMenu;
	}

	public void addProjectsMenu() {
    	MenuElement[] elements = this.getSubElements();
    	JMenu menu = JFactory.newJMenu("Projects");
        // Inserts the menu before the current last item; on an empty bar the index is -1, which
        // appends it.
        this.add(menu, elements.length-1);
		this.projectsMenu = menu;
	}

	public List<JButton> getOptionalmenuToolBar() {
		return optionalmenuToolBar;
	}

	public void setOptionalmenuToolBar(List<JButton> optionalmenuToolBar) {
		this.optionalmenuToolBar = optionalmenuToolBar;
	}

	public JComponent getMenuBarHolder() {
		return menuBarHolder;
	}
	public void setMenuBarHolder(JComponent menuBarHolder) {
		this.menuBarHolder = menuBarHolder;
	}

	

	

	/**
	 * Each button gets 4-pixel side margins, and a 36-pixel gap precedes the close button; the
	 * panel is only added when the optional list is non-empty, so a close button alone is not
	 * shown.
	 */
	private JComponent getExtraButtonsPanle() {
		JPanel comp = JFactory.newJPanel();
		comp.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		Iterator<JButton> it = optionalmenuToolBar.iterator();
		while (it.hasNext()) {
			JButton button = it.next();
			button.setMargin(new Insets(0, 4, 0, 4));
			comp.add(button);
		}
		
		if (closeButton != null) {
			comp.add(Box.createHorizontalStrut(36));
			comp.add(closeButton);
		}
		return comp;
	}

	private void intilize() {
		if (!intilzed) {
			if (optionalmenuToolBar != null && optionalmenuToolBar.size() > 0) {
				add(Box.createHorizontalGlue());
				add(getExtraButtonsPanle());
			}
			intilzed = true;
		}
	}
	
	public void setJMenuBar(JFrame parentFrame) {
		intilize();
		if(Porting.getPorting().isMacStyleMenus()) {
			parentFrame.setJMenuBar(this);
		} else if (menuBarHolder!=null) {
			menuBarHolder.add(this, BorderLayout.NORTH);
		}
	}
}
