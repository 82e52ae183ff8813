package com.bridevik.laf.utils.menu;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.jvnet.substance.utils.menu.MenuUtilities;

/**
 * Menu item painting of the program's look and feel: Substance's layout and painting of the
 * check icon, text, accelerator and arrow.
 */
public class MainMenuUtilities {
	public static void paintMenuItem(Graphics g, JMenuItem menuItem, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap) {
		MenuUtilities.paintMenuItem(g, menuItem, checkIcon, arrowIcon, defaultTextIconGap);
	}
}
