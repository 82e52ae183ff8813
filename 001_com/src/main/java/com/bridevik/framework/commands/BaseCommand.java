package com.bridevik.framework.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.commands.UndoNotifier;
import com.bridevik.platformui.BaseUI;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;

/**
 * Implement a Command for the user insert, change, delete etc. 
 * Intended to be used with the UndoManager class, which is also part of the package.
 * <p> 
 * All fields in the BaseCommand class must be Cloneable by the default cloning technique in order to be correctly cloned !
 */
public abstract class BaseCommand extends AbstractAction 
	implements CommandUndoRedo, Cloneable
{
    protected String fCommandName;

    protected CommandHandler fCommandHandler;

    /**
     * When false, doIt registers nothing, so the command never enters the undo history.
     */
    protected boolean fSupportUndo = true;      	// indicates if this command can be undone
    
    protected UndoNotifier fUndoNotifier = null;	// signalled when undo or redo happens
    
    public BaseCommand(CommandHandler commandHandler)
    {
        // The handler may be null; doIt then registers nothing.
        fCommandHandler = commandHandler;
    }

    public boolean canUndo()
    {
        return fSupportUndo;
    }
    
    /**
     * Return the current Command Name.
     * 
     * @return the command name
     */
    public String getCommandName()
    {
        return fCommandName;
    }
    
    /**
     * Set command name.
     * 
     * @param commandName
     */
    public void setCommandName(String commandName)
    {
        fCommandName = commandName;
    }
    
    /**
     * Returns A string describing the Undo command: the localized "Undo" string,
     * followed by the command name when detailed undo text is shown.
     * 
     * @return A string describing the Undo command (i.e. the operation name).
     */
    public String getUndoString()
    {
        // The command name is appended with no separator. With detailed text off, only the
        // localized word is shown.
        return Messages.getString("Undo") + (BaseUI.getInstance().isShowDetailedUndoText() ? getCommandName() : "");
    }

    /**
     * Returns A string describing the Redo command: the localized "Redo" string,
     * followed by the command name when detailed undo text is shown.
     * 
     * @return A string describing the Redo command (i.e. the operation name).
     */
    public String getRedoString()
    {
        return Messages.getString("Redo") + (BaseUI.getInstance().isShowDetailedUndoText() ? getCommandName() : "");
    }
    
    /**
     * Mouse feedback for the given MouseEvent. Does nothing by default.
     * 
     * @param e
     */
    public void mouseFeedback(MouseEvent e) {
    }
    
    /**
     * Mouse feedback for the given value. Does nothing by default.
     * 
     * @param x
     */
    public void mouseFeedback(int x)
    {    
    }
    
    /**
     * Mouse feedback for the given point. Does nothing by default.
     * 
     * @param keyPoint
     */
    public void mouseFeedback(Point keyPoint) {
    }
    
    /**
     * Commits the command, releasing its command handler.
     */
    public void commit() {
        // After commit the handler is null, so a later doIt no longer registers this command.
        fCommandHandler = null;
    }

    /**
     * Set the command's Undo Notifier, if any. If null is passed as a parameter, the command will not notify any
     * UI component on undo/redo events.
     *
     * @param notifier 
     */
    public void setUndoNotifier(UndoNotifier notifier) 
    {
        fUndoNotifier = notifier;
    }
    
    /**
     * AbstractAction's performing interface
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Menu and button activation goes through doIt, so it registers a clone as well.
    	doIt();
    }
    
    /**
     * BaseCommand can be executed from the Menu<br>
     * BaseCommand can be inserted to the UndoManager
     */
    public void doIt() 
    {
    	// a clone of the command is registered, not this instance
        if (fSupportUndo && fCommandHandler != null) {
            try {
	            // A shallow clone is registered, so later field changes on this instance don't
	            // alter the history entry. This is why all fields must clone correctly by default.
	            BaseCommand commandCopy = (BaseCommand)clone();
				fCommandHandler.registerCommand(commandCopy);
	            
	            if(fUndoNotifier != null)
	                fUndoNotifier.fireStateChanged();
			} 
            catch (Exception e)
            {
            	// Clone or registration failures are only logged, and the notifier is not fired in
            	// that case.
            	Debug.debug(e);
			}
        }
    }
 
    /**
     * Undo and then Redo just notify thru the UndoNotifier
     */
    public void undoIt()
    {
        if (fUndoNotifier != null)
            fUndoNotifier.fireUndoEvent();
    }

    /**
     * Fires the same event as undoIt.
     */
    public void redoIt()
    {
        if (fUndoNotifier != null)
            fUndoNotifier.fireUndoEvent();
    }
}
