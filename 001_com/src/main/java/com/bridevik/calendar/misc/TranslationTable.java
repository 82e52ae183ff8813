/*
 * Maps English calendar labels to translated text and holds the settings for a secondary calendar
 * shown beside the main one. Translate looks up pairs kept in a Vector by linear search, and Add
 * updates an existing pair instead of adding a second one. The secondary month, year and date
 * helpers ask Utils for secondary dates and decide what to show when a month spans two secondary
 * months or years. finilizeText fills year and month placeholders in a styled header. The state is
 * persisted as a key/value map through kTranslator or as a binary stream through Save and Read,
 * and LocalizeCalendar rebuilds it from a dialog.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.LocalizeDialog;
import com.bridevik.calendar.ui.StyledText;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Utils;
import com.bridevik.calendar.util.calendars.ChineseCalendarGB;
import com.bridevik.platform.LocalizationSupport;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Font;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import org.apache.commons.lang.StringUtils;

/**
 * The constructor seeds default month and weekday pairs, so code that loads stored pairs clears
 * them first.
 */
public class TranslationTable {
  /**
   * Holds Pair objects in insertion order, with an initial capacity of 20 that grows by 10;
   * lookups scan it from the start.
   */
  private Vector fPairs = new Vector(20, 10);
  private boolean fDoTranslate = false;
  private CalendarMgr fTheCalendar;
  /**
   * A value of -1 or 0 means no secondary calendar; the helpers here check for a value greater
   * than 0 before using it.
   */
  private int fSecondaryCalendar = -1;
  private boolean fSecondaryUseLocal = false;
  private boolean fAutoShowSecondary = false;

  /**
   * Read by getDayAbbreviation and finilizeText: chs and cht switch both to a Chinese layout, and
   * th uses the locale's short weekday names.
   */
  private String currentLanguge = "en";

  public TranslationTable(CalendarMgr theCalendar) {
    fTheCalendar = theCalendar;
    setDefaultTable();
  }

  /**
   * Pairs a key's English text with its text in the current message locale, so displayed English
   * names map to localized ones.
   */
  private void addTranslattedPair(String key) {
    Add(Messages.getEnglishString(key), Messages.getString(key));
  }

  /**
   * Runs on every construction, including the one in decode; it also turns translation and auto
   * show on.
   */
  private void setDefaultTable() {
    addTranslattedPair("BaseDialog.JAN");
    addTranslattedPair("BaseDialog.FEB");
    addTranslattedPair("BaseDialog.MAR");
    addTranslattedPair("BaseDialog.APR");
    addTranslattedPair("BaseDialog.MAY");
    addTranslattedPair("BaseDialog.JUN");
    addTranslattedPair("BaseDialog.JUL");
    addTranslattedPair("BaseDialog.AUG");
    addTranslattedPair("BaseDialog.SEP");
    addTranslattedPair("BaseDialog.OCT");
    addTranslattedPair("BaseDialog.NOV");
    addTranslattedPair("BaseDialog.JAN");
    addTranslattedPair("BaseDialog.DEC");

    addTranslattedPair("Wizard.SUNDAY");
    addTranslattedPair("Wizard.MONDAY");
    addTranslattedPair("Wizard.TUESDAY");
    addTranslattedPair("Wizard.WEDNESDAY");
    addTranslattedPair("Wizard.THURSDAY");
    addTranslattedPair("Wizard.FRIDAY");
    addTranslattedPair("Wizard.SATURDAY");

    fDoTranslate = true;
    fAutoShowSecondary = true;
  }

  public CalendarMgr GetCalendar() {
    return fTheCalendar;
  }

  public void SetCalendar(CalendarMgr cmgr) {
    fTheCalendar = cmgr;
  }

  public void SetTranslation(boolean val) {
    fDoTranslate = val;
  }

  public boolean GetTranslation() {
    return fDoTranslate;
  }

  public int GetSecondaryCalendar() {
    return fSecondaryCalendar;
  }

  public boolean GetSecondaryUseLoacl() {
    return fSecondaryUseLocal;
  }

  public boolean GetAutoShowSecondary() {
    // Derived from fSecondaryCalendar rather than the fAutoShowSecondary field, so it is true only
    // when a secondary calendar is chosen.
    return GetSecondaryCalendar() > 0;
  }

