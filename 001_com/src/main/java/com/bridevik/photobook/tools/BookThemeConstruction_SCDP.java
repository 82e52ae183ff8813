/*
 * Assembles a fixed catalogue of photo-book themes and saves it in one call. main registers the
 * serialization translators, prepares the ContentManager, then runs build. build looks up three
 * lists of page layouts (landscape, portrait, square) through fillLayouts and hands the same three
 * lists to eleven of the themes. Each theme also gets its own border and background lists, and the
 * last two themes get no layouts and are given type 2. All thirteen themes are collected in order
 * and written by a single BookThemeDAO.save at the end, so nothing is saved if any earlier step
 * throws.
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
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds the book themes from the page layouts, borders and backgrounds
 * and saves them.
 */
public class BookThemeConstruction_SCDP {

    /**
     * Layout lookup shared by every fillLayouts call; it is created with each builder and is used
     * only by fillLayouts, while build makes its own border DAO locally.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();

    /**
     * Entry point for running the construction as a standalone tool; it takes no arguments and
     * ignores any that are passed.
     */
    public static void main(String args[]) {
        // Every translator is registered before the builder exists, so they are all in place
        // before any retrieve or save call that build makes; moving build above this block would
        // run those calls without them.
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

        // The instance is requested before the default policy is set, and build later asks the
        // same singleton for its borders and backgrounds directories.
        ContentManager.getInstance();
        ContentManager.setDefaultPolicy();


        // build does the whole job synchronously on this thread; main returns once the themes are
        // saved or an exception escapes.
        BookThemeConstruction_SCDP builder = new BookThemeConstruction_SCDP();
        builder.build();
    }

    /**
     * Pairs a layout name with the auto-border flag that fillLayouts copies onto the retrieved
     * PageLayout. It is a non-static inner class, so each instance needs an enclosing builder,
     * which build supplies by creating them inside its own body.
     */
    class LayoutInfo
    {
        /**
         * Name passed unchanged to PageLayoutDAO.retrieveLayout together with the orientation
         * number.
         */
        public String _name;
        /**
         * Copied by fillLayouts into PageLayout.setAutoBorderAllowed; it stays true unless the
         * two-argument constructor is given false.
         */
        public boolean _isBorderAllowed;

        /**
         * Short form used for most entries: the layout keeps auto borders allowed.
         */
        LayoutInfo(String name)
        {
            _name = name;
            _isBorderAllowed = true;
        }

        /**
         * Used in the lists only for the layouts that must have auto borders turned off, for
         * example "L2_50" and "P1_19".
         */
        LayoutInfo(String name, boolean isBorderAllowed)
        {
            _name = name;
            _isBorderAllowed = isBorderAllowed;
        }
    }

