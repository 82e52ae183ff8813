package com.bridevik.framework.commands;

/**
 * A command that can be kept in the UndoManager's history: executed, undone, redone and finally
 * committed when it leaves the history.
 */
public interface CommandUndoRedo
{
    public boolean canUndo();

    public void doIt();

    public void undoIt();

    public void redoIt();

    /**
     * Called when the command is dropped from the history for good.
     */
    public void commit();

    public String getUndoString();

    public String getRedoString();
}
