/*
 * Rotates one drawing panel by mouse drag, or a group of panels to a set angle, as an undoable
 * command with animated playback. Old and new angles are kept per panel in arrays indexed like
 * effcetedPanel. The stepped variants hand the change to an Effect and, when it completes, call
 * the matching unstepped variant, which sets the rotations, calls the base class and repaints.
 * doIt() runs unstepped, while undoIt() and redoIt() animate.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.ItemEffect;
import com.bridevik.framework.uipanel.feedback.MoveEffect;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;

import java.awt.Point;
import java.util.List;

public class RotateCommand extends MouseCommand
{
	private static final int step=5;
	private static final int updetDelay=20;
	/**
	 * These codes tell the effect callback which unstepped method to run when the animation ends.
	 */
	private final static int kDoit=1;
	private final static int kUnDoit=2;
	private final static int kReDoit=3;
	
	
	int [] fOldRotation;
	int [] fNewRotation;
	
	BaseDrawingPanel [] effcetedPanel;
	public RotateCommand( CommandHandler commandHandler, MouseEventOwner mouseEventOwner )
	{
		super( commandHandler, mouseEventOwner );
		fOldRotation=new int [1];
		fOldRotation[0]= mouseEventOwner.getOriginalOwner().getRotation();
		
		fNewRotation=new int [1];
		fNewRotation[0]= fOldRotation[0];

		effcetedPanel=new BaseDrawingPanel[1];
		effcetedPanel[0]=mouseEventOwner.getOwner();
			
		fCommandName = Messages.getString( "RotateCommand.Rotate" ); //$NON-NLS-1$
	}

	// rotates a group of panels
	public RotateCommand(CommandHandler commandHandler, List panels)
	{
		// The first panel of the list acts as the mouse event owner, so the list must not be
		// empty.
		super(commandHandler, new MouseEventOwner( (BaseDrawingPanel)panels.get(0) ) );
		fOldRotation = new int[panels.size()];
		fNewRotation = new int[panels.size()];
		effcetedPanel=new BaseDrawingPanel[panels.size()];
		
		for( int i = 0; i < panels.size(); i++ ){
			fOldRotation[i] = ((BaseDrawingPanel)panels.get(i)).getRotation();
			fOldRotation[i] = fOldRotation[i];
			effcetedPanel[i] = (BaseDrawingPanel)panels.get(i);
		}

		fCommandName = Messages.getString( "RotateCommand.Rotate" ); //$NON-NLS-1$
    
	}
	
		public void mouseFeedback( Point pt )
		{
		super.mouseFeedback(pt);
		
		//show bleed while rotating
		fMouseEventOwner.getOwner().getDrawingPanel().setForceShowBleed( true  );

		BaseDrawingPanel owner = fMouseEventOwner.getOwner();
		owner.getDrawingPanel().repaint();			
		
		// The new angle is the start angle plus how far the pointer has turned around the panel
		// since the first click: start 30, current angle 100 and first angle 70 give 60. Only the
		// first entry of fNewRotation is updated.
		Point localMouse = fMouseEventOwner.globalToLocal( pt );
		Point firstMouse = fMouseEventOwner.globalToLocal(  fMouseEventOwner.getFirstMouse()) ;
		
		int initialRotation = fMouseEventOwner.getOriginalOwner().getRotation();

		int newRotation = initialRotation + owner.getAngale( localMouse ) - owner.getAngale( firstMouse );
		
		owner.setRotation( newRotation );
		this.fNewRotation[0] = newRotation;
		
		owner.getDrawingPanel().repaint();			
	}
	
	public void setNewRotation( int newRotation )
	{
		for ( int i = 0; i < this.fNewRotation.length; i++)
		{
			// A zero request resets every panel to 0. Otherwise the request is brought into 0..359
			// (for requests of -360 or more) and added to each old angle, so old 10 and request
			// -90 give 10 + 270 = 280.
			this.fNewRotation[i] =  newRotation == 0 ? 0 : this.fOldRotation[i] + ( 360 + newRotation ) % 360;			
		}
		// Animates from the old angles to the new ones before applying them.
		doIt( true );
	}

	
	//visual feedback is perform thru here
	private void visualFeedback( int [] from, int [] to, final int type )
	{
		ItemEffect [] items = new ItemEffect[ from.length ];
		
		for (int i = 0; i < items.length; i++)
		{
			// Both ends are normalized with (360 + a) % 360, which gives 0..359 for angles from
			// -360 to 719; for example -90 becomes 270.
			items[i] = new MoveEffect( effcetedPanel[i], ( 360 +  from[i] ) % 360, ( 360 +  to[i] ) % 360 );
		}
		Effect effect = Effect.factoryMethod( items,  effcetedPanel[0].getDrawingPanel(), new effcetNotifier()
		{
			public void visualeFeedbackCompleted()
			{
				// The callback finishes the action without animation, so the rotations are stored
				// and the base class is called only after the effect ends.
				if ( type == kDoit ){
					RotateCommand.this.doIt( false );
				}
				else if ( type == kUnDoit)
				{
					RotateCommand.this.undoIt( false );
				}
				else{
					RotateCommand.this.redoIt( false );
				}
			}
		});
		
		effect.perform();
		
		
	}
	
	
	
	public void doIt()
	{
		// A plain doIt applies the angles directly, without animation.
		doIt( false );
	}
	
	public void doIt( boolean steped )
	{
		
		if ( steped )
		{
			visualFeedback( fOldRotation, fNewRotation, kDoit  );
		}
		else
		{
		for ( int i = 0; i < effcetedPanel.length; i++) 
		{
			effcetedPanel[i].setRotation( fNewRotation[i] );
		}
		super.doIt();
		
		effcetedPanel[0].getDrawingPanel().repaint();
		}

		
	}
	
	public void undoIt()
	{
		// Undo animates back to the old angles before applying them; redo animates the same way
		// toward the new angles.
		undoIt( true );
	}
	
	public void undoIt( boolean steped )
	{
		if ( steped )
		{
			visualFeedback( fNewRotation, fOldRotation, kUnDoit  );
		}
		else
		{
			for ( int i = 0; i < effcetedPanel.length; i++) 
			{
				effcetedPanel[i].setRotation( fOldRotation[i] );

			}
		super.undoIt();
		effcetedPanel[0].getDrawingPanel().repaint();
		}
		
	}
	
	public void redoIt()
	{
		redoIt( true );
	}
	public void redoIt( boolean steped )
	{
		if ( steped )
		{
			
			visualFeedback( fOldRotation, fNewRotation, kReDoit  );
		}
		else
		{
			for ( int i = 0; i < effcetedPanel.length; i++) 
			{
				effcetedPanel[i].setRotation(fNewRotation[i]);		
			}
			super.redoIt();
			effcetedPanel[0].getDrawingPanel().repaint();
		}
		
	}			
}
