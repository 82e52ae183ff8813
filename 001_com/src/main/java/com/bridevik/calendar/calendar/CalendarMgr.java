/*
 * Builds and holds a twelve-page calendar. Month names, month lengths, the weekday of the first
 * day and dated events come from a tab-separated year file, or from GregorianCalendar when that
 * file is missing. When the starting month is past January, the tail of one year is spliced with
 * the head of the next year's file into page order. SetWeekToStartOn keeps day names, the
 * first-day column and the weekend mask aligned to the chosen first weekday, while loading,
 * saving, reading and the settings translator work on Sunday-based values. Helpers convert between
 * page indices (0 = starting month) and real months (0 = January) to place dates in grid cells,
 * detect holidays and fetch names translated through the canvas.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.platform.ApplicationEnvironment;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Cloneable so doClone can start from a field-by-field copy and then replace the arrays and month
 * list it must not share.
 */
public class CalendarMgr implements Cloneable {

    /**
     * Weekday flags are single bits, Sunday bit 0 through Saturday bit 6, so one mask can hold
     * several days, and Integer.numberOfTrailingZeros of a flag gives its column in a Sunday-first
     * week.
     */
    public static final int kSunday = 1;
    public static final int kMonday = 2;
    public static final int kTuesday = 4;
    public static final int kWednesday = 8;
    public static final int kThursday = 16;
    public static final int kFriday = 32;
    public static final int kSaturday = 64;

    /**
     * Month and year of a page and of its neighbours, with December and January wrapping into the
     * adjacent year. With starting month 10 and page 2, thisMonth is 0 and thisYear is the base
     * year plus one, so prev is month 11 of the base year and next is month 1 of thisYear.
     */
    public static class DateInfo {
        int pageIndex;
        int thisMonth;
        int thisYear;
        int nextMonth;
        int nextYear;
        int prevMonth;
        int prevYear;

        public DateInfo(int index, CalendarMgr cal) {
            pageIndex = index;
            thisMonth = cal.PageIndexToMonthIndex(index);
            thisYear = cal.IntCalendarYear(index);

            nextYear = thisMonth >= 11 ? thisYear + 1 : thisYear;
            nextMonth = thisMonth >= 11 ? 0 : thisMonth + 1;
            prevYear = thisMonth <= 0 ? thisYear - 1 : thisYear;
            prevMonth = thisMonth <= 0 ? 11 : thisMonth - 1;
        }

        public int getThisMonth() {
            return thisMonth;
        }

        public int getThisYear() {
            return thisYear;
        }

        public int getPrevMonth() {
            return prevMonth;
        }

        public int getPrevYear() {
            return prevYear;
        }

        public int getNextMonth() {
            return nextMonth;
        }

        public int getNextYear() {
            return nextYear;
        }
    }

    /**
     * Also the number of pages taken from the next year's file; 0 means a single
     * January-to-December year.
     */
    int fStatingMonth = 0; // Zero base, just like a month name index
    int fYear;
    /**
     * Index 0 names the file for fYear; index 1 names the file for fYear + 1, read only when the
     * starting month is above 0.
     */
    private String[] fYearFile = new String[2];
    /**
     * Twelve CalendarMonth entries in page order, so index 0 is the starting month, not January.
     */
    Vector fMonthList = new Vector(12);
    /**
     * One-based column (1..7) of the first day of page 0 in the current week layout; MonthFirstDay
     * subtracts 1 to get a zero-based column.
     */
    int fFirstDay;
    /**
     * Weekday names ordered by column, rotated by SetWeekToStartOn so index 0 names the week's
     * first column.
     */
    String[] fDayNames = new String[7];
    DrawingPane fCanvas;
    /**
     * Every locale found in the loaded events, filled by BuildLocaleList; oldGetVisibale indexes
     * into it by position.
     */
    Vector fLocaleList = new Vector(5, 5);
    /**
     * Locales whose events are shown, distinct from the full fLocaleList.
     */
    Vector fLocalList = new Vector(5, 5); // Locals to show
    /**
     * Weekend mask with bit n set when column n is a non-working day, in the current week layout.
     */
    int fHolidayDays = kSaturday | kSunday;
    /**
     * Must be kSunday whenever BuildCalendar runs, because the files and the default path supply
     * Sunday-based names and first day.
     */
    int fWeekStartsOn = kSunday;

    /**
     * Loads Y2005.txt with an empty visible list and no canvas; decode builds its object this way
     * and then overwrites the fields.
     */
    public CalendarMgr() {
        this(2005, "Y2005.txt", new Vector(5, 5), null);
    }

    public CalendarMgr(int aYear, String yearFile, Vector visibaleLocales, DrawingPane aCanvas) {
        this(aYear, 0, yearFile, null, visibaleLocales, kSaturday | kSunday, kSunday, aCanvas);
    }

