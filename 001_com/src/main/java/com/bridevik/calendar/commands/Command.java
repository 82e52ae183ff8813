/*
 * Base class for editor commands. Subclasses set fCommandName and fSupportUndo, apply their change
 * in doIt and call super.doIt, which registers the command with the window only when undo is
 * supported. commit, undoIt and redoIt are empty here and are overridden by subclasses.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.platformui.BaseUI;

import java.awt.event.MouseEvent;

public abstract class Command implements CommandUndoRedo {

    /**
     * Change codes; the commands here pass kObjectRemoved, kObjectAdded and kObjectChanged to
     * DrawingPane.DoPartialUpdate.
     */
    public static final int kObjectRemoved = 1;
    public static final int kObjectAdded = 2;
    public static final int kObjectChanged = 3;
    public static final int kObjectBring = 4;
    public static final int kUpdateDaysInfo = 5;
    public static final int kObjectRotated = 6;

    String fCommandName;
    BaseWindow fTheWindow;
    boolean fSupportUndo = true;

    public Command(BaseWindow theWindow) {
        fTheWindow = theWindow;
    }

    public boolean canUndo() {
        return fSupportUndo;
    }

    public void setCanUndo(boolean val) {
        fSupportUndo = val;
    }

    public String getCommandName() {
        return fCommandName;
    }

    /**
     * The command name goes into the localized undo text only when the UI asks for detailed undo
     * text; otherwise an empty string is passed.
     */
    public String getUndoString() {
        String undoString = Messages.getString("Command.UNDO", BaseUI.getInstance().isShowDetailedUndoText() ? getCommandName()
                : "");
        return undoString;
    }

    public String getRedoString() {
        String redoString = Messages
                .getString("Command.REDO", BaseUI.getInstance().isShowDetailedUndoText() ? getCommandName() : "");
        return redoString;
    }

    public void mouseFeedback(MouseEvent e) {
    }

    public void mouseFeedback(int n) {
    }

    public void commit() {
    }

    /**
     * A command with fSupportUndo off, such as a copy, is never registered, so it cannot be
     * undone.
     */
    public void doIt() {
        if (fSupportUndo) {
            fTheWindow.registerCommand(this);
        }
    }

    public void undoIt() {
    }

    public void redoIt() {
    }
}
