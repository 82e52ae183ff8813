package com.bridevik.calendar.misc;

import static org.junit.Assert.assertEquals;

import com.dordefen.shared.util.MyMap;

import org.junit.Test;

/**
 * Localization with a secondary date: a calendar's saved translation table names the Chinese or
 * the Jewish calendar, and the month grid shows its dates.
 */
public class TranslationTableTest {

	private static TranslationTable savedTable(int secondaryCalendar, boolean useLocal, String language) {
		MyMap map = new MyMap();
		map.put("fSecondaryCalendar", Integer.valueOf(secondaryCalendar));
		map.put("fSecondaryUseLocal", Boolean.valueOf(useLocal));
		map.put("currentLanguge", language);
		return (TranslationTable) TranslationTable.kTranslator.decode(map);
	}

	@Test
	public void chineseSecondaryDatesInChinese() {
		TranslationTable table = savedTable(2, true, "chs");
		// 10 February 2024 is the first day of the first month of the year of the dragon
		assertEquals("初一", table.GetSecondaryDate(10, 2, 2024));
		assertEquals("三十", table.GetSecondaryDate(9, 2, 2024));
		// February 2024 starts in 癸卯 and ends in 甲辰: both years are shown
		assertEquals("癸卯年 - 甲辰年  ", table.GetSecondaryYearName(1, 29, 2024));
		assertEquals("正月 - 二月  ", table.GetSecondaryMonthName(2, 31, 2024));
		// 2023 has a leap second month, starting on 22 March
		assertEquals("闰二月 - 三月  ", table.GetSecondaryMonthName(3, 30, 2023));
	}

	@Test
	public void jewishSecondaryDates() {
		TranslationTable table = savedTable(1, false, "en");
		// 23 April 2024 is 15 Nissan 5784; April starts in Adar II of the leap year
		assertEquals("15", table.GetSecondaryDate(23, 4, 2024));
		assertEquals("Adar B - Nissan  ", table.GetSecondaryMonthName(3, 30, 2024));
		assertEquals("5784", table.GetSecondaryYearName(3, 30, 2024));
	}

	@Test
	public void jewishYearInHebrewLetters() {
		TranslationTable table = savedTable(1, true, "heb");
		// June 2020 lies in 5780, whose units digit is zero: tav, shin, the quote, pe
		assertEquals("\u05ea\u05e9\"\u05e4", table.GetSecondaryYearName(5, 30, 2020));
		// April 2024 lies in 5784: tav, shin, pe, the quote, dalet
		assertEquals("\u05ea\u05e9\u05e4\"\u05d3", table.GetSecondaryYearName(3, 30, 2024));
	}

	@Test
	public void noSecondaryCalendarGivesEmptyText() {
		TranslationTable table = savedTable(0, false, "en");
		assertEquals("", table.GetSecondaryDate(23, 4, 2024));
		assertEquals("", table.GetSecondaryMonthName(3, 30, 2024));
	}
}
