/*
 * Adds dropped image files to the current page and then resizes the selected image to fill, as one
 * undoable step. doIt runs both sub-operations and keeps the commands they return. undoIt reverses
 * those commands in reverse order, and redoIt replays them in forward order.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.ui.SyncImage;

import java.awt.Point;
import java.util.List;

/**
 * Add image and resize layout command
 *
 */
public class AddAndFillCommand extends Command
{
    /**
     * Slot 0 holds the add command and slot 1 the resize command.
     */
    Command[] commands = new Command[2];
    
    List finalFileList;
    Point dropPoint;	

    
    public AddAndFillCommand(BaseFrame theFrame, List finalFileList, Point dropPoint)
    {
        super(theFrame);
        this.finalFileList = finalFileList;
        this.dropPoint = dropPoint;
        fCommandName = Messages.getString("WindowFrame.RESIZE_TO_FILL_TEXT");
    }

    @Override
    public void commit()
    {
    
    }

    @Override
    public void doIt()
    {
    	// Commands are disabled while the two sub-operations run and enabled again afterwards.
    	fTheWindow.GeApptFrame().disbaleCommands();
        commands[0] = ((WindowFrame)fTheWindow).getDrawingPane().GetCurrentPage().AddImageListActionPerformed(finalFileList,dropPoint);
        // The page's selected drawable must be a SyncImage once the add finishes, or this cast
        // fails.
        commands[1] = ((SyncImage)((WindowFrame)fTheWindow).getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).ResizeItemActionPerformed(null);
        
    	fTheWindow.GeApptFrame().enableCommands();
    	((WindowFrame)fTheWindow).updateImagePanel();
        ((WindowFrame)fTheWindow).getDrawingPane().DoUpdate();
        super.doIt();
       
    }
        


    /**
     * The resize is undone first, because it acts on the image the add created.
     */
    @Override
    public void undoIt()
    {
        commands[1].undoIt();
        commands[0].undoIt();
    }

    @Override
    public void redoIt()
    {
        commands[0].redoIt();
        commands[1].redoIt();
    }
}
