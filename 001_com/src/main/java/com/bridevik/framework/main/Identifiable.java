package com.bridevik.framework.main;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Deals with all the features that has anything to do with ApplicationUI
 *
 */

public interface Identifiable {
	
	/** always name with the phrase */
	public String getTitle();
	
	public JMenuBar getMenuBar();
	
	/**
	 * Swing component that stands for this object on screen.
	 */
	public JComponent getIdentifiableComponent();


}
