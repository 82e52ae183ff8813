/*
 * Holds one calendar entry: its date, locale, type, description, display font and colours, an
 * optional image blob, and a repeat rule with an end date. Events travel by two routes: the
 * map-based kTranslator (encode/decode) and the binary Save/Read pair, whose field order must
 * match exactly. TheSame decides whether the event falls on a given date under its repeat rule.
 * SameEvent, SameName and Later support de-duplication and sorting in CalendarMonth. Every
 * description read goes through a locale-keyed message lookup, and SetFont swaps the font for a
 * default one whenever it cannot render that localized text.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.platform.LocalizationSupport;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * clone() is Object.clone, a shallow copy, so copies made by doClone and GetCopy share the Font,
 * Color and Blob objects with the source.
 */
public class CalendarEvent implements Cloneable {
	/**
	 * The repeat codes are stored in fRepeat and written as plain ints by Save and encode, so
	 * their values must not change.
	 */
	public final static int kDontRepeat = 0;

	public final static int kRepeatYear = 1;

	public final static int kRepeatMonth = 2;

	public final static int kRepeatWeek = 3;

	public final static int kRepeatDay = 4;

	public final static String kPersonalType = "Personal";

	public final static String kHolidayType = "Holiday";

	int fYear = 0; // the year
	int fMonth = 0; // the month of this event

	int fDay = 0; // the day of the month of this event
	String fLocale = ""; // the locale of this event

	String fType = ""; // The type of this event

	String fDescription = ""; // the event's discription

	String fOriginalDescription = ""; // in case the description is translated the original value is preserved here

	private Font fTheFont = new Font("SanSerif", Font.PLAIN, 9); // the font of this event

	private Color fTheColor = Color.black; // the color of this event

	/**
	 * Saved first by Save, but Read only restores it for stream versions 11 and 12; otherwise it
	 * keeps the default of 1.
	 */
	int fJust = 1;

	/**
	 * Optional cell background. Null means none; Save writes a false flag for it and
	 * EventHasBgColor reports it.
	 */
	public Color fCellTheColor = null;

	Blob fBlob = null; // if there is a blob for this event

	int fRepeat = kDontRepeat; // the repeat schedule

	/**
	 * Constructors that take no end date set the end to the start date.
	 */
	int fEndYear; // the end point for the repeat

	int fEndMonth; // the end point for the repeat

	int fEndDay; // the end point for the repeat

	boolean fVisible = true;

	/**
	 * Defaults to a personal event dated 2006/1/1 whose description is a single space.
	 */
	public CalendarEvent() {
		this(kPersonalType);

	}

	public CalendarEvent(String type) {
		this(2006, 1, 1, "", type, "");
	}

	public CalendarEvent(int year, int month, int day, String desc) {
		this(year, month, day, "", kPersonalType, desc);
	}

	public CalendarEvent(int year, int month, int day, String locale,
			String type, String desc) {

		fLocale = locale;
		fType = type;
		fYear = year;
		fMonth = month;
		fDay = day;
		// A null or empty description is stored as a single space.
		fDescription = (desc == null || desc.length() == 0) ? " " : desc;
		fOriginalDescription = new String(fDescription);
		// Re-applying the current font lets safeFont replace it if it cannot display the localized
		// description. That is why this runs only after fLocale and fDescription are set.
		SetFont(GetFont());
		fRepeat = kDontRepeat;
		fEndYear = year;
		fEndMonth = month;
		fEndDay = day;
		fVisible = true;

	}

	public CalendarEvent(int year, int month, int day, String desc,
			File imageName) {

		// delegate
		this(year, month, day, "", kPersonalType, desc);

		// take care of additional parameters
		SetImage(imageName);

	}

