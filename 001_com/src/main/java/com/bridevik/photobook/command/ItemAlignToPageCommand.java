/*
 * Moves the selected items as one group so the group is centred on the page horizontally,
 * vertically or both, as an undoable command. doIt takes the current selection and, when it is not
 * empty, calls align and registers the command. align stores each item's old location in
 * savedComponents before moving it. undoIt puts those locations back and redoIt runs align again.
 * setAlignment picks one of the three constants before doIt.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

/**
 * Aligns the selected pictures to the horizontal center, the vertical
 * center or both centers of the page.
 *
 */
public class ItemAlignToPageCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	public static final int CENTER = 0;
	public static final int HORIZONTAL_CENTER = 1;
	public static final int VERTICAL_CENTER = 2;
	
	private int alignment;
	
	private EditorPage panel;
	private Vector<Component> components;
	private HashMap<Component, Point> savedComponents;
	
	public ItemAlignToPageCommand(String label, MainWindow window)
	{
		super(label, window);
	}
	
	public ItemAlignToPageCommand(ItemAlignToPageCommand command)
	{
		super(command);
		
		this.alignment = command.alignment;
		this.window = command.window;
		this.panel = command.panel;
		this.components = command.components;
		this.savedComponents = command.savedComponents;
		
	}
	
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		doIt();
	}
	
	public void doIt()
	{
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems();

		if (components != null && !components.isEmpty())
		{
			savedComponents = new HashMap<Component, Point>();
			
			logStart();
			
			align();
			window.registerCommand(this);
			
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			logEnd();
		}		
		
	}		
		
	/**
	 * Aligns the components and places them in savedComponents.  Called
	 * by doIt and redoIt.
	 */
	private void align()
	{
		Page page = panel.getPage();
		
		// Cover and spine pages use no gutter; other pages take the gutter offset of the book
		// type.
		int gutter = page.isCover() || page.isSpine() ? 0 : window.getUIContext().getBookEditor().getBook().getType().getGutterOffset();
		int hinge = 0;
		int hingeDirection = 1;
		// Only a cover page that is not the spine gets a hinge.
		if (page.isCover() && !page.isSpine())
		{
		    // Calculate the size of the cover hinge in points
		    hinge = (int) (window.getUIContext().getBookEditor().getBook().getType().getHinge() * 72.0F);
		    // On a right page items move right by the hinge; on a left page hingeDirection 0
		    // cancels the hinge shift.
		    hingeDirection = page.isRightPage() ? 1 : 0;
		}
		
		
		// Right pages are also shifted by the gutter, except for vertical-only centring, where x
		// must not change.
		double rightShift = page.isRightPage() && alignment != VERTICAL_CENTER ? gutter : 0;
		
		
		Dimension panelSize = panel.getNonZoomSize();
		// The usable width excludes gutter and hinge, so centring happens within the remaining
		// area and the shifts move it into place on the page.
		Dimension size = new Dimension(panelSize.width - gutter - hinge, panelSize.height);
		
		Rectangle bounds;
		
		Rectangle itemBoundaries = null;

		
		// Get the boundaries of the selected items
		for (Component c1 : components)
		{
			// The union of all item bounds forms the group rectangle. getBounds returns a separate
			// Rectangle, so add does not alter the first component.
			bounds = c1.getBounds();
			if (itemBoundaries == null)
				itemBoundaries = bounds;
			else
				itemBoundaries.add(bounds);
		}

		
		double xShift;
		double yShift;
		
		
		for (Component c1 : components)
		{
			// Worked example: usable width 600, group x 100 and width 200 give xShift
			// (600-200)/2-100 = 100, so every item moves 100 right and the group keeps its
			// spacing.
			xShift = alignment == CENTER || alignment==HORIZONTAL_CENTER ? (size.getWidth() - itemBoundaries.getWidth()) / 2.0 - itemBoundaries.getX() : 0 ;
			yShift = alignment == CENTER || alignment==VERTICAL_CENTER ? (size.getHeight() - itemBoundaries.getHeight()) / 2.0 - itemBoundaries.getY() : 0 ;
			
			// Saved before the move. On redo the same map is overwritten with the locations from
			// just before the redo.
			savedComponents.put(c1, c1.getLocation());
			c1.setLocation(new Point(c1.getX() + (new Double(xShift+rightShift)).intValue() + hingeDirection * hinge, c1.getY() + (new Double(yShift)).intValue()));			
		}
		
		panel.repaint();		
		
	
	}
	
	public boolean canUndo()
	{
		return true;
	}
	
	public void undoIt()
	{
		// Null means doIt found no selection, so there is nothing to restore.
		if (savedComponents != null)
		{
			logUndo();
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			
			for (Component c : savedComponents.keySet())
				c.setLocation(savedComponents.get(c));
			
			panel.repaint();
		}
		
	}
	
	public void redoIt()
	{
		logRedo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		align();
	}
	
	public void commit()
	{
		super.commit();
		panel = null;
		components =null;
		savedComponents = null;
	}
	
	public SimpleCommand copy()
	{
		return new ItemAlignToPageCommand(this);
	}


}
