/*
 * Holds the choices the calendar wizard collects (product, print intention, template, year and
 * starting month, visible locales, captions, events, images, colours) and stores them in
 * calwizard.xml in the user preferences folder through MySettings. The constructor fills in
 * defaults, and factoryMethod can then overlay saved values by calling load. load reads back the
 * product, print intention, template name, locales, holiday days and mini-month flag; save writes
 * those plus year, month, captions and events. Both methods swallow exceptions, so a failure
 * leaves the fields at whatever values had been assigned up to that point.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.TemplateColor;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.BridevikConstants;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

public class CalendarWizardInfo extends WizardInfo implements BridevikConstants {

	public static final int kLandscapeType = 1;
	public static final int kPortraitType = 2;
	public static final int kSmallType = 3;

	/**
	 * Evaluated once when the class loads, so the preferences folder is resolved only a single
	 * time.
	 */
	public static final File kFile = new File(Environment.getUserPrefsFolder(), "calwizard.xml");

	private int productID = BridevikConstants.kProduct_8_5x11_Calendar.getProductID();
	private int printIntention = 3;
	private String templateFileName = null;
	private int year = -1;
	private int month = -1;
	private Vector visibaleLocals = new Vector(5, 5);
	private int weekStartsOn = PrivateLabelManager.getCalendarStartOfWeek();
	private int defaultHolidayDays = 65;
	/**
	 * Thirteen caption slots, matching the thirteen counters in imagesOnPageCounters; setCaption
	 * and getCaption throw ArrayIndexOutOfBoundsException outside 0 to 12.
	 */
	private String[] captions = new String[13];
	private boolean showMiniMonth = false;
	private Vector calendarEvents = new Vector(10);
	protected TemplateColor _templateBgColor = null;

	/**
	 * Thirteen entries, each starting at 1; the getter hands out this array itself, so changes
	 * made by callers show up here.
	 */
	private int[] imagesOnPageCounters = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	private Vector<File> imageFiles = new Vector<File>();

	public CalendarWizardInfo() {
		// set captions to blank string
		for (int i = 0; i < captions.length; i++) {
			captions[i] = "";
		}
		// Seeds the locale list with the default country; load replaces the whole list whenever
		// the settings file exists.
		visibaleLocals.add(Wizard.getDefaultCountryCode());
	}

	public static CalendarWizardInfo factoryMethod(Component parent) {
		return factoryMethod(parent, true);
	}

	public static CalendarWizardInfo factoryMethod(Component parent, boolean load) {
		CalendarWizardInfo result = new CalendarWizardInfo();
		if (load) {
			result.load(parent);
		}

		return result;
	}

	public void load(Component parent) {
		try {
			if (kFile.exists()) {
				MySettings props = MySettings.factoryMethod();
				props.load(kFile);
				productID = ((Integer) props.get("productID", BridevikConstants.kProduct_8_5x11_Calendar
						.getProductID())).intValue();
				printIntention = ((Integer) props.get("printIntention", 3)).intValue();
				templateFileName = (String) props.get("templateFileName");
				// Starting from a fresh list means a file with no locale keys leaves the list
				// empty, dropping the default country added by the constructor.
				visibaleLocals = new Vector(5, 5);

				int j = 0;
				// Locales are stored under numbered keys, e.g. "visibaleLocals0",
				// "visibaleLocals1"; reading stops at the first missing number, so a gap hides
				// every later entry.
				Object obj = props.get("visibaleLocals" + j++);
				while (obj != null) {
					visibaleLocals.add(obj);
					obj = props.get("visibaleLocals" + j++);
				}

				defaultHolidayDays = ((Integer) props.get("defaultHolidayDays", 65)).intValue();
				showMiniMonth = props.get("showMiniMonth", new Boolean(false)).booleanValue();

			}
		} catch (Exception e) {
			// Any read or cast failure keeps the fields already assigned and the defaults for the
			// rest.
			System.out.println("exception");
		}
	}

	public void save() {
		try {
			MySettings props = MySettings.factoryMethod();
			props.put("productID", productID);
			props.put("printIntention", printIntention);
			props.put("templateFileName", templateFileName);
			props.put("year", year);
			props.put("month", month);
			// The index scheme matches the one load reads back, so entries must start at 0 and
			// stay contiguous.
			for (int i = 0; i < visibaleLocals.size(); i++) {
				props.put("visibaleLocals" + i, visibaleLocals.get(i));
			}
			props.put("defaultHolidayDays", defaultHolidayDays);
			props.put("showMiniMonth", showMiniMonth);
			for(int i = 0 ; i < captions.length ; i++) {
				props.put("captions"+i, captions[i]);
			}
			if(calendarEvents!=null) {
				for(int i = 0 ; i < calendarEvents.size() ; i++) {
					props.put("calendarEvents"+i, (CalendarEvent)calendarEvents.elementAt(i));
				}
			}
				
			props.save(kFile);
		} catch (Exception e) {
		}
	}

	public void setProductID(int pid) {
		productID = pid;
	}

	public int getProductID() {
		return productID;
	}

	public int getCalendarType() {
		int pid = getProductID();
		// Returns kSmallType only for the desktop CD product and kPortraitType for every other
		// product.
		int result = kPortraitType;
		if (pid == kProduct_Desktop_CD_Calendar.getProductID()) {
			result = kSmallType;
		}
		return result;
	}

	public void setPrintIntention(int intention) {
		printIntention = intention;
	}

	public int getPrintIntention() {
		return printIntention;
	}

	public String getTemplateFileName() {
		// Returns the name only if that file exists and ends in ".cal" or ".xml", e.g. "a.txt" or
		// a missing file gives null; the suffix test is case-sensitive, so ".XML" also gives null.
		return (templateFileName != null && new File(templateFileName).exists() && (templateFileName.endsWith(".cal") || templateFileName.endsWith(".xml")) ? templateFileName
				: null);
	}

	public void setTemplateFileName(String fileName) {
		templateFileName = fileName;
	}

	public void setYear(int y) {
		year = y;
	}

	public int getYear() {
		return year;
	}

	public void setStartingMonth(int m) {
		month = m;
	}

	public int getStartingMonth() {
		return month;
	}

	public void setVisibaleLocals(Vector locals) {
		visibaleLocals = locals;
	}

	public Vector getVisibaleLocals() {
		return visibaleLocals;
	}

	public Vector getCaptionVector() {
		// Copies the captions into a new Vector, so changing the returned Vector does not change
		// the stored captions.
		Vector v = new Vector(13);
		for (int i = 0; i < captions.length; i++) {
			v.add(captions[i]);
		}
		return v;
	}

	public void setCaption(int index, String s) {
		captions[index] = s;
	}
	
	public String getCaption(int index) {
		return captions[index];
	}

	public void setShowMiniMonth(boolean b) {
		showMiniMonth = b;
	}

	public boolean getShowMiniMonth() {
		return showMiniMonth;
	}
	
	public void setCalendarEevents(Vector list) {
		calendarEvents = list;
	}
	  
	public Vector getCalendarEevents() {
		return calendarEvents;
	}

	public int getWeekStartsOn() {
		return weekStartsOn;
	}

	public int getDefaultHolidayDays() {
		return defaultHolidayDays;
	}

	public boolean canPrintAtBridevik() {
		// True for exactly four product IDs: 12x18, small 8.5x11, 8.5x11 and 11x17.
		return productID == BridevikConstants.kProduct_12x18_Calendar.getProductID()
				|| productID == BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID()
				|| productID == BridevikConstants.kProduct_8_5x11_Calendar.getProductID()
				|| productID == BridevikConstants.kProduct_11x17_Calendar.getProductID();
	}

	public int[] getImagesOnPageCounters() {
		return imagesOnPageCounters;
	}

	public void setImagesOnPageCounters(int[] imagesOnPageCounters) {
		this.imagesOnPageCounters = imagesOnPageCounters;
	}

	public Vector<File> getImageFiles() {
		return imageFiles;
	}

	public void setImageFiles(Vector<File> imageFiles) {
		this.imageFiles = imageFiles;
	}
	
	public void setImageFiles(File[] imageFiles) {
		// A null array is ignored, which keeps the previous image list.
		if (imageFiles != null) {
			Vector<File> v = new Vector<File>(imageFiles.length);
			for(int i=0;i<imageFiles.length;i++) {
				v.add(imageFiles[i]);
			}
			setImageFiles(v);
		}
	}

	public TemplateColor getTemplateBgColor() {
		return this._templateBgColor;
	}

	public void setTemplateBgColor(TemplateColor templateBgColor) {
		this._templateBgColor = templateBgColor;
	}

}