	/**
	 * The description is stored again as passed, so an empty desc stays empty here, unlike the
	 * single space the base constructor gives; a null desc keeps that single space.
	 */
	public CalendarEvent(int startYear, int startMonth, int startDay,
			int repeat, int endYear, int endMonth, int endDay, String desc) {
		// delegate
		this(startYear, startMonth, startDay, "", kPersonalType, desc);

		// and then complete the missing parts
		fYear = startYear;
		fMonth = startMonth;
		fDay = startDay;
		fDescription = (desc == null) ? fDescription : desc;
		fOriginalDescription = new String(fDescription);
		SetFont(GetFont());
		// The delegated constructor set a non-repeating rule ending on the start date; these lines
		// override it with the given rule and end date.
		fRepeat = repeat;
		fEndYear = endYear;
		fEndMonth = endMonth;
		fEndDay = endDay;
		fVisible = true;
	}

	public CalendarEvent(int startYear, int startMonth, int startDay,
			int repeat, int endYear, int endMonth, int endDay, String desc,
			File imageName) {

		// delegate first
		this(startYear, startMonth, startDay, repeat, endYear, endMonth, endDay,
				desc);

		// take care of image
		SetImage(imageName);
	}

	public Object doClone() throws Exception {

		return clone();

	}

	public static MySettingsTranslator kTranslator = new MySettingsTranslator() {

		public String getSignature() {
			return "CalendarEvent";
		}

		public boolean canEncode(Object o) {
			return (o instanceof CalendarEvent);
		}

		// Keys mirror field names. fCellTheColor and imageFile are put only when present, so
		// decode reads a missing key as null. The image is kept as an absolute path, not as bytes.
		public Map encode(Object o) {
			MyMap props = new MyMap();
			CalendarEvent event = (CalendarEvent) o;
			props.put("fJust", event.fJust);
			if (event.fCellTheColor != null)
				props.put("fCellTheColor", event.fCellTheColor);
			props.put("fYear", event.fYear);
			props.put("fMonth", event.fMonth);
			props.put("fDay", event.fDay);
			props.put("fLocale", event.fLocale);
			props.put("fType", event.fType);
			props.put("fDescription", event.fDescription);
			props.put("fOriginalDescription", event.fOriginalDescription);

			props.put("fTheFont", event.GetFont());
			props.put("fTheColor", event.fTheColor);
			if (event.fBlob != null) {
				File imageFile = event.fBlob.GetImageFile();
				props.put("imageFile", imageFile.getAbsolutePath());
			}
			props.put("fRepeat", event.fRepeat);
			props.put("fEndYear", event.fEndYear);
			props.put("fEndMonth", event.fEndMonth);
			props.put("fEndDay", event.fEndDay);
			props.put("fVisible", event.fVisible);
			return props;
		}

		public Object decode(MyMap map) {

			// Starts from a default event and overwrites each field, so a missing key falls back
			// to the default given in its get call.
			CalendarEvent event = new CalendarEvent();
			event.fJust = map.get("fJust", 1);
			event.fCellTheColor = (Color) map.get("fCellTheColor");
			event.fYear = map.get("fYear", 2006);
			event.fMonth = map.get("fMonth", 1);
			event.fDay = map.get("fDay", 1);
			event.fLocale = map.get("fLocale", "");
			event.fType = map.get("fType", "");
			event.fDescription = map.get("fDescription", "");
			// The fallback is the default event's single-space description, not the decoded
			// fDescription.
			event.fOriginalDescription = map.get("fOriginalDescription",
					event.fOriginalDescription);
			// Set after description and locale so that safeFont checks the decoded text.
			event.SetFont((Font) map.get("fTheFont", event.GetFont()));
			event.fTheColor = (Color) map.get("fTheColor", event.fTheColor);

			String imageFile = (String) map.get("imageFile");
			Blob blob = null;
			if (imageFile != null) {
				blob = new Blob(new File(imageFile));
			}
			event.fBlob = blob;
			event.fRepeat = map.get("fRepeat", kDontRepeat);
			event.fEndYear = map.get("fEndYear", 2006);
			event.fEndMonth = map.get("fEndMonth", 1);
			event.fEndDay = map.get("fEndDay", 1);

			// A missing key decodes as hidden, whereas the constructors default to visible.
			event.fVisible = map.get("fVisible", Boolean.FALSE);

			return event;
		}

	};

