/*
 * Translates printing options between the Java PrintSettings model and Mozilla's native
 * nsIPrintSettings object, in both directions. toNative writes the fields of a PrintSettings into
 * an existing native object, skipping null sections so the native object keeps its earlier values
 * for them. fromNative builds a new PrintSettings from every native field and maps the native
 * integer codes onto the Java enums. Both directions hold one shared lock for the whole
 * conversion, so a read never sees a write half done.
 */
package com.teamdev.jxbrowser1.impl.printing;

import com.teamdev.jxbrowser1.printing.FrameSettings;
import com.teamdev.jxbrowser1.printing.HeaderFooter;
import com.teamdev.jxbrowser1.printing.Margins;
import com.teamdev.jxbrowser1.printing.Order;
import com.teamdev.jxbrowser1.printing.PageDimension;
import com.teamdev.jxbrowser1.printing.PageRange;
import com.teamdev.jxbrowser1.printing.PaperSize;
import com.teamdev.jxbrowser1.printing.PrintSettings;
import com.teamdev.jxbrowser1.printing.PrintToFileSettings;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIFile;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.xpcom.Mozilla;

public class PrintSettingsConverter {

  /**
   * Fair reentrant lock held by both toNative and fromNative for their whole run. Conversions
   * therefore run one at a time, and waiting threads get the lock in arrival order.
   */
  private static final Lock LOCK = new ReentrantLock(true);

