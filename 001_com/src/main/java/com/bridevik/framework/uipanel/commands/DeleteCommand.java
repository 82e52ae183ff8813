/*
 * Removes the given items from the panel and records each one's layer and position, so undo can
 * put it back there. Redo removes the items again. Items that are themselves drawing panels are
 * deselected before they are removed.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.util.Vector;

/**
 * Removes items from a drawing panel; undo puts each back in its layer and position.
 */
public class DeleteCommand extends BaseCommand
{
    BaseDrawingPanel fPanel;
    Vector fItems;
    int[] fLayers;
    int[] fPositions;

    public DeleteCommand(CommandHandler commandHandler, BaseDrawingPanel panel, Vector items)
    {
        super(commandHandler);
        fPanel = panel;
        // A copy, so the command keeps the same items even if the caller's vector changes.
        fItems = new Vector(items);
        setUndoNotifier(panel.getDrawingPanel());
        fCommandName = Messages.getString("DeleteCommand.Delete"); //$NON-NLS-1$
    }

    public void commit()
    {
        super.commit();
        fPanel = null;
        fItems = null;
    }

    public void doIt()
    {
        // The arrays are sized to the items; removeItems fills them in again as it removes.
        fLayers = new int[fItems.size()];
        fPositions = new int[fItems.size()];
        for (int i = 0; i < fItems.size(); i++)
        {
            Component c = (Component) fItems.get(i);
            fLayers[i] = fPanel.getLayer(c);
            fPositions[i] = fPanel.getPosition(c);
        }
        removeItems();
        super.doIt();
    }

    private void removeItems()
    {
        // Layer and position are read just before each removal, so they describe the panel with
        // the earlier items already gone. This matches the reverse order that undo uses.
        for (int i = 0; i < fItems.size(); i++)
        {
            Component c = (Component) fItems.get(i);
            fLayers[i] = fPanel.getLayer(c);
            fPositions[i] = fPanel.getPosition(c);
            if (c instanceof BaseDrawingPanel)
                ((BaseDrawingPanel) c).setSelect(false);
            fPanel.remove(c);
        }
        // One repaint after all the removals.
        fPanel.repaint();
    }

    public void undoIt()
    {
        // put back in reverse order so each one returns to its own position
        for (int i = fItems.size() - 1; i >= 0; i--)
            fPanel.add((Component) fItems.get(i), Integer.valueOf(fLayers[i]), fPositions[i]);
        super.undoIt();
        fPanel.repaint();
    }

    public void redoIt()
    {
        removeItems();
        super.redoIt();
    }
}