	public void getImageList(Vector fileList) {
		if (fBlob != null) {
			fileList.add(fBlob.GetImageFile());
		}
	}

	public void postRead(Map fileMap, DrawingPane canvas) {
		if (fBlob != null) {
			fBlob.MapImagePath(fileMap);
		}
	}

	/**
	 * Replaces the blob's image file only when the map has an entry for its current file.
	 */
	public void verifyFileLocations(Map<File, File> map) {
		if (fBlob != null) {
			File file = fBlob.GetFileName();
			file = map.get(file);
			if (file != null) {
				fBlob.SetImageFile(file);
			}
		}
	}

	/**
	 * Write order must match Read: justification, cell-colour flag and colour, date, locale, type,
	 * description, font, colour, blob type, blob length and bytes, repeat, end date, visibility.
	 * fOriginalDescription is not written; Read rebuilds it from the description.
	 */
	public void Save(CalDataOutputStream stream) throws IOException {

		stream.writeInt(fJust);

		// write the color
		if (fCellTheColor == null) {
			stream.writeBoolean(false);
		} else {
			stream.writeBoolean(true);
			stream.writeColor(fCellTheColor);
		}

		stream.writeInt(fYear);
		stream.writeInt(fMonth);
		stream.writeInt(fDay);

		stream.writeUTF(fLocale);
		stream.writeUTF(fType);
		stream.writeUTF(fDescription);

		// write the font
		stream.writeFont(fTheFont);

		stream.writeColor(fTheColor);

		// save the blob
		String bType = "None";
		int bLength = 0;
		byte[] buf = null;
		if (fBlob != null) {
			try {
				bType = fBlob.GetType();
				buf = Files.readAllBytes(fBlob.GetImageFile().toPath());
				bLength = buf.length;
			} catch (Exception e) {
				Debug.debug(e);
				bType = "None";
				bLength = 0;
				buf = null;
			}
		}
		stream.writeUTF(bType);

		stream.writeInt(bLength);
		if (buf != null) {
			stream.write(buf, 0, bLength);
		}

		stream.writeInt(fRepeat);

		stream.writeInt(fEndYear);
		stream.writeInt(fEndMonth);
		stream.writeInt(fEndDay);

		stream.writeBoolean(fVisible);
	}

	/**
	 * Parallel tables for MapLocale: entry i of srcHolidays maps to entry i of dstHolidays, so
	 * both arrays must keep the same length and order.
	 */
	String srcHolidays[] = { "Australia Holidays", "Brazil Holidays",
			"Canadian Holidays", "Chinese Holidays", "Christian Holidays",
			"Denmark", "French Holidays", "German Holidays", "Indian Holidays",
			"Ireland Holidays", "Islamic Religious", "Israel Holidays",
			"Italy Holidays", "Japanes holidays", "Jewish Holidays",
			"Mexico Holidays", "Netherlands Holidays", "New-Zealand Holidays",
			"Russia Holidays", "South Africa Holidays", "Spain Holidays",
			"Switzerland Holidays", "UK Holiday", "US Holidays",
			"Chile Holidays" };

	String dstHolidays[] = { "Australia", "Brazil", "Canada", "China",
			"Christian", "Denmark", "France", "Germany", "Indian", "Ireland",
			"Islamic", "Israel", "Italy", "Japan", "Jewish", "Mexico",
			"Netherlands", "New Zealand", "Russia", "South Africa", "Spain",
			"Switzerland", "United Kingdom", "USA", "Chile" };

	/**
	 * Matches case-insensitively; for example "us holidays" gives "USA". A name with no match is
	 * returned unchanged.
	 */
	private String MapLocale(String oldLocale) {

		for (int i = 0; i < srcHolidays.length; i++) {
			if (srcHolidays[i].equalsIgnoreCase(oldLocale)) {
				return dstHolidays[i];
			}

		}

		// no mapping found
		return oldLocale;
	}

