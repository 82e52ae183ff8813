/*
 * Applies a change to the calendar settings, the template or both as one undoable command. Each of
 * the three constructors captures the old and new values for one kind of change and sets the fDo
 * flags that choose what Do applies and undoIt reverts. Do reloads the calendar and rebuilds the
 * month menu, builds a new template and moves the old content into it, then updates the shown
 * locales and default holiday days. After that it refreshes the window panels and the canvas.
 * undoIt goes through the same flags in the same order using the saved old values and the old
 * template object.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.TemplateColor;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.util.Environment;

import java.io.File;
import java.util.Vector;

public class CalChangedCommand extends Command
{
	 CalendarMgr 	fTheCalendar       = null;
	 TemplateCommands   		fOldTemplate       = null;
	 TemplateCommands   		fNewTemplate       = null;
	 Wizard   fPrefDialog        = null;	 
	 DrawingPane					fTheCanvas;
	
	   /**
	    * Calendar settings read when the command was built; undoIt reloads them.
	    */
	   int			fYear;
	   String		fYearName1;
	   String		fYearName2;
	   int			fStartingMonth;
	   Vector		fShowLocals;
	   int			fDefaultHolidayDays;
	   int			fWeekStartsOn;
	   
	   int			fPid;
	   
	   /**
	    * Settings that Do applies; which of them are used depends on the fDo flags.
	    */
	   int			fNewYear;
	   String		fNewYearName1;
	   String		fNewYearName2;
	   int			fNewYearStartingMonth;
	   String		fNewTempName;
	   Vector		fNewShowLocals;
	   int			fNewDefaultHolidayDays;
	   int			fNewWeekStartsOn;
	   
	   int			fNewPid;
	   
	   /**
	    * Each flag selects one part of the change. A flag left false means that part is neither
	    * applied nor undone.
	    */
	   boolean      fDoCalendar        = false;
	   boolean      fDoTemplate        = false;
	   boolean      fDoLocals          = false;
	   boolean      fDoDefaultHolidayDays  = false;
	 
	 
  /**
   * Calendar-change constructor. The new locales and week start are read from the calendar itself,
   * so only the year, starting month and calendar file names come from the arguments.
   * fDoDefaultHolidayDays stays false, so default holiday days are left as they are.
   */
  public CalChangedCommand(BaseWindow theWindow, DrawingPane  theCanvas, 
		  					CalendarMgr theCalendar, int newYear, int startingMonth, String newYearFile1, String newYearFile2)
   {
   	  super (theWindow);

      fTheCalendar           = theCalendar;
      
      fYear          	= theCalendar.IntCalendarYear();
      fStartingMonth 	= theCalendar.GetStatingMonth();
      fYearName1     	= theCalendar.GetCalendarFileName(0);
      fYearName2     	= theCalendar.GetCalendarFileName(1);
      fShowLocals		= fTheCalendar.GetShowLoacals();
 	  fWeekStartsOn  	= fTheCalendar.GetStatingDay();
 	  
      fNewYear               = newYear;
      fNewYearStartingMonth  = startingMonth;
      fNewYearName1    	= newYearFile1;
      fNewYearName2   	= newYearFile2;
      fNewShowLocals		= fTheCalendar.GetShowLoacals();
   	  fNewWeekStartsOn  	= fTheCalendar.GetStatingDay();

      
      fTheCanvas       = theCanvas;

      fCommandName 	= Messages.getString("CalChangedCommand.YESR_CHANGE"); //$NON-NLS-1$

      fDoCalendar 		= true;
      fDoLocals = true;
   }                          

	  /**
	   * Template-only change: only fDoTemplate is set. The calendar, locales and holiday days are
	   * left alone, and the template is rebuilt from newTemplateFileName and pid.
	   */
	  public CalChangedCommand(BaseWindow theWindow, DrawingPane  theCanvas, 
	  									TemplateCommands theTemplate, String newTemplateFileName, int pid)
	   {
	   	  super (theWindow);
	      fOldTemplate = theTemplate;
	      fTheCanvas       = theCanvas;

	      fPid = fOldTemplate.getProductID().intValue();
	      
	      fNewTempName = newTemplateFileName;
	      fNewPid = pid;
	      
	      fCommandName	= Messages.getString("CalChangedCommand.TEMPLATE_CAHNGE");  //$NON-NLS-1$
	      fDoTemplate = true;
	   }     
	  
  	  /**
  	   * Preferences-dialog constructor: old values come from the calendar, and new values come
  	   * from the dialog.
  	   */
  	  public CalChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, CalendarMgr theCalendar,
			TemplateCommands theTemplate, Wizard prefDialog)
   {
   	  super (theWindow);
      fOldTemplate = theTemplate;
      fTheCalendar = theCalendar;
      fStartingMonth 	= theCalendar.GetStatingMonth();
      fYear          = theCalendar.IntCalendarYear();
      fYearName1     = theCalendar.GetCalendarFileName(0);
      fYearName2     = theCalendar.GetCalendarFileName(1);
      fTheCanvas       = theCanvas;
      fPrefDialog = prefDialog;
      fShowLocals = fTheCalendar.GetShowLoacals();
      fDefaultHolidayDays = fTheCalendar.GetHolidayDefaultDays();
      fWeekStartsOn 	= theCalendar.GetStatingDay();
      
      fNewTempName = null;
      fNewYear               = fPrefDialog.GetYear();
      fNewYearStartingMonth  = fPrefDialog.GetStartingMonth();
      fNewYearName1   = fPrefDialog.GetYearFile(0);
      fNewYearName2   = fPrefDialog.GetYearFile(1);
      fNewShowLocals = fPrefDialog.GetVisibaleLocales();
      fNewDefaultHolidayDays = fPrefDialog.GetDefaultHolidayDays();
      fNewWeekStartsOn = fPrefDialog.GetStatingDay();
     
      fCommandName = Messages.getString("CalChangedCommand.CUSTOMIZE"); //$NON-NLS-1$
      
      // The calendar is reloaded only if the year, starting month or week start differs. If only
      // the two file names differ, fDoCalendar stays false and the files are not reloaded.
      fDoCalendar =  fYear != fNewYear ||
      				 fStartingMonth != fNewYearStartingMonth ||
      				 fWeekStartsOn != fNewWeekStartsOn;
      
      // fNewTempName was set to null above, so for this constructor fDoTemplate comes out false
      // and the template is not replaced.
      fDoTemplate = fNewTempName != null && 
      				(!(new File(Environment.getCalTtemplatesFolder(), fNewTempName).getAbsolutePath())
      						.equalsIgnoreCase(fTheCanvas.GetTemplate().GetFileName().getAbsolutePath()));
      
      // Locales and default holiday days are always written back, even when they equal the current
      // values.
      fDoLocals = true;
      fDoDefaultHolidayDays = true;
   } 
   
	   /**
	    * Drops references and names; the command is not meant to run again after this.
	    */
	   public void commit()	
	   {
		   fTheCalendar           = null;
		   fOldTemplate       = null;
		   fPrefDialog        = null;		   
		   
		   fNewTemplate = null;
		   fYearName1 	= null;
		   fYearName2	= null;
		   fNewTempName = null;
		   super.commit ();
	   }   
	   
		/**
		 * Runs without a template color.
		 */
		public void doIt() {
			doIt(null);
		}

	   /**
	    * The color only matters when fDoTemplate is set, because it is passed on to the template
	    * factory.
	    */
	   public void doIt(TemplateColor templateColor)
	   {  	   	   	   	   	
		   Do(templateColor);
		   super.doIt ();
	   }
	   
	   private void	Do() {
		   Do(null);
	   }
	   
	    private void Do(TemplateColor templateColor)
	   {
		   if(fDoCalendar) {
			   fTheCalendar.Reload(
					   fNewYear,
					   fNewYearStartingMonth,
					   fNewWeekStartsOn,
					   fNewYearName1,
					   fNewYearName2);	
			   
			   // The month menu is rebuilt only after Reload, so it shows the reloaded months.
			   fTheCanvas.GetWindow().BuildMonthMenu();
		   }
		   
		   if(fDoTemplate) {
			   // A fresh template is loaded from the file. The old template's content is
			   // transferred into it before it is installed on the canvas. The cast means the old
			   // template must be a CalTemplate.
			   fNewTemplate = CalTemplate.factoryMethod(
					   fNewTempName,
					   templateColor, Environment.getImagesFolder(), fNewPid, fTheCanvas);
			   
			   fNewTemplate.TransferContent((CalTemplate) fOldTemplate);
			   fTheCanvas.SetTemplate (fNewTemplate);
		   }
		   if(fDoLocals) {
			   fTheCalendar.SetShowLoacals(fNewShowLocals);
		   }
		   
		   if(fDoDefaultHolidayDays)
			   fTheCalendar.SetHolidayDefaultDays(fNewDefaultHolidayDays);
		   
		   // The window and canvas refresh comes last so they show every part that was applied
		   // above.
		   fTheWindow.ThingsChanged();
		   fTheWindow.updateToolsTabs ();   
		   fTheWindow.updatePagesPanel ();
		   fTheCanvas.DoUpdate();		   
	   }

	   public void undoIt()
	   {
		   if(fDoCalendar) {
			   fTheCalendar.Reload(
					   fYear,
					   fStartingMonth,
					   fWeekStartsOn,
					   fYearName1,
					   fYearName2);
			   
			   fTheCanvas.GetWindow().BuildMonthMenu();
		   }
		   
		   // Puts back the original template object. The template built by Do is not kept for
		   // redo.
		   if(fDoTemplate)
			   fTheCanvas.SetTemplate (fOldTemplate);
		   
		   if(fDoLocals) {
			   fTheCalendar.SetShowLoacals(fShowLocals);
		   }
		   
		   if(fDoDefaultHolidayDays)
			   fTheCalendar.SetHolidayDefaultDays(fDefaultHolidayDays);
		   
		   fTheWindow.ThingsChanged();	   
		   fTheWindow.updateToolsTabs ();
		   fTheWindow.updatePagesPanel ();
		   fTheCanvas.DoUpdate();
		   
		   super.undoIt ();
	   }

	   /**
	    * Runs Do again without a color, so a template change builds another new template from the
	    * file instead of reusing the one made by doIt.
	    */
	   public void redoIt()
	   {   
		   Do();
		   super.redoIt ();
	   }			
}
