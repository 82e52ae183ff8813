/*
 * Runs a modal dialog that collects the settings for a yearly calendar: the first month and year,
 * the first day of the week, the weekdays that are holidays by default, and which holiday sets to
 * show. The constructor builds the layout and fills the year list. It then fills the other
 * controls either from the calendar of an existing DrawingPane or, for a new calendar, from a
 * temporary CalendarMgr for next year with the default locale's country set ticked. When the user
 * picks another year, the holiday-set checkboxes are rebuilt from a fresh CalendarMgr. OK copies
 * the state of the controls into fields that callers read through the getters after the dialog
 * closes. Static maps, built on first use, translate between stored English holiday-set names,
 * country codes and localized labels.
 */
package com.bridevik.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Wizard extends BaseDialog
{
	// Static map built once: the key is the English holiday set name and the
	// value is its localized label
	private static HashMap<String, String> namesMap = null;

	// Static map built once: the key is the country/holiday set code
	// and the value is the localized label
	private static HashMap<String, String> countryCodesmap = null;

	/**
	 * CheckBox1 to CheckBox7 are Sunday through Saturday in that order, and each stands for one
	 * bit of the default holiday mask, from Sunday 0x01 up to Saturday 0x40.
	 */
	JCheckBox CheckBox1 = JFactory.newJCheckBox();
	JCheckBox CheckBox2 = JFactory.newJCheckBox();
	JCheckBox CheckBox3 = JFactory.newJCheckBox();
	JCheckBox CheckBox4 = JFactory.newJCheckBox();
	JCheckBox CheckBox5 = JFactory.newJCheckBox();
	JCheckBox CheckBox6 = JFactory.newJCheckBox();
	JCheckBox CheckBox7 = JFactory.newJCheckBox();
	/**
	 * Assigned once in the constructor to panel4; UpdateLocalList refills it with one checkbox per
	 * holiday set.
	 */
	final JPanel local_holiday_panel;
	JComboBox month_choice = JFactory.newJComboBox();
	JComboBox year_choice = JFactory.newJComboBox();
	JComboBox first_day_of_week_choice = JFactory.newJComboBox();
	DefaultListModel fListModel = new DefaultListModel<>();

	DrawingPane fMonthView;
	JCheckBox[] fLocalCheckBox = null;
	/**
	 * The year combo lists kStartYear up to kEndYear - 1, so year y sits at index y - kStartYear
	 * in both the combo and fYearList.
	 */
	public static final int kStartYear = 2006;
	public static final int kEndYear = 2050;
	/**
	 * Has 45 slots (2050 - 2006 + 1), one more than the combo has items, so that GetYearFile(1) on
	 * the last listed year still finds a file name.
	 */
	String[] fYearList = new String[kEndYear - kStartYear + 1];
	int fchoice1Status = 0;
	/**
	 * Set on OK to the index of the selected year.
	 */
	int fchoice2Status = 0;
	/**
	 * Zero-based index of the chosen first month, set on OK.
	 */
	int fStaringMonth = 0;
	/**
	 * Saved (English) names of the holiday sets that were ticked, filled on OK and empty until
	 * then.
	 */
	Vector fVisibaleLocales = new Vector(5, 5);
	/**
	 * Weekday holiday bitmask built on OK, using the same bit layout as UpdateDefaultHolidayDays.
	 */
	int fDefaultHolidayDays = 0;
	/**
	 * 1 for Sunday or 2 for Monday once OK is pressed, and 0 until then.
	 */
	int fWeekStartsOn = 0;

	/**
	 * Keeps the item listeners from acting while the constructor fills and selects the combos; it
	 * becomes true only after setup.
	 */
	boolean fInitCompleted = false;


	public Wizard(JFrame frame, boolean newCalendar)
	{
		this(frame, null, newCalendar);
	}

	public Wizard(JFrame frame, DrawingPane monthView)
	{
		this(frame, monthView, false);
	}

	/**
	 * When newCalendar is false, monthView supplies the year, starting month, week start, holiday
	 * sets and default days; when true, it is only handed to the temporary CalendarMgr.
	 */
	public Wizard(JFrame frame, DrawingPane monthView, boolean newCalendar)
	{
		super(frame);

		CheckBox5.setText(Messages.getString("Wizard.THURSDAY"));
		CheckBox6.setText(Messages.getString("Wizard.FRIDAY"));
		CheckBox7.setText(Messages.getString("Wizard.SATURDAY"));
		CheckBox4.setText(Messages.getString("Wizard.WEDNESDAY"));
		CheckBox1.setText(Messages.getString("Wizard.SUNDAY"));
		CheckBox2.setText(Messages.getString("Wizard.MONDAY"));
		CheckBox3.setText(Messages.getString("Wizard.TUESDAY"));


		// Use the shared text list cell renderer for the dropdown menus.
		BridevikUtils.getUISettings().fixComboBox(year_choice, null, BridevikUtils.getUISettings().getTextListCellRenderer());
		year_choice.setToolTipText(Messages.getString("Wizard.SEELCT_YEAR"));
		BridevikUtils.getUISettings().fixComboBox(month_choice, null, BridevikUtils.getUISettings().getTextListCellRenderer());
		month_choice.setToolTipText(Messages.getString("Wizard.SELECT_YEAR"));
		BridevikUtils.getUISettings().fixComboBox(first_day_of_week_choice, null, BridevikUtils.getUISettings().getTextListCellRenderer());
		first_day_of_week_choice.setToolTipText(Messages.getString("Wizard.START_DAY"));


		setTitle("Calendar.Wizard");

		JPanel root = JFactory.newJPanel();


		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());

		Container container = getContentPane();
		container.setLayout(new BorderLayout(5, 5));
		root.setLayout(new BorderLayout(5, 5));
		root.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		container.add("Center", bgP);
		bgP.add("Center", root);

		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		root.add("South", panel);
		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));
		// Platform 1 shows Cancel before OK, and every other platform shows OK first.
		if (Porting.getPorting().getPlatform() == 1)
		{
			panel.add(CancelButton);
			panel.add(OkButton);
		}
		else
		{
			panel.add(OkButton);
			panel.add(CancelButton);
		}
		// The buttons call the overridable handlers, so OK can record the control state before the
		// base class closes the dialog.
		OkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButtonActionPerformed(e);
			}
		});
		// main_panel is one column: on top, month/year and week start beside the default holidays;
		// below, the holiday sets.
		JPanel main_panel = JFactory.newJPanel();
		main_panel.setOpaque(false);
		main_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		root.add("Center", main_panel);
		JPanel top_panel = JFactory.newJPanel();
		top_panel.setOpaque(false);
		top_panel.setLayout(new GridLayout2(0, 2, 5, 5));
		main_panel.add(top_panel);
		JPanel corner_panel = JFactory.newJPanel();
		corner_panel.setOpaque(false);
		corner_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		top_panel.add(corner_panel);
		JPanel starting_month_panel = JFactory.newJPanel();
		starting_month_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		corner_panel.add(starting_month_panel);
		JLabel jLabel4 = JFactory.newJLabel(Messages.getString("Wizard.FIRST_MONTH"));
		jLabel4.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		starting_month_panel.add(jLabel4);
		JPanel panel1 = JFactory.newJPanel();
		panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		panel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		starting_month_panel.add(panel1);
		panel1.add(month_choice, 0);
		panel1.add(year_choice);
		JPanel panel2 = JFactory.newJPanel();


		panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		panel2.setLayout(new GridLayout2(0, 2, 5, 5));
		corner_panel.add(panel2);


		JLabel jLabel2 = JFactory.newJLabel(Messages.getString("Wizard.WEEK_START"));
		jLabel2.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel2.add(jLabel2);
		panel2.add(SwingTools.wrapInFlowLayout(first_day_of_week_choice, 0));
		JPanel days_of_week_panel = JFactory.newJPanel();
		days_of_week_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		top_panel.add(days_of_week_panel);
		JLabel jLabel1 = JFactory.newJLabel(Messages.getString("Wizard.DEFAULT_HOLIDAYS"));
		jLabel1.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		days_of_week_panel.add(jLabel1);
		JPanel panel3 = JFactory.newJPanel();
		panel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		panel3.setLayout(new GridLayout2(0, 2, 3, 3));
		days_of_week_panel.add(panel3);
		panel3.add(CheckBox2);
		panel3.add(CheckBox3);
		panel3.add(CheckBox4);
		panel3.add(CheckBox5);
		panel3.add(CheckBox6);
		panel3.add(CheckBox7);
		panel3.add(CheckBox1);
		JPanel bottom_panel = JFactory.newJPanel();
		bottom_panel.setOpaque(false);
		bottom_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		main_panel.add(bottom_panel);
		JLabel jLabel3 = JFactory.newJLabel(Messages.getString("Wizard.SHOW_HOLIDAYS"));
		jLabel3.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		jLabel3.setToolTipText(Messages.getString("Wizard.EVENTS_TOOLTIP"));
		bottom_panel.add(jLabel3);
		JPanel panel4 = JFactory.newJPanel();
		panel4.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		panel4.setOpaque(false);
		// Seven columns, so the holiday-set checkboxes wrap after every seventh one.
		panel4.setLayout(new GridLayout2(0, 7, 5, 5));
		bottom_panel.add(panel4);
		local_holiday_panel = panel4;
		// These listeners are attached before the combos are filled, and they do nothing until
		// fInitCompleted is set.
		year_choice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				choice2ItemStateChanged(e);
			}
		});
		month_choice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				MonthChoiceItemStateChanged(e);
			}
		});
		fMonthView = monthView;
		try
		{
			int current = 0;

			// A new calendar defaults to next year
			int thisYear = newCalendar ? (1900 + (new Date().getYear())) + 1 : monthView.GetCalendar().IntCalendarYear();
			// The bound is exclusive, so 2049 is the last of the 44 items.
			for (int i = kStartYear; i < kEndYear; i++)
			{
				if (thisYear == i)
					current = i - kStartYear;

				year_choice.addItem(Utils.Num2String(i));
				fYearList[i - kStartYear] = getYearFileName(i);
			}
			// The last year is not listed, but its file is the second year file of the year before.
			fYearList[kEndYear - kStartYear] = getYearFileName(kEndYear);

			// The padded prototype sets the combo width without measuring every item.
			year_choice.setPrototypeDisplayValue("  2777");
			year_choice.setSelectedIndex(current);

			BuildMontjMenu(month_choice, newCalendar ? 0 : monthView.GetCalendar().GetStatingMonth());
			first_day_of_week_choice.addItem(Messages.getString("Wizard.SUNDAY"));
			first_day_of_week_choice.addItem(Messages.getString("Wizard.MONDAY"));
			first_day_of_week_choice.setPrototypeDisplayValue("  " + Messages.getString("Wizard.SUNDAY"));
			// The stored week start is 1 or 2, so subtracting 1 gives the combo index; OK adds the
			// 1 back.
			first_day_of_week_choice.setSelectedIndex(newCalendar ? 0 : monthView.GetCalendar().GetStatingDay() - 1);

			if (!newCalendar)
			{
				UpdateLocalList(fMonthView.GetCalendar().GetLoacalList(), fMonthView.GetCalendar().GetShowLoacals());

				UpdateDefaultHolidayDays(fMonthView.GetCalendar().GetHolidayDefaultDays());
			}
			else
			{
				// This calendar is built only to read which holiday sets and default days exist
				// for the selected year and its first year file; it starts with no sets visible.
				CalendarMgr tempCalendar = new CalendarMgr(
						GetYear(),
						GetYearFile(0),
						new Vector(5, 5),
						fMonthView);
				
				// Returns the localized label for the JVM locale's country, or null when that code
				// is not mapped. UpdateLocalList accepts a label as well as a saved name when it
				// decides which boxes to tick.
				String code = Wizard.getDefaultCountryCode();
				if (code != null)
				{
					Vector defaultLocals = new Vector();
					defaultLocals.add(code);
					tempCalendar.SetShowLoacals(defaultLocals);
				}

				UpdateLocalList(tempCalendar.GetLoacalList(), tempCalendar.GetShowLoacals());

				UpdateDefaultHolidayDays(tempCalendar.GetHolidayDefaultDays());
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);

			SwingTools.showMessageDialog(null, e.getMessage());
		}

		// Set only after the controls are filled, so the listeners react to user changes alone.
		fInitCompleted = true;
		SetDialogInfo(Messages.getString("Wizard.TITLE"), true);


		Debug.debug("Wizard - finish try - fInitCompleted = " + (fInitCompleted ? "true" : "false"));

		pack();
		SwingTools.centerOnScreen(this, 10);
	}
	
	/**
	 * Builds both maps from parallel arrays. Each entry is wrapped in its own try, so a message
	 * that cannot be read skips only that entry.
	 */
	private static void initMaps()
	{
		// Parallel arrays: codes[i] belongs to labelNames[i].
		String [] codes = { "AR", "AU", "AT", "BR", "CA", "CN", "CZ", "DK", "EC", "FI", "FR", "DE", "IE", "IL", "IT", "JP", "MX", "NL", "NZ", "NO", "PH", "PL", "RU", "SG", "ZA", "ES", "SE", "CH", "GB", "US", "VE", "D1", "D2", "D3", "D4", "MS", "UA", "TR", "TH", "MY", "KO", "LT", "PA", "GR", "HU", "IS", "ID", "PE", "IN", "HK", "SG", "CL", "SV", "BO", "HR" };
		String [] labelNames = { "Wizard.ARGENTINA", "Wizard.AUSTRALIA", "Wizard.AUSTRIA", "Wizard.BARZIL", "Wizard.CANADA", "Wizard.CHINA", "Wizard.CZECH", "Wizard.DENMARK", "Wizard.ECUADOR", "Wizard.FINLAND", "Wizard.FRANCE", "Wizard.GERMANY", "Wizard.IRELAND", "Wizard.ISRAEL", "Wizard.ITALY", "Wizard.JAPAN", "Wizard.MEXICO", "Wizard.NETHERLAND", "Wizard.NEW_ZEALND", "Wizard.NORWAY", "Wizard.PHILLIPINES", "Wizard.POLAND", "Wizard.RUSSIA", "Wizard.SINGAPOORE", "Wizard.SOUTH_AFRICA", "Wizard.SPAIN", "Wizard.SWEEDEN", "Wizard.SWITZERLAND", "Wizard.UK", "Wizard.USA", "Wizard.VENEZUELA", "Wizard.JEWISH", "Wizard.CHRISTIAN", "Wizard.HINDU", "Wizard.ISLAMIC", "Wizard.MALAYSIA", "Wizard.UKRAINE", "Wizard.TURKEY", "Wizard.THAILAND", "Wizard.MALAY", "Wizard.KOREA", "Wizard.LITHUANIA", "Wizard.PANAMA", "Wizard.GREECE", "Wizard.HUNGARY", "Wizard.ICELAND", "Wizard.INDONESIA", "Wizard.PERU", "Wizard.INDIA", "Wizard.HONG_KONG", "Wizard.SINGAPORE", "Wizard.CHILE", "Wizard.EL_SALVADOR", "Wizard.BOLIVIA", "Wizard.CROATIA" };
		
		namesMap = new HashMap<>();
		countryCodesmap = new HashMap<>();
		
		for (int i=0; i<labelNames.length; i++)
		{
			String englishname = null;
			try
			{
				englishname = Messages.getEnglishString(labelNames[i]).trim();
				namesMap.put(englishname, Messages.getStringWithDefault(labelNames[i], englishname).trim());
				// The code map gets the same localized label as the names map, so a country code
				// resolves straight to a display label.
				countryCodesmap.put(codes[i].trim(), Messages.getStringWithDefault(labelNames[i], englishname).trim());
			}
			catch (Exception e)
			{
				Debug.debug("Err mapping country/holiday codes: #" + i + " (" + englishname +")    " + e.getMessage());
			}
		}
	}

	public static String getDefaultCountryCode()
	{
		return Wizard.countryCodeToName(Locale.getDefault().getCountry());
	}
	
	/**
	 * Scans every localized value and compares it ignoring case. It returns the key of the first
	 * match, or the input unchanged when nothing matches.
	 */
	public static String displayNameToSavedName(String displayName)
	{
		if (namesMap == null)
		{
			initMaps();
		}

		Set<String> displayNames = namesMap.keySet();
		Iterator<String> it = displayNames.iterator();
		while (it.hasNext())
		{
			String key = it.next();
			String val = namesMap.get(key);
			if ((val != null) && (val.equalsIgnoreCase(displayName)))
			{
				return key;
			}
		}

		return displayName;
	}
	
	/**
	 * An unknown saved name gets a key built from the name with whitespace removed and in upper
	 * case, so "New Year" looks up "Wizard.NEWYEAR" and falls back to "New Year". The result is
	 * cached, so later reverse lookups find it too.
	 */
	public static String savedNameToDispalyName(String savedName)
	{
		if (namesMap == null)
		{
			initMaps();
		}

		String displayName = namesMap.get(savedName);
		if (displayName == null)
		{
			displayName = Messages.getStringWithDefault("Wizard." + savedName.replaceAll("\\s+", "").toUpperCase(), savedName);
			namesMap.put(savedName, displayName);
		}

		return displayName;
	}
	
	private static String countryCodeToName(String code)
	{
		if (countryCodesmap == null)
		{
			initMaps();
		}
		
		// Gives null for any code that is not in the arrays.
		return countryCodesmap.get(code);
	}

	public static String GetYearFileName(int year)
	{
		return getYearFileName(year);
	}

	/**
	 * Drops the old checkboxes, then adds one box per supported set, in sorted order. A set
	 * missing from the supported map leaves a null slot, which the readers of fLocalCheckBox skip.
	 * A null map means every set is shown.
	 */
	public void UpdateLocalList(Vector locals, Vector visibaleLocales)
	{
		if (fLocalCheckBox != null)
		{
			for (int i = 0; i < fLocalCheckBox.length; i++)
			{
				if (fLocalCheckBox[i] != null)
				{
					local_holiday_panel.remove(fLocalCheckBox[i]);
				}
			}
		}
		
		// Sorting a copy keeps the caller's vector in its original order.
		locals = new Vector(locals);
		Collections.sort(locals);
		
		int localsCount = locals.size();
		fLocalCheckBox = new JCheckBox[localsCount];
		for (int i = 0; i < localsCount; i++)
		{
			fLocalCheckBox[i] = null;
		}
		
		Map supportedHolidays = PrivateLabelManager.getSupportedHolidays();
		
		for (int i = 0; i < localsCount; i++)
		{
			if ((supportedHolidays==null) || (supportedHolidays.containsValue(locals.elementAt(i))))
			{
				String holidaySetName = savedNameToDispalyName((String) locals.elementAt(i));
				// A box is ticked if the visible list holds either its label or its saved name, so
				// both the new-calendar default (a label) and saved lists (English names) work.
				boolean selected = visibaleLocales.contains(holidaySetName) || visibaleLocales.contains((String) locals.elementAt(i));
				fLocalCheckBox[i] = JFactory.newJCheckBox(holidaySetName);
				fLocalCheckBox[i].setSelected(selected);
				local_holiday_panel.add(fLocalCheckBox[i]);
			}
		}

		// The panel's children changed, so it must lay itself out again before it is shown or
		// packed.
		local_holiday_panel.invalidate();
		local_holiday_panel.validate();
		local_holiday_panel.revalidate();
	}

	/**
	 * Each bit ticks one weekday; for example, 0x41 ticks Sunday and Saturday only.
	 */
	public void UpdateDefaultHolidayDays(int days)
	{
		CheckBox1.setSelected((days & 0x01) != 0);
		CheckBox2.setSelected((days & 0x02) != 0);
		CheckBox3.setSelected((days & 0x04) != 0);
		CheckBox4.setSelected((days & 0x08) != 0);
		CheckBox5.setSelected((days & 0x10) != 0);
		CheckBox6.setSelected((days & 0x20) != 0);
		CheckBox7.setSelected((days & 0x40) != 0);
	}

	/**
	 * Selects the item whose text matches theYear ignoring case, and leaves the selection as it is
	 * if none matches. Once setup is done, this fires the year listener.
	 */
	public void SetWizard(String theYear, File theFile)
	{
		for (int i = 0; i < year_choice.getItemCount(); i++)
		{
			if (theYear.equalsIgnoreCase((String) year_choice.getItemAt(i)))
			{
				year_choice.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Turns each ticked label back into its saved name. It relies on UpdateLocalList having set
	 * fLocalCheckBox.
	 */
	private Vector getVisibaleLocalesList()
	{
		Vector locals = new Vector(5, 5);

		for (int i = 0; i < fLocalCheckBox.length; i++)
		{
			if ((fLocalCheckBox[i] != null) && (fLocalCheckBox[i].isSelected()))
			{
				locals.add(Wizard.displayNameToSavedName(fLocalCheckBox[i].getText()));
			}
		}

		return locals;
	}

	@Override
	public void OkButtonActionPerformed(ActionEvent e)
	{
		fVisibaleLocales = getVisibaleLocalesList();
		fchoice2Status = year_choice.getSelectedIndex();
		fStaringMonth = month_choice.getSelectedIndex();
		fWeekStartsOn = first_day_of_week_choice.getSelectedIndex() + 1;
		// The bits never overlap, so adding them works as OR; with Sunday and Saturday ticked the
		// result is 0x01 + 0x40 = 0x41 = 65.
		fDefaultHolidayDays = (CheckBox1.isSelected() ? 0x01 : 0x00)
				+ (CheckBox2.isSelected() ? 0x02 : 0x00)
				+ (CheckBox3.isSelected() ? 0x04 : 0x00)
				+ (CheckBox4.isSelected() ? 0x08 : 0x00)
				+ (CheckBox5.isSelected() ? 0x10 : 0x00)
				+ (CheckBox6.isSelected() ? 0x20 : 0x00)
				+ (CheckBox7.isSelected() ? 0x40 : 0x00);
		super.OkButtonActionPerformed(e);
	}

	@Override
	public void CancelButtonActionPerformed(ActionEvent e)
	{
		super.CancelButtonActionPerformed(e);
	}

	public int GetYear()
	{
		// Parses the text of the selected item, which was made from the year number by
		// Utils.Num2String.
		return (new Integer((String) year_choice.getSelectedItem())).intValue();
	}

	public int GetStartingMonth()
	{
		return fStaringMonth;
	}

	/**
	 * i = 0 gives the selected year's file and i = 1 the next one; with 2049 at index 43, i = 1
	 * reads slot 44, which is "Y2050.txt".
	 */
	public String GetYearFile(int i)
	{
		String result = fYearList[year_choice.getSelectedIndex() + i];
	
		return result;
	}
	
	public File GetDataFolder()
	{
		return Environment.getAppDataFolder();
	}

	public Vector GetVisibaleLocales() { return fVisibaleLocales; }

	public int GetDefaultHolidayDays() { return fDefaultHolidayDays; }

	public int GetStatingDay() { return fWeekStartsOn; }

	/**
	 * Acts only on the SELECTED half of a change. It rebuilds the holiday sets for the new year
	 * and passes the sets ticked now, so ticks carry over to any set the new year also has, then
	 * packs the dialog to fit the new number of boxes.
	 */
	public void choice2ItemStateChanged(ItemEvent e)
	{
		if (fInitCompleted)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				// The last year only allows starting in the first month
				if (year_choice.getSelectedIndex() + 1 == year_choice.getItemCount())
				{
					month_choice.setSelectedIndex(0);
				}

				CalendarMgr tempCalendar = new CalendarMgr(
						GetYear(),
						GetYearFile(0),
						new Vector(5, 5),
						fMonthView);

				UpdateLocalList(tempCalendar.GetLoacalList(), this.getVisibaleLocalesList());

				setResizable(true);
				invalidate();
				validate();
				pack();
				repaint();
			}
		}
	}

	public void OpenButtonMouseReleased(MouseEvent e)
	{
		fStatus = 4;
		setVisible(false);
		dispose();
		Utils.brief_pause();
	}

	public void MonthChoiceItemStateChanged(ItemEvent e)
	{
		// When the last year is chosen, any month other than the first snaps back to index 0. The
		// event this causes sees index 0 and stops.
		if ((fInitCompleted) && (month_choice.getSelectedIndex() != 0)
				&& (year_choice.getSelectedIndex() + 1 == year_choice.getItemCount()))
		{
			month_choice.setSelectedIndex(0);
		}
	}
	

	/**
	 * For example, 2025 gives "Y2025.txt".
	 */
	public static String getYearFileName(int y)
	{
		return "Y" + y + ".txt";		
	}

	/**
	 * Loads the year file into a calendar with no view and reports true when it offers at least
	 * one holiday set.
	 */
	public static boolean hasPredefinedHolidays(int year)
	{
		// Is there a holiday pack for this year?
		CalendarMgr tempCalendar = new CalendarMgr(year, Wizard.GetYearFileName(year), new Vector(5, 5), null);
		Vector localList = tempCalendar.GetLoacalList();

		return (localList.size() > 0);
	}
}
