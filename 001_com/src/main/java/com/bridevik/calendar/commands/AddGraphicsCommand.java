/*
 * Adds a plain template object at the drop point, built with the frame width from the card UI
 * settings. It keeps the base class's default 200x200 placement.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.CardUISettings;

import java.awt.Point;

public class AddGraphicsCommand extends AddCommand
{

    public AddGraphicsCommand( BaseWindow theWindow, DrawingPane theCanvas,
                                  TemplateObjectVector theTemplateList, Point location)
    {
        super(theWindow, theCanvas, theTemplateList, location);
        fCommandName = Messages.getString("AddGraphicsCommand.ADD_GARPHIC");
    }

    @Override
    public void CreateTemplateObject()
    {
        // The object is built with the current frame width setting.
        fTheTemplateObject = new TemplateObject(CardUISettings.getInstance().getObjectFrameWidth());
    }
}
