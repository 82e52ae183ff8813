/*
 * Base for commands that place a new template object on the current page. A subclass creates the
 * object in CreateTemplateObject, and can override the placement rectangle and a final adjustment
 * hook. doIt runs create, place, adjust, add to the list, repaint and select, in that order. Undo
 * and redo remove and re-add the same object instance.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class AddCommand extends Command
{

	DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject = null;
	Point fLocation;

	public AddCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateObjectVector theTemplateList, Point location)
	{
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fLocation = location;
		// The page selection is cleared when the command is built, so doIt's selection leaves only
		// the new object selected.
		fTheCanvas.GetCurrentPage().deselectAll();
	}

	abstract protected void CreateTemplateObject();

	protected void performFnalAdjustments(){}
	
	protected Rectangle getAddLoaction()
	{
		// By default the new object is 200x200 with its top-left at the drop point. For example,
		// (30,40) gives (30,40,200,200).
		return new Rectangle(new Rectangle(fLocation.x, fLocation.y, 200, 200));
	}

	@Override
	public void commit()
	{
		// Drops the references once the command can no longer be undone or redone.
		fTheCanvas = null;
		fTheTemplateList = null;
		fTheTemplateObject = null;
		fLocation = null;
		super.commit();
	}

	@Override
	public void doIt()
	{

		CreateTemplateObject();
		// The location is set before performFnalAdjustments, so the hook sees the final rectangle.
		fTheTemplateObject.SetLocation(getAddLoaction());
		performFnalAdjustments();
		fTheTemplateList.add(fTheTemplateObject);
		// 2 marks the object as added
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		fTheCanvas.GetWindow().SetDefaultCursor();
		// Selects the drawable that the canvas made for the new object.
		fTheCanvas.getDrawableForTemplateObject(fTheTemplateObject).Select(true);
		super.doIt();
	}

	@Override
	public void undoIt()
	{
		fTheTemplateList.removeElement(fTheTemplateObject);
		// 1 marks the object as removed
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 1);
		super.undoIt();
	}

	@Override
	public void redoIt()
	{
		// Re-adds the same instance; unlike doIt, it does not reselect the object or reset the
		// cursor.
		fTheTemplateList.add(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		super.redoIt();
	}

}
