package com.bridevik.framework.main;

import java.awt.BorderLayout;

import org.jdesktop.swingx.JXGlassBox;

/**
 * Transparent desktop background
 * 
 */
public class TransparentBackground  extends JXGlassBox {

	public TransparentBackground(){
		
		// Alpha 1 makes the box fully opaque despite the class name.
		this.setAlpha(1);
		this.setDismissOnClick(false); // keep the box open when clicked
		setLayout(new BorderLayout());		
	}
}
