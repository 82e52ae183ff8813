package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.laf.BrideVikLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * RedoCommand is responsible for providing a redo functionality to undoable actions
 * <p>
 * Redo requires an instance of UndoManager
 *
 */
public class RedoCommand extends SimpleCommand {

	private static final long serialVersionUID = 1L;
	private UndoManager handler;

	/**
	 * Constructor with custom label
	 * @param label
	 */
	public RedoCommand(String label) {
		super(label);		
	}

	/**
	 * Assigns an UndoManager to handle redo actions
	 * @param handler
	 */
	public void setUndoHandler(UndoManager handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {			
		doIt();
	}

	@Override
	public void doIt() {
		// With no handler or nothing to redo this does nothing. Listeners are still notified so
		// they can refresh the command's state.
		if(handler != null && handler.hasRedo()) {
			handler.performRedo();
		}
		fireStateChanged(this);
	}
	
	/**
	 * Refreshes the looks of command based on current redo state
	 */
	public void refresh() {
		// With a redo available, the label comes from the handler. Otherwise it falls back to the
		// default redo name and the command is disabled.
		if(handler != null && handler.hasRedo()) {
			setEnabled(true);
			putValue(Action.NAME, handler.getRedoText());
		} else {
			setEnabled(false);
			putValue(Action.NAME, Messages.getString("COMMAND_NAME_REDO"));
		}		
	}

	@Override
	public void prepareButtonLooks(JButton b) {
		((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
	}
}
