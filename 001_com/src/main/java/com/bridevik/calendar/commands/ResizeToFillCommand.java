/*
 * Resize command for filling an area. Every constructor and method forwards straight to
 * ResizeCommand, so it resizes, commits, undoes and redoes exactly as that class does.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.Drawabale;

/**
 * Resize command used to fill an area; it behaves like ResizeCommand.
 */
public class ResizeToFillCommand extends ResizeCommand {

    public ResizeToFillCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, final Drawabale theTempObject,
            final TemplateObject theTempObject1, int resizeType) {
        // Without a layer vector no layer index is recorded, so doIt and undo skip the forced full
        // update unless the drawable asks for one.
        super(theWindow, theCanvas, theTempObject, theTempObject1, resizeType);
    }

    public ResizeToFillCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, final Drawabale theTempObject,
            final TemplateObject theTempObject1, TemplateObjectVector tov,
            int resizeType) {
        super(theWindow, theCanvas, theTempObject, theTempObject1, tov, resizeType);
    }

    public void commit() {
        super.commit();
    }

    /**
     * Change the location of the templateObject to the new location
     */
    public void doIt() {
        super.doIt();
    }

    public void undoIt() {
        super.undoIt();
    }

    public void redoIt() {
        super.redoIt();
    }

}
