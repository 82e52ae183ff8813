package com.bridevik.calendar.util.calendars;

/**
 * This is the base class for secondary calendars. These calendars may be traditional, lunar or other calendars used by one or more nations. 
 * This class is not aware of the specifics of each calendar, and has to be extended by the individual calendar classes. 
 */
public abstract class SecondaryCalendar {

	public static final int kJewish = 1;
	public static final int kChineseNative = 2;
	
	public static final int kWhenMonthOverlapUseFirst = 1;
	public static final int kWhenMonthOverlapUseLast = 2;
	public static final int kWhenMonthOverlapUseBoth = 3;
	
	/**
	 * 0 matches no calendar type, so the first call always creates an instance.
	 */
	private static int calType = 0;
	private static SecondaryCalendar calendar = null;

	protected SecondaryCalendar() 
	{
		
	}
	
	/**
	 * Get a SecondaryCalendar for the requested calendar type 
	 */
	public static SecondaryCalendar getSecondaryCalendar(int calendarType)
	{
	    // Only one instance is cached, and asking for another type replaces it. An unknown type
	    // creates nothing, so the previous instance (or null on the first call) is returned and
	    // recorded under that type.
	    if(calendar == null || calType != calendarType) {
	    	// null or different type. create the calendar by type
	    	if(calendarType == kJewish)
	    		calendar = new JewishCalendar();
	    	else if(calendarType == kChineseNative)
	    			calendar = new ChineseCalendarGB();
	    	calType = calendarType;
	    }
	    
	    return calendar;
	}
	
	/**
	 * Return the secondary Date, by the secondary calendar's rules,
	 * for the gregorian day, month,year passed to it.
	 * The returned String array size is at least 3 strings : 
	 * [0] day's text
	 * [1] month's text (i.e. Nissan)
	 * [2] year secondary text.
	 * 
	 * Note that two or all strings may basically contain the same data, depending on the 
	 * calendar's format (its pronunciation and written format). The generator function should be called 
	 * only once per request !
	 * 
	 * In some languages the secondary date has to be formatted differently
	 * for example, for hebrew, this means to use Hebrew Numbers.
	 * In that case the 'useLocalLanguage' parameter will be set to true
	 */
	abstract public String[] getSecondaryDate(int day, int month, int year, boolean useLoacalLanguage);
	
	/**
	 * Format the secondaryDateText, adding a pronunciation especially written for this
	 * secondaryDateText. Nullop is implemented as default.
	 * Return
	 * the secondaryDateText
	 */
	public String formatSecondaryDateText(String secondaryDate)
	{
		return secondaryDate;
	}
	
	/**
	 * Some calendars day start at sunset (Jewish), some in the middle of the gregorian day. 
	 * (Chinese)
	 *  
	 * return affect(s) the month overlap on the gregorian calendar. 
	 */
	public int useInMonthOverlap()
	{
		// This default applies to every calendar that does not override it.
		return kWhenMonthOverlapUseBoth;
	}

}
