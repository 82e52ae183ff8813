/*
 * Works out a new position in its layer for each item: its current position minus the movement,
 * clamped to the layer's range. All the new positions are then applied together. Undo and redo
 * reapply the stored old or new positions.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.util.Vector;

/**
 * Moves items up (positive movement) or down (negative) among the items of their layer on a
 * drawing panel; position 0 is the top. Undo restores the former positions.
 */
public class LayerCommand extends BaseCommand
{
    BaseDrawingPanel fPanel;
    Vector fItems;
    int fMovement;
    int[] fOldPositions;
    int[] fNewPositions;

    public LayerCommand(CommandHandler commandHandler, BaseDrawingPanel panel, Vector items, int movement)
    {
        super(commandHandler);
        fPanel = panel;
        fItems = new Vector(items);
        fMovement = movement;
        setUndoNotifier(panel.getDrawingPanel());
        fCommandName = Messages.getString("LayerCommand.Layer"); //$NON-NLS-1$
    }

    public void commit()
    {
        super.commit();
        fPanel = null;
        fItems = null;
    }

    public void doIt()
    {
        fOldPositions = new int[fItems.size()];
        fNewPositions = new int[fItems.size()];
        // Every new position comes from the positions before any item is moved.
        for (int i = 0; i < fItems.size(); i++)
        {
            Component c = (Component) fItems.get(i);
            // The count is taken from each item's own layer, so items in different layers are
            // clamped separately.
            int count = fPanel.getComponentCountInLayer(fPanel.getLayer(c));
            fOldPositions[i] = fPanel.getPosition(c);
            // Computed as a long so that an extreme movement can't overflow an int. Example: with
            // 5 items in the layer and position 3, a movement of 2 gives 1. A movement of -10
            // gives 13, which is clamped to 4.
            long target = (long) fOldPositions[i] - fMovement;
            fNewPositions[i] = (int) Math.max(0, Math.min(count - 1, target));
        }
        setPositions(fNewPositions);
        super.doIt();
    }

    private void setPositions(int[] positions)
    {
        for (int i = 0; i < fItems.size(); i++)
            fPanel.setPosition((Component) fItems.get(i), positions[i]);
        fPanel.repaint();
    }

    public void undoIt()
    {
        setPositions(fOldPositions);
        super.undoIt();
    }

    public void redoIt()
    {
        setPositions(fNewPositions);
        super.redoIt();
    }
}
