/*
 * Moves one template object within its page list to change its stacking order: one step forward,
 * to the front, one step backward or to the back. The constructor computes the target index from
 * the object's current index and the move type. doMove shifts that target past background objects
 * so a move never lands among them. On a calendar page it also inserts a placeholder at the
 * day-info layer index, then reads back where that placeholder ended up so the layer index follows
 * the move. Undo moves the object from wherever it now sits back to the saved old index.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

public class BringCommand extends Command 
{
	/**
	 * Move types passed as the type argument; any other value leaves the command name unset and
	 * the new index at 0.
	 */
	public   static final int kFroward  = 1;
	public   static final int kToFront  = 2;
	public   static final int kBackward = 3;
	public   static final int kToBack   = 4;
	
	 DrawingPane        		fTheCanvas;
	 TemplateObjectVector 	fTheTemplateList;
	 TemplateObject           		fTheTemplateObject;
	 
	 int                         fTheOldIndex;
	 int                         fTheNewIndex;
	 
	 int						fType;
	
	 public BringCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, TemplateObject theTemplateObject, int type)
	 {
		 super (theWindow);

		 fTheCanvas         = theCanvas;
		 fTheTemplateList   = theTemplateList;
		 fTheTemplateObject = theTemplateObject;
		 
		 fType = type;
		 // Target indices for an object at index 2 in a list of 5: forward gives 3, to front gives
		 // 5 (one past the last slot), backward gives 1 and to back gives 0.
		 fTheOldIndex = theTemplateList.indexOf (theTemplateObject);

		 switch(type)
		 {
		 case kFroward:
			 fCommandName = Messages.getString("BringCommand.FORWARD"); //$NON-NLS-1$
			 fTheNewIndex = fTheOldIndex + 1;
			 break;
			 
		 case kToFront:
			 fCommandName = Messages.getString("BringCommand.FRONT"); //$NON-NLS-1$
			 fTheNewIndex = fTheTemplateList.size ();
			 break;

		 case kBackward:
			 fCommandName = Messages.getString("BringCommand.BACKWARDS"); //$NON-NLS-1$
			 fTheNewIndex = fTheOldIndex - 1;
			 break;
			 
		 case kToBack:
			 fCommandName = Messages.getString("BringCommand.BACK"); //$NON-NLS-1$
			 fTheNewIndex = 0;
			 break;
		 }
	 }
	 
	 /**
	  * Drops the references; the command cannot do, undo or redo after this.
	  */
	 public void commit()	
	 {
		 fTheCanvas         = null;
		 fTheTemplateList   = null;
		 fTheTemplateObject = null;
		 
		 super.commit ();
	 }   
	 
	 private void doMove(int from, int to, boolean undo)
	 {
		 if (to != from)
		 {
			 // we add an aritive cell
			 // so we can insert the new object relative to it if need be
			 
			 TemplateObject dummy        = null;
			 TemplateCommands  template     = fTheCanvas.GetTemplate ();
			 
			 int page = -1;
			 // The day-info layer is only tracked on calendar templates with a valid current page;
			 // other templates skip straight to the background scan.
			 if (template instanceof CalTemplate)
			 {
				 page = fTheCanvas.GetCurrentPage ().GetPageIndex ();
				 
				 if (page >= 0)
				 {
					 Object objFrom = fTheTemplateList.get (from);
					 
					 dummy = new TemplateObject ();
					 int dayesIndex = ((CalTemplate) template).GetDayInfoLayer (page);
					 // A layer index at or past the end appends the placeholder, and a negative
					 // one is clamped to 0, so the insert never goes out of range.
					 if (dayesIndex >= fTheTemplateList.size())
						 fTheTemplateList.add (dummy);
					 else
						 fTheTemplateList.add (Math.max (0, dayesIndex), dummy);
					 
					 int dummyShift = fTheTemplateList.indexOf (objFrom) - from;
					 // Inserting the placeholder at or before the object shifts it one place, so
					 // the source index is looked up again. For example, with [A,B,C], day layer 0
					 // and C at 2, the list becomes [P,A,B,C] and from becomes 3.
					 from = fTheTemplateList.indexOf (objFrom);

					 // undo moves the object back to its old index, shifted if the dummy lies at or before it
					 if (undo)
					 {
						 if (fTheTemplateList.indexOf (dummy) <= to)
							 to++;
					 }
					 else if (fType == kFroward)
					 {
						 // Outside undo, the target is worked out again from the shifted source
						 // index, because the index computed in the constructor did not count the
						 // placeholder.
						 to = from + 1;
					 }
					 else if (fType == kToFront)
					 {
						 to = fTheTemplateList.size ();
					 }
					 else if (fType == kBackward)
					 {
						 to = from - 1;
					 }
					 else
					 {
						 to = 0;
					 }
				 }
			 }
			 
			 // Moves the target forward over background objects, so the object goes to the first
			 // non-background slot at or after the target, or to the list size if only backgrounds
			 // follow.
			 for (to = to; to < fTheTemplateList.size(); to++)
			 {
				 if (!((TemplateObject) fTheTemplateList.get (to)).isBackground())
					 break;
			 }
			 fTheTemplateList.MoveElemnt (from, to);
			 
			 // The placeholder's final index becomes the page's new day-info layer, and the
			 // placeholder is removed so it never stays in the list.
			 if (dummy != null)
			 {
				 ((CalTemplate) template).SetDayInfoLayer (page, fTheTemplateList.indexOf (dummy));
				 fTheTemplateList.remove (dummy);
			 }
		 }
	 }

	 public void doIt()
	 {
		 doMove (fTheOldIndex, fTheNewIndex, false);
		 
		 // The canvas update gets the moved object and its intended index, not the index after the
		 // background scan.
		 fTheCanvas.DoPartialUpdate (fTheTemplateObject, 4, fTheNewIndex);
		 
		 super.doIt ();
	 }

	 public void undoIt()
	 {
		 // from where the move put the object (the new index may lie past the ends of the list)
		 doMove (fTheTemplateList.indexOf (fTheTemplateObject), fTheOldIndex, true);
		 
		 fTheCanvas.DoPartialUpdate (fTheTemplateObject, 4, fTheOldIndex);

		 super.undoIt ();
	 }

	 public void redoIt()
	 {   
		 doMove (fTheOldIndex, fTheNewIndex, false);
		 
		 fTheCanvas.DoPartialUpdate (fTheTemplateObject, 4, fTheNewIndex);
		 
		 super.redoIt ();
	 }			
}