  /**
   * Chinese gives the last character of the full name and other languages give the first (Monday
   * gives M). Thai uses the JDK short weekdays, which are indexed from 1 for Sunday, so day 0 maps
   * to Sunday and day 1 to Monday.
   */
  public String getDayAbbreviation(String dayFullName, int day) {
    String abbr;

    if (currentLanguge.equalsIgnoreCase("chs") || currentLanguge.equalsIgnoreCase("cht")) {
      int length = dayFullName.length();
      abbr = dayFullName.substring(length - 1, length);
    }
    else if (currentLanguge.equalsIgnoreCase("th")) {
      DateFormatSymbols format = new DateFormatSymbols(LocalizationSupport.getLocale(currentLanguge));
      String[] shortWeekdays = format.getShortWeekdays();
      abbr = shortWeekdays[day+1];
    }
    else {
      abbr = dayFullName.substring(0, 1);
    }
    return abbr;
  }

  /**
   * Ignores fDoTranslate: returns src unchanged when no pair matches, otherwise whatever the
   * matching pair produces.
   */
  public String GetTranslateValue(String src) {
    String result = src;

    Pair pr = LookUp(src);
    if (pr != null) {
      result = pr.Translate(src);
    }
    return result;
  }

  /**
   * When translation is switched off, the input comes back as is.
   */
  public String Translate(String src) {
    String result = src;

    if (fDoTranslate) {
      result = GetTranslateValue(src);
    }

    return result;
  }

  /**
   * Converts the first and last day of the 0-based month (hence index + 1) and uses element 1 of
   * each result as the month name. When they differ, the overlap rule decides: 3 gives "start -
   * finish" plus two spaces, 2 gives the ending month, and any other value the starting one. With
   * no secondary calendar the result is empty.
   */
  public String GetSecondaryMonthName(int index, int daysInMonth, int year) {
    String result = "";                       /*I18N: ExternalToLocalize*/
    if (fSecondaryCalendar > 0) {
      String[] start = Utils.GetSecondaryDate(1, index + 1, year, fSecondaryUseLocal, fSecondaryCalendar);
      String[] finish = Utils.GetSecondaryDate(daysInMonth, index + 1, year, fSecondaryUseLocal, fSecondaryCalendar);
      if (start[1].equalsIgnoreCase(finish[1]))
        result = "" + start[1];                 /*I18N: ExternalToLocalize*/
      else {
        if (Utils.getMonthOverlapDisplayRule(fSecondaryCalendar) == 3) {
          result = "" + start[1] + " - " + finish[1] + "  "; /*I18N: ExternalToLocalize*/
        } else if (Utils.getMonthOverlapDisplayRule(fSecondaryCalendar) == 2)
          result = "" + finish[1];              /*I18N: ExternalToLocalize*/
        else
          result = "" + start[1];               /*I18N: ExternalToLocalize*/
      }
    }
    return result;
  }

  /**
   * Same scheme as GetSecondaryMonthName but with element 2, so a month that spans a secondary
   * year change can show a range such as "A - B".
   */
  public String GetSecondaryYearName(int index, int daysInMonth, int year) {
    String result = "";                       /*I18N: ExternalToLocalize*/
    if (fSecondaryCalendar > 0) {
      String[] start = Utils.GetSecondaryDate(1, index + 1, year, fSecondaryUseLocal, fSecondaryCalendar);
      String[] finish = Utils.GetSecondaryDate(daysInMonth, index + 1, year, fSecondaryUseLocal, fSecondaryCalendar);
      if (start[2].equalsIgnoreCase(finish[2]))
        result = "" + start[2];                 /*I18N: ExternalToLocalize*/
      else {
        if (Utils.getMonthOverlapDisplayRule(fSecondaryCalendar) == 3) {
          result = "" + start[2] + " - " + finish[2] + "  "; /*I18N: ExternalToLocalize*/
        } else if (Utils.getMonthOverlapDisplayRule(fSecondaryCalendar) == 2)
          result = "" + finish[2];              /*I18N: ExternalToLocalize*/
        else
          result = "" + start[2];               /*I18N: ExternalToLocalize*/
      }
    }
    return result;
  }

