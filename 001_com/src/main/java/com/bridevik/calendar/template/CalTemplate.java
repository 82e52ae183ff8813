/*
 * Holds a calendar layout made of a cover page, twelve month pages, one shared day-grid template
 * and the paper format, and turns it into drawables for display. A template comes either from a
 * tab-separated text file, parsed by LoadTemplate when the constructor runs, or from a ".cal"
 * settings file: factoryMethod decodes that through kTranslator, and postLoad then swaps in the
 * requested product's paper and rescales every object. Save and Read stream the same fields in one
 * fixed order. Product data comes from calTypes, a static settings table that is loaded on first
 * use and shared by all instances.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.storage.MySettingsTranslatorUsingParams;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.BaseSyncMonth;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.utils.DefaultProduct;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.Product;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class CalTemplate extends BaseTemplate implements TemplateCommands, Cloneable, BridevikConstants {
    public static boolean kAllowA4atBrideVik = false;

    /**
     * Levels returned by hasCaptions(): none, captions on the cover only, or captions on every
     * month page.
     */
    public final static int kNoCaption = 0;
    public final static int kCoverCaption = 1;
    public final static int kAllCaption = 2;

    /**
     * Page type that gets special handling: no spiral, a lower logo line, and base-page images
     * placed at the front of the list.
     */
    private static final String kCD = "CD";

    private static final String kUS = "US";
    private static final String kA3 = "A3";
    private static final String kA4 = "A4";
    private static final String kLEGAL = "LEGALS";
    private static final String kQUARTO = "QUARTO";
    private static final String k11x17 = "TABLOID";
    private static final String k10X14 = "10X14";
    private static final String k12X18 = "12X18";

    // spiral types
    public final static int kNoSpiral = 0;
    /**
     * Values returned by drawSpiralType, chosen from the product's "saddlestitch" entry or from
     * the page type.
     */
    public final static int kWireSpiral = 1;
    public final static int kStitchSpiral = 2; //Saddle-stitched

    /**
     * CreateFirstPage sets this to -1 for the cover, and CreateMonthPage sets it to the page
     * index; FinilizeText reads it to choose names.
     */
    public int fCurrentMonthIndex;//Month currently being built, used to resolve month names in text
    /**
     * Cover page objects. Methods that take a page index map -1, or any negative index, to this
     * vector.
     */
    private TemplateObjectVector fFirstPage = new TemplateObjectVector(10, 5);
    /**
     * Month pages by page index 0..11. CreateMonthPage converts a page index to a calendar month
     * through PageIndexToMonthIndex, and ShiftContent can rotate the array.
     */
    private TemplateObjectVector fMonthPage[] = new TemplateObjectVector[12];
    /**
     * For each month page, the position in the drawables list where CreateMonthPage inserts the
     * day grid. 0 puts the grid first.
     */
    private int fDayInfoLayerIndex[] = new int[12];
    /**
     * A single day-grid template used for all twelve months. It is null when a text template has
     * no DAY section.
     */
    private TemplateDay fDayInfo;

    /**
     * Compared with the "pageType" entries of the product table by getProduct and GetPageTypeCode.
     */
    private String fPageType;
    /**
     * Set by setProductID, postLoad and decode. getProduct matches it against each entry's
     * "productID".
     */
    private int productID = 0;
    /**
     * Multiplies the single page height when fPageSize is derived, so one drawing surface can hold
     * several stacked pages.
     */
    private int fPagesPerSheet;
    private PageFormat fPageFormat = null; //Paper format including paper, orientation
    private PageFormat fOriginalPageFormat = null; //Page format as loaded, restored before saving

    /**
     * Product table shared by all instances. getCalType loads it lazily, and
     * forceReloadProductList clears it so the next call loads it again.
     */
    static MySettings calTypes = null;
    /**
     * Cached product entry for this template, filled by loadProductInfo and read through
     * getProductInfo().
     */
    Map productInfo = null;

    /**
     * Parameter keys. kTranslator.encode reads USE_PAGE, and factoryMethod puts the COLOR key into
     * the settings before loading.
     */
    public static final String _PARAM_KEY_INTEGER_USE_PAGE = "_PARAM_KEY_INTEGER_USE_PAGE";
    public static final String _PARAM_KEY_BOOLEAN_SAVE_AS_TEMPLATE = "_BOOLEAN_SAVE_AS_TEMPLATE";
    public static final String _PARAM_KEY_COLOR_LOAD_TEMPLATE_WITH_COLOR = "_COLOR_LOAD_TEMPLATE_WITH_COLOR";

    // Parameter value to use all pages from save as calendar template:
    public static final int _PARAM_VALUE_SAVE_AS_ALL_MONTHS = -1;

    //CONSTRUCTORS
    //--------------------------------------------------------------------------
    private CalTemplate() {
        // Used only by kTranslator.decode, which then overwrites the page size, pages, paper and
        // paths from the map.
        this(null, null, null);
    }

    /**
     * The template file is parsed immediately. A parse failure shows an error dialog instead of
     * throwing, so the object can come back partly filled.
     */
    private CalTemplate(String filePath, File defaultImageFolder, DrawingPane aCanvas) {
        super(filePath, defaultImageFolder, aCanvas);

        for (int i = 0; i < 12; i++) {
            fDayInfoLayerIndex[i] = 0;
        }
        LoadTemplate();
    }


    /**
     * Per-file cache for hasCaptions(File). Nothing in this class removes entries, so each file is
     * inspected at most once per run.
     */
    static HashMap<File, Integer> hasCaptionMap = new HashMap<File, Integer>();

    /**
     * The first call per file loads the whole template, using the 11x17 product, just to inspect
     * its text. A template that cannot be loaded counts as kNoCaption.
     */
    public static int hasCaptions(File path) {
        int result;
        Integer o = hasCaptionMap.get(path);
        if (o != null) {
            result = o.intValue();
        } else {
            // The product ID only decides the paper and scaling applied by postLoad; the text scan
            // does not depend on it.
            CalTemplate temp = factoryMethod(path.getPath(), null, BridevikConstants.kProduct_11x17_Calendar.getProductID(), null);
            result = (temp != null) ? temp.hasCaptions() : kNoCaption;
            // A failed load is cached as kNoCaption as well, so that file is not retried.
            hasCaptionMap.put(path, new Integer(result));
        }
        return result;
    }

    /**
     * Scans the page's type-3 elements, which are cast to TemplateText. The method returns true at
     * the first text that contains neither month nor year placeholder and no "Powered" watermark.
     * Example: "%%%MONTH%%% %%%YEAR%%%" is skipped, while "Family trip" returns true.
     */
    private boolean hasCaptions(TemplateObjectVector temp) {

        Vector list = temp.GetEllemnts(3);
        for (int i = 0; i < list.size(); i++) {
            TemplateText txt_objt = (TemplateText) list.get(i);

            String txt = txt_objt.getTextAsString();
            // A text that mixes a placeholder with other words still counts as no caption, because
            // one placeholder is enough to skip it.
            if (txt.indexOf("%%%MONTH%%%") < 0 && txt.indexOf("%%%YEAR%%%") < 0) {
                //Ignore Watermark:
                if (txt.indexOf("Powered") >= 0)
                    continue;
                return true;
            }
        }
        return false;
    }


    /**
     * kAllCaption depends only on the twelve month pages, whatever the cover holds. Example:
     * captioned cover with month page 3 uncaptioned gives kCoverCaption; uncaptioned cover with
     * all months captioned gives kAllCaption.
     */
    public int hasCaptions() {
        int result = (hasCaptions(fFirstPage)) ? kCoverCaption : kNoCaption;
        for (int i = 0; i < fMonthPage.length; i++) {
            if (!hasCaptions(fMonthPage[i])) {
                return result;
            }
        }
        return kAllCaption;
    }

    /**
     * The initial array is replaced by the loaded template's counts, and stays when the template
     * cannot be loaded.
     */
    public static int[] countImagesInTemplate(File filePath) {
        // Index 0 is the cover and 1..12 are the month pages. The default assumes one image per
        // page.
        int[] result = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        CalTemplate temp = factoryMethod(filePath.getPath(), null, BridevikConstants.kProduct_11x17_Calendar.getProductID(), null);
        if (temp != null)
            result = temp.countImagesInTemplate();
        return result;
    }

    /**
     * Same as the full overload with no background colour parameter.
     */
    public static CalTemplate factoryMethod(String filePath, File defaultImageFolder, int productID, DrawingPane aCanvas) {
        return factoryMethod(filePath, null, defaultImageFolder, productID, aCanvas);
    }

    /**
     * The file extension picks the loader: ".cal" settings files are decoded, and any other path
     * is parsed as a tab-separated text template.
     */
    public static CalTemplate factoryMethod(String filePath, Color templateBgColor, File defaultImageFolder, int productID,
                                            DrawingPane aCanvas) {
        CalTemplate template = null;
        if (filePath.endsWith(".cal")) {
            try {
                // The colour goes in as a load parameter before load runs, so it is already set
                // while the file decodes.
                MySettings props = MySettings.factoryMethod();
                if (templateBgColor != null) {
                    props.putParam(CalTemplate._PARAM_KEY_COLOR_LOAD_TEMPLATE_WITH_COLOR, templateBgColor);
                }

                props.load(new File(filePath));
                // The settings file must hold a DrawingPane under "Calendar"; the template is
                // taken from it.
                DrawingPane dp = (DrawingPane) props.get("Calendar");
                template = (CalTemplate) dp.GetTemplate();
                // postLoad attaches aCanvas, replaces the page format with the product's paper and
                // rescales all content to it.
                template.postLoad(aCanvas, productID, filePath);

                // Set default frame width to .5 by default:
                if ( template.fDayInfo.GetFrameWidth()==0 ) template.fDayInfo.SetFrameWidth(0.5f);

            } catch (Exception e) {
                // template is assigned before postLoad, so a failure during postLoad returns a
                // partly prepared template. Only a failure before the cast returns null.
                Debug.debug(e);
            }
        } else {
            template = new CalTemplate(filePath, defaultImageFolder, aCanvas);
        }
        return template;
    }


    /**
     * The cover counts its type-2 elements, while the months use countDefaultPictures, so the two
     * may count differently. Index layout matches the static overload: 0 is the cover, 1..12 are
     * the months.
     */
    public int[] countImagesInTemplate() {
        int[] result = new int[13];
        result[0] = fFirstPage.CountElements(2);

        for (int i = 0; i < fMonthPage.length; i++) {
            result[i + 1] = fMonthPage[i].countDefaultPictures();
        }
        return result;
    }

    /**
     * Folder that the base class uses for calendar text templates.
     */
    protected File getBastetemplateFolder() {
        return Environment.getCalTtemplatesFolder();
    }

    @Override
    public Object doClone(DrawingPane theCanvas) throws Exception {
        // The month array is new and each page is cloned with theCanvas, so replacing a page in
        // the clone leaves this template's array alone.
        CalTemplate itsClone = (CalTemplate) super.doClone(theCanvas);
        itsClone.fFirstPage = (TemplateObjectVector) fFirstPage.clone(theCanvas);
        itsClone.fMonthPage = new TemplateObjectVector[12];
        for (int i = 0; i < fMonthPage.length; i++) {
            itsClone.fMonthPage[i] = (TemplateObjectVector) fMonthPage[i].clone(theCanvas);
        }
        itsClone.fPageType = fPageType;
        itsClone.fPageFormat = (PageFormat) fPageFormat.clone();
        itsClone.fPageFormat = (PageFormat) fPageFormat.clone();
        return itsClone;
    }

    @Override
    public void CleanUp() {
        super.CleanUp();
        fFirstPage.removeAllElements();
        fFirstPage = null;
        for (int i = 0; i < 12; i++) {
            fMonthPage[i].removeAllElements();
            fMonthPage[i] = null;
        }
        fMonthPage = null;
        fDayInfo = null;
        fPageFormat = null;
        fOriginalPageFormat = null;
    }


    public CalendarMgr GetCalendar() {
        // Returns null unless the canvas is a MonthCanvas. FinilizeText, CreateMonthPage, AutoAdd
        // and DoPreflight use the result without a check, so they need such a canvas.
        return (fCanvas instanceof MonthCanvas) ? ((MonthCanvas) fCanvas).GetCalendar() : null;
    }


    public UserInfo GetUserInfo() {
        // Null unless the canvas is a MonthCanvas. verifyFileLocations and GetAllImageFiles check
        // for that.
        return (fCanvas instanceof MonthCanvas) ? ((MonthCanvas) fCanvas).GetUserInfo() : null;
    }

    public void RestoreDefaultPageFormat() {
        // Assigns the reference rather than a copy, so both fields then point to the same
        // PageFormat. Save and encode call this first so that the loaded paper is what gets
        // stored.
        fPageFormat = fOriginalPageFormat;
    }

    @Override
    public int drawSpiralType() {
        // A "saddlestitch" entry above 0 gives kStitchSpiral, and a present 0 gives kWireSpiral.
        // With no entry, CD pages get kNoSpiral and all others kWireSpiral.
        int result = kNoSpiral;
        Object sadleStitch = getProductInfo().get("saddlestitch");
        if (sadleStitch != null) {
            result = ((Number) sadleStitch).intValue() > 0 ? kStitchSpiral : kWireSpiral;
        } else {
            result = GetPageType().equalsIgnoreCase(kCD) ? kNoSpiral : kWireSpiral;
        }

        return result;
    }

    public PageFormat GetPageFormat() {
        return fPageFormat;
    }


    public PageFormat GetRemotePageFormat() {
        // Fixed portrait paper with no margins, whatever the current product. It is the same size
        // decode uses when no paperSize is stored.
        Paper thePaper = new Paper();
        thePaper.setSize(864, 1296);
        thePaper.setImageableArea(0.0, 0.0, 864, 1296);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(PageFormat.PORTRAIT);
        pageFormat.setPaper(thePaper);
        return pageFormat;
    }


    public void SetPageFormat(PageFormat page) {
        fPageFormat = page;
        // The height is truncated to int before multiplying. Example: a 612 x 792 page with 2
        // pages per sheet gives fPageSize 612 x 1584.
        fPageSize = new Dimension((int) page.getWidth(), (int) page.getHeight() * fPagesPerSheet);
    }


    public TemplateDay GetDayInfo() {
        return fDayInfo;
    }

    public void ShiftContent(int contentShift) {
        // Page i moves to slot (i + shift + 12) % 12. Example: shift 1 moves page 11 to slot 0,
        // and shift -1 moves page 0 to slot 11. A shift below -12 gives a negative index.
        // fDayInfoLayerIndex is not rotated, so each layer value now applies to the page moved
        // into its slot.
        TemplateObjectVector newMonthPage[] = new TemplateObjectVector[12];
        for (int i = 0; i < 12; i++) {
            newMonthPage[(i + contentShift + 12) % 12] = fMonthPage[i];
        }
        fMonthPage = newMonthPage;

    }

    public void reloadMonthThumbnails(int oldYear, int oldStartMonth, int aYear, int startingMonth) {
        // Removes the type-5 elements from every month. Only if at least one was found does
        // AutoAdd rebuild the previous and next month views from the current calendar.
        boolean hasThumbnails = false;
        for (int i = 0; i < fMonthPage.length; i++) {
            Vector thumbnails = fMonthPage[i].GetEllemnts(5);
            Iterator it = thumbnails.iterator();
            while (it.hasNext()) {
                hasThumbnails = true;
                fMonthPage[i].removeElement(it.next());
            }
        }
        if (hasThumbnails) {
            AutoAdd();
        }

    }

    public void SetDayInfo(TemplateDay newDayInfo) {
        fDayInfo = newDayInfo;
    }

    public void SetDayInfoLayer(int month, int layer) {
        // Negative arguments are ignored; a month above 11 throws ArrayIndexOutOfBoundsException.
        if (month >= 0 && layer >= 0) fDayInfoLayerIndex[month] = layer;
    }

    public int GetDayInfoLayer(int month) {
        return fDayInfoLayerIndex[month];
    }

    public int GetMaskingLayer(int page) {
        // Out-of-range pages, including -1 for the cover, give layer 0 instead of throwing.
        return (page >= 0 && page < fDayInfoLayerIndex.length) ? GetDayInfoLayer(page) : 0;
    }

    public int GetPagesPerSheet() {
        return fPagesPerSheet;
    }


    public void ExportTemplate(Component c) {
        // Writes the format LoadTemplate reads: GENERAL, FIRST, BASEPAGE, BODY and DAY. Only month
        // 0's objects become BASEPAGE, and BODY lists twelve empty PAGE entries, so reloading the
        // file gives every month a copy of month 0.
        MyFileFilter filter = new MyFileFilter("txt", "Template File");
        File file = MyFormats.saveFile(c, filter);

        if (file == null)
            return;

        // A ".txt" suffix is added when the chosen name lacks it in any letter case.
        if (!file.getName().toLowerCase().endsWith(".txt")) {
            file = new DebugFile(file.getParentFile(), file.getName() + ".txt");
        }

        TabFileExporter templateDef = null;
        try {
            templateDef = new TabFileExporter(file);
            templateDef.WriteStringEOL("GENERAL");
            templateDef.WriteStringTab("SIZE");
            templateDef.WriteDimension(fPageSize);
            templateDef.WriteEOL();
            templateDef.WriteStringTab("PAGE");
            templateDef.WriteStringTab(fPageType);
            // Type, pages per sheet, then orientation: the same order LoadTemplate reads after
            // PAGE.
            templateDef.WriteInt(fPagesPerSheet);
            templateDef.WriteTab();
            templateDef.WriteStringEOL((fPageFormat.getOrientation() == PageFormat.PORTRAIT) ? "PORTRAIT" : "LANDSCAPE");
            templateDef.WriteStringEOL("END");

            templateDef.WriteStringEOL("FIRST");
            for (int i = 0; i < fFirstPage.size(); i++) {
                ((TemplateObject) fFirstPage.elementAt(i)).Export(templateDef);
            }
            templateDef.WriteStringEOL("END");

            templateDef.WriteStringEOL("BASEPAGE");
            for (int i = 0; i < fMonthPage[0].size(); i++) {
                ((TemplateObject) fMonthPage[0].elementAt(i)).Export(templateDef);
            }
            templateDef.WriteStringEOL("END");

            templateDef.WriteStringEOL("BODY");
            // Page numbers are written 1-based because LoadTemplate subtracts 1.
            for (int i = 1; i <= 12; i++) {
                templateDef.WriteStringTab("PAGE");
                templateDef.WriteInt(i);
                templateDef.WriteEOL();
            }
            templateDef.WriteStringEOL("END");

            templateDef.WriteStringEOL("DAY");
            fDayInfo.Export(templateDef);
            templateDef.WriteStringEOL("END");

            // On the success path the exporter is closed here. On IOException it is closed in the
            // catch, and the user sees a dialog rather than an exception.
            templateDef.close();
        } catch (IOException e) {
            Debug.debug(e);
            if (templateDef != null) {
                try {
                    templateDef.close();
                } catch (Exception ignored) {
                }
            }
            SwingTools.showMessageDialog(fCanvas.GetFrame(), "Can not write template file");
        }
    }


    public boolean CanPrintAtBrideVik() {
        // Asks PrivateLabelManager about this template's resolved product ID; false when no
        // product is available.
        Product p = getProduct();
        return (p != null) ? PrivateLabelManager.canPrintProduct(p.getProductID()) : false;
    }

    public Paper GetPaper(String pageType) {
        Paper thePaper = new Paper();
        // The string is matched against each entry's "productName", not its pageType. A match also
        // sets fPagesPerSheet as a side effect. With no match, the paper gets US dimensions and
        // fPagesPerSheet is left unchanged.
        Map info = getProductInfo(pageType);
        if (info != null) {
            fPagesPerSheet = ((Integer) info.get("pps")).intValue();
            int width = ((Integer) info.get("width")).intValue();
            int height = ((Integer) info.get("height")).intValue();
            thePaper.setSize(width, height);
            thePaper.setImageableArea(0.0, 0.0, width, height);

        } else {
            thePaper.setSize(US.width, US.height);
            thePaper.setImageableArea(0.0, 0.0, US.width, US.height);
        }
        return thePaper;
    }


    private boolean filterOut(TemplateText temp) {
        // Case-insensitive match of one exact watermark text. LoadTemplate drops cover texts equal
        // to it before it may add a logo text from PrivateLabelManager.
        return temp.getTextAsString().equalsIgnoreCase("Powered by www.calendar-maker.example");
    }

    public void LoadTemplate() {
        // Sections are read in the fixed order GENERAL, FIRST, BASEPAGE, BODY, DAY. Each check
        // consumes one token, so a missing section header swallows the next token and that section
        // is skipped.
        if (fCurrentTemplate != null) {

            TabFile templateDef = null;
            try {
                templateDef = new TabFile(fCurrentTemplate);
                String keyWord;

                // General Info ////////////////////////////////////////////
                if (templateDef.GetString().equalsIgnoreCase("GENERAL")) {
                    // Only SIZE and PAGE are recognised here; any other token is read and dropped
                    // as a keyword on its own.
                    while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END")) {
                        if (keyWord.equalsIgnoreCase("SIZE")) {
                            fPageSize = templateDef.GetDimension();
                        } else if (keyWord.equalsIgnoreCase("PAGE")) {
                            fPageType = templateDef.GetString();
                            // GetPaper sets fPagesPerSheet from the product table, but the value
                            // read from the file on the next line replaces it.
                            Paper thePaper = GetPaper(fPageType);

                            fPagesPerSheet = templateDef.GetInt();
                            String pageOrientation = templateDef.GetString();

                            fPageFormat = new PageFormat();
                            fPageFormat.setOrientation(pageOrientation.equalsIgnoreCase("PORTRAIT") ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
                            fPageFormat.setPaper(thePaper);
                            // Kept so that RestoreDefaultPageFormat can undo later SetPageFormat
                            // calls before saving.
                            fOriginalPageFormat = (PageFormat) fPageFormat.clone();
                            // In the constructor path productID still holds its initial value
                            // here, and getProduct compares that value against the table.
                            setProductID();
                        }
                    }
                }

                // Read First Page Template ////////////////////////////////////////////
                if (templateDef.GetString().equalsIgnoreCase("FIRST")) {
                    while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END")) {
                        if (keyWord.equalsIgnoreCase("TEXT")) {
                            TemplateText tmptxt = new TemplateText(templateDef);
                            if (!filterOut(tmptxt)) fFirstPage.addElement(tmptxt);

                        } else if (keyWord.equalsIgnoreCase("IMAGE")) {
                            fFirstPage.add(new TemplateImage(templateDef, fImageFolder));
                        } else if (keyWord.equalsIgnoreCase("RECT")) {
                            fFirstPage.addElement(new TemplateObject(templateDef));
                        }
                    }
                    // The logo line sits 18 units in from the left and 28 above the bottom (20 for
                    // CD), at 198 x 16. It needs fPageSize and fPageType from GENERAL.
                    Rectangle ploc = new Rectangle(18, fPageSize.height - 28, 198, 16);
                    if (fPageType.equalsIgnoreCase(kCD)) ploc.y = fPageSize.height - 20;

                    if (PrivateLabelManager.showPoweredByText()) {
                        TemplateText logoText = new TemplateText(ploc, PrivateLabelManager.getPoweredByText(),
                            new Font("Comic Sans MS", Font.PLAIN, 10), Color.darkGray, 5, 1);
                        logoText.SetCustomization(false);
                        fFirstPage.add(logoText);
                    }
                }


                // Read Base Month Page ////////////////////////////////////////////
                Vector basePage = new TemplateObjectVector(10, 5);
                // Base-page objects become each month's starting content in BODY. For CD pages,
                // images go to the front of the list; for other pages they are appended in file
                // order.
                if (templateDef.GetString().equalsIgnoreCase("BASEPAGE")) {
                    while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END")) {
                        if (keyWord.equalsIgnoreCase("TEXT")) {
                            basePage.addElement(new TemplateText(templateDef));
                        } else if (keyWord.equalsIgnoreCase("IMAGE")) {
                            int index = fPageType.equalsIgnoreCase(kCD) ? 0 : basePage.size();
                            basePage.add(index, new TemplateImage(templateDef, fImageFolder));
                        } else if (keyWord.equalsIgnoreCase("RECT")) {
                            basePage.addElement(new TemplateObject(templateDef));
                        }
                    }
                }


                //  Read Body Months Pages ////////////////////////////////////////////
                if (templateDef.GetString().equalsIgnoreCase("BODY")) {
                    // PAGE n (1-based) starts month n-1 with clones of the base page, and the
                    // following TEXT, IMAGE and RECT entries go to that month. Months with no PAGE
                    // entry stay null, so the file must list all twelve for the methods that walk
                    // every page. A number outside 1..12 throws into the catch below.
                    int monthIndex = 0;

                    while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END")) {
                        if (keyWord.equalsIgnoreCase("PAGE")) {
                            monthIndex = templateDef.GetInt() - 1;
                            fMonthPage[monthIndex] = new TemplateObjectVector(10, 5);
                            for (int i = 0; i < basePage.size(); i++) {//Copy basePage into new month
                                // Each month gets its own clones, so editing one month's base
                                // object does not change another month.
                                fMonthPage[monthIndex].addElement(((TemplateObject) basePage.elementAt(i)).clone());
                            }
                        } else if (keyWord.equalsIgnoreCase("TEXT")) {
                            fMonthPage[monthIndex].addElement(new TemplateText(templateDef));
                        } else if (keyWord.equalsIgnoreCase("IMAGE")) {
                            fMonthPage[monthIndex].addElement(new TemplateImage(templateDef, fImageFolder));
                        } else if (keyWord.equalsIgnoreCase("RECT")) {
                            fMonthPage[monthIndex].addElement(new TemplateObject(templateDef));
                        }
                    }
                }

                // Read Days Frame Template ////////////////////////////////////////////
                if (templateDef.GetString().equalsIgnoreCase("DAY")) {
                    // Without a DAY section fDayInfo stays null; CreateMonthPage and the
                    // day-building methods rely on it.
                    fDayInfo = new TemplateDay(templateDef);
                }

                templateDef.close();

            } catch (Exception e) {
                Debug.debug(e);
                if (templateDef != null) {
                    try {
                        templateDef.close();
                    } catch (Exception ignored) {
                    }
                }
                // fCanvas may still be null during construction, in which case the dialog has no
                // parent frame.
                SwingTools.showMessageDialog(fCanvas == null ? null : fCanvas.GetFrame(), "Error in opening file: " + fCurrentTemplate);
            }
            // Runs even after a parse error, resetting and refreshing the cached product entry.
            loadProductInfo();
        }
    }


    /**
     * A negative monthIndex addresses the cover; 0..11 address month pages.
     */
    public int CountTemplateObjects(int monthIndex, int type) {
        if (monthIndex < 0) {
            return fFirstPage.CountElements(type);
        } else {
            return fMonthPage[monthIndex].CountElements(type);
        }
    }

    public TemplateObject GetTemplateObject(int monthIndex, int type, int index) {
        if (monthIndex < 0) {
            return fFirstPage.GetEllemnt(type, index);
        } else {
            return fMonthPage[monthIndex].GetEllemnt(type, index);
        }
    }


    public void TransferContent(CalTemplate source, TemplateObjectVector dest, int monthIndex) {

        // The copy itself is done by the destination vector's TransferContent, with the same page
        // index on the source, where -1 means the cover.
        TemplateObjectVector sourcePage = source.GetPageTemplates(monthIndex);
        dest.TransferContent(sourcePage);
    }

    public void TransferContent(CalTemplate source) {
        // Cover first, then the twelve month pages in page order.
        TransferContent(source, fFirstPage, -1);
        for (int i = 0; i < 12; i++)
            TransferContent(source, fMonthPage[i], i);
    }


    public void SetContent(Vector newImages, Vector newText, TemplateObjectVector dest, int monthIndex) {
        SetContent(newImages, null, newText, dest, monthIndex);
    }

    public void SetContent(Vector newImages, Vector rotations, Vector newText, TemplateObjectVector dest, int monthIndex) {
        // newImages is one flat list covering all pages in order, cover first, and a page's images
        // start after every earlier page's count. Example: counts {1, 2, 1, ...} give monthIndex 1
        // an offset of 1 + 2 = 3, so its first image is newImages[3].
        int pageImageCount[] = countImagesInTemplate();
        int imageCount = pageImageCount[monthIndex + 1];
        int imageOffset = 0;
        for (int i = 0; i < monthIndex + 1; i++)
            imageOffset += pageImageCount[i];

        int imageUsed = 0;
        for (int i = 0; i < dest.size(); i++) {
            TemplateObject theObject = (TemplateObject) dest.elementAt(i);
            switch (theObject.GetClassID()) {
                case 2:
                    // Past the end of the list the image is left as it is, but imageUsed still
                    // advances, so the later image slots on the page keep their offsets.
                    File image = (imageOffset + imageUsed < newImages.size()) ? (File) newImages.get(imageOffset + imageUsed) : null;

                    imageUsed++;
                    if (image != null) {
                        int imageRotation = (image instanceof RotatedFile) ? ((RotatedFile) image).getRotation() : 0;
                        ((TemplateImage) theObject).SetImagePath(image);
                        ((TemplateImage) theObject).bindLocationForRotation();
                        ((TemplateImage) theObject).setInternalImage(false);
                        ((TemplateImage) theObject).autoEnhance();
                    }
                    break;
                case 3:
                    String txt = ((TemplateText) theObject).getTextAsString();

                    // Placeholder texts and the watermark are skipped without consuming an entry
                    // from newText.
                    if (txt.indexOf("%%%MONTH%%%") >= 0 || txt.indexOf("%%%YEAR%%%") >= 0) continue;

                    //Watermark
                    if (txt.indexOf("Powered") >= 0) continue;

                    // Texts are taken from the front of newText and removed, so the caller's
                    // vector shrinks and later pages continue where this one stopped. A null or
                    // empty entry becomes the default caption from Messages.
                    if (newText.size() > 0) {
                        String theText = (String) newText.firstElement();
                        newText.remove(theText);

                        ((TemplateText) theObject).setTextFromString((theText == null || theText.length() == 0) ? Messages
                            .getString("SyncText.DEFAULT_TEXT_2") : theText);
                    }
                // Case 3 falls into this empty default, so nothing else happens for texts.
                default:
            }
        }
    }

    public void SetContent(Vector newImages, Vector rotationVector, Vector newText) {
        // One pair of lists feeds every page, so image offsets and consumed texts run on from the
        // cover through month 12.
        SetContent(newImages, rotationVector, newText, fFirstPage, -1);

        for (int i = 0; i < 12; i++)
            SetContent(newImages, rotationVector, newText, fMonthPage[i], i);
    }


    public void SetContent(Vector newImages, Vector newText, int firstMonth, int lasMonth) {
        // firstMonth 0 includes the cover. Month numbers are otherwise 1-based and lasMonth is
        // inclusive. Example: (0, 3) fills the cover and pages 0..2; (2, 4) fills pages 1..3.
        if (firstMonth == 0) {
            SetContent(newImages, newText, fFirstPage, -1);
            firstMonth++;
        }

        for (int i = firstMonth - 1; i < lasMonth; i++)
            SetContent(newImages, newText, fMonthPage[i], i);
    }


    /**
     * Settings translator that turns a CalTemplate into a key map under the "Template" signature
     * and builds a new one back from such a map.
     */
    public static MySettingsTranslator kTranslator = new MySettingsTranslatorUsingParams() {

        public String getSignature() {
            return "Template";
        }

        public boolean canEncode(Object o) {
            return o instanceof CalTemplate;
        }

        public Map encode(Object o) {
            MyMap props = new MyMap();
            CalTemplate template = (CalTemplate) o;
            // Encoding changes the template itself: any page format set through SetPageFormat is
            // dropped in favour of the loaded one.
            template.RestoreDefaultPageFormat();
            for (int i = 0; i < 12; i++) {
                props.put("DayInfoLayerIndex" + i, template.fDayInfoLayerIndex[i]);
            }
            props.put("fPageSize", template.fPageSize);
            props.put("fCurrentMonthIndex", template.fCurrentMonthIndex);
            props.put("fFirstPage", template.fFirstPage);

            // With a page index other than -1, every "month" key stores that same page. Example:
            // usePage 3 writes fMonthPage[3] under month0 through month11.
            Integer usePage = (Integer) _params.get(CalTemplate._PARAM_KEY_INTEGER_USE_PAGE);
            for (int i = 0; i < template.fMonthPage.length; i++) {
                props.put("month" + i, template.fMonthPage[(usePage != null && usePage.intValue() != CalTemplate._PARAM_VALUE_SAVE_AS_ALL_MONTHS) ?
                    usePage.intValue() : i]);
            }
            props.put("fDayInfo", template.fDayInfo);
            if (template.fCurrentTemplate != null)
                props.put("fCurrentTemplate", template.fCurrentTemplate.getAbsolutePath());
            if (template.fImageFolder != null)
                props.put("fImageFolder", template.fImageFolder.getAbsolutePath());

            props.put("fPageType", template.fPageType);
            props.put("fProductID", template.productID);
            props.put("fPagesPerSheet", template.fPagesPerSheet);
            if (template.fPageFormat != null) {
                Dimension d = new Dimension((int) template.fPageFormat.getPaper().getWidth(), (int) template.fPageFormat.getPaper()
                    .getHeight());
                props.put("paperSize", d);
            }
            props.put("orientation", template.fPageFormat.getOrientation());
            return props;
        }

        public Object decode(MyMap map) {
            // Each missing key falls back to a default: a 864 x 1296 size, page type "12X18",
            // product 54, one page per sheet and portrait orientation. The canvas is not set here;
            // postRead or postLoad attaches it later.
            CalTemplate template = new CalTemplate();

            for (int i = 0; i < 12; i++) {
                template.fDayInfoLayerIndex[i] = map.get("DayInfoLayerIndex" + i, 0);
            }
            template.fPageSize = (Dimension) map.get("fPageSize", new Dimension(864, 1296));
            template.fCurrentMonthIndex = map.get("fCurrentMonthIndex", 0);
            // The vector made by the constructor is emptied and then replaced by the stored one,
            // or by a new empty vector if none is stored.
            template.fFirstPage.removeAllElements();
            template.fFirstPage = (TemplateObjectVector) map.get("fFirstPage");
            if (template.fFirstPage == null)
                template.fFirstPage = new TemplateObjectVector(10, 5);
            for (int i = 0; i < template.fMonthPage.length; i++) {
                template.fMonthPage[i] = (TemplateObjectVector) map.get("month" + i);
                if (template.fMonthPage[i] == null)
                    template.fMonthPage[i] = new TemplateObjectVector(10, 5);
            }
            template.fDayInfo = (TemplateDay) map.get("fDayInfo");
            String currentTemplate = (String) map.get("fCurrentTemplate");
            // Only the file name is kept and resolved in the current templates folder. Example: a
            // stored "a/b/t.txt" becomes t.txt inside that folder.
            template.fCurrentTemplate = (currentTemplate == null) ? new File(Environment.getCalTtemplatesFolder(), "sp-plain.txt")
                : new File(Environment.getCalTtemplatesFolder(), new File(currentTemplate).getName());
            String imageFolder = (String) map.get("fImageFolder");

            // Unlike the template path, the image folder keeps its full stored path.
            template.fImageFolder = (imageFolder == null) ? Environment.getImagesFolder() : new DebugFile(imageFolder);

            template.fPageType = map.get("fPageType", "12X18");
            template.productID = ((Number) map.get("fProductID", new Integer(54))).intValue();
            template.fPagesPerSheet = ((Number) map.get("fPagesPerSheet", 1)).intValue();

            Paper thePaper = new Paper();
            Dimension d = (Dimension) map.get("paperSize", new Dimension(864, 1296));
            thePaper.setSize(d.width, d.height);
            thePaper.setImageableArea(0.0, 0.0, d.width, d.height);
            template.fPageFormat = new PageFormat();
            template.fPageFormat.setOrientation(((Number) map.get("orientation", PageFormat.PORTRAIT)).intValue());
            template.fPageFormat.setPaper(thePaper);
            // The decoded paper becomes the format that RestoreDefaultPageFormat returns to.
            template.fOriginalPageFormat = (PageFormat) template.fPageFormat.clone();
            return template;
        }
    };


    public void getImageList(Vector fileList) {
        // Appends to the caller's vector. Null month pages are skipped, but the cover must exist.
        fFirstPage.getImageList(fileList);
        for (int i = 0; i < fMonthPage.length; i++) {
            if (fMonthPage[i] != null)
                fMonthPage[i].getImageList(fileList);
        }
    }


    private void postLoad(DrawingPane canvas, int productID, String filePath) {
        // The size is captured before fPageSize is replaced, because the scale factors are new
        // size divided by old size. Example: an 864 x 1296 template put on a 612 x 792 product
        // with 2 pages per sheet gives 612 x 1584, so xScale 612/864 ≈ 0.708 and yScale 1584/1296
        // ≈ 1.222. An unknown productID gives a null map, and the exception reaches
        // factoryMethod's catch.
        Dimension originalSize = new Dimension(this.fPageSize);
        postRead(null, canvas);
        Map productInfo = getProductInfo(productID);

        fPageType = (String) productInfo.get("pageType");
        this.productID = productID;
        fPagesPerSheet = ((Integer) productInfo.get("pps")).intValue();
        int width = ((Integer) productInfo.get("width")).intValue();
        int height = ((Integer) productInfo.get("height")).intValue();
        boolean isLandscape = ((Boolean) productInfo.get("landscape")).booleanValue();

        Paper thePaper = new Paper();
        thePaper.setSize(width, height);
        thePaper.setImageableArea(0.0, 0.0, width, height);
        fPageFormat = new PageFormat();
        fPageFormat.setOrientation(isLandscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        fPageFormat.setPaper(thePaper);
        fOriginalPageFormat = (PageFormat) fPageFormat.clone();
        // PageFormat width and height follow the orientation, so a landscape product swaps the
        // paper's sides here.
        fPageSize = new Dimension((int) fPageFormat.getWidth(), (int) fPageFormat.getHeight() * fPagesPerSheet);

        fCurrentTemplate = new File(filePath);
        float xScale = (float) fPageSize.width / originalSize.width;
        float yScale = (float) fPageSize.height / originalSize.height;
        fDayInfo.scaleContent(xScale, yScale);

        // The page vectors are rebuilt, so objects that are not valid to show are dropped from the
        // loaded file.
        fFirstPage = normilizeTemplateContent(fFirstPage, xScale, yScale);
        for (int i = 0; i < fMonthPage.length; i++) {
            fMonthPage[i] = normilizeTemplateContent(fMonthPage[i], xScale, yScale);
        }

        // For a path containing "_black", each page's potential background object, if it has one,
        // is marked as the background.
        if (filePath.contains("_black")) {
            TemplateObject to = fFirstPage.getPotentialBackground();
            if (to != null) to.setAsBackground(true);

            for (int i = 0; i < fMonthPage.length; i++) {
                to = fMonthPage[i].getPotentialBackground();
                if (to != null) to.setAsBackground(true);
            }
        }
    }

    private TemplateObjectVector normilizeTemplateContent(TemplateObjectVector content, float xScale, float yScale) {
        // Kept objects are scaled and their text normalised in place; only the vector is new,
        // sized to the old one with an increment of 10.
        Iterator it = content.iterator();
        TemplateObjectVector result = new TemplateObjectVector(content.size(), 10);
        while (it.hasNext()) {
            TemplateObject to = (TemplateObject) it.next();
            if (to.isValidToShow()) {
                to.scaleContent(xScale, yScale);
                to.normalizeText();
                result.add(to);
            }
        }
        return result;
    }

    public void postRead(Map fileMap, DrawingPane canvas) {
        // Image files are remapped only when a map is given; the canvas is always attached, and
        // postLoad relies on that by passing null.
        if (fileMap != null) {
            fFirstPage.postReadImageMapping(fileMap);
            for (int i = 0; i < fMonthPage.length; i++) {
                fMonthPage[i].postReadImageMapping(fileMap);
            }
        }
        this.fCanvas = canvas;
    }


    public void Save(CalDataOutputStream stream) throws IOException {
        // The write order must match Read for version 4 and up: layer indices, size, month index,
        // counted cover objects, counted objects per month, day info, paths, page type, pages per
        // sheet, paper size and orientation. IOException is rethrown; any other Throwable is only
        // logged and leaves the stream partly written.
        try {
            RestoreDefaultPageFormat();
            for (int i = 0; i < 12; i++) {
                stream.writeInt(fDayInfoLayerIndex[i]);
            }
            stream.writeInt(fPageSize.width);
            stream.writeInt(fPageSize.height);
            stream.writeInt(fCurrentMonthIndex);
            stream.writeInt(fFirstPage.size());
            for (int i = 0; i < fFirstPage.size(); i++) {
                ((TemplateObject) fFirstPage.elementAt(i)).Save(stream, this);
            }

            for (int i = 0; i < 12; i++) {
                stream.writeInt(fMonthPage[i].size());
                for (int j = 0; j < fMonthPage[i].size(); j++) {
                    ((TemplateObject) fMonthPage[i].elementAt(j)).Save(stream, this);
                }
            }

            fDayInfo.Save(stream, this);
            stream.writeUTF(fCurrentTemplate.getAbsolutePath());
            stream.writeUTF(fImageFolder.getAbsolutePath());
            stream.writeUTF(fPageType);
            stream.writeInt(fPagesPerSheet);

            stream.writeDouble(fPageFormat.getPaper().getWidth());
            stream.writeDouble(fPageFormat.getPaper().getHeight());

            stream.writeInt(fPageFormat.getOrientation());
        } catch (IOException e) {
            Debug.debug(e);
            throw e;
        } catch (Throwable e) {
            Debug.debug(e);
        }
    }


    public void Read(CalDataInputStream stream, int version) throws IOException {
        double width;
        double height;
        Paper thePaper;

        // Cases fall through on purpose. Versions 4 to 12 first read the twelve layer indices and
        // then the rest; versions 1 to 3 keep their current layer indices. Any other version reads
        // nothing.
        switch (version) {
            case 12:
            case 11:
            case 10:
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
                for (int i = 0; i < 12; i++) {
                    fDayInfoLayerIndex[i] = stream.readInt();
                }
            case 3:
            case 2:
            case 1:
                fPageSize = new Dimension(stream.readInt(), stream.readInt());

                fCurrentMonthIndex = stream.readInt();

                int index = stream.readInt();
                TemplateObjectReader tr = new TemplateObjectReader();
                // The existing page vectors are emptied and refilled, so the twelve month vectors
                // must already exist.
                fFirstPage.removeAllElements();

                for (int i = 0; i < index; i++) {
                    fFirstPage.addElement(tr.Read(stream, version));
                }
                for (int i = 0; i < 12; i++) {
                    fMonthPage[i].removeAllElements();
                    index = stream.readInt();
                    for (int j = 0; j < index; j++) {
                        fMonthPage[i].addElement(tr.Read(stream, version));
                    }
                }

                fDayInfo = (TemplateDay) tr.Read(stream, version);
                fCurrentTemplate = new DebugFile(stream.readUTF());
                fImageFolder = new DebugFile(stream.readUTF());
                fPageType = stream.readUTF();
                fPagesPerSheet = stream.readInt();

                thePaper = new Paper();

                width = stream.readDouble();
                height = stream.readDouble();

                thePaper.setSize(width, height);
                thePaper.setImageableArea(0.0, 0.0, width, height);

                fPageFormat = new PageFormat();
                fPageFormat.setOrientation(stream.readInt());
                fPageFormat.setPaper(thePaper);
                // The read paper becomes the format restored before the next save.
                fOriginalPageFormat = (PageFormat) fPageFormat.clone();

        }
    }

    public MyStyledDocument FinilizeText(MyStyledDocument document) {
        MyStyledDocument result = document;
        String text = document.getPlainText();

        // Names are looked up only when a placeholder is present. The cover (index -1) gets a year
        // but no month names, and secondary names are given only when the calendar shows them
        // automatically. The month number passed on is fCurrentMonthIndex + 1: 0 for the cover, 1
        // to 12 for pages.
        if (StringUtils.contains(text, "%%%YEAR%%%") || StringUtils.contains(text, "%%%MONTH%%%")) {
            String mainYear = GetCalendar().CalendarYear(fCurrentMonthIndex);
            String mainMonth = (fCurrentMonthIndex >= 0) ? GetCalendar().GetPrimeryMonthName(fCurrentMonthIndex) : null;
            String secondaryYear = GetCalendar().AutoShowSecondaryMonthName() ? GetCalendar().GetSecondaryYearName(fCurrentMonthIndex) : null;
            String secondaryMonth = (GetCalendar().AutoShowSecondaryMonthName() && fCurrentMonthIndex >= 0) ? GetCalendar()
                .GetSecondaryMonthName(fCurrentMonthIndex) : null;

            result = fCanvas.GetTranslationTable().finilizeText(document, mainYear, mainMonth, fCurrentMonthIndex + 1, secondaryYear, secondaryMonth);
        }

        return result;
    }


    public void CreateFirstPage(Vector drawables) {
        drawables.removeAllElements();
        // Set before BuildPage so that cover texts resolve with no month name.
        fCurrentMonthIndex = -1;
        BuildPage(drawables, fFirstPage);
    }

    public void CreateMonthPage(Vector drawables, int monthIndex) {
        drawables.removeAllElements();

        BaseSyncMonth sm;
        // TempMiniMonth decides from the day-grid size whether the compact view is used. Otherwise
        // the day template builds a full SyncMonth.
        if (TempMiniMonth.useMiniUI(fDayInfo.fLocation.getSize())) {
            TempMiniMonth mm = new TempMiniMonth(fDayInfo.fLocation, "", fDayInfo.fDateFont, fDayInfo.fDateColor,
                GetCalendar().PageIndexToMonthIndex(monthIndex), GetCalendar().IntCalendarYear(monthIndex),
                2);

            mm.SetShowMonthName(true);
            mm.SetDeligator(this.GetDayInfo());
            sm = new SmallSyncMonth(mm.fLocation, this.GetCanvas(), mm, 2, 2, false, Color.WHITE, 0, 0, false, Color.WHITE);
            sm.SetMonthInfo(monthIndex, GetCalendar(), this);

        } else {
            sm = (SyncMonth) fDayInfo.safeBuildVisual(GetCanvas(), this);
            sm.SetMonthInfo(monthIndex, GetCalendar(), this);
        }
        // Set after the grid is built and before BuildPage, so page texts resolve this page's
        // month.
        fCurrentMonthIndex = monthIndex;
        BuildPage(drawables, fMonthPage[monthIndex]);
        // Insert the day grid at its layer, clamped to the page's drawables
        drawables.add(Math.min(fDayInfoLayerIndex[monthIndex], Math.max(0, drawables.size() - 1)), sm);
    }


    public TemplateObjectVector SetPageTemplates(int index, TemplateObjectVector newVector) {
        // Swaps in the new vector and returns the one it replaced, so the caller owns the old
        // page. Index -1 is the cover. The new vector is notified of the change.
        TemplateObjectVector result;
        if (index < 0) {
            result = fFirstPage;
            fFirstPage = newVector;
        } else {
            result = fMonthPage[index];
            fMonthPage[index] = newVector;
        }
        newVector.notifyChange();
        return result;
    }


    public TemplateObjectVector GetPageTemplates(int index) {
        if (index < 0) {
            return fFirstPage;
        } else {
            return fMonthPage[index];
        }
    }

    public TemplateObjectVector[] GetPageList() {
        // Returns the live array, so changes to its slots change the template.
        return fMonthPage;
    }


    public void AutoAdd() {
        // Adds the previous and next month views but not the current month.
        AutoAdd(true, false, true);
    }

    public void AutoAdd(boolean adddPrev, boolean adddCurrent, boolean adddNext) {
        CalendarMgr cal = GetCalendar();
        for (int i = 0; i < fMonthPage.length; i++) {
            // Existing type-5 elements are removed first, so calling this repeatedly does not
            // stack duplicates. Each view is placed by the calendar relative to the page's own
            // month, with offsets -1, 0 and +1.
            Vector exisiting = fMonthPage[i].GetEllemnts(5);
            if (exisiting != null) {
                for (int j = 0; j < exisiting.size(); j++)
                    fMonthPage[i].remove(exisiting.get(j));
            }
            CalendarMgr.DateInfo info = new CalendarMgr.DateInfo(i, cal);

            if (adddPrev) {
                TempMiniMonth prev = new TempMiniMonth(info.getPrevMonth(), info.getPrevYear());
                prev.SetLocation(cal.getMiniMonthLocation(info.getThisMonth(), -1, this));
                prev.adjustFontSize();
                fMonthPage[i].add(prev);
            }
            if (adddCurrent) {
                TempMiniMonth current = new TempMiniMonth(info.getThisMonth(), info.getThisYear());
                current.SetLocation(cal.getMiniMonthLocation(info.getThisMonth(), 0, this));
                current.adjustFontSize();
                fMonthPage[i].add(current);
            }
            if (adddNext) {
                TempMiniMonth next = new TempMiniMonth(info.getNextMonth(), info.getNextYear());
                next.SetLocation(cal.getMiniMonthLocation(info.getThisMonth(), +1, this));
                next.adjustFontSize();
                fMonthPage[i].add(next);
            }
        }
    }

    public Vector GetAllPageTemplates() {
        // Thirteen entries: the cover first, then the month pages in page order.
        Vector result = new Vector(fMonthPage.length + 1);
        result.add(fFirstPage);
        for (int i = 0; i < fMonthPage.length; i++) {
            result.add(fMonthPage[i]);
        }
        return result;

    }

    public Point ClickToCell(Point mouseLocation) {
        return fDayInfo.ClickToCell(mouseLocation);
    }

    public Drawabale CreateDay(int index, int iDate, int monthIndex) {
        // Building is delegated to the day template, together with this page's calendar and user
        // info.
        return fDayInfo.BuildVisualDay(GetCalendar(), GetUserInfo(), index, iDate, monthIndex, GetCanvas(), this);
    }

    public Drawabale CreateSmallDay(int index, int iDate, int monthIndex, Rectangle location, TempMiniMonth fTempSynchMonth,
                                    int weeks) {
        return fDayInfo.BuildVisualSmallDay(GetCalendar(), index, iDate, monthIndex, location, GetCanvas(), this, fTempSynchMonth, weeks);
    }


    public void CreateDaysHeader(Vector drawables) {
        // All seven names are gathered first so that one font fitting the longest name is shared
        // by every header; each name is then translated again when its header is built.
        String days[] = new String[7];
        for (int i = 0; i < 7; i++) {
            days[i] = GetCalendar().TranslateDayName(i);
        }
        Font useFont = fDayInfo.getPreferedDaysHeaderFont(days);
        for (int i = 0; i < 7; i++) {
            drawables.addElement(fDayInfo.BuildVisualDayHeader(i, GetCalendar().TranslateDayName(i), GetCanvas(), useFont, this));
        }
    }


    public static Set getCalTypesSet() {
        // Collects the "productID" value of every table entry. An entry without one adds null.
        Set set = new HashSet();
        MySettings types = getCalType();
        Set keys = types.keySet();
        for (Object key : keys) {
            Map product = (Map) types.get(key);
            set.add(product.get("productID"));
        }
        return set;
    }


    // this is to init the settings for calendar types
    public static MySettings getCalType() {
        // If loading fails, the error is logged, calTypes stays null and null is returned. The
        // next call tries again.
        if (calTypes == null) {
            try {
                MySettings props = MySettings.factoryMethod();
                props.load(Environment.getCalTypes());
                calTypes = props;
            } catch (Exception e) {
                Debug.debug("error reading CalendarTypes.xml", e);
            }
        }
        return calTypes;
    }


    public static boolean isCalendar(int pid) {
        MySettings products = getCalType();
        return isCalendar(products, pid);
    }


    /**
     * Linear scan of the table. Each entry must carry an Integer "productID".
     */
    public static boolean isCalendar(MySettings products, int pid) {
        Set keys = products.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Map info = products.getMap(it.next());
            int productID = ((Integer) info.get("productID")).intValue();
            if (productID == pid)
                return true;
        }
        return false;
    }

    public static void forceReloadProductList() {
        calTypes = null;
    }


    /**
     * True as soon as any listed product is one PrivateLabelManager shows. Any exception,
     * including a missing table, gives false.
     */
    public static boolean supportsCalendars() {
        try {

            MySettings products = getCalType();
            Set keys = products.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Map info = products.getMap(it.next());
                int productID = ((Integer) info.get("productID")).intValue();
                if (PrivateLabelManager.shouldShowProduct(productID))
                    return true;
            }
            return false;
        } catch (Exception e) {
            Debug.debug(" Exsception is supportsCalendars. Will retuen false");
            Debug.debug(e);
            return false;
        }
    }


    private Map loadProductInfo() {
        // Clears the cache first, then stores the first entry whose productID equals
        // getProductID(). When none matches it returns null and the cache stays empty.
        productInfo = null;

        MySettings types = getCalType();
        Set keys = types.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Map info = types.getMap(it.next());
            if (((Integer) info.get("productID")).intValue() == getProductID().intValue()) {
                productInfo = info;
                return productInfo;
            }
        }
        return null;
    }


    private Map getProductInfo() {
        // A null result is not cached, so each call looks up the table again until a match is
        // found.
        return (productInfo == null) ? productInfo = loadProductInfo() : productInfo;
    }

    public String GetPageType() {
        return fPageType;
    }


    public Number getProductID() {
        // Resolved through getProduct, so when no entry matches the productID field this returns
        // the last entry examined rather than the field.
        return new Integer(getProduct().getProductID());
    }


    /**
     * Lookup by numeric ID; null when absent.
     */
    public static Map getProductInfo(int productID) {
        MySettings types = getCalType();
        Set keys = types.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Map info = types.getMap(it.next());
            if (((Integer) info.get("productID")).intValue() == productID) return info;
        }

        return null;
    }


    /**
     * Exact, case-sensitive match on "productName"; null when absent.
     */
    public static Map getProductInfo(String name) {
        MySettings types = getCalType();
        Set keys = types.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Map info = types.getMap(it.next());
            if (((String) info.get("productName")).equals(name))
                return info;
        }

        return null;
    }


    public static int getProductIDFromName(String name) {
        Map info = getProductInfo(name);
        // Returns -1 when no product has that name.
        return info == null ? -1 : ((Integer) info.get("productID")).intValue();
    }

    // access control
    public static boolean isHomePrintingOnlyFromName(String name) {
        // Returns false only when PrivateLabelManager allows printing and the name is one of the
        // five listed, compared ignoring case; every other case returns true.
        if (PrivateLabelManager.canPrint() &&
            (name.equalsIgnoreCase("12\"x18\"") ||
                name.equalsIgnoreCase("8.5\"x11\" Double") ||
                name.equalsIgnoreCase("8.5\"x11\" Single") ||
                name.equalsIgnoreCase("11\"x17\"") ||
                name.equalsIgnoreCase("Desktop")))
            return false;
        else
            return true;
    }

    public void setProductID() {
        productID = getProduct().getProductID();

    }

    /**
     * Entries that carry a productID are compared with the productID field; only entries without
     * one are compared by pageType. With no match the loop ends on the last entry examined. The
     * display name is looked up under "ProductName." plus "_" when the field is negative plus the
     * absolute ID. Example: ID 54 uses "ProductName.54". A result of the key wrapped in "!" keeps
     * the table's name.
     */
    public Product getProduct() {
        String page_type = GetPageType();
        MySettings types = getCalType();
        Set keys = types.keySet();
        Iterator it = keys.iterator();
        Map info = null;
        while (it.hasNext()) {
            info = types.getMap(it.next());
            if ((info.get("productID") != null ? ((Integer) info.get("productID")).intValue() == productID : ((String) info
                .get("pageType")).equals(page_type)))
                break;
        }
        int pid = ((Integer) info.get("productID")).intValue();
        String pName = (String) info.get("productName");

        String key = ("ProductName." + (productID < 0 ? "_" : "") + Math.abs(pid));
        String newName = Messages.getString(key);
        if (!newName.equalsIgnoreCase("!" + key + "!")) {
            pName = newName;
        }

        return new DefaultProduct(pid, pName);
    }

    /**
     * Matches on pageType only; with no match, the code of the last entry examined is returned.
     */
    public String GetPageTypeCode() {
        GetPagesPerSheet();

        String page_type = GetPageType();
        MySettings types = getCalType();
        Set keys = types.keySet();
        Iterator it = keys.iterator();
        Map info = null;
        while (it.hasNext()) {
            info = types.getMap(it.next());
            if (((String) info.get("pageType")).equals(page_type))
                break;
        }
        return (String) info.get("pageTypeCode");
    }

    public String GetProductName() {
        return getProduct().getName();
    }

    public void registerToListen(PropertyChangeListener listner) {
        // The listener is registered with the cover and with each month page.
        fFirstPage.registerToListen(listner);
        for (int i = 0; i < fMonthPage.length; i++) {
            fMonthPage[i].registerToListen(listner);
        }

    }

    /**
     * Cover images first, then month images in page order. With filterInternal, internal images
     * are left out. Null pages are skipped.
     */
    public List GetAllTemplateImages(boolean filterInternal) {
        Vector result = new Vector(20, 10);
        if (fFirstPage != null) {
            Vector fp = fFirstPage.GetEllemnts(2);
            for (int i = 0; i < fp.size(); i++) {
                TemplateImage ti = (TemplateImage) fp.get(i);
                if (!filterInternal || (filterInternal && !ti.isInternalImage())) {
                    result.add(ti);
                }
            }
        }

        if (fMonthPage != null) {
            for (int j = 0; j < fMonthPage.length; j++) {
                if (fMonthPage[j] != null) {
                    Vector mp = fMonthPage[j].GetEllemnts(2);
                    for (int i = 0; i < mp.size(); i++) {
                        TemplateImage ti = (TemplateImage) mp.get(i);
                        if (!filterInternal || (filterInternal && !ti.isInternalImage())) {
                            result.add(ti);
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Applies the map to each page's images and then to the user info's files; null pages and a
     * missing user info are skipped.
     */
    public void verifyFileLocations(Map<File, File> images) {
        if (fFirstPage != null) {
            fFirstPage.verifyFileLocations(images);
        }

        if (fMonthPage != null) {
            for (int j = 0; j < fMonthPage.length; j++) {
                if (fMonthPage[j] != null) {
                    fMonthPage[j].verifyFileLocations(images);
                }
            }
        }

        if (GetUserInfo() != null) {
            GetUserInfo().verifyFileLocations(images);
        }

    }

    /**
     * Same walk as GetAllTemplateImages but collects file paths, then appends the user info's
     * image list; duplicates are kept.
     */
    public List GetAllImageFiles(boolean filterInternal) {
        Vector result = new Vector(20, 10);

        if (fFirstPage != null) {
            Vector fp = fFirstPage.GetEllemnts(2);
            for (int i = 0; i < fp.size(); i++) {
                TemplateImage ti = (TemplateImage) fp.get(i);
                if (!filterInternal || (filterInternal && !ti.isInternalImage())) {
                    result.add(ti.GetImagePath());
                }
            }
        }

        if (fMonthPage != null) {
            for (int j = 0; j < fMonthPage.length; j++) {
                if (fMonthPage[j] != null) {
                    Vector mp = fMonthPage[j].GetEllemnts(2);
                    for (int i = 0; i < mp.size(); i++) {
                        TemplateImage ti = (TemplateImage) mp.get(i);
                        if (!filterInternal || (filterInternal && !ti.isInternalImage())) {
                            result.add(ti.GetImagePath());
                        }
                    }
                }
            }
        }

        if (GetUserInfo() != null) {
            result.addAll(GetUserInfo().getImageList());
        }
        return result;
    }


    /**
     * Each preflight item is labelled with where it was found: the cover text for the cover, and
     * the primary month name by page index for month pages.
     */
    public Vector DoPreflight() {
        Vector result = new Vector();

        Vector v = Preflight(fFirstPage);
        for (int i = 0; i < v.size(); i++)
            ((PreflightItem) v.elementAt(i)).SetLocation(Messages.getString("CalFrame.COVER_PAGE"));
        result.addAll(v);
        v.clear();

        for (int i = 0; i < fMonthPage.length; i++) {
            v = Preflight(fMonthPage[i]);
            for (int j = 0; j < v.size(); j++) {
                String monthName = GetCalendar().GetPrimeryMonthName(i);
                ((PreflightItem) v.elementAt(j)).SetLocation(monthName);

            }
            result.addAll(v);
            v.clear();
        }
        return result;
    }

    /**
     * Returns a list that starts with a space. The cover appears as "0, " and month pages by
     * 0-based page index followed by a comma. Example: a transparent cover and pages 2 and 5 give
     * " 0, 2,5,".
     */
    public String getTransparencyPagesList() {
        String result = " ";
        boolean tranparent = false;
        //COVER
        Vector images = fFirstPage.GetEllemnts(2);
        for (int j = 0; j < images.size(); j++) {
            tranparent |= ((TemplateImage) images.get(j)).canBeTranparent();
        }
        if (tranparent) result += "0, ";

        for (int i = 0; i < fMonthPage.length; i++) {
            tranparent = false;
            images = fMonthPage[i].GetEllemnts(2);
            for (int j = 0; j < images.size(); j++) {
                tranparent |= ((TemplateImage) images.get(j)).canBeTranparent();
            }
            if (tranparent) result += "" + i + ",";


        }
        return result;
    }


    /**
     * Always false for this template type.
     */
    public boolean isBackgroundLocked() {
        return false;
    }


}
