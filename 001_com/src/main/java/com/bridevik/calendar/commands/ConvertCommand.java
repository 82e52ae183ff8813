/*
 * Switches the template to the 12x18 paper layout through SetTo12x18Paper as a command that
 * supports undo.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;

public class ConvertCommand extends Command {
    DrawingPane fTheCanvas;
    TemplateCommands fTheTemplate;

    public ConvertCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateCommands theTemplate) {
        super(theWindow);

        fTheCanvas = theCanvas;
        fTheTemplate = theTemplate;
        fSupportUndo = true;
        fCommandName = Messages.getString("ConvertCommand.CONVERT");
    }

    @Override
    public void commit() {
        fTheCanvas = null;
        fTheTemplate = null;
        super.commit();
    }

    @Override
    public void doIt() {
        // The canvas is told of the change and repainted before super.doIt registers the command.
        fTheTemplate.SetTo12x18Paper();
        fTheCanvas.ThingsChanged();
        fTheCanvas.DoUpdate();

        super.doIt();
    }

    @Override
    public void undoIt() {

    }
}