    public CalendarMgr(int aYear, String yearFile, Vector visibaleLocales, int defaultHolidayDays, DrawingPane aCanvas) {
        this(aYear, 0, yearFile, null, visibaleLocales, defaultHolidayDays, kSunday, aCanvas);
    }

    public CalendarMgr(int aYear, int startingMonth, String yearFile1, String yearFile2, Vector visibaleLocales, DrawingPane aCanvas) {
        this(aYear, startingMonth, yearFile1, yearFile2, visibaleLocales, kSaturday | kSunday, kSunday, aCanvas);
    }

    public CalendarMgr(NewCalInfo calInfo, DrawingPane aCanvas) {
        this(calInfo.getYear(), calInfo.getStaringMonth(), calInfo.getYearFile1(), calInfo.getYearFile2(),
                calInfo.getVisibaleLocales(), calInfo.getDefaultHolidayDays(), calInfo.getStatingDay(), aCanvas);
    }

    /**
     * BuildCalendar runs while fWeekStartsOn still holds its kSunday initial value, so the loaded
     * Sunday-based data is rotated once by SetWeekToStartOn at the end. A negative holiday mask
     * falls back to Saturday and Sunday.
     */
    public CalendarMgr(int aYear, int startingMonth, String yearFile1, String yearFile2, Vector visibaleLocales, int defaultHolidayDays, int weekStartsOn, DrawingPane aCanvas) {
        fStatingMonth = startingMonth;
        fYearFile[0] = yearFile1;
        fYearFile[1] = yearFile2;
        fCanvas = aCanvas;

        fYear = aYear;
        BuildCalendar();
        fLocalList = visibaleLocales;
        fHolidayDays = defaultHolidayDays < 0 ? (kSaturday | kSunday) : defaultHolidayDays;
        SetWeekToStartOn(weekStartsOn);
    }

    /**
     * This methos reordred the days in the week and the day rules
     */
    public void SetWeekToStartOn(int startDay) {
        // Rotates day names, first-day column and weekend mask by the column distance between the
        // old and new first weekday. From Sunday to Monday the offset is -1: a first day of 1
        // (Sunday) becomes 0 and wraps to 7, the last column, and days[0] takes the old
        // fDayNames[1], Monday.
        if (fWeekStartsOn != startDay) {
            int offset = Integer.numberOfTrailingZeros(fWeekStartsOn) - Integer.numberOfTrailingZeros(startDay);
            fFirstDay += offset;
            if (fFirstDay <= 0) {
                fFirstDay = fFirstDay == 0 ? 7 : fFirstDay + 7;
            } else if (fFirstDay > 7) {
                fFirstDay -= 7;
            }
            String[] days = new String[7];
            String[] locDays = new String[7];
            for (int i = 0; i < 7; i++) {
                days[i] = fDayNames[((i + 7 - offset) % 7)];
            }
            fDayNames = days;

            // fWeekStartsOn is updated only after the mask is rotated, because the rotation needs
            // the old value.
            fHolidayDays = GetHolidayDefaultDays(fHolidayDays, fWeekStartsOn, startDay);
            fWeekStartsOn = startDay;
        }
    }

    /**
     * Gives the shallow copy its own file-name array, its own day-name array and a month list
     * built from each month's doClone, so edits to one calendar's months do not reach the other.
     * The locale lists stay shared, and the copy draws on theCanvas.
     */
    public Object doClone(MonthCanvas theCanvas) throws Exception {
        CalendarMgr obj = (CalendarMgr) clone();
        obj.fYearFile = new String[2];
        obj.fYearFile[0] = fYearFile[0];
        obj.fYearFile[1] = fYearFile[1];
        obj.fMonthList = new Vector(12);
        for (int i = 0; i < fMonthList.size(); i++) {
            obj.fMonthList.add(GetMonthInfo(i).doClone());
        }
        obj.fDayNames = new String[fDayNames.length];
        for (int i = 0; i < fDayNames.length; i++) {
            obj.fDayNames[i] = fDayNames[i];
        }
        obj.fCanvas = theCanvas;
        obj.fLocaleList = fLocaleList;
        return obj;
    }

    /**
     * Leaves the manager unusable, because fDayNames and fYearFile become null and later name or
     * file lookups fail.
     */
    public void CleanUp() {
        fYearFile = null;
        fMonthList.removeAllElements();
        fDayNames = null;
        fCanvas = null;
        fLocaleList.removeAllElements();
    }

