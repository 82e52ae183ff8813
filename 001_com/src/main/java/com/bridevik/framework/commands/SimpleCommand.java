package com.bridevik.framework.commands;

import com.bridevik.laf.UICommandI;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Implementation of a simple command. 
 */
public abstract class SimpleCommand 
	extends 
		AbstractAction
  	implements
  		UICommandI
{
    public SimpleCommand() 
    {
    	super();
    }
	
    /**
     * The string becomes the AbstractAction name shown on buttons and menus.
     */
    public SimpleCommand(String s) 
    {
		super(s);
	}

	/**
     * Prepare the looks of the command (Background Icon, etc...) 
     * @param b the button used to hold the command.
     */
	public void prepareButtonLooks(JButton b)
	{	
	}
}
