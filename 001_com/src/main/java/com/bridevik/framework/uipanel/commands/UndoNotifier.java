package com.bridevik.framework.uipanel.commands;

/**
 * Told by commands when they are executed, undone or redone.
 */
public interface UndoNotifier
{
    /** a command was executed and registered */
    public void fireStateChanged();

    /** a command was undone or redone */
    public void fireUndoEvent();
}