    // Load a new calendars and calculate the monthly offset
    // if possible
    public boolean Reload(int aYear, int startingMonth, int weekStartsOn, String yearFile1, String yearFile2) {
        // Only a changed year or starting month rebuilds the pages; a changed week start alone
        // just rotates the layout and returns false.
        if (aYear != fYear || startingMonth != fStatingMonth) {
            // Shift applied to the template's content so it follows its months; moving the start
            // from 0 to 3 gives -3.
            int contentShift = fStatingMonth - startingMonth;
            // Returns to a Sunday layout first, because BuildCalendar writes Sunday-based names
            // and first day, which the second SetWeekToStartOn then rotates from kSunday.
            SetWeekToStartOn(kSunday);
            int oldYear = fYear;
            int oldStartMonth = fStatingMonth;
            fYear = aYear;
            fStatingMonth = startingMonth;
            fYearFile[0] = yearFile1;
            fYearFile[1] = yearFile2;
            fMonthList.removeAllElements();
            fLocaleList.removeAllElements();
            BuildCalendar();
            SetWeekToStartOn(weekStartsOn);
            if (contentShift != 0) {
                // Precondition: fCanvas and its template must be set on this path.
                fCanvas.GetTemplate().ShiftContent(contentShift);
            }
            ((CalTemplate) fCanvas.GetTemplate()).reloadMonthThumbnails(oldYear, oldStartMonth, aYear, startingMonth);
            return true;
        }
        if (weekStartsOn != fWeekStartsOn) {
            SetWeekToStartOn(weekStartsOn);
        }

        return false;
    }

    private void MergeCalendars(CalendarMgr nextYearCal) {
        // Computed before fMonthList is replaced, since MonthFirstDay sums month lengths from
        // index 0 of the list it currently holds. With January 1 in column 2 (fFirstDay 3) and
        // start 3, (2 + 31 + 28 + 31) % 7 = 1, so April 1 is a Monday and fFirstDay becomes 2.
        int startingDay = MonthFirstDay(fStatingMonth) + 1;
        Vector monthList = new Vector(12);

        // Page order becomes months fStatingMonth..11 of this year followed by months
        // 0..fStatingMonth-1 of nextYearCal.
        for (int i = fStatingMonth; i < fMonthList.size(); i++) {
            monthList.add(GetMonthInfo(i));
        }

        for (int i = 0; i < fStatingMonth; i++) {
            monthList.add(nextYearCal.GetMonthInfo(i));
        }

        fMonthList = monthList;
        fFirstDay = startingDay;
    }

    private void BuildCalendar() {
        // Clears both lists first, since LoadCalendar appends to them.
        fMonthList.removeAllElements();
        fLocaleList.removeAllElements();
        LoadCalendar(fYearFile[0]);
        if (fStatingMonth > 0) {
            // The next year's manager is built with starting month 0, so it loads one file and
            // never nests further; it gets fCanvas, which its own load error dialog uses.
            CalendarMgr nextYear = new CalendarMgr(fYear + 1, fYearFile[1], fLocalList, fCanvas);
            MergeCalendars(nextYear);
        }
    }
    final static byte[] kTab = {(byte) '\t'};
    final static String tab = new String(kTab);

    private String[] getLine(BufferedReader stream) {
        // Returns the tab-separated fields of the next line, or null at end of stream or on a read
        // error, because the null from readLine is caught with other exceptions; callers treat
        // null as the end.
        String[] result = null;
        try {
            result = (stream.readLine()).split(CalendarMgr.tab);
        } catch (Exception e) {
        }
        return result;
    }

    private String[] verifyEventInfo(String[] result, String year) {
        // Parses month and day only to log a malformed line; the array is returned unchanged
        // either way, so the caller's loop decides what happens to it. Lines of two or fewer
        // fields are not checked.
        try {
            if (result != null && result.length > 2) {
                Integer.parseInt(result[0]); // doing this so we can check for error
                Integer.parseInt(result[1]); // doing this so we can check for error
            }
        } catch (Exception e) {
            Debug.debug("error in date: " + e.getMessage() + " (" + year + ")  :" + result.toString());
        }
        return result;

    }

