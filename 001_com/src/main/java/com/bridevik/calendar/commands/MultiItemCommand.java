/*
 * Applies one change (frame width, frame color, fill color or font) to a group of drawables as a
 * single command. The constructor asks each drawable for its own command for that change and keeps
 * those that are not null. The composite then forwards doIt, undoIt, redoIt and commit to them in
 * list order.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.ui.BaseSyncText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.ui.StyledText;

import java.awt.Color;
import java.util.Vector;

public class MultiItemCommand extends Command {
    /**
     * Type codes for the constructor; each one decides which factory method is called and which
     * class val must be.
     */
    public static final int kFrameWidth = 1;
    public static final int kFrameColor = 2;
    public static final int kFillColor = 3;
    public static final int kFontChnage = 4;

    private int fType;
    private Vector fCommands = new Vector(10, 10);

    public MultiItemCommand(BaseWindow theWindow, DrawingPane theCanvas, Vector theDrawableObjects, int type, Object val) {
        // Uses sub-type 0.
        this(theWindow, theCanvas, theDrawableObjects, type, 0, val);
    }

    public MultiItemCommand(BaseWindow theWindow, DrawingPane theCanvas, Vector theDrawableObjects, int type, int subType, Object val) {
        super(theWindow);

        fType = type;

        for (int i = 0; i < theDrawableObjects.size(); i++) {
            Drawabale d = (Drawabale) theDrawableObjects.get(i);

            Command command = null;
            // val is cast per type: Integer for frame width, Color for frame or fill color,
            // StyledText for a font change; a value of the wrong class throws ClassCastException.
            if (fType == kFrameWidth)
                command = d.getFrameWidthCommand((Integer) val);
            else if (fType == kFrameColor)
                command = d.getFrameColorCommand((Color) val);
            else if (fType == kFillColor)
                command = d.getFillColorCommand((Color) val);
            else if (fType == kFontChnage) {
                // Font changes apply only to BaseSyncText and SmallSyncMonth drawables; any other
                // drawable gets no command and is skipped.
                if (d instanceof BaseSyncText)
                    command = ((BaseSyncText) d).getTextSettingsCommand(subType, (StyledText) val);
                else if (d instanceof SmallSyncMonth)
                    command = ((SmallSyncMonth) d).getMiniMonthSettingsCommand(subType, (StyledText) val);
            }

            if (command != null) {
                // Each child is marked not undoable on its own; only this composite calls its undo
                // and redo.
                command.setCanUndo(false);
                fCommands.add(command);
            }
        }

        // An unknown type builds no children and falls back to the generic name. Example: three
        // drawables with kFillColor give three fill-color children and the FRAME_FILL name.
        if (fType == kFrameWidth)
            fCommandName = Messages.getString("MultiItemCommand.FRAME_WIDTH");
        else if (fType == kFrameColor)
            fCommandName = Messages.getString("MultiItemCommand.FRAME_COLOR");
        else if (fType == kFillColor)
            fCommandName = Messages.getString("MultiItemCommand.FRAME_FILL");
        else if (fType == kFontChnage)
            fCommandName = Messages.getString("MultiItemCommand.FONT_CHANGE");
        else
            fCommandName = Messages.getString("MultiItemCommand.CHANGES");
    }

    public void commit() {
        for (int i = 0; i < fCommands.size(); i++)
            ((Command) fCommands.get(i)).commit();

        fCommands.removeAllElements();
        fCommands = null;
        super.commit();
    }

    public void doIt() {
        for (int i = 0; i < fCommands.size(); i++)
            ((Command) fCommands.get(i)).doIt();

        super.doIt();
    }

    public void undoIt() {
        // Children are undone in the same order they were done, not in reverse.
        for (int i = 0; i < fCommands.size(); i++)
            ((Command) fCommands.get(i)).undoIt();

        super.undoIt();
    }

    public void redoIt() {
        for (int i = 0; i < fCommands.size(); i++)
            ((Command) fCommands.get(i)).redoIt();

        super.redoIt();
    }

}
