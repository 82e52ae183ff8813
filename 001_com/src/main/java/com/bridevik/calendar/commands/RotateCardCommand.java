/*
 * Switches a card template between portrait and landscape by setting its page size, as an undoable
 * command. doIt and redoIt apply the requested size, and undoIt applies the same size with width
 * and height swapped. Each step notifies the window and refreshes the canvas before calling the
 * base hook.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;

import java.awt.Dimension;

/**
 * This class rotates the template from portrait to Landscape or vice versa
 */
public class RotateCardCommand extends Command {

    /**
     * The card template being rotated
     */
    CardsTemplate fTemplate = null;

    Dimension fNewSize;

    DrawingPane fTheCanvas;

    /**
     * Constructor
     */
    public RotateCardCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, CardsTemplate template,
            final Dimension newSize) {
        super(theWindow);

        fTemplate = template;
        // Copied, so later changes to the caller's Dimension do not alter the size this command
        // applies.
        fNewSize = new Dimension(newSize);
        fTheCanvas = theCanvas;

        fCommandName = Messages.getString("RotateCardCommand.ROTATE"); //$NON-NLS-1$
    }

    public void commit() {
        fTemplate = null;
        fTheCanvas = null;
        super.commit();
    }

    /**
     * Apply the new page size to the template
     */
    public void doIt() {
        fTemplate.setPageSize(new Dimension(fNewSize));
        fTheWindow.ThingsChanged();

        fTheCanvas.DoUpdate();
        super.doIt();
    }

    public void undoIt() {
        // Undo applies the transpose of the new size rather than a stored old size: a new size of
        // 800 by 600 is undone to 600 by 800.
        fTemplate.setPageSize(new Dimension(fNewSize.height, fNewSize.width));
        fTheWindow.ThingsChanged();

        fTheCanvas.DoUpdate();
        super.undoIt();
    }

    public void redoIt() {
        fTemplate.setPageSize(new Dimension(fNewSize));
        fTheWindow.ThingsChanged();

        fTheCanvas.DoUpdate();
        super.redoIt();
    }

}
