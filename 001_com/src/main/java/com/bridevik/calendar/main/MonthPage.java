package com.bridevik.calendar.main;

import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncMonth;

import java.awt.Rectangle;

/**
 * This class represent a month page.
 * @see Page
 */
public class MonthPage extends Page {

	int fMonthIndex; /**< month index*/

	/**
	 * constructor
	 * @param mIndex
	 * @param theYear
	 */
	public MonthPage(int mIndex, PageManager theYear) {
		super(theYear);

		fMonthIndex = mIndex;
		int startDay = GetCalendar().Date2Cell(fMonthIndex, 1).x;
		GetTemplate().CreateMonthPage(fEllements, mIndex);
	}

	public CalendarMgr GetCalendar() {
		return fYear.GetCalendar();
	}

	/**
	 * return month name of this page
	 */
	public String GetMonthName() {
		return GetCalendar().MonthName(fMonthIndex);
	}

	/**
	 * @return month index of this page
	 */
	public int GetPageIndex() {
		return fMonthIndex;
	}

	/**
	 * @return current SyncMonth object of this page
	 * @see SyncMonth
	 */
	public SyncMonth GetSynchMonth() {
		boolean done = false;
		Drawabale result = null;
		for (int i = fEllements.size() - 1; i >= 0 && !done; i--) {
			Drawabale d = (com.bridevik.calendar.ui.Drawabale) fEllements.elementAt(i);
			if (done = d.IsMonthInfo() && d instanceof SyncMonth)
				result = d;
		}

		return (SyncMonth)result;
	}

	public int GetSynchMonthLayer() {
		boolean done = false;
		int result = -1;
		for (int i = fEllements.size() - 1; i >= 0 && !done; i--) {
			if (done = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).IsMonthInfo())
				result =  i;
		}

		return result;
	}

	/**
	 * @see Page#ChangePage(TemplateObject, int, int)
	 */
	public Rectangle ChangePage(TemplateObject target, int action, int index) {

		if (action == 5) {
			/* rebuild the month visual from the current day info */
			SyncMonth m = GetSynchMonth();
			if (m != null) {
				int pos = fEllements.indexOf(m);
				fEllements.remove(m);
				SyncMonth sm = (SyncMonth) GetTemplate().GetDayInfo().BuildVisual(GetCanvas(), GetTemplate());
				sm.SetMonthInfo(GetPageIndex(), GetCalendar(), GetTemplate());
				fEllements.add(pos, sm);
				return sm.GetFrameLocation();
			}
		} else if (action == 4) {
			Drawabale d = this.GetDrawabaleObject(target);
			Rectangle rect = d.GetFrameLocation();
			/* remove the item */
			int oldLoc = fEllements.indexOf(d);
			fEllements.removeElementAt(oldLoc);
			/* add it bast */
			int newLoc = Math.max(Math.min(index, fEllements.size()), 0);
			fEllements.insertElementAt(d, newLoc);
			GetTemplate().SetDayInfoLayer(GetPageIndex(), GetSynchMonthLayer());
			return rect;
		}
		return super.ChangePage(target, action, index);
	}
}