	/**
	 * The version picks how much header precedes the date. Versions 11 and 12 read fJust and fall
	 * through to the cell-colour flag. Versions 6 to 10 read only the flag. Any other version
	 * reads neither and starts at the year.
	 */
	public void Read(CalDataInputStream stream, int version)
			throws IOException {

		switch (version) {
		case 12:
		case 11:
			fJust = stream.readInt();
		case 10:
		case 9:
		case 8:
		case 7:
		case 6:
			// read the color
			if (stream.readBoolean()) {
				fCellTheColor = stream.readColor();
			}

		}
		fYear = stream.readInt();
		fMonth = stream.readInt();
		fDay = stream.readInt();

		// mapping the locale
		fLocale = MapLocale(stream.readUTF());
		fType = stream.readUTF();
		fDescription = stream.readUTF();
		// Save does not store the original description, so it is reset to the text just read.
		fOriginalDescription = new String(fDescription);

		// read the font
		SetFont(stream.readFont());
		fTheColor = stream.readColor();
		// The blob type string is read and discarded.
		stream.readUTF();

		// now read the image
		int imageSize = stream.readInt();
		if (imageSize > 0) {
			int remaining = imageSize;
			while (remaining > 0) {
				byte imageDate[] = new byte[Math.min(remaining, 8192)];
				int count = stream.read(imageDate);
				if (count <= 0) {
					break;
				}
				remaining -= count;
			}
			// the image data is skipped; the default image is used instead
			fBlob = new Blob(Environment.getDefaultImage());

		} else {
			fBlob = null;
		}

		fRepeat = stream.readInt();

		fEndYear = stream.readInt();
		fEndMonth = stream.readInt();
		fEndDay = stream.readInt();
		fVisible = stream.readBoolean();
	}

	/**
	 * Unlike the constructors, this stores the description exactly as given and leaves fLocale and
	 * fOriginalDescription unchanged.
	 */
	public void Reset(int startYear, int startMonth, int startDay, int repeat,
			int endYear, int endMonth, int endDay, String desc) {

		fYear = startYear;
		fMonth = startMonth;
		fDay = startDay;
		fDescription = desc;
		SetFont(GetFont());
		fRepeat = repeat;
		fEndYear = endYear;
		fEndMonth = endMonth;
		fEndDay = endDay;
		fVisible = true;
	}

	/**
	 * Identity used by CalendarMonth to replace rather than duplicate: the same year, month and
	 * day, locale and type equal ignoring case, and localized original descriptions equal ignoring
	 * case. The repeat rule and the current description are not compared.
	 */
	public boolean SameEvent(CalendarEvent ev) {
		return (fYear == ev.GetYaer() && fMonth == ev.GetMonth() && fDay == ev
				.GetDay() && fLocale.equalsIgnoreCase(ev.GetLocale())
				&& fType.equalsIgnoreCase(ev.GetType()) && SameOriginalName(ev));
	}

	/**
	 * canDisplayUpTo returns -1 only when the whole localized description can be drawn. Otherwise
	 * the platform default font is used with the same style and size. Any exception keeps the
	 * given font.
	 */
	private Font safeFont(Font font) {
		try {
			if (font.canDisplayUpTo(GetDescription()) < 0) {
				return font;
			} else {
				return new Font(LocalizationSupport.getDefaultFontName(), font
						.getStyle(), font.getSize());
			}
		} catch (Exception e) {
			return font;
		}
	}

	public void SetFont(Font font) {
		fTheFont = safeFont(font);
	}

	public Font GetFont() {
		return fTheFont;
	}

	public Color GetColor() {
		return fTheColor;
	}

	public int GetJust() {
		return fJust;
	}

	public void SetJust(int just) {
		fJust = just;
	}

