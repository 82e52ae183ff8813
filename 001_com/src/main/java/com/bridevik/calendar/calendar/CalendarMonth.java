/*
 * Groups one month's events with its number, trimmed name and day count. Events enter through
 * insertEvent, which uses CalendarEvent.SameEvent to replace a matching event in place instead of
 * adding a duplicate; Read and the translator's decode both add through it. Save and Read write
 * and read the month header, then each event in order, with CalendarEvent handling each event
 * body. IsHoliday and GetDayEvents filter by day of month, event visibility and the CalendarMgr's
 * locale visibility.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class CalendarMonth {

	int fMonth; // the month's number

	String fMonthName; // This month's name

	int fDays; // the month's number of days

	/**
	 * Holds CalendarEvent objects only; the methods below cast elements to it.
	 */
	Vector fEvents = new Vector(10, 5); // this month's array of events

	public CalendarMonth() {
	}

	public CalendarMonth(int month, String monthName, int days) {

		fMonth = month;
		fMonthName = monthName.trim();
		fDays = days;

	}

	/**
	 * Clones each event through its own doClone, so the event list is new, but fonts, colours and
	 * blobs stay shared.
	 */
	public Object doClone() throws Exception {

		CalendarMonth obj = new CalendarMonth(this.fMonth, this.fMonthName,
				this.fDays);

		obj.fEvents = new Vector(50, 10);

		for (int i = 0; i < this.fEvents.size(); i++) {

			obj.fEvents.add(this.GetEvent(i).doClone());
		}

		return obj;
	}

	public static MySettingsTranslator kTranslator = new MySettingsTranslator() {

		public String getSignature() {
			return "CalendarMonth";
		}

		public boolean canEncode(Object o) {
			return (o instanceof CalendarMonth);
		}

		// Events are stored under consecutive keys "event0", "event1" and so on, which decode
		// depends on.
		public Map encode(Object o) {
			MyMap props = new MyMap();
			CalendarMonth month = (CalendarMonth) o;
			props.put("fMonth", month.fMonth);
			props.put("fMonthName", month.fMonthName);
			props.put("fDays", month.fDays);
			if (month.fEvents != null) {
				for (int i = 0; i < month.fEvents.size(); i++) {
					props.put("event" + i, month.GetEvent(i));
				}
			}
			return props;
		}

		// Reads "event0", "event1"… until a key is missing, so a gap stops the scan. Events that
		// match one already read replace it through insertEvent.
		public Object decode(MyMap map) {

			CalendarMonth month = new CalendarMonth();
			month.fEvents.removeAllElements();
			month.fMonth = map.get("fMonth", 1);
			month.fMonthName = map.get("fMonthName", "undefined").trim();
			month.fDays = map.get("fDays", 30);

			int index = 0;
			CalendarEvent theEvent = (CalendarEvent) map.get("event" + (index++));

			while (theEvent != null) {
				month.insertEvent(theEvent);
				theEvent = (CalendarEvent) map.get("event" + (index++));
			}

			return month;
		}

	};

	public void getImageList(Vector fileList) {

		for (int i = 0; i < this.fEvents.size(); i++) {
			((CalendarEvent) this.fEvents.elementAt(i)).getImageList(fileList);
		}
	}

	public void postRead(Map fileMap, DrawingPane canvas) {

		for (int i = 0; i < this.fEvents.size(); i++) {
			((CalendarEvent) this.fEvents.elementAt(i)).postRead(fileMap,
					canvas);
		}

	}

	public void verifyFileLocations(Map<File, File> map) {

		for (int i = 0; i < this.fEvents.size(); i++) {
			((CalendarEvent) this.fEvents.elementAt(i))
					.verifyFileLocations(map);
		}
	}

	/**
	 * Writes number, name, day count, event count, then each event, in the order Read expects.
	 */
	public void Save(CalDataOutputStream stream) throws IOException {

		stream.writeInt(fMonth);

		stream.writeUTF(fMonthName);

		stream.writeInt(fDays);

		int size = fEvents.size();
		stream.writeInt(size); // the number of events

		// and save each of the events

		for (int i = 0; i < fEvents.size(); i++) {
			GetEvent(i).Save(stream);

		}

	}

	/**
	 * Every version, including unknown ones, uses the same month layout; the version is passed on
	 * so each event reads its own header correctly.
	 */
	public void Read(CalDataInputStream stream, int version)
			throws IOException {

		switch (version) {

		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		default:
			fMonth = stream.readInt();

			fMonthName = stream.readUTF().trim();

			fDays = stream.readInt();

			int events = stream.readInt();

			// Adding through insertEvent means duplicate events in the stream collapse, so the
			// month may end up with fewer events than the stored count.
			for (int i = 0; i < events; i++) {
				CalendarEvent ce = new CalendarEvent();
				ce.Read(stream, version);
				insertEvent(ce);
			}
			break;

		}

	}

	/**
	 * Inserts each new locale before the first entry that compares greater ignoring case, which
	 * keeps an already-sorted list sorted. For example, "Israel" goes between "Canada" and "USA".
	 * contains is case-sensitive, so "USA" and "usa" can both appear.
	 */
	public void BuildLocaleList(Vector localeList) {

		int n = GetNumberOfEvents();

		for (int i = 0; i < n; i++) {
			String l = GetEvent(i).GetLocale();

			if (!localeList.contains(l)) {

				boolean done = false;
				for (int j = 0; j < localeList.size(); j++) {

					if (((String) localeList.elementAt(j))
							.compareToIgnoreCase(l) > 0) {
						localeList.add(j, l);
						done = true;
						break;
					}
				}

				if (!done) {
					localeList.addElement(l);

				}

			}
		}
	}

	public String GetMonthName() {
		return fMonthName;
	}

	public int GetNumberOfDays() {
		return fDays;
	}

	/**
	 * Appends a new event, or puts cv in place of the stored event that SameEvent matches.
	 */
	public void insertEvent(CalendarEvent cv) {

		if (!EventExsits(cv))
			fEvents.addElement(cv);
		else
			replaceEvent(cv);
	}

	public int GetNumberOfEvents() {
		return fEvents.size();
	}

	public CalendarEvent GetEvent(int index) {
		return GetEvent(fEvents, index);
	}

	public boolean EventExsits(CalendarEvent cv) {
		return (getSameEvent(cv) != null);
	}

	public void replaceEvent(CalendarEvent cv) {
		int index = getSameEventIndex(cv);
		if (index > -1) {
			fEvents.setElementAt(cv, index);
		}
	}

	/**
	 * Returns the first match in list order, or -1 if there is none.
	 */
	public int getSameEventIndex(CalendarEvent cv) {
		for (int i = 0; i < fEvents.size(); i++) {
			if (cv.SameEvent((CalendarEvent) fEvents.elementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public CalendarEvent getSameEvent(CalendarEvent cv) {
		for (int i = 0; i < fEvents.size(); i++) {
			if (cv.SameEvent((CalendarEvent) fEvents.elementAt(i))) {
				return (CalendarEvent) fEvents.elementAt(i);
			}
		}
		return null;
	}

	public static CalendarEvent GetEvent(Vector events, int index) {
		return (CalendarEvent) events.elementAt(index);
	}

	/**
	 * date is a day of the month. TheSame(int) checks only the day, so month, year and repeat rule
	 * are not consulted.
	 */
	public boolean IsHoliday(int date, CalendarMgr theCalendar) {

		int events = GetNumberOfEvents(); // how many events for this month

		for (int i = 0; i < events; i++) {
			CalendarEvent event = GetEvent(i);
			if (event.TheSame(date) && event.IsHoliday() && event.isVisible()
					&& (theCalendar.IsLocaleVisibale(event.GetLocale())))
				return true;
		}

		return false;
	}

	/**
	 * Among events matching the day, it drops any whose localized description equals, ignoring
	 * case, one already taken, so the earliest in list order wins.
	 */
	public Vector GetDayEvents(int date, CalendarMgr theCalendar) {

		int events = GetNumberOfEvents(); // how many events for this month

		boolean first = true;
		Vector ev = new Vector(5, 5);

		for (int i = 0; i < events; i++) {
			CalendarEvent event = GetEvent(i);
			if (event.TheSame(date)
					&& (theCalendar.IsLocaleVisibale(event.GetLocale()))
					&& event.isVisible()) {
				boolean doAdd = true;
				for (int j = 0; j < ev.size(); j++) {
					doAdd = doAdd
							&& !((CalendarEvent) ev.elementAt(j))
									.SameName(event);

				}

				if (doAdd) {
					ev.addElement(event);
				}
			}

		}

		return ev;
	}

	/**
	 * Copies are shallow clones from GetCopy, and any copy that failed is added as null.
	 */
	public Vector CloneEvents() {

		Vector cEvents = new Vector(10, 5);
		for (int i = 0; i < GetNumberOfEvents(); i++) {
			cEvents.addElement(GetEvent(i).GetCopy());
		}

		return cEvents;
	}

	/**
	 * Each given event replaces the first stored event it matches, in that slot. Given events with
	 * no match are ignored, not added.
	 */
	public void DistributeEvents(Vector events) {

		for (int i = 0; i < events.size(); i++) {

			CalendarEvent ev = (CalendarEvent) events.elementAt(i);
			for (int j = 0; j < GetNumberOfEvents(); j++) {
				if (((CalendarEvent) fEvents.elementAt(j)).SameEvent(ev)) {
					fEvents.setElementAt(ev, j);
					break;
				}

			}
		}
	}
}
