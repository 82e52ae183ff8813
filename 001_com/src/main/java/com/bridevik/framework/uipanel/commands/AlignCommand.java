/*
 * Computes the union of the selected items' bounds and moves each item so that its chosen edge or
 * centre lines up with that union. The other coordinate is kept. Old and new locations are stored
 * per item index, so undo and redo set them back without computing them again. commit releases the
 * panel and the item list.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Lines up the selected items of a panel on the bounds of the whole selection. Alignment codes:
 * 1 left, 2 right, 3 vertical center, 4 top, 5 bottom, 6 horizontal center. Undo puts every item
 * back where it was.
 */
public class AlignCommand extends BaseCommand
{
    public static final int kLeft = 1;
    public static final int kRight = 2;
    public static final int kVerticalCenter = 3;
    public static final int kTop = 4;
    public static final int kBottom = 5;
    public static final int kHorizontalCenter = 6;

    BaseDrawingPanel fPanel;
    /**
     * A copy, so the items this command moves don't change when the caller's vector changes. A
     * null list becomes empty.
     */
    Vector fItems;
    int fAlignment;
    /**
     * Indexed like fItems: entry i holds item i's location before doIt, and the same entry of
     * fNewLocations holds its location after doIt.
     */
    Point[] fOldLocations;
    Point[] fNewLocations;

    public AlignCommand(CommandHandler commandHandler, BaseDrawingPanel panel, Vector items, int alignment)
    {
        super(commandHandler);
        fPanel = panel;
        fItems = items == null ? new Vector() : new Vector(items);
        fAlignment = alignment;
        if (panel != null)
            setUndoNotifier(panel.getDrawingPanel());
        fCommandName = Messages.getString("AlignCommand.Align"); //$NON-NLS-1$
    }

    public void commit()
    {
        super.commit();
        fPanel = null;
        fItems = null;
    }

    public void doIt()
    {
        // With nothing selected, returns before the location arrays are made and before
        // super.doIt.
        if (fItems.isEmpty())
            return;
        Rectangle all = null;
        for (int i = 0; i < fItems.size(); i++)
        {
            Rectangle b = ((Component) fItems.get(i)).getBounds();
            all = all == null ? b : all.union(b);
        }
        fOldLocations = new Point[fItems.size()];
        fNewLocations = new Point[fItems.size()];
        for (int i = 0; i < fItems.size(); i++)
        {
            Rectangle b = ((Component) fItems.get(i)).getBounds();
            fOldLocations[i] = b.getLocation();
            Point p = b.getLocation();
            // Example: items at x=10 width 20 and x=50 width 30 give a union from x=10 with width
            // 70. kRight puts the first item at 10+70-20=60, and kHorizontalCenter puts it at
            // 10+(70-20)/2=35. Any other code leaves the item where it is.
            switch (fAlignment)
            {
                case kLeft: p.x = all.x; break;
                case kRight: p.x = all.x + all.width - b.width; break;
                case kHorizontalCenter: p.x = all.x + (all.width - b.width) / 2; break;
                case kTop: p.y = all.y; break;
                case kBottom: p.y = all.y + all.height - b.height; break;
                case kVerticalCenter: p.y = all.y + (all.height - b.height) / 2; break;
                default: break;
            }
            fNewLocations[i] = p;
        }
        setLocations(fNewLocations);
        super.doIt();
    }

    private void setLocations(Point[] locations)
    {
        for (int i = 0; i < fItems.size(); i++)
            ((Component) fItems.get(i)).setLocation(locations[i]);
        if (fPanel != null)
            fPanel.repaint();
    }

    public void undoIt()
    {
        setLocations(fOldLocations);
        super.undoIt();
    }

    public void redoIt()
    {
        setLocations(fNewLocations);
        super.redoIt();
    }
}