  // this will replace the first occurrence of the needle in the document text
  private MyStyledDocument replaceStringInString(MyStyledDocument doc, String haystack, String needle, String replacment) {
    // Edits the given document and returns that same object. The replacement takes the attributes
    // found just after the match start, so it keeps the placeholder's styling, and a needle that
    // is not found leaves the document untouched.
    MyStyledDocument result = doc;
    String text = doc.getPlainText();
    int index = StringUtils.indexOf(text, needle);
    if (index > -1) {
      try {
        result.replace(index, needle.length(), replacment, result.getCharacterAtributews(index+1));
      }
      catch ( BadLocationException e ) {
        // A bad offset is only logged, and the document is returned as it was.
        Debug.debug();
      }
    }
    return result;
  }

  public MyStyledDocument finilizeText(
          MyStyledDocument doucment,
          String mainYear,
          String mainMonth,
          int curentMonthIndex,
          String secondaryYear,
          String secondaryMonth) {
    // Without either placeholder the input document itself is returned; otherwise the work is done
    // on a new MyStyledDocument built from it, while text keeps the template's plain text.
    MyStyledDocument result = doucment;
    String text = doucment.getPlainText();
    if (StringUtils.contains(text, "%%%YEAR%%%") || StringUtils.contains(text, "%%%MONTH%%%")) {
      result = new MyStyledDocument(doucment);
      // Chinese layout with a secondary calendar: ChineseCalendarGB rebuilds the Gregorian part as
      // one string, and the secondary part goes on its own line only when it is not blank.
      if (fSecondaryCalendar > 0 && (currentLanguge.equalsIgnoreCase("chs") || currentLanguge.equalsIgnoreCase("cht"))) {
        if (StringUtils.contains(text, "%%%YEAR%%%") && (StringUtils.contains(text, "%%%MONTH%%%"))) {
          String firstResult = ChineseCalendarGB.buildGregorianDateString(text, mainYear, mainMonth, curentMonthIndex);

          // The template is reshaped for the secondary calendar before its placeholders receive
          // the secondary year and month; a null secondary month leaves that placeholder in place.
          String normelizedtext = Utils.formatSecondaryDateText(text, fSecondaryCalendar);
          String secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(normelizedtext, "%%%YEAR%%%", secondaryYear);

          if (secondaryMonth != null) {
            secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(secondaryResult, "%%%MONTH%%%", secondaryMonth);
          }

          if (secondaryResult.trim().length() > 0) {
            result.replaceText(firstResult + "\n" + secondaryResult);
          }
          else {
            result.replaceText(firstResult);
          }

        }
        else if (StringUtils.contains(text, "%%%YEAR%%%")) {
          result.replaceText(ChineseCalendarGB.buildGregorianDateString(text, mainYear, mainMonth, curentMonthIndex));
        }
        else {
          // With only a month placeholder, a fixed year-then-month template is formatted with
          // calendar 2 rather than fSecondaryCalendar, and the result becomes the whole text.
          String normelizedtext = Utils.formatSecondaryDateText("%%%YEAR%%%%%%MONTH%%%", 2);
          String secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(normelizedtext, "%%%YEAR%%%", secondaryYear);

          if (secondaryMonth != null) {
            secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(secondaryResult, "%%%MONTH%%%", secondaryMonth);
          }
          result.replaceText(secondaryResult);
        }

      }
      else {

        // Other layouts fill the first occurrence of each placeholder in place; a null mainMonth
        // leaves the month placeholder unfilled.
        result = replaceStringInString(result, text, "%%%YEAR%%%", mainYear);
        if (mainMonth!=null)
        result = replaceStringInString(result, text, "%%%MONTH%%%", mainMonth);

        if (fSecondaryCalendar > 0) {

          String normelizedtext = Utils.formatSecondaryDateText(text, fSecondaryCalendar);
          String secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(normelizedtext, "%%%YEAR%%%", secondaryYear);
          if (secondaryMonth != null) {
            secondaryResult = com.dordefen.shared.util.StringUtils.replaceStringInString(secondaryResult, "%%%MONTH%%%", secondaryMonth);
          }

          try {
            if (secondaryResult.trim().length() > 0) {
              String ss = result.getText(0, result.getLength());
              // The main text is folded onto one line with the secondary text below it, and the
              // font is then halved with integer division: 24 points become 12 and 13 become 6.
              // Any failure here is swallowed, leaving the filled main text.
              ss = ss.replaceAll("\n", " ").trim() + "\n" + secondaryResult;
              result.replaceText(ss);

              Font f = result.getFont(0);
              result.setFont(new Font(f.getName(), f.getStyle(), f.getSize() / 2));
            }
          }
          catch (Exception e) {
          }
        }

      }
      try {
        // Finally swaps in the font StyledText.getSafeFont picks for the resulting text; errors
        // keep the current font.
        String plainText = result.getText(0, result.getLength());
        Font fontToUse = result.getFont(0);
        fontToUse = StyledText.getSafeFont(fontToUse, plainText);
        result.setFont(fontToUse);
      } catch (Exception ignor) {
      }
    }

    return result;
  }