	/**
	 * Building a Color from red, green and blue yields an opaque colour, so any alpha in theColor
	 * is dropped.
	 */
	public void SetStyle(Font theFont, Color theColor) {

		// store copies of the font and color
		SetFont(new Font(theFont.getName(), theFont.getStyle(), theFont
				.getSize()));
		fTheColor = new Color(theColor.getRed(), theColor.getGreen(), theColor
				.getBlue());

	}

	public void SetImage(File imageName) {

		// a null name clears the image
		fBlob = (imageName != null) ? new Blob(imageName, false) : null;
	}

	/**
	 * Returns a shallow clone, or null if cloning fails.
	 */
	public CalendarEvent GetCopy() {
		CalendarEvent cEvent;
		try {
			cEvent = (CalendarEvent) clone();
		} catch (CloneNotSupportedException e) {
			Debug.debug(e);
			cEvent = null;
		}
		return cEvent;
	}

	public String GetLocale() {
		return fLocale;
	}

	public String GetType() {
		return fType;
	}

	/**
	 * Appends the month and day, each formatted by Utils.Num2String, in parentheses after the
	 * localized description.
	 */
	public String GetFullDescription() {
		return GetDescription() + " (" + Utils.Num2String(GetMonth()) + "/"
				+ Utils.Num2String(GetDay()) + " )";
	}

	/**
	 * look up the localized versio of the text (presumed english), e.g. if
	 * locale = 'uk', and text = "fourth down" then the function will try to
	 * find a translation of "uk.fourthdown" in the messages. The result is
	 * trimmed.
	 * 
	 * @param text
	 * @return
	 */
	private String getLoacleizedVersion(String text) {

		String key = fLocale + "." + text;

		// For example, locale "USA" and text "New Year's Day" give the key "USA.NewYearsDay".
		key = key.replaceAll(" ", ""); // remove all blanks for the message
		// string
		key = key.replaceAll("'", ""); // remove all ' for the message
		// string

		String result = Messages.getStringWithDefault(key, text);
		result = result.trim();

		return result;
	}

	/**
	 * Localized on every call, so the result follows the current locale and message set.
	 */
	public String GetDescription() {
		return getLoacleizedVersion(fDescription);
	}

	public String GetOriginalDescription() {
		return getLoacleizedVersion(fOriginalDescription);
	}

	public Color GetCellColor() {
		return fCellTheColor;
	}

	public void SetCellColor(Color cellColor) {
		fCellTheColor = (cellColor == null) ? null : new Color(cellColor
				.getRed(), cellColor.getGreen(), cellColor.getBlue());
	}

	public boolean EventHasBgColor() {
		return (fCellTheColor != null);
	}

	public int GetYaer() {
		return fYear;
	}

	public int GetMonth() {
		return fMonth;
	}

	public int GetDay() {
		return fDay;
	}

	public Blob GetBlob() {
		return fBlob;
	}

	public boolean IsReapeat() {
		return fRepeat != kDontRepeat;
	}

	public int GetEndYaer() {
		return fEndYear;
	}

	public int GetEndMonth() {
		return fEndMonth;
	}

	public int GetEndDay() {
		return fEndDay;
	}

	public int GetRepeat() {
		return fRepeat;
	}

	public boolean IsPersonalEvent() {
		return fType.equalsIgnoreCase(kPersonalType);
	}

	/**
	 * helper for firmer control of what we consider a personal event
	 * 
	 */
	public void MarkAsPersonalEvent() {
		fType = kPersonalType;
	}

	public boolean isVisible() {
		return fVisible;
	}

	public void setVisible(boolean visibile) {
		this.fVisible = visibile;
	}

