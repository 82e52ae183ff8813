package com.bridevik.calendar.util.calendars;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.BridevikUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Converts Gregorian dates to Hebrew dates through Julian day numbers. Hebrew months are numbered
 * from 1 (Nissan) to 12 or 13, and the year begins at month 7.
 */
public class JewishCalendar 
    extends 
        SecondaryCalendar
{
    static JewishCalendar calendar = null;
    
	final static double HEBREW_EPOCH = 347995.5;
	
	public static final double GREGORIAN_EPOCH = 1721425.5;
	
	// Default names for days of the month
	public static String[] daysNames = 
								   {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", 
	                			    "14", "15","16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
	                			    "26", "27", "28", "29", "30", "31", "32", "33"};

	// The index of the arrays is the correct value - i.e. 0 is Nissan and so on.
	public static String[] monthNames = 
								    {"Nissan", "Iyar", "Sivan", "Tamuz", "Av",
									 "Elul", "Tisrai", "Hesvan", "Kislev", 
								     "Tevet", "Shvat", "Adar A", "Adar B"};
	
	char[] sofiyot = 
		{(char) 0x5da  , (char) 0x5dd  , (char) 0x5df  , (char) 0x5e3  , (char) 0x5e5  };
	/**
	 * The 22 entries are ordered so that convertToLetter maps units, tens and hundreds onto
	 * consecutive indices.
	 */
	char[] alefbet = 
		{(char) 0x5d0  , (char) 0x5d1  , (char) 0x5d2  , (char) 0x5d3  , (char) 0x5d4  , (char) 0x5d5  ,
		 (char) 0x5d6  , (char) 0x5d7  , (char) 0x5d8  , (char) 0x5d9  , (char) 0x5db  , (char) 0x5dc  ,
		 (char) 0x5de  , (char) 0x5e0  , (char) 0x5e1  , (char) 0x5e2  , (char) 0x5e4  , (char) 0x5e6  ,
		 (char) 0x5e7  , (char) 0x5e8  , (char) 0x5e9  , (char) 0x5ea};
		
	public static String [] lDaysNames = null;
	public static String [] lMonthNames = null;
	
	/**
	 * This flag is static, so only the first instance reads the name files. It is set before
	 * reading, so a failed read is never retried.
	 */
	private static boolean fJNamesInitilized = false;
 	
	public JewishCalendar() {
		InitJNames();
	}
	
	public static JewishCalendar getJewishCalendar() {
		if(calendar == null)
			calendar = new JewishCalendar();
		return calendar;
	}
	
	private boolean hebrew_leap(int year){
		// True for 7 of every 19 years. For example, 5784 gives 40489 % 19 = 0, which is a leap
		// year.
		return (7*year+1)%19<7;
	}

	private int hebrew_year_months(int year){
		return hebrew_leap(year)?13:12;
	}

	/**
	 * Counts days up to the new year of the given year. The count is moved one day later when the
	 * weekday test below hits.
	 */
	private int hebrew_delay_1(int year){
		int months=(int)Math.floor((235*year-234)/19.0),
		    parts=12084+(13753*months),
		    day=months*29+(int)Math.floor(parts/25920.0);
		if((3*(day+1))%7<3)
			day++;
		return day;
	}

	private int hebrew_delay_2(int year){
		int last,
		    present,
		    next;
		last=hebrew_delay_1(year-1);
		present=hebrew_delay_1(year);
		next=hebrew_delay_1(year+1);
		// Year-length correction: 2 when the next year would be 356 days, 1 when the previous year
		// would be 382 days.
		return((next-present)==356)?2:(((present-last)==382)?1:0);
	}

	private int hebrew_year_days(int year){
		return hebrew_to_jd(year+1, 7, 1)-hebrew_to_jd(year, 7, 1);
	}

	private int hebrew_month_days(int year, int month){
		//First of all, dispose of fixed-length 29 day months
		if(month==2 || month==4 || month==6 || month==10 || month== 13)
			return 29;

		//If it's not a leap year, Adar has 29 days
		if(month==12 && !hebrew_leap(year))
			return 29;

		//If it's Heshvan, days depend on length of year
		if(month==8 && (hebrew_year_days(year) % 10)!=5)
			return 29;

		//Similarly, Kislev varies with the length of year
		if(month==9 && (hebrew_year_days(year) % 10)==3)
			return 29;

		//Nope, it's a 30 day month
		return 30;
	}
	
	/**
	 * For months before 7, the days of months 7 up to the year's end are added first, since the
	 * year starts at month 7. Months 9 and later reach hebrew_year_days, which only asks for month
	 * 7 here, so the recursion stops there.
	 */
	private int hebrew_to_jd(int year,int month,int day){
		int months=hebrew_year_months(year);
		int jd=(int)(HEBREW_EPOCH+hebrew_delay_1(year)+hebrew_delay_2(year)+day+1);

		if(month<7){
			for(int mon=7;mon<=months;mon++)
				jd+=hebrew_month_days(year,mon);
			for(int mon=1;mon<month;mon++)
				jd+=hebrew_month_days(year,mon);
		}
		else{
			for(int mon=7;mon<month;mon++)
				jd+=hebrew_month_days(year,mon);
		}

		return jd;
	}

	/**
	 * Returns {day, month, year} of the Hebrew date for the given julian day.
	 */
	private int[] jd_to_hebrew(long jd){
		int dayOfMonth;
		int monthOfYear;
		int year;
		jd=(long)(Math.floor(jd)+0.5);
		
		// This is a first estimate of the year from the days since the epoch. The loop then moves
		// the year up while jd is on or after the start of the following year.
		int count = (int)Math.floor(((jd-HEBREW_EPOCH)*98496/35975351));
		year = count-1;
		for(int i=count;jd>=hebrew_to_jd(i, 7, 1);i++)
			year++;

		// Dates before 1 Nissan lie in months 7 onward. Later dates are searched from month 1.
		int first=(jd<hebrew_to_jd(year,1,1))?7:1;
		monthOfYear=first;
		for(int i=first;jd>hebrew_to_jd(year,i,hebrew_month_days(year,i));i++)
			monthOfYear++;

		dayOfMonth=(int)(jd-hebrew_to_jd(year,monthOfYear,1))+1;
		
		int[] result = new int[3];
		result[0] = dayOfMonth;
		result[1] = monthOfYear;
		result[2] = year;
		return result;
	}

	private boolean leap_gregorian(int year){
		return ((year % 4)==0)&&(!(((year % 100)==0)&&((year % 400)!=0)));
	}

	/**
	 * 1721424.5 + (365 * (year - 1)) + Math.floor((year - 1) / 4.0) + 
	 * (-Math.floor((year - 1) / 100.0)) + 
	 * Math.floor((year - 1) / 400.0) + 
	 * Math.floor((((367.0 * month) - 362) / 12.0) +                   
	 * (month <= 2 ? 0 : (leap_gregorian(year) ? -1 : -2) ) + day);
	 */
	private long gregorian_to_jd(int year, int month, int day){
		// The int cast drops the .5 of the epoch. For example, 1 January 2000 gives 2451544.
		return (int)((GREGORIAN_EPOCH-1)+
			(365*(year-1))+
			Math.floor((year-1.0)/4.0)+
			(-Math.floor((year-1.0)/100.0))+
			Math.floor((year-1.0)/400.0)+
			Math.floor((((367.0*month)-362.0)/12.0)+
			((month<=2)?0:(leap_gregorian(year)?-1:-2))+
			day));
    }
	
	private void InitJNames()
	{
		try {
			if(!fJNamesInitilized) {
				// The arrays are assigned before reading, so after a read error they stay non-null
				// with missing entries.
				fJNamesInitilized = true;
				
				lDaysNames = new String[32];
				// Day names
				FileInputStream file = new FileInputStream(new File(new File(BridevikUtils.getDataFolder(), "dates"), "jday.txt"));
				CalDataInputStream stream = new CalDataInputStream(new BufferedInputStream(file, 65536));
				try {
					for (int i = 0; i < 31; i++) {
						lDaysNames[i] = stream.readUTF();
					}
				} finally {
					stream.close();
				}
				
				lMonthNames = new String[13];
				// Month names
				file = new FileInputStream(new File(new File(BridevikUtils.getDataFolder(), "dates"), "jmonth.txt"));
				stream = new CalDataInputStream(new BufferedInputStream(file, 65536));
				try {
					for (int i = 0; i < 13; i++) {
						lMonthNames[i] = stream.readUTF();
					}
				} finally {
					stream.close();
				}

			}
		}
		catch(java.lang.Exception e)	// mostly file read errors
		{
			Debug.debug(Utils.class,e);
		}
	}

	/**
	 * param useLoacalLanguage: in some languages the secondary date has to be formatted differently
	 *  for example, for hebrew, this means to use Hebrew Numbers.
 	 */
	@Override
	public String[] getSecondaryDate(int day, int month, int year, boolean useLoacalLanguage) {
	
		String[] result = new String[3];
	
		try
		{
			long j = gregorian_to_jd(year, month, day);
			int[] jDate = jd_to_hebrew(j);
			
			String[] days = daysNames;
			String[] months = monthNames;
			
			if(useLoacalLanguage && lDaysNames != null && lMonthNames != null) {
				days = lDaysNames;
				months = lMonthNames;
			}
				
			
			// Day numbers are 1-based, while the names array is 0-based.
			result[0] = days[jDate[0]-1];
			
			// From here the month is 0-based, and 11 and 12 are the two Adar entries. In a
			// non-leap year, month 12 (index 11) shows the first four characters of the first Adar
			// name, e.g. "Adar".
			jDate[1]--;
			if(hebrew_leap(jDate[2]))
				result[1] = months[jDate[1] % 13];
			else if(jDate[1] == 11) // Adar
				result[1] = months[11].substring(0,4);
			else
				result[1] = months[jDate[1] % 12];
		
			// for hebrew and only if the year is between 5400 and 5800. use hebrew
			if(useLoacalLanguage && jDate[2] > 5400 & jDate[2] < 5800) {
				int [] letters = new int[4];
				// Applies to years 5401-5799 only. The remainder 1-399 is split into hundreds,
				// tens and units after the fixed 400 letter. For example, 5784 gives 300, 80 and
				// 4, and the result is five chars with a quote before the last one; zero parts are left out.
				int theYear = jDate[2]-5400;
				
				letters[0] = 400;		// tav
				letters[1] = (theYear/100)*100;
				theYear -= letters[1];
				letters[2] = (theYear/10)*10;
				theYear -= letters[2];
				letters[3] = theYear;
				
				StringBuilder y = new StringBuilder();
				for (int i = 0; i < letters.length; i++) {
					if (letters[i] != 0)
						y.append(convertToLetter(letters[i]));
				}
				y.insert(y.length() - 1, "\"".charAt(0));
				 result[2] = y.toString(); 
			}
			else
				result[2] = "" + jDate[2]; 
			
		}
		catch(Exception e)
		{
			// Any failure yields three empty strings, so callers never get null entries.
			Debug.debug(Utils.class,e);
			result[0] = "";
			result[1] = "";
			result[2] = "";
		}
		
		return result;
	}
	
	/**
	 * Maps 1-9 to indices 1-9, tens to 10-18 and hundreds to 19-22, then reads alefbet[index-1].
	 * For example, 80 gives index 17 and 400 gives index 22.
	 */
	private char convertToLetter(int value) {
		int index;
		
		if(value < 10)
			index = value;
		else if(value < 100)
			index = 9+value/10;
		else
			index = 18 + value/100;
		return alefbet[index-1];
	}
}