  public String GetSecondaryDate(int index, int month, int year) {
    String result = "";                       /*I18N: ExternalToLocalize*/
    // A day index of 0 or less, or no secondary calendar, yields an empty string; otherwise
    // element 0 of the Utils result is returned.
    if (index > 0 && fSecondaryCalendar > 0) {
      String[] secondaryDate = Utils.GetSecondaryDate(index, month, year, fSecondaryUseLocal, fSecondaryCalendar);
      result = secondaryDate[0];
    }
    return result;
  }

  public void Add(String src, String dest) {
    // Keeps at most one pair per source as matched by LookUp; an existing pair is updated through
    // Replace and keeps its position.
    Pair pr = LookUp(src);
    if (pr == null) {
      fPairs.add(new Pair(src, dest));
    } else {
      pr.Replace(src, dest);
    }
  }

  public void Delete(String src, String dest) {
    // Removes the first pair matching src without looking at dest; an unknown source does nothing.
    Pair pr = LookUp(src);
    if (pr != null) {
      fPairs.remove(pr);
    }
  }

  public Pair LookUp(String src) {
    // Returns the first pair whose equal(src) is true, or null when none matches.
    for (int i = 0; i < fPairs.size(); i++) {
      Pair pr = (Pair)fPairs.elementAt(i);
      if (pr.equal(src)) return pr;
    }
    return null;
  }

  /**
   * Pairs are stored under numbered keys pairsource0/pairdest0, pairsource1/pairdest1 and so on.
   * decode stops at the first index missing either key, so the numbering must run unbroken from 0.
   */
  public static MySettingsTranslator kTranslator = new MySettingsTranslator() {

      public String getSignature() {
          return "TranslationTable";
      }

      public boolean canEncode(Object o) {
          return o instanceof TranslationTable;
      }

      public Map encode(Object o) {
          MyMap props = new MyMap();
          TranslationTable table = (TranslationTable) o;
          props.put("currentLanguge", table.currentLanguge);
          props.put( "fAutoShowSecondary" , table.fAutoShowSecondary );
          props.put( "fSecondaryCalendar" , table.fSecondaryCalendar );
          props.put( "fSecondaryUseLocal" , table.fSecondaryUseLocal );
          props.put( "fDoTranslate" , table.fDoTranslate );
          if (table.fPairs != null && table.fPairs.size() > 0) {
              for (int i = 0; i < table.fPairs.size(); i++) {
                  props.put("pairsource" + i, ((Pair) table.fPairs.elementAt(i)).GetSource());
                  props.put("pairdest" + i, ((Pair) table.fPairs.elementAt(i)).GetDestenation());
              }
          }
          return props;
      }

      public Object decode(MyMap map) {
          // Built with no calendar manager, so SetCalendar is needed before LocalizeCalendar; the
          // constructor's default pairs are cleared so only stored pairs remain.
          TranslationTable table = new TranslationTable(null);
          table.fPairs.removeAllElements();
          table.fAutoShowSecondary = map.get("fAutoShowSecondary", Boolean.FALSE);
          // older settings stored the secondary calendar by name
          Object o = map.get("fSecondaryCalendar");
          // The string form maps "jewish" to 1 and any other name to -1; an Integer is used as is,
          // and a missing or other value gives 0.
          if( o instanceof String ) {
              if( ((String) o).equalsIgnoreCase( "jewish" ) ) {
                  table.fSecondaryCalendar = 1;
              } else {
                  table.fSecondaryCalendar = -1;
              }
          } else if( o instanceof Integer ) {
              table.fSecondaryCalendar = (Integer)o;
          } else {
              table.fSecondaryCalendar = 0;
          }

          table.currentLanguge = map.get("currentLanguge", "en");
          table.fSecondaryUseLocal = map.get("fSecondaryUseLocal", Boolean.FALSE);
          table.fDoTranslate = map.get("fDoTranslate", Boolean.FALSE);

          int index = 0;
          String source = (String) map.get("pairsource" + index);
          // index++ sits on the dest key, so each step reads the source and dest of the same index
          // before moving to the next.
          String destenation = (String) map.get("pairdest" + index++);

          while (source != null && destenation != null) {
              table.Add(source, destenation);
              source = (String) map.get("pairsource" + index);
              destenation = (String) map.get("pairdest" + index++);
          }

          return table;
      }
  };

