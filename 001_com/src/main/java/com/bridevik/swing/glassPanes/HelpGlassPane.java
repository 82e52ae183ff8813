package com.bridevik.swing.glassPanes;

import javax.swing.JComponent;

/**
 * Base of the help overlays shown as a window's glass pane: transparent, children placed by hand.
 */
public class HelpGlassPane extends JComponent
{
	private static final long serialVersionUID = 1L;

	public HelpGlassPane()
	{
		setOpaque(false);
		setLayout(null);
	}
}
