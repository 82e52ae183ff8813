/*
 * Lays out and edits a small single-month calendar drawn from a TempMiniMonth template.
 * SetMonthInfo builds a CalendarMgr for the template's year and splits the view's rectangle into
 * equal-height rows: an optional month-name row, an optional weekday-header row, then five or six
 * week rows. Each row's items are appended to the shared fDays vector as text items or as day
 * cells made by TemplateCommands.CreateSmallDay. The popup, double click and the two settings
 * actions turn user edits into MiniMonthSettingsCommand or FrameSettingsCommand objects. Painting
 * calls UpdateMonth first whenever fDays is empty.
 */
package com.bridevik.calendar.ui;

import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.SettingDialog;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.MiniMonthSettingsCommand;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.JPopupFactory;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

public final class SmallSyncMonth  extends  BaseSyncMonth
{
  /**
   * Holds the template object cast once to TempMiniMonth, so the year, month, font and show flags
   * can be read without casting. It is the same object that is passed to the base constructor.
   */
  TempMiniMonth fTempSynchMonth ;
	
  public SmallSyncMonth(Rectangle Location, DrawingPane theCanvas, TemplateObject theTemplateObject ,
      								int vJust, int hJust, boolean frame, Color frameColor, int frameWidth, int frameCorner,
      								boolean bg, Color bgColor)
	{
		super (Location, theCanvas, theTemplateObject ,vJust,hJust,frame,frameColor,frameWidth,frameCorner,bg,bgColor);
		// The cast throws ClassCastException if the template object is not a TempMiniMonth.
		fTempSynchMonth = (TempMiniMonth) theTemplateObject;
	}
	
	public void SetMonthInfo(int monthIndex,CalendarMgr theNoramlCalendar, TemplateCommands theTemplate)
	{
		String yearFile = Wizard.getYearFileName(fTempSynchMonth.GetYear());
		// A separate CalendarMgr is built for the template's year. Its locals, holiday days and
		// starting day are copied from the calendar that was passed in.
		CalendarMgr theCalendar = new CalendarMgr(fTempSynchMonth.GetYear(), 0, yearFile, null, 
															theNoramlCalendar.GetShowLoacals(), theNoramlCalendar.GetHolidayDefaultDays(), theNoramlCalendar.GetStatingDay(), fTheCanvas);
		int realMonthIndex = theCalendar.TransalteToLoacalIndex(fTempSynchMonth.GetMonth());
		// startDay is the grid cell of day 1 and lastDay is one past the month's last cell. For
		// example, startDay 5 with 31 days gives lastDay 36.
		int startDay = theCalendar.Date2Cell(realMonthIndex, 1).x;
		int lastDay = startDay + theCalendar.MonthDays(realMonthIndex);
		
		Rectangle daysLoc = GetLocation();
		
		int weeks = 6;
		// A month that runs past cell 35 needs a sixth week. For example, 5 + 31 = 36 gives six
		// weeks, while 3 + 30 = 33 gives five.
		if(lastDay > 35)
			weeks = 6;
		else
			weeks = 5;
			
		int lines = weeks + (fTempSynchMonth.ShowMonthName()?1:0) + (fTempSynchMonth.ShowDaysHeader()?1:0);
		
		Rectangle r = new Rectangle(daysLoc.x, daysLoc.y, daysLoc.width , daysLoc.height);
		// Every row gets the same height. With both optional rows, 5 weeks and a height of 280,
		// lines is 7 and step is 40. Integer division leaves any remainder unused at the bottom.
		int step = r.height / lines;

		// fDays is only created here, never cleared. New items are appended to whatever it already
		// holds.
		if(fDays == null)
				fDays= new Vector();
				
		if(fTempSynchMonth.ShowMonthName())
		{
			String monthName = theCalendar.GetPrimeryMonthName(realMonthIndex);
			Font monthFont = StyledText.getSafeFont(fTempSynchMonth.GetFont(true), monthName);
			// The month font is capped at the row height, so a 48-point font in a 40-pixel row
			// drops to 40.
			int fontSize = Math.min(monthFont.getSize(), step );
			monthFont = new Font(monthFont.getName(), monthFont.getStyle(), fontSize);			
			
			fDays.addElement(new SyncText(monthName, monthFont ,
									    fTempSynchMonth.GetColor(), new Rectangle(r.x, r.y , r.width , step), 2, 
									    fTempSynchMonth.GetameJust(), fTheCanvas, fTempSynchMonth)); 
			
			// Later rows start below the month name, in the rectangle that remains.
			r = new Rectangle(r.x, r.y + step, r.width , r.height - step);
		}
		
		if(fTempSynchMonth.ShowDaysHeader())
		{
			// Each header cell is one seventh of the full width, so a width of 213 gives cells of
			// 30 pixels.
			Rectangle dr = new Rectangle(r.x, r.y, daysLoc.width/7, step);
			Vector daysNames = new Vector (10,5);
			// The header texts come from the template's own header builder, and only their strings
			// are kept. The font check then runs on all seven strings together.
			GetTemplate().CreateDaysHeader(daysNames);
			String[] days = new String[daysNames.size()];
			for (int i=0; i<days.length; i++)
			{
				days[i] =  ((SyncText)daysNames.elementAt(i)).GetText();
			}
			
			Font daysFont = StyledText.getSafeFont( fTempSynchMonth.GetFont(true), days);
			// The size is capped at 2 pixels less than the cell's smaller side, so a 30x40 cell
			// caps the font at 28.
			int fontSize = Math.min(daysFont.getSize(), Math.min(dr.height - 2, dr.width - 2));
			daysFont = new Font(daysFont.getName(), daysFont.getStyle(), fontSize);
			for(int i =0; i < daysNames.size(); i++)
			{
				SyncText d = (SyncText) daysNames.elementAt(i);
				String text = d.GetText();
				// The displayed text is the abbreviation that the translation table gives for the
				// header text and its column index.
				String dayAbbreviation = fTheCanvas.GetTranslationTable().getDayAbbreviation(text,i);
				fDays.addElement(new SyncText(dayAbbreviation, daysFont ,
													fTempSynchMonth.GetColor(), dr, 2, 
													2,fTheCanvas, fTempSynchMonth)); 
				dr.x += daysLoc.width/7;
			}
			
			r = new Rectangle(r.x, r.y + step, r.width , r.height - step);			
		}
		// Set the month cells
		for (int i =0; i< weeks * 7; i++)
		{
			// Cells inside the month get a 1-based day number and every other cell gets -1. With
			// startDay 3, cell 3 is day 1 and cell 2 is -1.
			if(i >= startDay && i < (startDay + theCalendar.MonthDays(realMonthIndex)))
			   	fDays.addElement(theTemplate.CreateSmallDay(i , i - startDay + 1, realMonthIndex , r, fTempSynchMonth, weeks));
			else
			   	fDays.addElement(theTemplate.CreateSmallDay(i , -1, realMonthIndex , r, fTempSynchMonth, weeks));
		}
	}
	