  public void Save(CalDataOutputStream stream) throws IOException {
    // Binary layout: auto-show flag, secondary calendar, use-local flag, translate flag, pair
    // count, then source and dest for each pair.
    stream.writeBoolean(fAutoShowSecondary);
    stream.writeInt(fSecondaryCalendar);
    stream.writeBoolean(fSecondaryUseLocal);
    stream.writeBoolean(fDoTranslate);
    stream.writeInt(fPairs.size());
    for (int i = 0; i < fPairs.size(); i++) {
      Pair pr = (Pair)fPairs.elementAt(i);
      stream.writeUTF(pr.GetSource());
      stream.writeUTF(pr.GetDestenation());
    }
  }

  public void RecoverFile(CalDataInputStream stream, int version) {
    try {
      // Errors are logged and swallowed; fields read before the failure keep their new values, and
      // the pairs may be only partly loaded.
      this.Read(stream, version);
    }
    catch (Exception e) {
      Debug.debug(e);
    }
  }

  public void Read(CalDataInputStream stream, int version) throws IOException {
    // Existing pairs, including the constructor defaults, are dropped before loading.
    fPairs.removeAllElements();
    // later versions fall through to the fields shared with version 8
    switch (version) {
      case 9:
      case 10:
      case 11:
      case 12:
        fAutoShowSecondary = stream.readBoolean();
      case 8:
        // The stored string is read and discarded, and the secondary calendar is reset to 0,
        // meaning none.
        stream.readUTF();
        fSecondaryCalendar = 0;
        fSecondaryUseLocal = stream.readBoolean();
        break;
      // Any other version starts directly at the translate flag.
      default:
        break;
    }
    fDoTranslate = stream.readBoolean();
    int size = stream.readInt();
    for (int i = 0; i < size; i++) {
      // Java evaluates the arguments left to right, so the source is read before the dest; a
      // repeated source overwrites the earlier pair through Add.
      Add(stream.readUTF(), stream.readUTF());
    }
  }

  public String getCurrentLanguage() {
    return currentLanguge;
  }

  public void setLocalizationTo(String languageCode) {
    // The other settings change only when the language has a default secondary calendar above 0;
    // otherwise the previous secondary settings and translate flag stay.
    currentLanguge = languageCode;
    int secondaryCalendar = LocalizeDialog.getDefaultSecondaryCalendar(languageCode);
    if (secondaryCalendar > 0) {
      fDoTranslate = true;
      fSecondaryUseLocal = true;
      fAutoShowSecondary = true;
      fSecondaryCalendar = secondaryCalendar;
    }
  }

  public boolean LocalizeCalendar(JFrame frame) {
    boolean result = false;
    LocalizeDialog dialog = new LocalizeDialog(frame, this, currentLanguge);
    dialog.setVisible(true);
    // Status 1 maps the calendar manager's current day and month names to the dialog's localized
    // ones and copies the flags and language from the dialog. The method returns true only in that
    // case, and the dialog is disposed either way.
    if (dialog.GetStatus() == 1) {
      for (int i = 0; i < 7; i++) {
        Add(fTheCalendar.GetDayName(i), dialog.GetLocDay(i));
      }
      for (int i = 0; i < 12; i++) {
        Add(fTheCalendar.GetMonthName(i), dialog.GetLocMonth(i));
      }
      fDoTranslate = dialog.DoUseLocalized();
      fSecondaryCalendar = dialog.GetSecondarCalendar();
      fSecondaryUseLocal = dialog.GetUseNativeSecondary();
      fAutoShowSecondary = dialog.GetAutoShowSecondary();
      currentLanguge = dialog.getLanguage();
      result = true;
    }
    dialog.dispose();
    Utils.brief_pause();
    return result;
  }
}
