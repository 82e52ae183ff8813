/*
 * Resizes a drawing panel by dragging one of its handles, as an undoable mouse command.
 * mouseFeedback maps the screen point into the panel's unrotated space. resizeFeedback then picks
 * anchors for the dragged handle and sets the panel's bounds live, and the resulting bounds become
 * fNewBounds. doIt and redoIt apply fNewBounds and undoIt applies fOldBounds, each with mirroring
 * turned off on a spine panel. shouldPerformCommend reports whether the drag changed the bounds.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.utils.GeometricTransforms;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class ResizeCommand extends MouseCommand
{
	Rectangle fOldBounds;
	Rectangle fNewBounds;
	/**
	 * These three are set only by the five-argument constructor; minWidth and minHeight give the
	 * smallest size a proportional drag may produce.
	 */
	private boolean forceProportionalScaling = false;
	private int minWidth = 0;
	private int minHeight = 0;
	
	
	public ResizeCommand( CommandHandler commandHandler, MouseEventOwner mouseEventOwner)
	{
		super( commandHandler, mouseEventOwner );
		// Old and new bounds start equal, so a drag that changes nothing makes
		// shouldPerformCommend return false.
		fOldBounds = new Rectangle( fMouseEventOwner.getOriginalOwner().getBounds() );
		fNewBounds = new Rectangle( fOldBounds );
		fCommandName = Messages.getString( "ResizeCommand.Resize" ); //$NON-NLS-1$
	}
	
	public ResizeCommand( CommandHandler commandHandler, MouseEventOwner mouseEventOwner, boolean forceProportionalScaling, int width, int height) {
		this(commandHandler, mouseEventOwner);
		this.forceProportionalScaling = forceProportionalScaling;
		this.minWidth  = width;
		this.minHeight  = height;
	}
	
	public void commit()
	{
		super.commit();
		fOldBounds = null;
		fNewBounds = null;
	}

	private void resizeFeedback(BaseDrawingPanel owner, int type, Point curentMouse )
	{

		int dragAnchor = 1;
		int positionAnchor = 1;
			
		int rotation = owner.getRotation();

//			Bring a negative rotation into the range 0..359.
		while (rotation < 0)
			rotation += 360;

		rotation = rotation % 360;
			// read as counter clock wise
		rotation =360- rotation;

		// After the inversion a zero rotation becomes 360, which still enters this block but
		// shifts the handle by zero places.
		if(rotation!=0)
		{
			// map the drag handle to the handle it corresponds to after rotation
			for (int i = 0; i < BaseDrawingPanel.cursorMap.length; i++)
			{
					if(BaseDrawingPanel.cursorMap[i]==type)
					{
						// The shift is the rotation rounded to the nearest quarter turn, at two
						// entries per quarter turn. A panel rotation of 90 becomes 270, and
						// (270+45)/90*2 gives 6 places; -30 becomes 330 and then 30, and
						// (30+45)/90 rounds down to no shift.
						type = BaseDrawingPanel.cursorMap[(i+ ((360+rotation)% 360 + 45) / 90*2)%BaseDrawingPanel.cursorMap.length];
						break;
					}				
			}
		}		
			// choose the drag and position anchors for the dragged handle
			if (type == 1)
			{
				dragAnchor = 4;
				positionAnchor = 4;
			}
			else if (type == 3)
			{
				dragAnchor = 2;
				positionAnchor = 2;

			}
			else if (type == 2)
			{
				dragAnchor = 3;
				positionAnchor = 3;
			}
			else if (type == 4)
			{
				dragAnchor = 1;
				positionAnchor = 1;
			}
			else if (type == 8)
			{
				dragAnchor = 7;
				positionAnchor = 3;				
			}
			else if (type == 7)
			{
				dragAnchor = 8;
				positionAnchor = 1;
			} 
			else if (type == 5)
			{
				dragAnchor = 6;
				positionAnchor = 2;				
			}
			else if (type == 6)
			{
				dragAnchor = 5;
				positionAnchor = 1;		
							
			}
		// Proportional scaling applies only to handles other than 5 to 8; those always take the
		// plain path below.
		if( this.forceProportionalScaling && type != 8 && type != 7 && type != 5 && type != 6 ) {
				Rectangle drag = owner.getDragRect( owner.getBounds(), curentMouse, dragAnchor );
				
				// If either side falls below its minimum, both sides are set to the minimums
				// together.
				if( drag.width < minWidth || drag.height < minHeight ) {
					drag.width = minWidth;
					drag.height = minHeight;
				}
				
				Dimension newSize = new Dimension( drag.width, drag.height );
				Dimension currentSize = new Dimension( fOldBounds.width, fOldBounds.height );
				// The width and height from getRatioSize, computed from the bounds at the start of
				// the drag and the dragged size, replace the drag size; the drag position is kept.
				Dimension scaledSize = GeometricTransforms.getRatioSize( currentSize, newSize );

				drag.width = scaledSize.width;
				drag.height = scaledSize.height;
			
				owner.resizeSetBounds( drag, positionAnchor );
		}
		else {
			// The mirroring flag is static and shared by all panels, so it is saved and put back
			// right after this one resize.
			boolean alowMirror=BaseDrawingPanel.isAllowMirroring();
			
			// no mirroring on the spine
			if( owner.getDrawingPanel().isSpine())
			{
				//put mirroring off
				BaseDrawingPanel.setAllowMirroring( false);
			}
			owner.resizeSetBounds( owner.getDragRect( owner.getBounds(), curentMouse, dragAnchor ), positionAnchor );
			
			//when finished
			BaseDrawingPanel.setAllowMirroring( alowMirror);						
		}			
	
	}
	

	public void mouseFeedback( Point pt )
	{
		super.mouseFeedback(pt);
		
		BaseDrawingPanel owner;
		
		owner = fMouseEventOwner.getOwner();
		owner.repaint();
		int type = fMouseEventOwner.getDragType();
		
		// The drawing panel's transform is inverted to take the point back to panel coordinates;
		// if that fails, the error is logged and the point is used unchanged.
		AffineTransform t=fMouseEventOwner.getOwner().getDrawingPanel().getTransform();
		
		Point adj = new Point(pt);
		
		try
		{
			if(t!=null)
				t.inverseTransform(adj, adj);
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}
		
		
		//if its rotated we need to count it
        int rotation=fMouseEventOwner.getOwner().getRotation();


    	if(rotation!=0)
		{
    		// Rotating by 360 minus the panel's rotation about its center cancels the rotation, so
    		// the handle logic can work on an upright rectangle.
    		int negRotation=-rotation+360;
		//adjust to rotation
			Rectangle location=fMouseEventOwner.getOwner().getBounds();

//   	     calculate rotation center  
			Point center=new Point( location.x+ location.width / 2 , location.y+  location.height   / 2 );
 		

			AffineTransform nt = AffineTransform.getRotateInstance( GeometricTransforms.degree2Radian(negRotation), center.x, center.y );
			nt.transform(adj,adj);
		}

		
		Point curentMouse = adj;
		
		
		resizeFeedback(owner,type,  curentMouse);
		
		
		// The bleed is forced on while the panel is near the page edge and off otherwise.
		owner.getDrawingPanel().setForceShowBleed( owner.closeToPageEdge() );

		// The bounds reached by the live resize become the target for doIt and redoIt.
		fNewBounds = owner.getBounds();

		owner.getDrawingPanel().repaintFromTop();
		
  
	}
	//override if you want to not execute the DoIt function.
	public boolean shouldPerformCommend()
	{
		return !fOldBounds.equals( fNewBounds );
	}

	
	@Override
	public void doIt()
	{
		// The same save, disable-on-spine and restore steps as in resizeFeedback surround applying
		// the stored bounds.
		boolean alowMirror=BaseDrawingPanel.isAllowMirroring();
		
		// no mirroring on the spine
		if( fMouseEventOwner.getOwner().getDrawingPanel().isSpine())
		{
			//put mirroring off
			BaseDrawingPanel.setAllowMirroring( false);
		}
 			
		// An anchor of -1 is passed when stored bounds are applied, unlike the handle anchors used
		// while dragging.
		fMouseEventOwner.getOwner().resizeSetBounds( fNewBounds, -1 );
		//when finished
		BaseDrawingPanel.setAllowMirroring( alowMirror);
		
		super.doIt();	
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		
	}
	@Override
	public void undoIt()
	{
		boolean alowMirror=BaseDrawingPanel.isAllowMirroring();
		
		// no mirroring on the spine
		if( fMouseEventOwner.getOwner().getDrawingPanel().isSpine())
		{
			//put mirroring off
			BaseDrawingPanel.setAllowMirroring( false);
		}
         
		fMouseEventOwner.getOwner().resizeSetBounds( fOldBounds, -1 );
		//when finished
		BaseDrawingPanel.setAllowMirroring( alowMirror);
			
		super.undoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		
	}
	@Override
	public void redoIt()
	{
		boolean alowMirror=BaseDrawingPanel.isAllowMirroring();
		
		// no mirroring on the spine
		if( fMouseEventOwner.getOwner().getDrawingPanel().isSpine())
		{
			//put mirroring off
			BaseDrawingPanel.setAllowMirroring( false);
		}
         
		fMouseEventOwner.getOwner().resizeSetBounds( fNewBounds, -1 );
		
		//when finished
		BaseDrawingPanel.setAllowMirroring( alowMirror);
			
		super.redoIt();	
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		
	}
			
}
