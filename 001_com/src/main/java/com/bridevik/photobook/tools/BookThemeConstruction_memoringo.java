/*
 * Builds a fixed set of photobook themes and writes them out in one run. main registers a
 * translator for each persisted domain and DAO type with MySettings, prepares ContentManager, and
 * then calls build. build resolves three lists of layout names into PageLayout vectors through
 * fillLayouts, which uses the shared layoutsDAO field. It then creates eight BookTheme objects
 * that all receive those same three layout vectors, and gives each theme its own border list,
 * looked up by name, and its own background list. The collected themes go to BookThemeDAO.save as
 * one Vector.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BookThemeConstruction_memoringo
{
    /**
     * Layout lookup used by every fillLayouts call; it is created with the builder, so the three
     * layout lists in one build share this instance.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();

    /**
     * Entry point; no arguments are read, and the whole construction runs on the calling thread.
     */
    public static void main(String[] args)
    {
        // Every translator is registered before any DAO is created or save is called, so all of
        // them are in place by the time build runs.
        MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
        MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
        MySettings.addTranslator(Book.TRANSLATOR);
        MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
        MySettings.addTranslator(Page.TRANSLATOR);
        MySettings.addTranslator(CoverType.TRANSLATOR);
        MySettings.addTranslator(FirstPageType.TRANSLATOR);
        MySettings.addTranslator(PagePicture.TRANSLATOR);
        MySettings.addTranslator(PageBackground.TRANSLATOR);
        MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
        MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
        MySettings.addTranslator(PictureHolder.TRANSLATOR);
        MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
        MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
        MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
        MySettings.addTranslator(Caption.TRANSLATOR);
        MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
        MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
        MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
        MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
        MySettings.addTranslator(ContentDef.TRANSLATOR);
        MySettings.addTranslator(ThemeBackground.TRANSLATOR);
        // getInstance is called here only for its effect, and its result is dropped; build later
        // asks the same instance for the borders and backgrounds folders.
        ContentManager.getInstance();
        ContentManager.setDefaultPolicy();
        BookThemeConstruction_memoringo builder = new BookThemeConstruction_memoringo();
        builder.build();
    }

    /**
     * Builds every theme in sequence and saves them together at the end, so an exception thrown by
     * any lookup before the final save ends the run with nothing saved by this method.
     */
    public void build()
    {
        System.out.println("Starting construction");

        Vector<PictureBorder> borders = null;
        Vector<ThemeBackground> backgrounds = null;
        Vector l_layoutsNames = new Vector();
        Vector l_layouts = new Vector();
        // Names are resolved in this order, and any name fillLayouts cannot find is dropped, so
        // the resulting vector can be shorter than the ten names listed.
        l_layoutsNames.add("L1_07");
        l_layoutsNames.add("L3_01");
        l_layoutsNames.add("L3_4_U");
        l_layoutsNames.add("L4_8_U");
        l_layoutsNames.add("L4_25");
        l_layoutsNames.add("L4_31");
        l_layoutsNames.add("L5_41");
        l_layoutsNames.add("L5_43");
        l_layoutsNames.add("L6_40");
        l_layoutsNames.add("L9_33");
        // Each list is looked up with its own orientation number: 2 for these L names, 1 for the P
        // names and 3 for the S names.
        l_layouts = fillLayouts(l_layoutsNames, 2);
        Vector p_layoutsNames = new Vector();
        p_layoutsNames.add("P1_18");
        p_layoutsNames.add("P2_02");
        p_layoutsNames.add("P2_04");
        p_layoutsNames.add("P2_22");
        p_layoutsNames.add("P3_01");
        p_layoutsNames.add("P3_02");
        p_layoutsNames.add("P3_03");
        p_layoutsNames.add("P3_04");
        p_layoutsNames.add("P3_05");
        p_layoutsNames.add("P3_30");
        p_layoutsNames.add("P4_13");
        p_layoutsNames.add("P4_14");
        p_layoutsNames.add("P4_23");
        p_layoutsNames.add("P4_27");
        Vector p_layouts = fillLayouts(p_layoutsNames, 1);
        Vector s_layoutsNames = new Vector();
        Vector s_layouts = new Vector();
        s_layoutsNames.add("S1_27");
        s_layoutsNames.add("S2_26");
        s_layoutsNames.add("S2_35");
        s_layoutsNames.add("S2_36");
        s_layoutsNames.add("S3_02");
        s_layoutsNames.add("S3_27_U");
        s_layoutsNames.add("S3_30");
        s_layoutsNames.add("S4_28");
        s_layoutsNames.add("S5_34_U");
        s_layoutsNames.add("S9_24");
        s_layouts = fillLayouts(s_layoutsNames, 3);

        // BORDERS
        PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

        // BACKGROUNDS
        File backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
        PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();

        // Themes are appended in construction order (baby boy, baby girl, birthday, clean, travel,
        // wedding, him, her) and reach save in that order.
        Vector themes = new Vector();

        // baby born
        BookTheme babyBoy = new BookTheme("THEME_DESC_8");
        // The same three layout Vector objects are passed to every theme below, so all eight
        // themes share one layout set.
        babyBoy.setL_layouts(l_layouts);
        babyBoy.setP_layouts(p_layouts);
        babyBoy.setS_layouts(s_layouts);
        // A fresh Vector is created for each theme's borders and backgrounds; reusing one would
        // hand the same list object to several themes.
        borders = new Vector<PictureBorder>();
        // retrieveBorder runs once per name per theme, so Whiteborder02 is looked up again for
        // each theme that lists it, and whatever it returns is added without the null check that
        // fillLayouts applies.
        borders.add(bordersDAO.retrieveBorder("Babyboy7"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        babyBoy.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        // Each background is a bare file name that is not joined with backgroundsDir, and every
        // entry in this method passes true and 1 as the other two arguments.
        backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), true, 1));
        babyBoy.setBackgrounds(backgrounds);
        babyBoy.setThumbnailName("baby_boy");
        themes.add(babyBoy);

        // baby girl
        BookTheme babyGirl = new BookTheme("THEME_DESC_7");
        babyGirl.setL_layouts(l_layouts);
        babyGirl.setP_layouts(p_layouts);
        babyGirl.setS_layouts(s_layouts);
        borders = new Vector<PictureBorder>();
        borders.add(bordersDAO.retrieveBorder("Babygirl13"));
        borders.add(bordersDAO.retrieveBorder("Crayon2"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        babyGirl.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 1));
        babyGirl.setBackgrounds(backgrounds);
        babyGirl.setThumbnailName("baby_girl");
        themes.add(babyGirl);

        // birthday
        BookTheme birthday = new BookTheme("THEME_DESC_6");
        birthday.setL_layouts(l_layouts);
        birthday.setP_layouts(p_layouts);
        birthday.setS_layouts(s_layouts);
        borders = new Vector<PictureBorder>();
        // Birthday reuses Babygirl13 from the baby girl theme, and two of its four backgrounds are
        // babygirl files.
        borders.add(bordersDAO.retrieveBorder("Babygirl13"));
        borders.add(bordersDAO.retrieveBorder("Babygirl7"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        birthday.setBorders(borders);

        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
        birthday.setBackgrounds(backgrounds);
        birthday.setThumbnailName("birthday");
        themes.add(birthday);

        // clean
        BookTheme clean = new BookTheme("THEME_DESC_5");
        clean.setL_layouts(l_layouts);
        clean.setP_layouts(p_layouts);
        clean.setS_layouts(s_layouts);

        borders = new Vector<PictureBorder>();
        borders.add(bordersDAO.retrieveBorder("Blackborder01"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        clean.setBorders(borders);
        // The clean theme is given an empty background vector, so it is saved with borders and
        // layouts but zero backgrounds.
        backgrounds = new Vector<ThemeBackground>();
        clean.setBackgrounds(backgrounds);
        clean.setThumbnailName("clean");
        themes.add(clean);

        // travel
        BookTheme travel = new BookTheme("THEME_DESC_2");
        travel.setL_layouts(l_layouts);
        travel.setP_layouts(p_layouts);
        travel.setS_layouts(s_layouts);

        borders = new Vector<PictureBorder>();
        borders.add(bordersDAO.retrieveBorder("Travel5"));
        borders.add(bordersDAO.retrieveBorder("Blackborder02"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        travel.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 1));
        travel.setBackgrounds(backgrounds);
        travel.setThumbnailName("travel");
        themes.add(travel);

        // wedding
        BookTheme wedding = new BookTheme("THEME_DESC_1");
        wedding.setL_layouts(l_layouts);
        wedding.setP_layouts(p_layouts);
        wedding.setS_layouts(s_layouts);

        borders = new Vector<PictureBorder>();
        // Wedding, him and her all use these three border names, yet each theme still gets its own
        // Vector holding separately retrieved borders.
        borders.add(bordersDAO.retrieveBorder("Babyboy1"));
        borders.add(bordersDAO.retrieveBorder("Babyboy8"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        wedding.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 1));

        wedding.setBackgrounds(backgrounds);
        wedding.setThumbnailName("wedding");
        themes.add(wedding);

        // him
        BookTheme him = new BookTheme("THEME_DESC_11");
        him.setL_layouts(l_layouts);
        him.setP_layouts(p_layouts);
        him.setS_layouts(s_layouts);

        borders = new Vector<PictureBorder>();
        borders.add(bordersDAO.retrieveBorder("Babyboy1"));
        borders.add(bordersDAO.retrieveBorder("Babyboy8"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        him.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("paper01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("paper03.jpg"), true, 1));

        him.setBackgrounds(backgrounds);
        him.setThumbnailName("him");
        themes.add(him);

        // her
        BookTheme her = new BookTheme("THEME_DESC_12");
        her.setL_layouts(l_layouts);
        her.setP_layouts(p_layouts);
        her.setS_layouts(s_layouts);

        borders = new Vector<PictureBorder>();
        borders.add(bordersDAO.retrieveBorder("Babyboy1"));
        borders.add(bordersDAO.retrieveBorder("Babyboy8"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        her.setBorders(borders);
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("clouds1.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 1));
        her.setBackgrounds(backgrounds);
        her.setThumbnailName("her");
        themes.add(her);

        // saving themes...
        BookThemeDAO dao = new BookThemeDAO();
        dao.save(themes);
        System.out.println("Construction complete.");
    }

    /**
     * Resolves each name in order through layoutsDAO with the given orientation and keeps only
     * non-null results, so unknown names are skipped without notice and an empty name list gives
     * an empty vector; for example, ten names with one unknown give nine layouts in their original
     * order. Every element must be a String, or the cast throws ClassCastException.
     */
    private Vector fillLayouts(Vector names, int orientation)
    {
        Vector result = new Vector();
        Iterator i = names.iterator();
        while (i.hasNext())
        {
            String name = (String) i.next();
            PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
            if (layout != null) result.add(layout);
        }
        return result;
    }
}