    public void LoadCalendar(String year) {
        // Layout: one ignored header line, a line of up to seven day names, twelve lines of month
        // name and day count, a line with the one-based column of January 1, then event lines of
        // month, day, type, locale and description inside the calendar dates folder.
        File yearFile = new File(Environment.getCalDatesFolder(), year);
        if ((yearFile != null) && (yearFile.exists())) {
            BufferedReader stream = null;
            try {
                stream = new BufferedReader(
                        new InputStreamReader(
                        new FileInputStream(yearFile),
                        "UTF-8"));
                getLine(stream);
                int i;
                String result[] = getLine(stream);
                for (i = 0; (i < Math.min(7, result.length)); i++) {
                    fDayNames[i] = result[i].trim();
                }
                for (i = 0; i < 12; i++) {
                    result = getLine(stream);
                    fMonthList.addElement(new CalendarMonth(i + 1, result[0], Utils.String2Num(result[1])));
                }
                result = getLine(stream);
                fFirstDay = Utils.String2Num(result[0]);

                int month;
                int day;
                String type;
                String locale;
                String description;


                result = getLine(stream);
                result = verifyEventInfo(result, year);
                // Events stop at end of file or at the first line whose leading field is not a
                // positive number.
                while ((result != null) && (result[0].trim() != null) &&
                        (Utils.String2Num(result[0].trim()) > 0)) {
                    try {
                        month = Utils.String2Num(result[0].trim());
                        day = Utils.String2Num(result[1].trim());
                        type = result[2].trim();
                        locale = result[3].trim();
                        description = result[4].trim();
                        // month is one-based, hence month - 1 for the list index; a month outside
                        // 1..12 or a line with fewer than five fields throws and is logged and
                        // skipped.
                        CalendarEvent cv = new CalendarEvent(fYear, month, day, locale, type, description);
                        ((CalendarMonth) fMonthList.elementAt(month - 1)).insertEvent(cv);
                    } catch (Exception e) {
                        StringBuffer s = new StringBuffer(64);
                        for (int x = 0; x < result.length; x++) {
                            s.append(result[x]);
                            s.append(" - ");
                        }
                        Debug.debug("badly formated holiday in " + yearFile.getName() + "  -  " + s.toString());
                    }
                    result = getLine(stream);
                    result = verifyEventInfo(result, year);
                }
                stream.close();
                // Collects locales only after all events are in their months.
                BuildLocaleList();
            } catch (IOException e) {
                Debug.debug(e);
                // Uses fCanvas as the dialog parent.
                SwingTools.showMessageDialog(fCanvas.GetFrame(), Messages.getString("CalendarMgr.CANT_FIND_FILE") + yearFile);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else { // do default
            // Without a file: English Sunday-first names, and month names and lengths from the
            // default locale's calendar.
            fDayNames[0] = "Sunday";
            fDayNames[1] = "Monday";
            fDayNames[2] = "Tuesday";
            fDayNames[3] = "Wednesday";
            fDayNames[4] = "Thursday";
            fDayNames[5] = "Friday";
            fDayNames[6] = "Saturday";
            GregorianCalendar cal = new GregorianCalendar(fYear, 0, 1);
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, the same one-based column
            // fFirstDay uses in a Sunday-first week.
            fFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMMMMMMMMMM");
            for (int i = 0; i < 12; i++) {
                String monthName = formatter.format(cal.getTime());
                int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                fMonthList.addElement(new CalendarMonth(i + 1, monthName, daysInMonth));
                // Day of month stays 1, so moving the month never rolls past the intended month;
                // at i = 11 it moves into the next year, after the last read.
                cal.set(Calendar.MONTH, i + 1);
            }
            BuildLocaleList();
        }
    }

    /**
     * Maps a manager to and from a key-value map, keeping names, first day and weekend mask in
     * Sunday layout and storing the real week start separately.
     */
    public static MySettingsTranslator kTranslator = new MySettingsTranslator() {

        @Override
        public String getSignature() {
            return "CalendarMgr";
        }

        @Override
        public boolean canEncode(Object o) {
            return (o instanceof CalendarMgr);
        }

        public Map encode(Object o) {
            MyMap props = new MyMap();
            CalendarMgr calMgr = (CalendarMgr) o;
            int weekStartsOn = calMgr.fWeekStartsOn;
            // Switches the live object to Sunday so the stored values are Sunday-based; the
            // original week start is restored before returning.
            calMgr.SetWeekToStartOn(kSunday);
            props.put("fWeekStartsOn", weekStartsOn);
            props.put("fStatingMonth", calMgr.fStatingMonth);
            if (calMgr.fYearFile[1] != null) {
                props.put("fYearFile1", calMgr.fYearFile[1]);
            }
            props.put("fYear", calMgr.fYear);
            if (calMgr.fYearFile[0] != null) {
                props.put("fYearFile0", calMgr.fYearFile[0]);
            }
            for (int i = 0; i < 12; i++) {
                props.put("monthInfo" + i, calMgr.GetMonthInfo(i));
            }
            props.put("fFirstDay", calMgr.fFirstDay);
            for (int i = 0; i < 7; i++) {
                props.put("dayName" + i, calMgr.fDayNames[i]);
            }

            // Visible locales go under numbered keys fLocalList0, fLocalList1 and so on; decode
            // reads them back until the first missing number.
            for (int i = 0; i < calMgr.fLocalList.size(); i++) {
                props.put("fLocalList" + i, calMgr.fLocalList.get(i));
            }
            props.put("fHolidayDays", calMgr.GetHolidayDefaultDays());
            calMgr.SetWeekToStartOn(weekStartsOn);
            return props;
        }

        public Object decode(MyMap map) {
            // The default constructor builds a throwaway 2005 calendar whose fields are
            // overwritten below.
            CalendarMgr calMgr = new CalendarMgr();
            calMgr.fMonthList.removeAllElements();
            // Set to Sunday so BuildCalendar and the stored Sunday-based values agree before the
            // final rotation.
            calMgr.fWeekStartsOn = kSunday;
            int weekStartsOn = map.get("fWeekStartsOn", CalendarMgr.kSunday);
            calMgr.fStatingMonth = map.get("fStatingMonth", 0);
            calMgr.fYearFile[1] = (String) map.get("fYearFile1");
            calMgr.fYear = map.get("fYear", 2006);
            calMgr.fYearFile[0] = (String) map.get("fYearFile0");
            // Rebuilds months and events from the named files; stored months then replace them at
            // matching indices, and a missing monthInfo key keeps the freshly loaded month.
            calMgr.BuildCalendar();
            for (int i = 0; i < 12; i++) {
                CalendarMonth month = (CalendarMonth) map.get("monthInfo" + i);
                if (month != null) {
                    calMgr.fMonthList.setElementAt(month, i);
                }
            }
            calMgr.fFirstDay = map.get("fFirstDay", 0);
            for (int i = 0; i < 7; i++) {
                // A missing day name falls back to its index as text.
                calMgr.fDayNames[i] = map.get("dayName" + i, "" + i).trim();
            }

            int i = 0;
            Object obj = map.get("fLocalList" + i++);
            // A gap in the numbering ends the list.
            while (obj != null) {
                calMgr.fLocalList.add(obj);
                obj = map.get("fLocalList" + i++);
            }
            // A missing mask decodes as 0, so no weekday counts as a holiday.
            calMgr.fHolidayDays = map.get("fHolidayDays", 0);
            // Rotates the Sunday-based state to the stored first weekday.
            calMgr.SetWeekToStartOn(weekStartsOn);
            return calMgr;
        }
    };

    public List getImageList() {
        Vector list = new Vector();
        for (int i = 0; i < fMonthList.size(); i++) {
            ((CalendarMonth) fMonthList.elementAt(i)).getImageList(list);
        }
        return list;
    }

    public void getImageList(Vector fileList) {
        // Appends to the caller's vector instead of making a new one.
        for (int i = 0; i < fMonthList.size(); i++) {
            ((CalendarMonth) fMonthList.elementAt(i)).getImageList(fileList);
        }
    }

    public void verifyFileLocations(Map<File, File> map) {
        for (int i = 0; i < fMonthList.size(); i++) {
            ((CalendarMonth) fMonthList.elementAt(i)).verifyFileLocations(map);
        }
    }

    public void postRead(Map fileMap, DrawingPane canvas) {
        // Months are updated only when a file map is given; the canvas is replaced in both cases.
        if (fileMap != null) {
            for (int i = 0; i < fMonthList.size(); i++) {
                ((CalendarMonth) fMonthList.elementAt(i)).postRead(fileMap, canvas);
            }
        }
        fCanvas = canvas;
    }

    public void Save(CalDataOutputStream stream) throws IOException {
        // Writes in the order Read expects for versions 7 to 12: week start, starting month,
        // next-year file, year, this year's file, twelve months, first-day column, seven day
        // names, a long for the old locale bitmask, then the Sunday-based weekend mask.
        int weekStartsOn = fWeekStartsOn;
        // Stored values are Sunday-based; the live layout is restored at the end.
        SetWeekToStartOn(kSunday);
        stream.writeInt(weekStartsOn);
        stream.writeInt(fStatingMonth);
        stream.writeUTF(fYearFile[1]);
        stream.writeInt(fYear);
        stream.writeUTF(fYearFile[0]);
        for (int i = 0; i < 12; i++) {
            GetMonthInfo(i).Save(stream);
        }
        stream.writeInt(fFirstDay);
        for (int i = 0; i < 7; i++) {
            stream.writeUTF(fDayNames[i]);
        }
        // Written as 0, so Read maps no old locale bits and the visible-locale list comes back
        // empty.
        stream.writeLong((long) 0);
        int tempDays = GetHolidayDefaultDays();
        stream.writeInt(tempDays);
        SetWeekToStartOn(weekStartsOn);
    }

    public static File FixFileLocation(String yearFile) {
        // Keeps only the file's name and places it in the application data folder.
        return new DebugFile(Environment.getAppDataFolder(), new DebugFile(yearFile).getName());
    }

    public void RecoverFile(CalDataInputStream stream, int version) throws IOException {
        Read(stream, version);
    }

    public void Read(CalDataInputStream stream, int version) throws IOException {
        fMonthList.removeAllElements();
        int weekStartsOn = kSunday;
        fWeekStartsOn = kSunday;
        // Versions 5 through 12 carry the week start, starting month and second file name ahead of
        // the year; other versions begin at the year and keep a Sunday start.
        switch (version) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                weekStartsOn = stream.readInt();
                fStatingMonth = stream.readInt();
                fYearFile[1] = stream.readUTF();
            default:
        }
        fYear = stream.readInt();
        fYearFile[0] = stream.readUTF();
        // BuildCalendar loads the files for names and the locale list, then its months are
        // discarded and replaced by the twelve stored ones.
        BuildCalendar();
        fMonthList.removeAllElements();
        for (int i = 0; i < 12; i++) {
            CalendarMonth cm = new CalendarMonth();
            cm.Read(stream, version);
            fMonthList.addElement(cm);
        }
        fFirstDay = stream.readInt();
        for (int i = 0; i < 7; i++) {
            fDayNames[i] = stream.readUTF().trim();
        }
        long showLocals = 0;
        // Versions 7 and later store the locale bitmask as a long, earlier ones as an int.
        if (version >= 7) {
            showLocals = stream.readLong();
        } else {
            showLocals = stream.readInt();
        }

        fLocalList = MapOldLocals(showLocals);

        // Versions before 3 have no stored mask and get Saturday and Sunday.
        if (version >= 3) {
            fHolidayDays = stream.readInt();
        } else {
            fHolidayDays = (kSaturday | kSunday);
        }
        SetWeekToStartOn(weekStartsOn);
    }

    // For backward compatability
    public Vector oldGetVisibale(long showLocals) {
        // Bit i of showLocals selects entry i of fLocaleList, so value 5 (bits 0 and 2) gives
        // entries 0 and 2; with four or more bits set, the selection is replaced by the single
        // default country code.
        int counter = 0;
        Vector result = new Vector(5, 5);
        for (int i = 0; i < 32; i++) {
            if (((showLocals & (1l << i)) != 0)) {
                result.add(fLocaleList.get(i));
                counter++;
            }
        }

        if (counter >= 4) {
            result.removeAllElements();
            result.add(Wizard.getDefaultCountryCode());
        }

        return result;
    }

    private final Vector MapOldLocals(long showLocals) {
        // Uses the locale order of a freshly loaded 2006 calendar to resolve the bit positions.
        CalendarMgr temp = new CalendarMgr(2006, "Y2006.txt", new Vector(5), null);
        return temp.oldGetVisibale(showLocals);
    }

    private void BuildLocaleList() {
        // Each month adds its event locales to fLocaleList.
        for (int i = 0; i < 12; i++) {
            ((CalendarMonth) fMonthList.elementAt(i)).BuildLocaleList(fLocaleList);
        }
    }

    public Vector GetLoacalList() {
        return fLocaleList;
    }

    public Vector GetShowLoacals() {
        return fLocalList;
    }

    public void SetShowLoacals(Vector newSetting) {
        fLocalList = newSetting;
    }

    /**
     * Rotates a 7-bit mask by the column distance from current to newOffset. Saturday|Sunday (65) moving from Sunday
     * to Monday (offset -1) becomes 96, the last two columns.
     */
    private int GetHolidayDefaultDays(int holidatyDays, int current, int newOffset) {
        int result = holidatyDays;
        if (current != newOffset) {
            int offset = Integer.numberOfTrailingZeros(current) - Integer.numberOfTrailingZeros(newOffset);
            int holiday = result;
            // A negative offset shifts right one column per step with Sunday's bit wrapping to
            // Saturday's; a positive offset shifts left with Saturday's bit wrapping to Sunday's.
            if (offset < 0) {
                for (int i = 0; i < -offset; i++) {
                    int temp = ((holiday & kSunday) == 0) ? 0 : kSaturday;
                    holiday = (holiday >> 1) | temp;
                }
            } else {
                for (int i = 0; i < offset; i++) {
                    int temp = ((holiday & kSaturday) == 0) ? 0 : kSunday;
                    holiday = (holiday << 1) | temp;
                }
            }
            result = holiday;
        }
        return result;
    }

    public int GetHolidayDefaultDays() {
        // Converts the live mask to Sunday-first columns, the form Save and encode store.
        return GetHolidayDefaultDays(fHolidayDays, fWeekStartsOn, CalendarMgr.kSunday);
    }

    public void SetHolidayDefaultDays(int days) {
        // Takes a Sunday-based mask and rotates it into the current week layout.
        fHolidayDays = GetHolidayDefaultDays(days, CalendarMgr.kSunday, fWeekStartsOn);
    }

    public Vector CloneEvents() {
        // Gathers each month's cloned events into one vector in page order.
        Vector cEvents = new Vector(10, 5);
        for (int i = 0; i < 12; i++) {
            Vector mEvents = GetMonthInfo(i).CloneEvents();
            for (int j = 0; j < mEvents.size(); j++) {
                cEvents.addElement(mEvents.elementAt(j));
            }
        }
        return cEvents;
    }

    public void DistributeEvents(Vector events) {
        // Hands the same vector to each of the 12 months in page order.
        for (int i = 0; i < 12; i++) {
            GetMonthInfo(i).DistributeEvents(events);
        }

    }

    public CalendarMonth GetMonthInfo(int i) {
        // i is a page index, 0 being the starting month.
        return (CalendarMonth) fMonthList.elementAt(i);
    }

    public Vector GetDaysEvent(int monthIndex, int iDate) {
        return ((CalendarMonth) fMonthList.elementAt(monthIndex)).GetDayEvents(iDate, this);
    }

    public boolean IsLocaleVisibale(String locale) {
        return fLocalList.contains(locale);
    }

    public void MakeLocalVisibale(String locale) {
        fLocalList.add(locale);
    }

    public void MakeLocalInVisibale(String locale) {
        fLocalList.remove(locale);
    }

    public int FirstYearDay() {
        return fFirstDay;
    }

    public String MonthName(int index) {
        return GetMonthInfo(index).GetMonthName();
    }

    public int MonthDays(int index) {
        // Negative indices and indices above the list size return 0.
        if ((index < 0) || (index > fMonthList.size())) {
            return 0;
        }

        return GetMonthInfo(index).GetNumberOfDays();
    }

    public String CalendarYear() {
        return (new Integer(fYear)).toString();
    }

    public String CalendarYear(int monthIndex) {
        // Pages past December belong to the next year: with start 9 and page 3, (3 + 9) / 12 = 1,
        // so that January shows fYear + 1.
        return (new Integer(fYear + (monthIndex + fStatingMonth) / 12)).toString();
    }

    public int IntCalendarYear() {
        return fYear;
    }

    public int IntCalendarYear(int monthIndex) {
        return fYear + (monthIndex + fStatingMonth) / 12;
    }

    public int PageIndexToMonthIndex(int pagendex) {
        // Converts a page index to a real month, 0 being January; start 9 and page 5 give March
        // (2).
        return (pagendex + this.GetStatingMonth()) % 12;
    }

    public String GetCalendarFileName(int i) {
        return fYearFile[i];
    }

    public int GetStatingMonth() {
        return fStatingMonth;
    }

    public int GetStatingDay() {
        return fWeekStartsOn;
    }

    public int MonthFirstDay(int monthIndex) {
        // Zero-based column of day 1 of a page, found by adding the lengths of all earlier pages
        // to the first day of page 0. With fFirstDay 2 (page 0 starts Monday) and a 30-day page 0,
        // page 1 gives (1 + 30) % 7 = 3, a Wednesday in a Sunday-first layout.
        int indexDay = fFirstDay;
        for (int i = 0; i < monthIndex; i++) {
            indexDay += MonthDays(i);
        }

        return (indexDay - 1) % 7;
    }

    // Returns the location of the date String in minimonth
    public Rectangle getMiniMonthLocation(int monthIndex, int monthOffset, TemplateCommands template) {
        // monthIndex here is a real month, converted to a page index. A top-row cell is used only
        // when day 1 starts after it, so that cell comes before the first date; otherwise a cell
        // in the fifth row is used.
        int firstDay = MonthFirstDay(((monthIndex - fStatingMonth + 12) % 12));
        Rectangle result;

        if (template == null || template.GetDayInfo() == null) {
            result = new Rectangle(72, 72, 200, 200);  // default values when there is no template
        } else {
            TemplateDay dayInfo = template.GetDayInfo();
            Point offset = new Point(0, 0);
            if (monthOffset < 0) {
                // The date string should be plaecd o the left
                // If the firstDay is Sunday (0) the loaction
                // offset should be (5, 4).  Otherwise the offset
                // should be (0, 0).
                if (firstDay > 0) {
                    offset = new Point(0, 0);
                } else {
                    offset = new Point(5, 4);
                }
            } else if (monthOffset > 0) {
                // The date string should be plaecd on the right of center
                // If the firstDay is Sunday (0) or Monday (1) the loaction
                // offset should be (6, 4).  Otherwise the offset
                // should be (1, 0).
                if (firstDay > 1) {
                    offset = new Point(1, 0);
                } else {
                    offset = new Point(6, 4);
                }
            } else {
                // The date string should be plaecd on the center
                // If the firstDay is Sunday (0), Monday (1) or Tuesday (2)
                // the loaction
                // offset should be (4, 4).  Otherwise the offset
                // should be (2, 0).
                if (firstDay > 2) {
                    offset = new Point(2, 0);
                } else {
                    offset = new Point(4, 4);
                }
            }

            Dimension daySaize = dayInfo.GetDaySize();
            Point loc = dayInfo.GetLocation().getLocation();
            result = new Rectangle(daySaize);
            // The offset is in cells, scaled by the cell size. Cell (2, 0) with 50 by 40 cells at
            // (100, 200) gives a rectangle at (200, 200), and grow(-2, -2) yields (202, 202) sized
            // 46 by 36.
            result.setLocation(loc.x + offset.x * daySaize.width, loc.y + offset.y * daySaize.height);
            result.grow(-2, -2);
        }
        return result;

    }

    //given a specical day in the month, computes and returns its
    //zero based col and row positions
    public Point Date2Cell(int monthIndex, int dayIndex) {
        // monthIndex is a page index and dayIndex is one-based. With day 1 in column 3, day 10
        // lands at 3 + 9 = 12, column 5 of row 1.
        int theDay = MonthFirstDay(monthIndex) + dayIndex - 1;
        return new Point(theDay % 7, theDay / 7);
    }

    public int CellToDate(Point cell, int monthIndex) {
        // Unlike Date2Cell, monthIndex is a real month converted to a page index. Cells before day
        // 1 or after the last day give 1: with day 1 in column 3, cell (0, 0) computes -2 and
        // returns 1.
        int result = (cell.y * 7 + cell.x - MonthFirstDay((monthIndex - fStatingMonth + 12) % 12)) + 1;

        if ((result < 1) || (result > MonthDays((monthIndex - fStatingMonth + 12) % 12))) {
            result = 1;
        }

        return result;
    }

    public int TransalteToLoacalIndex(int realMonthIndex) {
        // Real month to page index; start 9 and March (2) give (2 - 9 + 12) % 12 = 5.
        return ((realMonthIndex - fStatingMonth + 12) % 12);
    }

    public String GetDayForDate(int monthIndex, int dayIndex) {
        // fDayNames is rotated with the week start, so the column's name is the weekday of that
        // date.
        return fDayNames[Date2Cell(monthIndex, dayIndex).x];
    }

    public boolean DayIsHoliday(int monthIndex, int theDate) {
        // monthIndex is a page index. Weekend bits are checked first; only then is the month asked
        // about holiday events on that date.
        Point aCell = Date2Cell(monthIndex, theDate);
        if (((1 << aCell.x) & fHolidayDays) != 0) {
            return true;
        }

        if (GetMonthInfo(monthIndex).IsHoliday(theDate, this)) {
            return true;
        }

        return false;
    }

    public String GetDayName(int index) {
        return fDayNames[index];
    }

    public String GetLocDayName(int index) {
        // This and the other translated-name lookups go through fCanvas's translation table, so
        // they need a canvas.
        return fCanvas.GetTranslationTable().GetTranslateValue(fDayNames[index]);
    }

    public String TranslateDayName(int index) {
        return fCanvas.GetTranslationTable().Translate(fDayNames[index]);
    }

    public String GetMonthName(int index) {
        return GetMonthInfo(index).GetMonthName();
    }

    public String GetLocMonthName(int index) {
        return fCanvas.GetTranslationTable().GetTranslateValue(GetMonthInfo(index).GetMonthName());
    }

    public String GetPrimeryMonthName(int index) {
        return fCanvas.GetTranslationTable().Translate(GetMonthInfo(index).GetMonthName());
    }

    public String GetSecondaryMonthName(int index) {
        // The page index becomes a real month for the table, while MonthDays and IntCalendarYear
        // are still given the page index.
        int realMonth = (index + this.GetStatingMonth()) % 12;

        return fCanvas.GetTranslationTable().GetSecondaryMonthName(realMonth, MonthDays(index), IntCalendarYear(index));
    }

    public String GetSecondaryYearName(int index) {
        int realMonth = (index + this.GetStatingMonth()) % 12;

        return fCanvas.GetTranslationTable().GetSecondaryYearName(realMonth, MonthDays(index), IntCalendarYear(index));
    }

    public void setDefaultLocalizationOptions() {
        fCanvas.GetTranslationTable().setLocalizationTo(ApplicationEnvironment.getUserPreferences().getUserLang());
    }

    public boolean AutoShowSecondaryMonthName()  {
        return fCanvas.GetTranslationTable().GetAutoShowSecondary();
    }
}