    /**
     * Builds the themes in a fixed order: three layout lists first, then thirteen BookTheme
     * objects with their borders and backgrounds, then one save of the whole list. The themes
     * vector keeps the order in which themes are added, and the save call only runs after every
     * lookup above it has returned.
     */
    public void build() {

        // Progress message on standard output; together with the message after save it shows
        // whether the run reached the end.
        System.out.println("Starting construction");

        // Both locals are reassigned to a fresh Vector for every theme, so no theme receives
        // another theme's border or background list object.
        Vector borders = null;
        Vector<ThemeBackground> backgrounds = null;

        //--- landscape
        Vector l_layoutsNames = new Vector();
        // Entries are raw LayoutInfo objects in a raw Vector; fillLayouts casts each element, so
        // adding anything else here would fail with a ClassCastException at that cast. The order
        // of this list is the order of the resulting layout list.
        l_layoutsNames.add(new LayoutInfo("L1_4"));  //1 large
        l_layoutsNames.add(new LayoutInfo("L1_5"));
        l_layoutsNames.add(new LayoutInfo("L1_6"));
        l_layoutsNames.add(new LayoutInfo("L1_7"));
        l_layoutsNames.add(new LayoutInfo("L1_0"));
        l_layoutsNames.add(new LayoutInfo("L1_1"));
        l_layoutsNames.add(new LayoutInfo("L2_37"));   //2 layouts
        l_layoutsNames.add(new LayoutInfo("L2_32"));
        l_layoutsNames.add(new LayoutInfo("L2_41"));
        l_layoutsNames.add(new LayoutInfo("L2_42"));
        // One of four landscape entries built with false; the other three are "L4_99", "L6_139"
        // and "L9_143".
        l_layoutsNames.add(new LayoutInfo("L2_50", false));
        l_layoutsNames.add(new LayoutInfo("L2_35"));
        l_layoutsNames.add(new LayoutInfo("L3_64"));    //3 layouts
        l_layoutsNames.add(new LayoutInfo("L3_67"));
        l_layoutsNames.add(new LayoutInfo("L3_73"));
        l_layoutsNames.add(new LayoutInfo("L3_75"));
        l_layoutsNames.add(new LayoutInfo("L3_77"));
        l_layoutsNames.add(new LayoutInfo("L3_82"));
        l_layoutsNames.add(new LayoutInfo("L3_79"));
        l_layoutsNames.add(new LayoutInfo("L3_80"));
        l_layoutsNames.add(new LayoutInfo("L3_81"));
        l_layoutsNames.add(new LayoutInfo("L4_98"));   //4 layouts
        l_layoutsNames.add(new LayoutInfo("L4_102"));
        l_layoutsNames.add(new LayoutInfo("L4_113"));
        l_layoutsNames.add(new LayoutInfo("L4_117"));
        l_layoutsNames.add(new LayoutInfo("L4_118"));
        l_layoutsNames.add(new LayoutInfo("L4_119"));
        l_layoutsNames.add(new LayoutInfo("L4_120"));
        l_layoutsNames.add(new LayoutInfo("L4_99", false));
        l_layoutsNames.add(new LayoutInfo("L5_134"));   //5 layouts
        l_layoutsNames.add(new LayoutInfo("L5_135"));
        l_layoutsNames.add(new LayoutInfo("L5_138"));
        l_layoutsNames.add(new LayoutInfo("L6_139", false));   //6 layouts
        l_layoutsNames.add(new LayoutInfo("L6_140"));
        l_layoutsNames.add(new LayoutInfo("L8_141"));   //8 layouts
        l_layoutsNames.add(new LayoutInfo("L8_142"));
        l_layoutsNames.add(new LayoutInfo("L9_143", false));   //9 layouts

        // The landscape names are looked up with orientation 2. With all 37 names found this gives
        // 37 layouts; any name the DAO returns null for is dropped, so the list can be shorter
        // than the name list.
        Vector l_layouts = fillLayouts(l_layoutsNames, 2);


        //portrait

        Vector p_layoutsNames = new Vector();
        // Portrait names, 38 entries, four of which disable auto borders: "P1_19", "P2_48",
        // "P4_124" and "P6_132".
        p_layoutsNames.add(new LayoutInfo("P1_2"));
        p_layoutsNames.add(new LayoutInfo("P1_4"));
        p_layoutsNames.add(new LayoutInfo("P1_5"));
        p_layoutsNames.add(new LayoutInfo("P1_6"));
        p_layoutsNames.add(new LayoutInfo("P1_7"));
        p_layoutsNames.add(new LayoutInfo("P1_19", false));
        p_layoutsNames.add(new LayoutInfo("P2_33"));
        p_layoutsNames.add(new LayoutInfo("P2_34"));
        p_layoutsNames.add(new LayoutInfo("P2_35"));
        p_layoutsNames.add(new LayoutInfo("P2_36"));
        p_layoutsNames.add(new LayoutInfo("P2_37"));
        p_layoutsNames.add(new LayoutInfo("P2_39"));
        p_layoutsNames.add(new LayoutInfo("P2_48", false));
        p_layoutsNames.add(new LayoutInfo("P3_50"));
        p_layoutsNames.add(new LayoutInfo("P3_67"));
        p_layoutsNames.add(new LayoutInfo("P3_68"));
        p_layoutsNames.add(new LayoutInfo("P3_69"));
        p_layoutsNames.add(new LayoutInfo("P3_70"));
        p_layoutsNames.add(new LayoutInfo("P3_71"));
        p_layoutsNames.add(new LayoutInfo("P3_72"));
        p_layoutsNames.add(new LayoutInfo("P4_101"));
        p_layoutsNames.add(new LayoutInfo("P4_105"));
        p_layoutsNames.add(new LayoutInfo("P4_107"));
        p_layoutsNames.add(new LayoutInfo("P4_124", false));
        p_layoutsNames.add(new LayoutInfo("P4_104"));
        p_layoutsNames.add(new LayoutInfo("P4_106"));
        p_layoutsNames.add(new LayoutInfo("P5_126"));
        p_layoutsNames.add(new LayoutInfo("P5_127"));
        p_layoutsNames.add(new LayoutInfo("P5_129"));
        p_layoutsNames.add(new LayoutInfo("P5_130"));
        p_layoutsNames.add(new LayoutInfo("P5_131"));
        p_layoutsNames.add(new LayoutInfo("P5_128"));
        p_layoutsNames.add(new LayoutInfo("P6_132", false));
        p_layoutsNames.add(new LayoutInfo("P6_133"));
        p_layoutsNames.add(new LayoutInfo("P8_134"));
        p_layoutsNames.add(new LayoutInfo("P8_135"));
        p_layoutsNames.add(new LayoutInfo("P8_136"));
        p_layoutsNames.add(new LayoutInfo("P9_137"));

        // Portrait lookups use orientation 1; the same null-skipping rule applies as for
        // landscape.
        Vector p_layouts = fillLayouts(p_layoutsNames, 1);

        //square

        Vector s_layoutsNames = new Vector();
        // Square names, 44 entries, two of which disable auto borders: "S6_105" and "S9_110".
        s_layoutsNames.add(new LayoutInfo("S1_0"));
        s_layoutsNames.add(new LayoutInfo("S1_1"));
        s_layoutsNames.add(new LayoutInfo("S1_2"));
        s_layoutsNames.add(new LayoutInfo("S1_3"));
        s_layoutsNames.add(new LayoutInfo("S1_5"));
        s_layoutsNames.add(new LayoutInfo("S1_15"));
        s_layoutsNames.add(new LayoutInfo("S2_19"));
        s_layoutsNames.add(new LayoutInfo("S2_20"));
        s_layoutsNames.add(new LayoutInfo("S2_21"));
        s_layoutsNames.add(new LayoutInfo("S2_22"));
        s_layoutsNames.add(new LayoutInfo("S2_25"));
        s_layoutsNames.add(new LayoutInfo("S2_26"));
        s_layoutsNames.add(new LayoutInfo("S2_27"));
        s_layoutsNames.add(new LayoutInfo("S2_32"));
        s_layoutsNames.add(new LayoutInfo("S2_37"));
        s_layoutsNames.add(new LayoutInfo("S3_39"));
        s_layoutsNames.add(new LayoutInfo("S3_44"));
        s_layoutsNames.add(new LayoutInfo("S3_45"));
        s_layoutsNames.add(new LayoutInfo("S3_46"));
        s_layoutsNames.add(new LayoutInfo("S3_47"));
        s_layoutsNames.add(new LayoutInfo("S3_48"));
        s_layoutsNames.add(new LayoutInfo("S3_49"));
        s_layoutsNames.add(new LayoutInfo("S3_53"));
        s_layoutsNames.add(new LayoutInfo("S3_57"));
        s_layoutsNames.add(new LayoutInfo("S4_66"));
        s_layoutsNames.add(new LayoutInfo("S4_68"));
        s_layoutsNames.add(new LayoutInfo("S4_69"));
        s_layoutsNames.add(new LayoutInfo("S4_70"));
        s_layoutsNames.add(new LayoutInfo("S4_74"));
        s_layoutsNames.add(new LayoutInfo("S4_87"));
        s_layoutsNames.add(new LayoutInfo("S4_94"));
        s_layoutsNames.add(new LayoutInfo("S4_97"));
        s_layoutsNames.add(new LayoutInfo("S5_99"));
        s_layoutsNames.add(new LayoutInfo("S5_100"));
        s_layoutsNames.add(new LayoutInfo("S5_101"));
        s_layoutsNames.add(new LayoutInfo("S5_102"));
        s_layoutsNames.add(new LayoutInfo("S5_103"));
        s_layoutsNames.add(new LayoutInfo("S5_104"));
        s_layoutsNames.add(new LayoutInfo("S6_105", false));
        s_layoutsNames.add(new LayoutInfo("S6_106"));
        s_layoutsNames.add(new LayoutInfo("S6_107"));
        s_layoutsNames.add(new LayoutInfo("S8_108"));
        s_layoutsNames.add(new LayoutInfo("S8_109"));
        s_layoutsNames.add(new LayoutInfo("S9_110", false));

        // Square lookups use orientation 3. After this line all auto-border flags have been set on
        // the layouts, before any theme receives them.
        Vector s_layouts = fillLayouts(s_layoutsNames, 3);

        // ------- Themes
        PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
        ContentManager.getInstance().getBackgroundsDir();
        new PageBackgroundDAO();

        // Holds the themes in build order; this raw Vector is what is passed to BookThemeDAO.save
        // at the end.
        Vector themes = new Vector();

        // The first of eleven themes that receive layouts. Each of them is given the same three
        // Vector objects built above, not separate copies made here.
        BookTheme  theme = new BookTheme("THEME_DESC_EXPO");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        // Borders are looked up by name one at a time; a name can appear in several themes, for
        // example "Wedding3", and it is looked up again for each theme that uses it.
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("blackborder03"));
        borders.add(bordersDAO.retrieveBorder("travel10"));
        borders.add(bordersDAO.retrieveBorder("crayon4"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();
        // Each ThemeBackground takes a File holding only a bare name, a boolean and an index.
        // Within every theme the index starts at 0 and rises by one per added entry, so this
        // theme's sixteen backgrounds run from 0 to 15.
        backgrounds.add(new ThemeBackground(new File("bridevikCover.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("bridevik2.jpg"), true,1));
        backgrounds.add(new ThemeBackground(new File("bridevik3.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("bridevik4.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("bridevik5.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("bridevik6.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("bridevik7.jpg"), true,6));
        backgrounds.add(new ThemeBackground(new File("bridevik8.jpg"), true,7));
        backgrounds.add(new ThemeBackground(new File("bridevik9.jpg"), true,8));
        backgrounds.add(new ThemeBackground(new File("bridevik10.jpg"), true,9));
        backgrounds.add(new ThemeBackground(new File("bridevik11.jpg"), true,10));
        backgrounds.add(new ThemeBackground(new File("bridevik12.jpg"), true,11));
        backgrounds.add(new ThemeBackground(new File("bridevik13.jpg"), true,12));
        backgrounds.add(new ThemeBackground(new File("bridevik14.jpg"), true,13));
        backgrounds.add(new ThemeBackground(new File("bridevik15.jpg"), true,14));
        backgrounds.add(new ThemeBackground(new File("bridevik16.jpg"), true,15));
        theme.setBackgrounds(backgrounds);


        // Set after layouts, borders and backgrounds; the theme is then appended, making it the
        // first element saved.
        theme.setThumbnailName("expo");
        themes.add(theme);



        // Second theme; it reuses the layout vectors and starts new border and background lists.
        theme = new BookTheme("THEME_DESC_8");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Wedding2"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        borders.add(bordersDAO.retrieveBorder("0006album2White_tn"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        // Here the same file can appear twice with opposite flags, such as "cars.blue.jpg" at
        // indexes 2 and 3; each entry is a separate ThemeBackground with its own index.
        backgrounds.add(new ThemeBackground(new File("stars.blue_dtile.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("020_kids.7.blue.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"), false,3));
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), false,4));
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), true,6));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), false,7));
        backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), false,8));
        backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), true,9));
        backgrounds.add(new ThemeBackground(new File("020_kids.6.blue.jpg"), false,10));
        // The eleven entries above carry indexes 0 to 10 in order of addition.
        theme.setBackgrounds(backgrounds);

        theme.setThumbnailName("baby_boy");
        themes.add(theme);


        // Third theme, built in the same order as the others: layouts, borders, backgrounds,
        // thumbnail, then append.
        theme = new BookTheme("THEME_DESC_7");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("babygirl1"));
        borders.add(bordersDAO.retrieveBorder("babygirl2"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        // Eight backgrounds, indexed 0 to 7.
        backgrounds.add(new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("baloons.pink_dtile.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("butterflies_dtile.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true,6));
        backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false,7));
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("baby_girl");
        themes.add(theme);

        // Fourth theme, with three borders and seven backgrounds.
        theme = new BookTheme("THEME_DESC_6");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("0240_star_02.redGreen_tn"));
        borders.add(bordersDAO.retrieveBorder("0070ribbon_02.red_tn"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        backgrounds.add(new ThemeBackground(new File("present.green.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("candles.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("flower.1.green_dtile.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("stars.green.2_dtile.jpg"), false,6));
        theme.setBackgrounds(backgrounds);

        theme.setThumbnailName("birthday");
        themes.add(theme);

        // Fifth theme, with only two borders.
        theme = new BookTheme("THEME_DESC_5");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder01"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();
        // An empty background list is set rather than none, so this theme is given an explicit
        // empty list, unlike the white theme below, which never calls setBackgrounds.
        theme.setBackgrounds(backgrounds);

        theme.setThumbnailName("clean");
        themes.add(theme);

        // Sixth theme.
        theme = new BookTheme("THEME_DESC_4");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        borders.add(bordersDAO.retrieveBorder("multi_leaves_tn"));
        borders.add(bordersDAO.retrieveBorder("0008album2Gold_tn"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        // "autumn.2.2.jpg" appears three times, at indexes 1, 2 and 5, with different flags; no
        // check for repeated files is made.
        backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false,5));
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("holidays");
        themes.add(theme);


        // Seventh theme, with three borders and seven backgrounds indexed 0 to 6.
        theme = new BookTheme("THEME_DESC_3");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("multi_circleCyan_tn"));
        borders.add(bordersDAO.retrieveBorder("multi_flower2_tn"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        backgrounds.add(new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("sports.yellow.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("circles.yellow.2.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false,6));

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("kids");
        themes.add(theme);

        // Eighth theme; it is the only one with four borders.
        theme = new BookTheme("THEME_DESC_SPORTS");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("0120_soccer_tn"));
        borders.add(bordersDAO.retrieveBorder("0100_basketball_tn"));
        borders.add(bordersDAO.retrieveBorder("0090_baseball_tn"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();
        // Thirteen backgrounds indexed 0 to 12; only the first entry is given true.
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.big.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("sports.blue.baseball.bat.jpg"), false,2));
        backgrounds.add(new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"), false,3));
        backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.jpg"), false,4));
        backgrounds.add(new ThemeBackground(new File("sports.blue.football.jpg"), false,5));
        backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"), false,6));
        backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.jpg"), false,7));
        backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.jpg"), false,8));
        backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.jpg"), false,9));
        backgrounds.add(new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"), false,10));
        backgrounds.add(new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"), false,11));
        backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"), false,12));

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("sports");
        themes.add(theme);

        // Ninth theme; with five borders it has the longest border list.
        theme = new BookTheme("THEME_DESC_2");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("0005album2Black_tn"));
        borders.add(bordersDAO.retrieveBorder("multi_rock_tn"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));
        borders.add(bordersDAO.retrieveBorder("0008album2Gold_tn"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        // Four backgrounds, all flagged true, indexed 0 to 3.
        backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true,1));
        backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true,3));

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("travel");
        themes.add(theme);

        // Tenth theme. It uses the same three border names as the next theme, but each gets its
        // own Vector and its own lookups.
        theme = new BookTheme("THEME_DESC_WEDDING_1");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        borders.add(bordersDAO.retrieveBorder("0006album2White_tn"));
        borders.add(bordersDAO.retrieveBorder("613e81_2"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();

        // "flower.4.purple_dtile.jpg" is added twice, at index 3 with true and at index 6 with
        // false.
        backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true,2));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true,3));
        backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), false,6));

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("wedding");
        themes.add(theme);

        // Eleventh and last theme that receives the shared layout lists.
        theme = new BookTheme("THEME_DESC_WEDDING_2");
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        borders.add(bordersDAO.retrieveBorder("0006album2White_tn"));
        borders.add(bordersDAO.retrieveBorder("613e81_2"));
        theme.setBorders(borders);

        //--- backgrounds --------------------------------------------------------
        backgrounds = new Vector<ThemeBackground>();
        // Nine backgrounds indexed 0 to 8; as in the previous theme, "flower.4.purple_dtile.jpg"
        // appears twice, here at indexes 3 and 8.
        backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), false,1));
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), false,2));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), false,3));
        backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"), true,4));
        backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true,5));
        backgrounds.add(new ThemeBackground(new File("010_geometry.4.purple.2_dtile.jpg"), true,6));
        backgrounds.add(new ThemeBackground(new File("stars.purple_dtile.jpg"), true,7));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), false,8));

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("wedding2");
        themes.add(theme);

        // From here on the two themes get no layout lists and a type of 2. What a theme holds for
        // layouts it was never given depends on BookTheme's defaults. This one also never calls
        // setBackgrounds and has a single border.
        theme = new BookTheme("THEME_DESC_WHITE");
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("000000_2"));
        theme.setBorders(borders);

        theme.setThumbnailName("white_proof");
        // Only these last two themes call setType; all earlier themes keep whatever type BookTheme
        // starts with.
        theme.setType(2);
        themes.add(theme);

        // Thirteenth and last theme. Like the white theme it has no layouts and type 2, but it
        // gets two background entries from one file and a caption colour.
        theme = new BookTheme("THEME_DESC_BLACK");
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("ffffff_2"));
        theme.setBorders(borders);

        backgrounds = new Vector<ThemeBackground>();
        // The same file is used at index 0 with true and at index 1 with false.
        backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), true,0));
        backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), false,1));
        theme.setBackgrounds(backgrounds);

        theme.setThumbnailName("black_proof");
        theme.setType(2);
        // The only theme that sets a caption colour; the others keep the BookTheme default.
        theme.setCaptionColor(Color.white);
        themes.add(theme);

        // A single save call writes all thirteen themes. Because it comes after every lookup, an
        // exception from any retrieveLayout or retrieveBorder call above leaves nothing saved by
        // this run.
        BookThemeDAO dao = new BookThemeDAO();
        dao.save(themes);
        // Printed only if save returns without throwing.
        System.out.println("Construction complete.");

    }

    /**
     * Turns a list of LayoutInfo entries into PageLayout objects for one orientation number. The
     * input order is kept, and names for which the DAO returns null are left out without notice,
     * so the result can be shorter than the input. Example: for the landscape list with "L2_50"
     * marked false, the layout found for ("L2_50", 2) gets auto borders disabled and is appended
     * in its place after the "L2_42" layout.
     */
    private Vector fillLayouts(Vector names, int orientation)
    {
        Vector result = new Vector();

        // An explicit Iterator over a raw Vector means each element comes back as Object and must
        // be cast to LayoutInfo.
        Iterator i = names.iterator();
        while (i.hasNext()) {
            LayoutInfo info = (LayoutInfo)i.next();
            String name = info._name;
            boolean isBorderAllowed = info._isBorderAllowed;
            // Looks up by name and orientation together, so the same name could resolve
            // differently for another orientation number.
            PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
            // A missing layout is skipped rather than stored as null, so every element of the
            // result is a real PageLayout.
            if (layout != null)
            {
                // The flag is set on the retrieved object itself before it is stored, so every
                // theme that later receives this list sees the same setting.
                layout.setAutoBorderAllowed(isBorderAllowed);
                result.add(layout);
            }
        }

        // An empty name list, or one where no name is found, gives an empty Vector, never null.
        return result;
    }

}
