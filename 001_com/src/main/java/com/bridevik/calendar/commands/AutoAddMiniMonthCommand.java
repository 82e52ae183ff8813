/*
 * Runs the template's automatic add over all pages as one undoable step. The constructor saves a
 * duplicate of every page's object list before anything changes. Undo and redo both swap each
 * page's live list with the stored one, so each call flips between the before and after states.
 * commit drops all references once the command can no longer be undone.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.framework.commands.CommandUndoRedo;

public class AutoAddMiniMonthCommand extends Command implements CommandUndoRedo {
	
	 DrawingPane fTheCanvas;
	 CalendarMgr	fCalendar;
	 TemplateCommands				fTemplate;
	 TemplateObjectVector[] 		fOriginalPages;
	 
	 public AutoAddMiniMonthCommand(BaseWindow theWindow, DrawingPane theCanvas, CalendarMgr theCalendar, TemplateCommands template) {
		 super(theWindow);
		 
		 fTheCanvas = theCanvas;
		 fCalendar = theCalendar;
		 fTemplate = template;
		 // The snapshot must be taken here, before doIt runs AutoAdd, because undo restores
		 // exactly these duplicated lists.
		 TemplateObjectVector[] pages = template.GetPageList();
		 fOriginalPages = new TemplateObjectVector[pages.length];
		 for(int i = 0; i < pages.length; i++)
			 fOriginalPages[i] = pages[i].duplicate();
		 
		 fCommandName = Messages.getString("AutoAddMiniMonthCommand.AUTO_ADD_THUMBNAILS"); //$NON-NLS-1$
	 }
	 
	   /**
	    * Clears the references so the canvas, calendar, template and stored pages can be released;
	    * undoIt and redoIt would fail on the null fields after this.
	    */
	   public void commit()	
	   {
		   fTheCanvas = null;
		   fCalendar = null;
		   fTemplate = null;
		   fOriginalPages = null;
		   
		   super.commit ();
	   }   
	   
	   public void doIt()
	   {  
		   fTemplate.AutoAdd();
		   
		   fTheCanvas.DoUpdate();
		   
		   super.doIt ();
	   }

	   public void undoIt()
	   {
		   // Swaps, not copies: after this loop fOriginalPages holds the auto-added lists, which
		   // is what redoIt swaps back in. Only as many pages as were saved in the constructor are
		   // touched.
		   for(int i = 0; i < fOriginalPages.length; i++) {
			   TemplateObjectVector temp = fTemplate.GetPageTemplates(i);
			   fTemplate.SetPageTemplates(i, fOriginalPages[i]);
			   fOriginalPages[i]= temp;
		   }
		   fTheCanvas.DoUpdate();
		   
		   super.undoIt ();
	   }

	   public void redoIt()
	   {   
		   for(int i = 0; i < fOriginalPages.length; i++) {
			   TemplateObjectVector temp = fTemplate.GetPageTemplates(i);
			   fTemplate.SetPageTemplates(i, fOriginalPages[i]);
			   fOriginalPages[i]= temp;
		   }
		   fTheCanvas.DoUpdate();
		   fTheCanvas.DoUpdate();
		   
		   super.redoIt ();
	   }			
}
