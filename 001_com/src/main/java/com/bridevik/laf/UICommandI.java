package com.bridevik.laf;

import javax.swing.JButton;

/*
 * Invoked to manipulate the looks of the given button.
 */
public interface UICommandI {
	/**
	 * Changes the given button in place; nothing is returned.
	 */
	public void prepareButtonLooks(JButton button);
}// end interface UICommandI
