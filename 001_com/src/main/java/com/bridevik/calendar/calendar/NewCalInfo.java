/*
 * Carries the settings for a new calendar: the template path, the year, the starting month and
 * day, one or two year files, the visible locales, the default holiday days and the product ID.
 * The full constructor checks that the template file exists and, if it does not, falls back to a
 * .cal file in the same folder. The no-argument constructor passes fixed defaults to it. The rest
 * is plain get/set access with no validation.
 */
package com.bridevik.calendar.calendar;

import com.bridevik.calendar.util.Environment;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class NewCalInfo
{
	int year;
	int staringMonth;
	String yearFile1;
	String yearFile2;
	Vector visibaleLocales;
	int statingDay;
	int defaultHolidayDays;
	String templateName;
	int productID;

	/**
	 * Delegates to the full constructor with fixed values: a template path under the calendar
	 * templates folder, no second year file, and an empty Vector with capacity 5.
	 */
	public NewCalInfo()
	{
		this(new File(new File(Environment.getCalTtemplatesFolder(), "P"), "P001.cal").getPath(), 2005, 0, "Y2005.txt", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			null, new Vector(5), 1, 65, BridevikConstants.kProduct_8_5x11_Calendar.getProductID());
	}
	
	/**
	 * Matches names ending in ".cal", case-sensitively. The constructor uses it to find fallback
	 * templates.
	 */
	public static class CalTemplateFilter implements FilenameFilter{
	    public static final String templateFileType = ".cal"; //$NON-NLS-1$
		public boolean accept(File dir, String name)
		{
	        return name.endsWith(templateFileType);
	    }
	    
	    public static final String getImageType() {return templateFileType;}

	}	

	public NewCalInfo(final String templateName, final int year, final int staringMonth, final String yearFile1,
					  final String yearFile2, final Vector visibaleLocales, final int statingDay,
					  final int defaultHolidayDays, final int productID)
	{
		this.templateName = templateName;
		// fall back to the first template in the same folder when the requested one is missing
		if (!new File(this.templateName).exists()) {
			// The missing path is kept when it has no parent, when the folder cannot be listed, or
			// when the folder holds no .cal files. Otherwise templates[0] is used. File.listFiles
			// guarantees no order, so which file is chosen is not fixed.
			File parent = new File(this.templateName).getParentFile();
			File[] templates = parent == null ? null : parent.listFiles(new CalTemplateFilter());
			if (templates != null && templates.length > 0) {
				this.templateName = templates[0].getPath();
			}
		}
		
		this.year = year;
		this.staringMonth = staringMonth;
		this.yearFile1 = yearFile1;
		this.yearFile2 = yearFile2;
		this.visibaleLocales = visibaleLocales;
		this.statingDay = statingDay;
		this.defaultHolidayDays = defaultHolidayDays;
		this.productID = productID;
	}

	public int getDefaultHolidayDays()
	{
		return defaultHolidayDays;
	}

	public void setDefaultHolidayDays(int defaultHolidayDays)
	{
		this.defaultHolidayDays = defaultHolidayDays;
	}

	public int getStaringMonth()
	{
		return staringMonth;
	}

	public void setStaringMonth(int staringMonth)
	{
		this.staringMonth = staringMonth;
	}

	public int getStatingDay()
	{
		return statingDay;
	}

	public void setStatingDay(int statingDay)
	{
		this.statingDay = statingDay;
	}

	/**
	 * Returns the stored Vector itself, so changes a caller makes to it show up here.
	 */
	public Vector getVisibaleLocales()
	{
		return visibaleLocales;
	}

	public void setVisibaleLocales(Vector visibaleLocales)
	{
		this.visibaleLocales = visibaleLocales;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public String getYearFile1()
	{
		return yearFile1;
	}

	public void setYearFile1(String yearFile1)
	{
		this.yearFile1 = yearFile1;
	}

	public String getYearFile2()
	{
		return yearFile2;
	}

	public void setYearFile2(String yearFile2)
	{
		this.yearFile2 = yearFile2;
	}

	public String getTemplateName()
	{
		return templateName;
	}

	public void setTemplateName(String templateName)
	{
		this.templateName = templateName;
	}

	public int getProductID()
	{
		return productID;
	}

	public void setProductID(int productID)
	{
		this.productID = productID;
	}
}
