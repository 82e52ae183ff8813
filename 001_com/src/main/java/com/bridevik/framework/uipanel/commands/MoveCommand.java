/*
 * Moves a list of drawing panels by one offset as an undoable command. The constructor records
 * each panel's current location and its target. doIt, undoIt and redoIt then place every panel at
 * the matching recorded point and repaint the given panel.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class MoveCommand extends BaseCommand{

	/**
	 * The Vectors start with room for 10 entries and grow by 5; their entries line up by index
	 * with fOriginalItems.
	 */
	List fOldLocations = new Vector(10, 5);
	List fNewLocations = new Vector(10, 5);
	List fOriginalItems;
	
	JComponent fBaseDrawingPanel;// repainted after each move
    
	public MoveCommand( CommandHandler commandHandler, List items, Point pt, JComponent baseDrawingPanel)
	{
		super(  commandHandler);

		fOriginalItems = items;
		fBaseDrawingPanel = baseDrawingPanel;
        
		int i=0;
		// Every item must be a BaseDrawingPanel or the cast throws. The target is the location
		// plus the offset, passed through adjustDragging: for location (10,20) and offset (5,-3),
		// adjustDragging receives (15,17).
		for ( Iterator it = items.iterator(); it.hasNext(); )
		{
			BaseDrawingPanel panel = (BaseDrawingPanel)it.next();
            Point loc=panel.getLocation();
            
			fOldLocations.add( new Point( loc.x, loc.y ) );
			fNewLocations.add( (( BaseDrawingPanel )fOriginalItems.get(i++) ).adjustDragging(new Point ( loc.x + pt.x, loc.y + pt.y)));
            
		}			
	
		fCommandName = Messages.getString( "MoveCommand.Move" ); //$NON-NLS-1$

	}
	public void commit()
	{
		super.commit();
		// Once the lists are cleared the command can no longer be replayed.
		fOldLocations = null;
		fNewLocations = null;
		fOriginalItems = null;
		fBaseDrawingPanel = null;
	}
	private void switchLocations(Iterator pit)
	{
		// Items and points are paired in order, and the loop stops at whichever list runs out
		// first.
		for ( Iterator it = fOriginalItems.iterator(); it.hasNext() && pit.hasNext(); )
		{
			( ( Component ) it.next() ).setLocation( ( Point ) pit.next() );
        }
	}

	public void doIt()
	{
		switchLocations(fNewLocations.iterator());
		super.doIt();
		fBaseDrawingPanel.repaint();
	}
	public void undoIt()
	{
		switchLocations(fOldLocations.iterator());
		super.undoIt();
		fBaseDrawingPanel.repaint();
    }
	public void redoIt()
	{
		switchLocations(fNewLocations.iterator());
		super.redoIt();
		fBaseDrawingPanel.repaint();
	}

}
