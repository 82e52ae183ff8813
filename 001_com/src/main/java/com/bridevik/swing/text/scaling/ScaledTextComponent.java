package com.bridevik.swing.text.scaling;

import javax.swing.JTextPane;

/**
 * Styled text pane that the page editors draw at the page zoom (TextComponent paints and prints
 * it).
 */
public class ScaledTextComponent extends JTextPane {
	private static final long serialVersionUID = 1L;

	public ScaledTextComponent() {
		super();
	}
}