	public void DoDoubleClick() 
	{
		// The preferences dialog opens only for a template that reports itself as a real
		// thumbnail.
		if(GetTemplateObject() instanceof TempMiniMonth)
		{
			if(((TempMiniMonth)GetTemplateObject()).isRealThumbnail())
				MiniMonthPrefsSettingActionPerformed(null);	
		}
	}
	
	public JPopupMenu BuildPopUp() 
	{
		JPopupFactory popup = new JPopupFactory();
  	
		// The mini-month commands appear only when a template object exists and is customizable.
		// Cut, copy and paste are always added, with paste depending on the window's clipboard.
		if ((fTheTemplateObject != null) && fTheTemplateObject.IsCustomizable())
		{
			popup.addSmallMonthCommands(this);		
			popup.addSeperator();
		}
		popup.addCutCopySet(GetCurrentPage(), false, GetWindow().GetClipboard().hasContent());
		return popup.getPopup();
	}
	public MiniMonthSettingsCommand getMiniMonthSettingsCommand(int type, StyledText newTextInfo)
	{
		Font newFont =  fTempSynchMonth.GetFont();
		int newJust = fTempSynchMonth.GetJust();
	    Color newColor = fTempSynchMonth.GetColor();		
		
		// type selects the one attribute taken from newTextInfo: 1 font name, 2 size, 3 style, 4
		// justification, 5 color. Any other value keeps every current setting.
		if(type == 4)
			newJust = newTextInfo.GetJust();
		else if(type == 5)
			newColor = newTextInfo.GetColor();
		else if(type == 1)
			newFont = new  Font(newTextInfo.GetFont().getName(),newFont.getStyle(), newFont.getSize());
		else if(type == 2)
				newFont = new  Font(newFont.getName(),newFont.getStyle(), newTextInfo.GetFont().getSize());
		else if(type == 3)
				newFont = new  Font(newFont.getName(),newTextInfo.GetFont().getStyle(), newFont.getSize()); 
     
		MiniMonthSettingsCommand command = new MiniMonthSettingsCommand( GetWindow(),  fTheCanvas, 
																			  fTempSynchMonth, GetTemplate(),
																			  newFont,  newColor, fTempSynchMonth.UseHolidayColors(), fTempSynchMonth.GetMonth(), 
																			  fTempSynchMonth.ShowMonthName(), fTempSynchMonth.ShowDaysHeader(), newJust , false, fTempSynchMonth.BoldDaysHeader());
		return command;
	}	
	public void MiniMonthPrefsSettingActionPerformed(ActionEvent evt)
	{
		((CalFrame)getDrawingPane().GeApptFrame()).MiniMonthPrefsSettingActionPerformed(this);
	}
	
	public void MiniMonthFrameSettingsActionPerformed(ActionEvent evt)
	{
		SettingDialog dialog = new SettingDialog( 	GetFrame(), 
												this,
											    fFrame, 
											  	fFrameWidth, 
										 		fFrameCorner,
											 	fFrameColor, 
										 		fBackground,
											  	fBgColor,
										 		this.getBounds());
		
		dialog.setVisible(true);	
		// Status 1 marks an accepted dialog. The command gets both the old and the new frame
		// values, and doIt applies them.
		if(dialog.GetStatus() ==  1)
		{
			FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject,
			fFrame, 	fFrameWidth, 
			fFrameCorner,
			fFrameColor, 
			fBackground,
			fBgColor,
			dialog.HasFrame(), 
			Math.min(dialog.GetFrameWidth(), Math.min((fLocation.width -2)/2,(fLocation.height-2)/2)),
			dialog.GetCornerDegree(),
			dialog.GetFrameColor(), 
			dialog.HasFill() ,
			dialog.GetFillColor(),
			fLocation, dialog.GetNewLocation());
			command.doIt();
		}
		dialog.dispose();
		Utils.brief_pause();
	}
	
	public void paintComponent(Graphics g, boolean isPrinting)
	{
		SetUpDrawabale(g);
		
		// An empty fDays makes UpdateMonth run before the base class paints the items.
		if(fDays.size() == 0)
		{
			UpdateMonth();
		}
		
		super.paintComponent(g, isPrinting);
		
		ResetDrawabale(g);
	}
}
