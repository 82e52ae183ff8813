/*
 * Abstract source of list cell renderers for combo boxes and lists, each returned as a
 * DefaultListCellRenderer, with the concrete renderers supplied by subclasses.
 */
package com.bridevik.porting;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

public abstract class UIFactory {

	public abstract DefaultListCellRenderer getComboBoxRenderer(JComboBox comboBox);

	
	public abstract DefaultListCellRenderer getCalendarListCellRenderer(JComboBox comboBox);

	public abstract DefaultListCellRenderer getGalleryWrapListCellRenderer(JComboBox comboBox);

	
	/**
	 * Sized by maximum icon height and width rather than by a combo box.
	 */
	public abstract DefaultListCellRenderer getUserPrefsListCellRenderer(int maxIconHeight, int maxIconWidth);
	public abstract DefaultListCellRenderer getLanguageListCellRenderer();

}
