/*
 * Base for commands driven by mouse drags: during feedback the drawing panel gets a temporary grid
 * copy with the grid and danger zone switched on, and doIt puts the saved grid back and stops
 * forcing the bleed to show.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.uipanel.MouseEventOwner;

import java.awt.Point;

/**
 * Command driven by mouse feedback on a drawing panel.
 */

public abstract class MouseCommand extends BaseCommand
{
	protected MouseEventOwner fMouseEventOwner = null;
	//for mouse feedback 
	Grid savedGrid;
	
	public MouseCommand( CommandHandler commandHandler, MouseEventOwner mouseEventOwner )
	{
		super( commandHandler );
		fMouseEventOwner = mouseEventOwner;
		this.setUndoNotifier( fMouseEventOwner.getOwner().getDrawingPanel() );
		
		// The panel's grid at construction is kept so that endMouseFeedback can restore it after
		// any number of feedback calls.
		savedGrid = fMouseEventOwner.getOwner().getDrawingPanel().getGrid();
	}


	public void mouseFeedback( Point pt ) 
	{
		startMouseFeedback();
	}
	
	public void startMouseFeedback()
	{
		// Each call builds a fresh copy from savedGrid rather than changing the grid the panel
		// will get back.
		Grid tempGrid = new Grid(savedGrid);
		tempGrid.setShowGrid(true);
		tempGrid.setDrawDangerZone(true);
		
		fMouseEventOwner.getOwner().getDrawingPanel().setGrid(tempGrid);
	}
	public void endMouseFeedback()
	{
		
		fMouseEventOwner.getOwner().getDrawingPanel().setForceShowBleed(false);
		
		fMouseEventOwner.getOwner().getDrawingPanel().setGrid(savedGrid);		
	}			
	//override if you want to not execute the DoIt function.
	public boolean shouldPerformCommend()
	{
		return true;
	}

	@Override
	public void commit()
	{
		// After commit the owner reference is gone, so the command must not be done, undone or
		// redone again, as those paths reach the owner.
		fMouseEventOwner = null;
		super.commit();
		
	}


	@Override
	public void doIt()
	{
		try
		{
			super.doIt();
		}
		catch (Exception e)
		{
			;//absorb the exception and do nothing
		}
		finally
		{
			// Running in finally restores the grid even when super.doIt throws.
			endMouseFeedback();	
		}
	}	
}