	/**
	 * In-place exchange sort. For each position i, any later element that the element at i is
	 * Later than is swapped in, so the vector ends up ascending under Later. It needs O(n²)
	 * comparisons and returns the same vector.
	 */
	public static Vector SortEvents(Vector eventsVector, int sortType) {
		for (int i = 0; i < eventsVector.size(); i++)
			for (int j = i; j < eventsVector.size(); j++) {
				if (CalendarMonth.GetEvent(eventsVector, i).Later(
						CalendarMonth.GetEvent(eventsVector, j), sortType)) {
					CalendarEvent temp = CalendarMonth.GetEvent(eventsVector, i);
					eventsVector.setElementAt(CalendarMonth.GetEvent(
							eventsVector, j), i);
					eventsVector.setElementAt(temp, j);
				}

			}

		return eventsVector;
	}

	public boolean IsHoliday() {
		return fType.equalsIgnoreCase(kHolidayType);
	}

	public boolean SameName(CalendarEvent e) {
		return GetDescription().equalsIgnoreCase(e.GetDescription());
	}

	public boolean SameOriginalName(CalendarEvent e) {
		return GetOriginalDescription().equalsIgnoreCase(e
				.GetOriginalDescription());
	}

	public boolean TheSame(int day) {
		return ((day == fDay));
	}

	/**
	 * Sort type 2 compares localized descriptions with case-sensitive compareTo. Otherwise the
	 * branch depends on this event's type only. A personal event compares month then day and
	 * ignores the year; any other type compares year, month, day. For example, personal 2020/3/5
	 * against 2019/4/1 gives false because 3 < 4.
	 */
	public boolean Later(CalendarEvent ev, int sortType) {
		// sort type 2 orders by description only
		if (sortType == 2) {
			return (GetDescription().compareTo(ev.GetDescription()) > 0);

		}

		if (IsPersonalEvent()) {
			return (GetMonth() > ev.GetMonth() || (GetMonth() == ev.GetMonth() && GetDay() > ev
					.GetDay()));
		} else {
			return (GetYaer() > ev.GetYaer()
					|| (GetYaer() == ev.GetYaer() && GetMonth() > ev.GetMonth()) || (GetYaer() == ev
					.GetYaer()
					&& GetMonth() == ev.GetMonth() && GetDay() > ev.GetDay()));

		}
	}

	/**
	 * Ignores the repeat rule, unlike TheSame(day, month, year).
	 */
	public boolean ExactlyTheSame(int day, int month, int year) {
		return ((day == fDay) && (month == fMonth) && (fYear == year));

	}

	/**
	 * A day of 0 or less never matches. A non-repeating event needs an exact date. A yearly event
	 * matches its day and month in any year, even before the start.
	 */
	public boolean TheSame(int day, int month, int year) {
		boolean result = false;
		if (day > 0) {
			if (fRepeat == kDontRepeat) {

				result = (day == fDay) && (month == fMonth) && (fYear == year);
			} else {

				if (fRepeat == kRepeatYear) {
					result = (day == fDay) && (month == fMonth);
				} else {
					// Date months are zero-based, hence the -1. The same deprecated constructor
					// builds all three dates, so they compare consistently with each other.
					Date current = new Date(year, month - 1, day);
					Date start = new Date(fYear, fMonth - 1, fDay);
					Date end = new Date(fEndYear, fEndMonth - 1, fEndDay);

					// Other rules apply only when start ≤ current ≤ end. An end before the start
					// never matches. For example, weekly from 2024/1/1 to 2024/3/31 matches
					// 2024/1/15, which is 14 days later and so falls on the same weekday.
					if ((end.after(start) || end.equals(start))
							&& (current.equals(start) || current.after(start))
							&& (current.equals(end) || current.before(end))) {

						// An fRepeat value not listed here leaves result false.
						switch (fRepeat) {
						case kRepeatMonth:

							result = (day == fDay);
							break;

						case kRepeatWeek:

							result = (start.getDay() == current.getDay());
							break;

						case kRepeatDay:

							result = true;
							break;

						}

					} else {

						result = false;
					}

				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "[" + fMonth + " / " + fDay + ": " + fDescription + "]";
	}

}
