package com.bridevik.framework.commands;

/**
 * Receiver of executed commands: keeps them on its undo list.
 */
public interface CommandHandler
{
    public void registerCommand(CommandUndoRedo theCommand);
}
