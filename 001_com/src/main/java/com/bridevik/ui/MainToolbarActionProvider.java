package com.bridevik.ui;

import java.util.List;

import javax.swing.Action;

/**
 * An interface to provide toolmbars any kind of set actions that they may encode.
 *
 * It provides these types of actions:
 * - main toolbar apps actions
 * - special commands that may be aligned right as well
 * - menu actions
 * - cursor actions
 *
 *
 */
public interface MainToolbarActionProvider {
	/**
	 * Gets the right menu actions of the main toolbar.
	 * It should provide the entire set of actions that go with the menu branches of the
	 * application.
	 *
	 * For each action the icon should be set accordingly: those will be drawn on the MIXER's
	 * toolbar.
	 *
	 * For each action the description style should be set to SMALL, which would mean the tootip
	 * would displa the short description.
	 *
	 * The right menubar will be filled with these actions.
	 *
	 * @return
	 */
	public List<Action> getAppMenuActions();

	/**
	 * Collects a group of special actions that may be added on the right or left of the toolbar.
	 * Their natural use is with the 'detail mode' of the viewers.
	 *
	 * For each action the icon should be set accordingly: those will be drawn on the MIXER's
	 * toolbar.
	 * For each action the description style should be set to SMALL, which would mean the tootip
	 * would displa the short description.
	 *
	 * The right menubar will be filled with these actions.
	 *
	 * @return
	 */
	public List<Action> getSpecialCommands();

	/**
	 * Gets the left menu actions of the main toolbar
	 * (menubar)
	 * (Could be 'mixer command: 'Mix'? 'Profile'? etc)
	 *
	 */
	public List<Action> getMenuCommands();

	/**
	 * The toolbars do not read this list. Cursor controls come from the context's cursor
	 * controller, which receives the whole provider. Null or empty lists from getAppMenuActions
	 * and getMenuCommands produce no panel.
	 */
	public List<Action> getAppCursorCommands();

}//// MainToolbarActionProvider
