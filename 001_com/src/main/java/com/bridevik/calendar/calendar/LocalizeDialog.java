/*
 * Lets the user edit the localized day and month names and pick a secondary calendar, starting
 * from the values held in a TranslationTable. The constructor builds all widgets once. After that,
 * the language combo drives setValues, which reloads the seven day fields and twelve month fields
 * from the chosen language's messages_cal bundle and records that language's code. Callers read
 * the edited results back through the getters, so the text fields and the secondary combo are the
 * state shared between building, reloading and reading. Two static helpers answer language
 * questions without building a dialog.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.JFactory;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.LocalizationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Dialog used for localizing the day and month names of the calendar
 */
public class LocalizeDialog extends BaseDialog
{
  JComboBox languages = JFactory.newJComboBox();
  JComboBox langguageCombo = JFactory.newJComboBox();
  JButton CancelButton = JFactory.newJButton();
  JButton OkButton = JFactory.newJButton();
  JPanel jPanel9 = JFactory.newJPanel();
  JPanel jPanel10 = JFactory.newJPanel();
  JLabel DayLabel1 = JFactory.newJLabel();
  JTextField Day1 = JFactory.newJTextField();
  JLabel DayLabel2 = JFactory.newJLabel();
  JLabel DayLabel3 = JFactory.newJLabel();
  JLabel DayLabel4 = JFactory.newJLabel();
  JLabel DayLabel5 = JFactory.newJLabel();
  JLabel DayLabel6 = JFactory.newJLabel();
  JLabel DayLabel7 = JFactory.newJLabel();
  JTextField Day2 = JFactory.newJTextField();
  JTextField Day3 = JFactory.newJTextField();
  JTextField Day4 = JFactory.newJTextField();
  JTextField Day5 = JFactory.newJTextField();
  JTextField Day6 = JFactory.newJTextField();
  JTextField Day7 = JFactory.newJTextField();
  JPanel jPanel1 = JFactory.newJPanel();
  JPanel Panel7 = JFactory.newJPanel();
  JPanel jPanel11 = JFactory.newJPanel();
  JLabel jLabel2 = JFactory.newJLabel();
  JPanel jPanel2 = JFactory.newJPanel();
  JPanel jPanel3 = JFactory.newJPanel();
  JLabel MonthLabel1 = JFactory.newJLabel();
  JTextField Month1 = JFactory.newJTextField();
  JLabel MonthLabel2 = JFactory.newJLabel();
  JLabel MonthLabel3 = JFactory.newJLabel();
  JLabel MonthLabel4 = JFactory.newJLabel();
  JLabel MonthLabel5 = JFactory.newJLabel();
  JLabel MonthLabel6 = JFactory.newJLabel();
  JLabel MonthLabel7 = JFactory.newJLabel();
  JTextField Month2 = JFactory.newJTextField();
  JTextField Month3 = JFactory.newJTextField();
  JTextField Month4 = JFactory.newJTextField();
  JTextField Month5 = JFactory.newJTextField();
  JTextField Month6 = JFactory.newJTextField();
  JTextField Month7 = JFactory.newJTextField();
  JLabel MonthLabel8 = JFactory.newJLabel();
  JLabel MonthLabel9 = JFactory.newJLabel();
  JLabel MonthLabel10 = JFactory.newJLabel();
  JTextField Month8 = JFactory.newJTextField();
  JTextField Month9 = JFactory.newJTextField();
  JTextField Month10 = JFactory.newJTextField();
  JTextField Month11 = JFactory.newJTextField();
  JTextField Month12 = JFactory.newJTextField();
  JLabel MonthLabel11 = JFactory.newJLabel();
  JLabel MonthLabel12 = JFactory.newJLabel();
  JLabel Month = JFactory.newJLabel();
  JLabel jLabel1 = JFactory.newJLabel();
  JPanel jPanel4 = JFactory.newJPanel();
  JComboBox SecondCalendar = JFactory.newJComboBox();
  JLabel jLabel3 = JFactory.newJLabel();
  ButtonGroup fUseLocalized = new ButtonGroup();
  /**
   * Label arrays and field arrays are matched by index: slot i of fDaysLabel and fLocDays both
   * describe day i of the table's calendar, and slot i of the month arrays describes month i. This
   * lets the loops in initComponents and setValues fill them without naming each widget.
   */
  JLabel [] fDaysLabel = {DayLabel1, DayLabel2, DayLabel3, DayLabel4, 
                                  DayLabel5, DayLabel6, DayLabel7};
  JTextComponent [] fLocDays = {Day1, Day2, Day3, Day4,
                                      Day5, Day6, Day7};
  JLabel [] fMonthLabel = {MonthLabel1, MonthLabel2, MonthLabel3, MonthLabel4, 
                                  MonthLabel5, MonthLabel6, MonthLabel7, MonthLabel8,
                                  MonthLabel9, MonthLabel10, MonthLabel11, MonthLabel12};
  JTextComponent [] fLocMonth =  {Month1, Month2, Month3, Month4,
                                        Month5, Month6, Month7, Month8,
                                        Month9, Month10, Month11, Month12};
  /**
   * Source of the day and month keys and of the starting localized names; the code here only reads
   * from it.
   */
  TranslationTable theTable;
  /**
   * Holds a language code, not a display name: first the code passed to the constructor, then the
   * code of each language later picked in the combo.
   */
  String curentSelected;


