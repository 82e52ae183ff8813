/*
 * Substance checkbox menu item UI that turns on rollover for each item it is created for. It hands
 * all item painting to MainMenuUtilities, ignoring the background and foreground colors that
 * Substance passes in.
 */
package com.bridevik.laf;

import com.bridevik.laf.utils.menu.MainMenuUtilities;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceCheckBoxMenuItemUI;
import org.jvnet.substance.utils.menu.SubstanceMenu;

public class MainCheckBoxMenuItemUI extends SubstanceCheckBoxMenuItemUI implements SubstanceMenu
{
	public static ComponentUI createUI(JComponent comp)
    {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)comp;
		item.setRolloverEnabled(true);
		return SubstanceUtils.newInstance(MainCheckBoxMenuItemUI.class,comp);
    }
	
	@Override
	protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground,int defaultTextIconGap)
	{
		// Paints from the menuItem field held by the base UI rather than from the c argument.
		MainMenuUtilities.paintMenuItem(g, menuItem, checkIcon, arrowIcon, defaultTextIconGap);
	}
}