  /**
   * Writes the Java settings onto nativeSettings field by field. A null section leaves the
   * matching native fields as they were, while scalars such as scaling and colour flags are always
   * written. printSettings must not be null.
   */
  static void toNative(final nsIPrintSettings nativeSettings, final PrintSettings printSettings) {
    LOCK.lock();
    try {
      // A null or empty printer name leaves the native printer name unchanged.
      if (null != printSettings.getPrinterName() && printSettings.getPrinterName().length() > 0) {
        nativeSettings.setPrinterName(printSettings.getPrinterName());
      }
      // A copy count of zero is sent as 1, so 0 becomes 1 and 3 stays 3. Other values, negatives
      // included, pass through as given.
      if (0 != printSettings.getNumCopies()) {
        nativeSettings.setNumCopies(printSettings.getNumCopies());
      } else {
        nativeSettings.setNumCopies(1);
      }
      if (null != printSettings.getOrder()) {
        // The order code is stored in the native print page delay field, and fromNative reads
        // order back from that same field, so the two directions agree.
        nativeSettings.setPrintPageDelay(printSettings.getOrder().getMozillaOrder());
      }
      if (null != printSettings.getOrientation()) {
        nativeSettings.setOrientation(printSettings.getOrientation().getMozillaOrientation());
      }
      // The native size is always marked as a defined size in millimetres, whatever unit the Java
      // PaperSize was built with. Its dimensions are first converted to millimetres.
      if (null != printSettings.getPaperSize()) {
        nativeSettings.setPaperSizeType(nsIPrintSettings.kPaperSizeDefined);
        nativeSettings.setPaperSizeUnit(nsIPrintSettings.kPaperSizeMillimeters);
        PageDimension dim = printSettings.getPaperSize().getPageDimensionInMillimeters();
        nativeSettings.setPaperWidth(dim.getWidth());
        nativeSettings.setPaperHeight(dim.getHeight());
      }

      nativeSettings.setScaling(printSettings.getScaling());
      nativeSettings.setShrinkToFit(printSettings.isShrinkToFit());

      nativeSettings.setPrintInColor(printSettings.isPrintInColor());
      nativeSettings.setPrintReversed(printSettings.isPrintReverse());
      nativeSettings.setPrintBGColors(printSettings.isPrintBackgroundColors());
      nativeSettings.setPrintBGImages(printSettings.isPrintBackgroundImages());

      // Start and end pages are written only for the Specified type. For All, Selection or
      // FocusedFrame, the native start and end keep their earlier values.
      if (null != printSettings.getRange()) {
        nativeSettings.setPrintRange(printSettings.getRange().getType().getMozillaType());
        if (PageRange.RangeType.Specified == printSettings.getRange().getType()) {
          nativeSettings.setStartPageRange(printSettings.getRange().getStartPageRange());
          nativeSettings.setEndPageRange(printSettings.getRange().getEndPageRange());
        }
      }

      FrameSettings frameSettings = printSettings.getFrameSettings();
      if (null != frameSettings) {
        // Each frame option is written only when set, so a FrameSettings with one null member
        // changes only the other.
        if (null != frameSettings.getHowToEnableFrameUI()) {
          nativeSettings.setHowToEnableFrameUI(frameSettings.getHowToEnableFrameUI().getMozillaEnableType());
        }
        if (null != frameSettings.getPrintFrameTypeUsage()) {
          nativeSettings.setPrintFrameType(frameSettings.getPrintFrameTypeUsage().getMozillaFrameTypeUsage());
        }
      }

      //Print to file
      PrintToFileSettings fileSettings = printSettings.getPrintToFileSettings();
      // The mere presence of file settings turns printing to file on. A null value turns it off,
      // so output goes to the printer.
      if (null != fileSettings) {
        nativeSettings.setPrintToFile(true);
        // Any existing file at the target path is deleted before the native side gets the path.
        // The delete result is not checked.
        if (fileSettings.getFile().exists()) {
          fileSettings.getFile().delete();
        }

        // The absolute path is passed through Mozilla's local file object, and its native path
        // form becomes the output file name.
        nsIFile filePath = (nsIFile)Mozilla.getInstance()
          .newLocalFile(fileSettings.getFile().getAbsolutePath(), true);
        nativeSettings.setToFileName(filePath.getNativePath());
        nativeSettings.setOutputFormat(fileSettings.getOutputFormat().getMozillaFormatID());
      } else {
        nativeSettings.setPrintToFile(false);
      }

      //Headers
      HeaderFooter headers = printSettings.getHeaders();
      if (null != headers) {
        // Null slots are sent as empty strings. Given headers therefore overwrite all three native
        // slots, clearing any old text in slots left null. A null HeaderFooter leaves all three
        // slots unchanged.
        nativeSettings.setHeaderStrLeft((null != headers.getLeft()) ? headers.getLeft() : "");
        nativeSettings.setHeaderStrCenter((null != headers.getCenter()) ? headers.getCenter() : "");
        nativeSettings.setHeaderStrRight((null != headers.getRight()) ? headers.getRight() : "");
      }

      //Footers
      HeaderFooter footers = printSettings.getFooters();
      if (null != footers) {
        nativeSettings.setFooterStrLeft((null != footers.getLeft()) ? footers.getLeft() : "");
        nativeSettings.setFooterStrCenter((null != footers.getCenter()) ? footers.getCenter() : "");
        nativeSettings.setFooterStrRight((null != footers.getRight()) ? footers.getRight() : "");
      }

      Margins margins = printSettings.getMargins();
      // A null Margins leaves all four native margins unchanged. Otherwise all four are written
      // together.
      if (null != margins) {
        nativeSettings.setMarginTop(margins.getTop());
        nativeSettings.setMarginLeft(margins.getLeft());
        nativeSettings.setMarginRight(margins.getRight());
        nativeSettings.setMarginBottom(margins.getBottom());
      }
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Builds a fresh PrintSettings from every native field; nativeSettings is only read. Unlike
   * toNative, every section (paper size, range, frame settings, file settings, headers, footers,
   * margins) is filled in. Native codes with no mapping leave a null or default value rather than
   * failing.
   */
  static PrintSettings fromNative(final nsIPrintSettings nativeSettings) {
    LOCK.lock();
    try {
      PrintSettings printSettings = new PrintSettings();
      printSettings.setPrinterName(nativeSettings.getPrinterName());
      printSettings.setNumCopies(nativeSettings.getNumCopies());

      //Order
      final int order = nativeSettings.getPrintPageDelay();
      // Only codes 1 (Odd) and 2 (Even) are mapped. Any other value leaves the order at whatever
      // new PrintSettings holds.
      switch (order) {
        case 1:
          printSettings.setOrder(Order.Odd);
          break;
        case 2:
          printSettings.setOrder(Order.Even);
      }

      //Orientation
      final int orientation = nativeSettings.getOrientation();
      switch (orientation) {
        case 0:
          printSettings.setOrientation(PrintSettings.PageOrientation.Portrait);
          break;
        case 1:
          printSettings.setOrientation(PrintSettings.PageOrientation.Landscape);
          break;
      }

      PageDimension dimension = new PageDimension(nativeSettings.getPaperWidth(),
                                                  nativeSettings.getPaperHeight());
      final int paperSizeUnit = nativeSettings.getPaperSizeUnit();
      PaperSize.MeasureUnits units = PaperSize.MeasureUnits.Millimeters;
      // The unit starts as millimetres. Code 0 gives inches, code 1 millimetres, and any other
      // code keeps millimetres; for example, a 215.9 by 279.4 reading with unit 1 is taken as
      // millimetres.
      switch (paperSizeUnit) {
        case 0:
          units = PaperSize.MeasureUnits.Inches;
          break;
        case 1:
          units = PaperSize.MeasureUnits.Millimeters;
      }

      // The size has no name, and it is set even when the native width and height are zero.
      // WebBrowserPrintingImpl checks for that 0 by 0 case.
      printSettings.setPaperSize(new PaperSize(units,
                                               dimension, ""));

      printSettings.setShrinkToFit(nativeSettings.getShrinkToFit());
      printSettings.setPrintInColor(nativeSettings.getPrintInColor());
      printSettings.setPrintReversed(nativeSettings.getPrintReversed());
      printSettings.setScaling(nativeSettings.getScaling());

      printSettings.setPrintBackgroundColors(nativeSettings.getPrintBGColors());
      printSettings.setPrintBackgroundImages(nativeSettings.getPrintBGImages());

      PageRange.RangeType rangeType = null;
      int nativeRange = nativeSettings.getPrintRange();
      // Codes 0 to 3 map to All, Specified, Selection and FocusedFrame. Any other code leaves
      // rangeType null, and that null is still stored on the range.
      switch (nativeRange) {
        case 0:
          rangeType = PageRange.RangeType.All;
          break;
        case 1:
          rangeType = PageRange.RangeType.Specified;
          break;
        case 2:
          rangeType = PageRange.RangeType.Selection;
          break;
        case 3:
          rangeType = PageRange.RangeType.FocusedFrame;
          break;
      }
      // The start and end pages are copied whatever the range type, so a range of type All still
      // carries the native page numbers.
      PageRange pageRange = new PageRange(nativeSettings.getStartPageRange(),
                                          nativeSettings.getEndPageRange());
      pageRange.setType(rangeType);
      printSettings.setRange(pageRange);

      FrameSettings.HowToEnableFrameUI howToEnableFrameUI = null;
      int nativeEnabledFrame = nativeSettings.getHowToEnableFrameUI();
      // Codes 0 to 2 are mapped. Any other code leaves the value null, and the null is passed into
      // FrameSettings below.
      switch (nativeEnabledFrame) {
        case 0:
          howToEnableFrameUI = FrameSettings.HowToEnableFrameUI.EnableNone;
          break;
        case 1:
          howToEnableFrameUI = FrameSettings.HowToEnableFrameUI.EnableAll;
          break;
        case 2:
          howToEnableFrameUI = FrameSettings.HowToEnableFrameUI.EnableAsIsAndEach;
          break;
      }

      FrameSettings.PrintFrameTypeUsage printFrameTypeUsage = null;
      int nativeFrameType = nativeSettings.getPrintFrameType();
      // Codes 0 to 3 are mapped. Any other code leaves the frame type usage null.
      switch (nativeFrameType) {
        case 0:
          printFrameTypeUsage = FrameSettings.PrintFrameTypeUsage.NoFrames;
          break;
        case 1:
          printFrameTypeUsage = FrameSettings.PrintFrameTypeUsage.AsIs;
          break;
        case 2:
          printFrameTypeUsage = FrameSettings.PrintFrameTypeUsage.SelectedFrame;
          break;
        case 3:
          printFrameTypeUsage = FrameSettings.PrintFrameTypeUsage.EachFrameSeparated;
          break;
      }

      printSettings.setFrameSettings(new FrameSettings(howToEnableFrameUI, printFrameTypeUsage));

      //Print to file
      PrintToFileSettings fileSettings = new PrintToFileSettings();
      // The file settings are always created from the native file name, so they are never null
      // here. Handing this result to toNative as is would switch file output on.
      // initGlobalSettings in WebBrowserPrintingImpl sets the file settings back to null after
      // reading.
      fileSettings.setFile(new File(nativeSettings.getToFileName()));

      int output = nativeSettings.getOutputFormat();
      // Codes 0 to 2 select a format. Any other code leaves the format at the PrintToFileSettings
      // default.
      switch (output) {
        case 0:
          fileSettings.setOutputFormat(PrintToFileSettings.Format.NativePrintenter);
          break;
        case 1:
          fileSettings.setOutputFormat(PrintToFileSettings.Format.PostScript);
          break;
        case 2:
          fileSettings.setOutputFormat(PrintToFileSettings.Format.PDF);
          break;
      }
      printSettings.setPrintToFileSettings(fileSettings);

      //Headers and footers
      HeaderFooter headers = new HeaderFooter(nativeSettings.getHeaderStrLeft(),
                                              nativeSettings.getHeaderStrCenter(),
                                              nativeSettings.getHeaderStrRight());
      HeaderFooter footers = new HeaderFooter(nativeSettings.getFooterStrLeft(),
                                              nativeSettings.getFooterStrCenter(),
                                              nativeSettings.getFooterStrRight());
      printSettings.setHeaders(headers);
      printSettings.setFooters(footers);

      // The margins are copied unchanged, in whatever unit the native object uses.
      Margins margins = new Margins();
      margins.setTop(nativeSettings.getMarginTop());
      margins.setLeft(nativeSettings.getMarginLeft());
      margins.setRight(nativeSettings.getMarginRight());
      margins.setBottom(nativeSettings.getMarginBottom());

      printSettings.setMargins(margins);
      return printSettings;
    } finally {
      LOCK.unlock();
    }
  }
}