  /**
   * Constructor
   *
   * @param       theTable a TranslationTable object
   */
  public LocalizeDialog(JFrame frame, TranslationTable theTable, String lang)
  {
    super(frame);
    this.theTable = theTable;
    try
    {
      // lang is a language code, compared ignoring case against the codes of the available
      // languages to preselect one in the combo.
      initComponents(theTable, lang);
    }
    catch (Exception e)
    {
      // Any failure while building the dialog, such as a look and feel other than
      // BrideVikLookAndFeel failing the casts, is only logged. The dialog then stays partly built.
      Debug.debug(e);
    }
  }


  /**
   *  Builds the components of the dialog.
   */
  private void initComponents(TranslationTable theTable, String  code) throws Exception
  {
    // The outer panel gets the look and feel's panel background and a 16 pixel inset. Each cast
    // here assumes BrideVikLookAndFeel is installed.
    JPanel bgP = JFactory.newJPanel();
    bgP.setOpaque(true);
    bgP.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
    JPanel topPanel = JFactory.newJPanel();
    topPanel.setLayout(new BorderLayout(1,1));
    JComponent comp = SwingTools.wrapWithInset(bgP,16);
    comp.setOpaque(true);
    comp.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
    this.getContentPane().add(comp);
    bgP.add(topPanel);
    String currentLanguage = "";
    curentSelected = code;
    // Languages are listed sorted by display name. The loop remembers the name whose code matches
    // the requested one, so a code "HE" selects the language whose code is "he".
    java.util.List languages = ApplicationEnvironment.getAvailableLanguageNames();
    Collections.sort(languages);
    Iterator it = languages.iterator();
    while(it.hasNext())
    {
       String lang = (String)it.next();
       if (ApplicationEnvironment.getLanguageCodeForLanguage(lang).equalsIgnoreCase(code))
       {
         currentLanguage = lang;
       } 
       langguageCombo.addItem(lang);
    }
    
    // When no language matched, currentLanguage is "", which is not an item.
    langguageCombo.setSelectedItem(currentLanguage);
    langguageCombo.setMaximumRowCount(25);
    // The listener is added only after the loop and the selection above, so filling the combo does
    // not trigger setValues and the fields below keep the table's names.
    langguageCombo.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
           JComboBox cb = (JComboBox)e.getSource();
           String language = (String)cb.getSelectedItem();
           setValues(language);
        }
      }
    );
    BridevikUtils.getUISettings().fixComboBox(langguageCombo, null, BridevikUtils.getUISettings().getTextListCellRenderer());
    JPanel p = JFactory.newJPanel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER,2,2));
    p.add(SwingTools.wrapAtNaturalSize(langguageCombo));
    topPanel.add(p, BorderLayout.NORTH);
    JPanel topPart = JFactory.newJPanel();
    topPart.setLayout(new GridLayout(1,2));
    topPanel.add(topPart);
    JPanel leftPart = JFactory.newJPanel();
    leftPart.setLayout(new BoxLayout(leftPart,BoxLayout.PAGE_AXIS));
    topPart.add(leftPart);
    JPanel dayPanel = JFactory.newJPanel();
    // GridLayout(0,2) fixes two columns and lets rows grow, so each label then field pair forms
    // one row. Seven pairs give seven rows, and the order of the adds decides which label sits
    // beside which field.
    dayPanel.setLayout(new GridLayout(0,2));
    dayPanel.add(DayLabel1);
    dayPanel.add(Day1);
    dayPanel.add(DayLabel2);
    dayPanel.add(Day2);
    dayPanel.add(DayLabel3);
    dayPanel.add(Day3);
    dayPanel.add(DayLabel4);
    dayPanel.add(Day4);
    dayPanel.add(DayLabel5);
    dayPanel.add(Day5);
    dayPanel.add(DayLabel6);
    dayPanel.add(Day6);
    dayPanel.add(DayLabel7);
    dayPanel.add(Day7);
    Color fgColor = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor();
    leftPart.add(SwingTools.wrapWithBorderAndHeaderAndInset(dayPanel, BorderFactory.createEtchedBorder(),Messages.getString("LocalizeDialog.DAY_NAMES"),fgColor,4));
    JPanel bottompLeftPart = JFactory.newJPanel();
    bottompLeftPart.setLayout(new FlowLayout(FlowLayout.CENTER));
    leftPart.add(bottompLeftPart);
    JPanel secondaryPanel = JFactory.newJPanel();
    secondaryPanel.setLayout(new GridLayout(0,1));
    BridevikUtils.getUISettings().fixComboBox(SecondCalendar, null,BridevikUtils.getUISettings().getTextListCellRenderer());
    secondaryPanel.add(SecondCalendar);
    // The secondary panel's header is drawn in the panel foreground colour, like the day and month
    // headers.
    Color bgColor = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor();
    bottompLeftPart.add(SwingTools.wrapWithBorderAndHeaderAndInset(secondaryPanel, BorderFactory.createEtchedBorder(),Messages.getString("LocalizeDialog.SECONDARY"),bgColor,4));
    JPanel monthPanel = JFactory.newJPanel();
    // Same two-column pattern as the day grid, giving twelve label and field rows.
    monthPanel.setLayout(new GridLayout(0,2));
    monthPanel.add(MonthLabel1);
    monthPanel.add(Month1);
    monthPanel.add(MonthLabel2);
    monthPanel.add(Month2);
    monthPanel.add(MonthLabel3);
    monthPanel.add(Month3);
    monthPanel.add(MonthLabel4);
    monthPanel.add(Month4);
    monthPanel.add(MonthLabel5);
    monthPanel.add(Month5);
    monthPanel.add(MonthLabel6);
    monthPanel.add(Month6);
    monthPanel.add(MonthLabel7);
    monthPanel.add(Month7);
    monthPanel.add(MonthLabel8);
    monthPanel.add(Month8);
    monthPanel.add(MonthLabel9);
    monthPanel.add(Month9);
    monthPanel.add(MonthLabel10);
    monthPanel.add(Month10);
    monthPanel.add(MonthLabel11);
    monthPanel.add(Month11);
    monthPanel.add(MonthLabel12);
    monthPanel.add(Month12);
    fgColor = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor();
    topPart.add(SwingTools.wrapWithBorderAndHeaderAndInset(monthPanel, BorderFactory.createEtchedBorder(),Messages.getString("LocalizeDialog.MONTH"),fgColor,4));
    JPanel buttonsPart = JFactory.newJPanel();
    topPanel.add(buttonsPart,BorderLayout.SOUTH);

    // These locals, not the fields with the same names, are the buttons placed in the dialog. Each
    // one forwards its click to the handler method of matching name.
    JButton CancelButton =
        JFactory.newJButton(Messages.getString("CAL_CANCEL"),
            new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                CancelButtonActionPerformed(e);
              }
            }
        );
    JButton OkButton =
        JFactory.newJButton(Messages.getString("CAL_OKAY"),
            new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                OkButtonActionPerformed(e);
              }
            }
        );
    
    // Button order depends on the platform
    if (Porting.getPorting().getPlatform() == 1)
    {
      buttonsPart.add(CancelButton);
      buttonsPart.add(OkButton);    
    }
    else
    {
      buttonsPart.add(OkButton);   
      buttonsPart.add(CancelButton);
    }
     
    // Item order fixes the index meaning used by GetSecondarCalendar and
    // getDefaultSecondaryCalendar: 0 none, 1 Jewish, 2 Chinese.
    SecondCalendar.addItem(Messages.getString("LocalizeDialog.NONE"));
    SecondCalendar.addItem(Messages.getString("LocalizeDialog.JEWISH"));
    SecondCalendar.addItem(Messages.getString("LocalizeDialog.CHINESE"));
    theTable.GetSecondaryCalendar();
      
    // Clamps the table's stored value into the item range. With three items, a stored 5 selects
    // index 2 and a stored -1 selects index 0, so an out of range value cannot make
    // setSelectedIndex throw.
    SecondCalendar.setSelectedIndex(Math.max(0, Math.min(theTable.GetSecondaryCalendar(), SecondCalendar.getItemCount() - 1)));
    int i;
    for (i=0;i<7;i++)
    {
      // Each label shows the message text for the calendar's day key, while its field shows the
      // table's current localized name. The user thus sees the reference name beside the editable
      // one.
      fDaysLabel[i].setText(Messages.getString(theTable.GetCalendar().GetDayName(i)));
      fLocDays[i].setText(theTable.GetCalendar().GetLocDayName(i));
    }
    for (i=0;i<12;i++)
    {
      fMonthLabel[i].setText(Messages.getString(theTable.GetCalendar().GetMonthName(i)));
      fLocMonth[i].setText(theTable.GetCalendar().GetLocMonthName(i));
    } 
    
    // Sizing and centering come last, after every text is set, so pack measures the final labels
    // and fields.
    SetDialogInfo(Messages.getString("LocalizeDialog.TITLE"), true);
    pack();
    SwingTools.centerOnScreen(this, 10);
  }
  
  /**
   * Returns true as soon as any available language has a code equal to the argument, ignoring
   * case. It returns false after checking all of them, which includes an empty list.
   */
  public static boolean isSupportedLanguage(String languge)
  {
    java.util.List languages = ApplicationEnvironment.getAvailableLanguageNames();
    Iterator it = languages.iterator();
    while(it.hasNext())
    {
       String lang = (String)it.next();
       if (ApplicationEnvironment.getLanguageCodeForLanguage(lang).equalsIgnoreCase(languge))
       {
         return true;
       } 
    } 
    return false; 
  }
  
  /**
   * Returns the index of the secondary calendar to show by default:
   * 0 for none, 1 for Jewish, 2 for Chinese.
   */
  public static int getDefaultSecondaryCalendar(String languge)
  { 
    // Stays 0 unless the private label setting asks for a secondary calendar by default. In that
    // case "he" gives 1 and "chs" or "cht" give 2, compared ignoring case, so "CHT" also yields 2.
    // Any other code keeps 0.
    int result = 0;
    if (PrivateLabelManager.showeconderyCalendarBydefault() == true)
    {
      if (languge.equalsIgnoreCase("he"))
      {
         result = 1;
      }
      if ((languge.equalsIgnoreCase("chs")) || (languge.equalsIgnoreCase("cht")))
      {
         result = 2;
      }
    }
    return result;
  }
  
  private void setValues(String language)
  {
      // A display name with no code changes no field and leaves curentSelected at the previous
      // code; only the relayout below runs.
      String code = ApplicationEnvironment.getLanguageCodeForLanguage(language);
      if (code != null)
      { 
        // The same keys used for the labels are looked up in the chosen language's bundle. A key
        // absent from the bundle leaves that field's earlier text, so after a switch the fields
        // can hold names from two languages.
        Properties prop = LocalizationSupport.loadBundle("messages_cal", code);
        for (int i=0;i<7; i++)
        {
          String day =  getString(prop,theTable.GetCalendar().GetDayName(i));
          if (day != null)
          {
             fLocDays[i].setText(day);
          }
        }
        for (int i=0;i<12; i++)
        {
          String month =  getString(prop,theTable.GetCalendar().GetMonthName(i));
          if (month != null)
          {
            fLocMonth[i].setText(month);
          }
        }
        curentSelected = code;
    } 
    // Names in another language can be longer, so the dialog is revalidated and packed again to
    // fit them.
    invalidate();
    validate();
    pack();
  }
  
  private String getString(Properties prop, String key)
  {
    // Yields the bundle value, or null when the key is absent; setValues reads null as keep the
    // current text.
    String s =null;
    try
    {
      s = prop.getProperty(key);
    }catch(MissingResourceException x)
    {
      s = null;
    }
    return s;
  }

  /**
   * Fixed answer that does not depend on any widget in the dialog.
   */
  public boolean DoUseLocalized()
  {
    return true;
  }

  /**
   * Returns the field's current text, including user edits, for day indexes 0 to 6; any other
   * index throws ArrayIndexOutOfBoundsException.
   */
  public String GetLocDay(int index)
  {
    return fLocDays[index].getText();
  }

  /**
   * Returns the current text of month field 0 to 11, user edits included; an index outside that
   * range throws ArrayIndexOutOfBoundsException.
   */
  public String GetLocMonth(int index)
  {
    return fLocMonth[index].getText();
  }

  /**
   * Index in the item order set in initComponents, matching the numbering of
   * getDefaultSecondaryCalendar.
   */
  public int GetSecondarCalendar()
  {
    return SecondCalendar.getSelectedIndex();
  }

  /**
   * Fixed true, independent of the secondary combo or any other widget.
   */
  public boolean GetUseNativeSecondary()
  {
    return true;
  }

  /**
   * Fixed true as well; no widget in the dialog affects it.
   */
  public boolean GetAutoShowSecondary()
  {
    return true;
  }
  
  /**
   * A language code, such as the one passed to the constructor, not the display name shown in the
   * combo.
   */
  public String getLanguage()
  {
    return curentSelected;
  }

 }
