/*
 * Builds a new drawing item on the target panel from the data container and places it kPasteOffset
 * pixels right and down from the source's location. It then becomes the only selected item. Undo
 * removes that item; redo adds the same item back and selects it.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DataContainer;

import java.awt.Point;

/**
 * Adds a pasted item to a drawing panel, offset a little from where it was copied so the copy
 * shows; undo removes it again. A null data container pastes nothing.
 */
public class PasteCommand extends BaseCommand
{
    /**
     * Pixels added to both x and y of the source location; for example, a source at (100, 40) is
     * pasted at (116, 56).
     */
    public static final int kPasteOffset = 16;

    BaseDrawingPanel fTarget;
    DataContainer fSource;
    BaseDrawingPanel fNewItem;

    public PasteCommand(CommandHandler commandHandler, BaseDrawingPanel target, DataContainer source)
    {
        super(commandHandler);
        fTarget = target;
        fSource = source;
        setUndoNotifier(target.getDrawingPanel());
        fCommandName = Messages.getString("PasteCommand.Paste"); //$NON-NLS-1$
    }

    public void commit()
    {
        super.commit();
        fTarget = null;
        fSource = null;
        fNewItem = null;
    }

    public void doIt()
    {
        // With no source, nothing is added.
        if (fSource == null)
            return;
        Point location = fSource.getBounds().getLocation();
        location.translate(kPasteOffset, kPasteOffset);
        fNewItem = fTarget.addTemplateObjectAsDrawingItem(fSource, location);
        // When the panel creates no item, returns before deselecting anything and before
        // super.doIt.
        if (fNewItem == null)
            return;
        fTarget.deselectItems();
        fNewItem.setSelect(true);
        super.doIt();
        fTarget.repaint();
    }

    public void undoIt()
    {
        fTarget.remove(fNewItem);
        super.undoIt();
        fTarget.repaint();
    }

    public void redoIt()
    {
        fTarget.add(fNewItem);
        fNewItem.setSelect(true);
        super.redoIt();
        fTarget.repaint();
    }
}
