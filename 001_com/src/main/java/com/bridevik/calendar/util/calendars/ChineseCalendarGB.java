package com.bridevik.calendar.util.calendars;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.Utils;

import java.util.GregorianCalendar;

/**
 * The Chinese lunisolar calendar as a secondary calendar. The date work is done by ICU4J's
 * ChineseCalendar; in the local language the day, month and year are written in Chinese
 * (e.g. 初一, 闰四月, 甲辰年), otherwise as numbers.
 */
public class ChineseCalendarGB extends SecondaryCalendar {

	static final String[] stems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	static final String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	static final String[] digits = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
	static final String[] monthNames = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

	public ChineseCalendarGB() {
	}

	@Override
	public String[] getSecondaryDate(int day, int month, int year, boolean useLoacalLanguage) {
		String[] result = new String[3];
		try {
			com.ibm.icu.util.ChineseCalendar cc = new com.ibm.icu.util.ChineseCalendar();
			cc.setTime(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
			int cDay = cc.get(com.ibm.icu.util.ChineseCalendar.DAY_OF_MONTH);
			int cMonth = cc.get(com.ibm.icu.util.ChineseCalendar.MONTH);
			boolean leap = cc.get(com.ibm.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
			int cycleYear = cc.get(com.ibm.icu.util.ChineseCalendar.YEAR);

			if (useLoacalLanguage) {
				result[0] = dayName(cDay);
				result[1] = (leap ? "闰" : "") + monthNames[cMonth] + "月";
				result[2] = stems[(cycleYear - 1) % 10] + branches[(cycleYear - 1) % 12] + "年";
			} else {
				result[0] = "" + cDay;
				result[1] = (leap ? "*" : "") + (cMonth + 1);
				// the Gregorian year in which this Chinese year begins
				result[2] = "" + (cc.get(com.ibm.icu.util.ChineseCalendar.EXTENDED_YEAR) - 2637);
			}
		} catch (Exception e) {
			Debug.debug(Utils.class, e);
			result[0] = "";
			result[1] = "";
			result[2] = "";
		}
		return result;
	}

	/**
	 * 1-10 are 初一..初十, 11-19 十一..十九, 20 二十, 21-29 廿一..廿九, 30 三十.
	 */
	private static String dayName(int day) {
		if (day <= 10)
			return "初" + digits[day];
		if (day < 20)
			return "十" + digits[day - 10];
		if (day == 20)
			return "二十";
		if (day < 30)
			return "廿" + digits[day - 20];
		return "三十";
	}

	/**
	 * The Gregorian line of a Chinese title: the placeholders of the template text filled with the
	 * main year and month (the month number when no month name is given), on one line.
	 */
	public static String buildGregorianDateString(String text, String mainYear, String mainMonth, int curentMonthIndex) {
		String month = mainMonth != null ? mainMonth : (curentMonthIndex >= 0 ? "" + (curentMonthIndex + 1) : "");
		String result = com.dordefen.shared.util.StringUtils.replaceStringInString(text, "%%%YEAR%%%", mainYear);
		result = com.dordefen.shared.util.StringUtils.replaceStringInString(result, "%%%MONTH%%%", month);
		return result.replaceAll("\n", " ").trim();
	}
}
