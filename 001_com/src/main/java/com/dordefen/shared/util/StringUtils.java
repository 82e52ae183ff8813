package com.dordefen.shared.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.File;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A class with static helper methods for string handling.
 */

public abstract class StringUtils
{
  private static final String internalLineraek = "&lt;BR&gt;";

  // not allowed to instantiate a class with static methods only..
  private StringUtils()
  {
  }

  public static int getMaxFittingFontSize(Graphics g, Font font, String string, int width, int height)
  {
    // Binary search over 0 to 288, starting at the font's own size. A fitting size raises min and
    // a failing one lowers max, stopping when they are within 2. The height counts leading plus
    // max ascent and max descent.
    int min = 0;
    int max = 288;
    int curSize = font.getSize();

    while(max - min > 2)
    {
      FontMetrics fm = g.getFontMetrics(new Font(font.getName(), font.getStyle(), curSize));
      int fontWidth = fm.stringWidth(string);
      int fontHeight = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
      if(fontWidth <= width && fontHeight <= height)
      {
        min = curSize;
        curSize = (min + max) / 2;
      }
      else
      {
        max = curSize;
        curSize = (max + min) / 2;
      }
    }
    return min;
  }

  public static String replaceStringInString(String haystack, String needle, String replacement)
  {
    return org.apache.commons.lang.StringUtils.replace(haystack, needle, replacement);
  }

  public static String oldReplaceStringInString(String haystack, String needle, String replacement)
  {
    int index;
    int from = 0;

    //    Main Loop

    while((index = haystack.indexOf(needle, from)) >= 0)
    {
      haystack = haystack.substring(0, index) + replacement + haystack.substring(index + needle.length());
      from = index + replacement.length();
    }
    return haystack;
  }

  public static String replaceLineBreaksForXMLSaving(String s)
  {
    // Java escaping comes first, so line breaks become \n sequences before XML escaping.
    // restoreLineBreaksFromXMLSaving undoes the steps in reverse order.
    s = StringEscapeUtils.escapeJava(s);
    s = StringEscapeUtils.escapeXml(s);
    return s;
  }

  public static String restoreLineBreaksFromXMLSaving(String s)
  {
    String result = s;
    if(s != null)
    {
      try
      {
        result = StringEscapeUtils.unescapeXml(s);
        // this is here to identify names which are looking like a path. unescapeJava() would convert the
        // \r in \records. 
        boolean maybeFile = s.length() > 3 && s.substring(1, 3).equalsIgnoreCase(":\\");
        // tempS holds the XML-unescaped value before Java unescaping, and is kept as the fallback
        // for a drive-letter path.
        String tempS = result;
        result = StringEscapeUtils.unescapeJava(result);
        if(maybeFile)
        {
          // keep the unescaped value only if it names an existing file and the escaped one does not
          if(!new File(result).exists() && new File(tempS).exists())
          {
            result = tempS;
          }
        }
        // Only text that still reads &lt;BR&gt; after one XML unescape becomes a line separator,
        // which means it was escaped twice in the stored form.
        result = replaceStringInString(result, internalLineraek, System.getProperty("line.separator"));
      }
      catch(Throwable e)
      {
        // this method should never throw exceptions!
        result = s;
      }
    }
    return result;
  }

  /**
   * Breaks are removed, not replaced, so the words on either side are joined.
   */
  public static String removeLineBreaks(String s)
  {
    s = replaceStringInString(s, "\r\n", "");
    s = replaceStringInString(s, "\n", "");
    s = replaceStringInString(s, "\r", "");
    s = replaceStringInString(s, System.getProperty("line.separator"), "");
    return s;
  }

  /**
   * Matching is literal, non-overlapping and left to right: "aaa" with pattern "aa" and
   * replacement "b" gives "ba".
   */
  public static String replaceAll(String str, String pattern, String replace)
  {
    int s = 0;
    int e = 0;
    StringBuffer result = new StringBuffer();

    while((e = str.indexOf(pattern, s)) >= 0)
    {
      result.append(str.substring(s, e));
      result.append(replace);
      s = e + pattern.length();
    }
    result.append(str.substring(s));
    return result.toString();
  }
  
  public static String toUnicode(String s)
  {
    // The bytes come from the platform default charset but are decoded as UTF-8.
    return toUnicode(s.getBytes());
  }
  
  public static String toUnicode(byte[] utf8buf)
  {
    try {
    // On failure, the exception goes to Debug.debug and null is returned.
    return new String(utf8buf, "UTF8");
    } catch (Exception e) { Debug.debug(e); return null;}
  }



}
