/*
 * Swing action that performs one undo step through an UndoManager and, through refresh, keeps its
 * enabled state and label in step with that manager.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.laf.BrideVikLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.UIManager;

public class UndoCommand extends SimpleCommand 
{

	private static final long serialVersionUID = 1L;

	private UndoManager handler = null;
	
	public UndoCommand(String resName)
	{
		super(resName);
	}
	
	public void setUndoHandler(UndoManager undoHandler)
	{
		this.handler = undoHandler;
	}

	public void actionPerformed(ActionEvent arg0)
	{
		doIt();
	}
	
	@Override
	public void doIt() 
	{
		if (this.handler != null)
		{
			if (this.handler.hasUndo())
			{
				this.handler.performUndo();
			}
		}
		
		// Listeners are notified even when there was nothing to undo or no handler was set.
		fireStateChanged( this );
	}

	public void refresh()
	{
		if (this.handler != null && this.handler.hasUndo())
		{
			setEnabled(true);
			// The label becomes the manager's current undo text while an undo is available.
			putValue(AbstractAction.NAME, this.handler.getUndoText());
		}
		else
		{
			setEnabled(false);
			// With no handler or nothing to undo, the command is disabled and falls back to the
			// COMMAND_NAME_UNDO label.
			putValue(AbstractAction.NAME, Messages.getString("COMMAND_NAME_UNDO"));
		}
	}
	
	//self managed look and feel
	public void prepareButtonLooks(JButton buton) 
	{
		((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(buton);
	}
}
