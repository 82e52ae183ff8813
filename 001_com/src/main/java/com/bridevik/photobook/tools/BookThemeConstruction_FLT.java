/*
 * Builds a fixed list of photo-book themes in memory and writes them all out in one call to
 * BookThemeDAO.save. main first registers translators with MySettings and sets the ContentManager
 * default policy, then calls build. build turns three hard-coded lists of layout names into
 * PageLayout vectors through fillLayouts, which asks the shared PageLayoutDAO field for each name.
 * Every theme after the full-page one reuses those same three layout vectors, and each adds its
 * own borders, looked up by name in the borders directory, and its own background file names.
 * Nothing is saved until every theme has been built.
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
 * Each instance owns one PageLayoutDAO, and all three fillLayouts calls in build go through it.
 * The instance keeps no other state, so build can be called on a fresh object after main's setup
 * has run.
 */
public class BookThemeConstruction_FLT {
    /**
     * Created when the object is constructed, so it already exists when build first calls
     * fillLayouts; fillLayouts is its only user.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();
    
    /**
     * The setup order matters: every translator registration and the content policy come before
     * build. build creates the DAOs and calls save, so code that calls build without this setup
     * runs with none of these registrations.
     */
    public static void main(String[] args) {
    //---Settings---
        //set all translations
        MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
        // Registration happens only here in main; build registers nothing itself.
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
    //--- Set the content policy
        ContentManager.getInstance();        
        // getInstance is called first and its result dropped, so the singleton exists before the
        // static default policy is set on it.
        ContentManager.setDefaultPolicy();

    //---Build and save the themes---
        BookThemeConstruction_FLT constructor = new BookThemeConstruction_FLT();
        // build does all the work, including the save; main adds nothing after it.
        constructor.build();
    }
    
    //helper class for holding layout info
    class LayoutInfo
    {
        /**
         * Layout name passed unchanged to PageLayoutDAO.retrieveLayout; a name that finds no
         * layout is dropped by fillLayouts.
         */
        public String _name;
        /**
         * Copied onto the retrieved layout through setAutoBorderAllowed in fillLayouts.
         */
        public boolean _isBorderAllowed;
        /**
         * One-argument form: the border flag defaults to true, so only names listed with an
         * explicit false opt out.
         */
        LayoutInfo (String name)
        {
            _name = name;
            _isBorderAllowed = true;
        }
        
        /**
         * Used in the lists below only with false, for the entries that turn the border flag off.
         */
        LayoutInfo (String name, boolean isBorderAllowed)
        {
            _name = name;
            _isBorderAllowed = isBorderAllowed;
        }
    }
    
    /**
     * Builds nine themes in a fixed order and saves them together at the end. An exception from
     * any DAO call before the save leaves nothing written by this run.
     */
    public void build() 
    {
        System.out.println("Starting construction");
        // Scratch references that are reassigned to a new Vector for every theme, so no two themes
        // are handed the same border or background vector object.
        Vector borders = null;
        Vector backgrounds = null;
     
        // The order of entries is the order of the resulting layout vector, since fillLayouts
        // appends in iteration order. This list has 40 entries, four of them with borders off:
        // L2_50, L4_99, L6_139 and L9_143.
        Vector l_layoutsNames = new Vector(); 
        l_layoutsNames.add(new LayoutInfo("L1_4"));
        l_layoutsNames.add(new LayoutInfo("L1_5"));
        l_layoutsNames.add(new LayoutInfo("L1_0_U"));
        l_layoutsNames.add(new LayoutInfo("L1_6"));
        l_layoutsNames.add(new LayoutInfo("L1_7"));
        l_layoutsNames.add(new LayoutInfo("L1_1_U"));
        l_layoutsNames.add(new LayoutInfo("L1_0"));
        l_layoutsNames.add(new LayoutInfo("L1_1"));
        l_layoutsNames.add(new LayoutInfo("L1_2_U"));
        l_layoutsNames.add(new LayoutInfo("L2_37"));
        l_layoutsNames.add(new LayoutInfo("L2_32"));
        l_layoutsNames.add(new LayoutInfo("L2_41"));
        l_layoutsNames.add(new LayoutInfo("L2_42"));
        // Second argument false: fillLayouts will call setAutoBorderAllowed(false) on this layout
        // if it is found.
        l_layoutsNames.add(new LayoutInfo("L2_50",false));
        l_layoutsNames.add(new LayoutInfo("L2_35"));
        l_layoutsNames.add(new LayoutInfo("L3_64"));
        l_layoutsNames.add(new LayoutInfo("L3_67"));
        l_layoutsNames.add(new LayoutInfo("L3_73"));
        l_layoutsNames.add(new LayoutInfo("L3_75"));
        l_layoutsNames.add(new LayoutInfo("L3_77"));
        l_layoutsNames.add(new LayoutInfo("L3_82"));
        l_layoutsNames.add(new LayoutInfo("L3_79"));
        l_layoutsNames.add(new LayoutInfo("L3_80"));
        l_layoutsNames.add(new LayoutInfo("L3_81"));
        l_layoutsNames.add(new LayoutInfo("L4_98"));
        l_layoutsNames.add(new LayoutInfo("L4_102"));
        l_layoutsNames.add(new LayoutInfo("L4_113"));
        l_layoutsNames.add(new LayoutInfo("L4_117"));
        l_layoutsNames.add(new LayoutInfo("L4_118"));
        l_layoutsNames.add(new LayoutInfo("L4_119"));
        l_layoutsNames.add(new LayoutInfo("L4_120"));
        l_layoutsNames.add(new LayoutInfo("L4_99",false));
        l_layoutsNames.add(new LayoutInfo("L5_134"));
        l_layoutsNames.add(new LayoutInfo("L5_135"));
        l_layoutsNames.add(new LayoutInfo("L5_138"));
        l_layoutsNames.add(new LayoutInfo("L6_139",false));
        l_layoutsNames.add(new LayoutInfo("L6_140"));
        l_layoutsNames.add(new LayoutInfo("L8_141"));
        l_layoutsNames.add(new LayoutInfo("L8_142"));
        l_layoutsNames.add(new LayoutInfo("L9_143",false));

        // landscape layouts
        Vector l_layouts = fillLayouts(l_layoutsNames, 2);
        
        // 41 entries, four with borders off (P1_19, P2_48, P4_124, P6_132). This list is passed to
        // fillLayouts with orientation code 1, which goes unchanged to retrieveLayout.
        Vector p_layoutsNames = new Vector(); 
        p_layoutsNames.add(new LayoutInfo("P1_2"));
        p_layoutsNames.add(new LayoutInfo("P1_4"));
        p_layoutsNames.add(new LayoutInfo("P1_0_U"));
        p_layoutsNames.add(new LayoutInfo("P1_5"));
        p_layoutsNames.add(new LayoutInfo("P1_6"));
        p_layoutsNames.add(new LayoutInfo("P1_1_U"));
        p_layoutsNames.add(new LayoutInfo("P1_7"));
        p_layoutsNames.add(new LayoutInfo("P1_19",false));
        p_layoutsNames.add(new LayoutInfo("P1_2_U"));
        p_layoutsNames.add(new LayoutInfo("P2_33"));
        p_layoutsNames.add(new LayoutInfo("P2_34"));
        p_layoutsNames.add(new LayoutInfo("P2_35"));
        p_layoutsNames.add(new LayoutInfo("P2_36"));
        p_layoutsNames.add(new LayoutInfo("P2_37"));
        p_layoutsNames.add(new LayoutInfo("P2_39"));
        p_layoutsNames.add(new LayoutInfo("P2_48",false));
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
        p_layoutsNames.add(new LayoutInfo("P4_124",false));
        p_layoutsNames.add(new LayoutInfo("P4_104"));
        p_layoutsNames.add(new LayoutInfo("P4_106"));
        p_layoutsNames.add(new LayoutInfo("P5_126"));
        p_layoutsNames.add(new LayoutInfo("P5_127"));
        p_layoutsNames.add(new LayoutInfo("P5_129"));
        p_layoutsNames.add(new LayoutInfo("P5_130"));
        p_layoutsNames.add(new LayoutInfo("P5_131"));
        p_layoutsNames.add(new LayoutInfo("P5_128"));
        p_layoutsNames.add(new LayoutInfo("P6_132",false));
        p_layoutsNames.add(new LayoutInfo("P6_133"));
        p_layoutsNames.add(new LayoutInfo("P8_134"));
        p_layoutsNames.add(new LayoutInfo("P8_135"));
        p_layoutsNames.add(new LayoutInfo("P8_136"));
        p_layoutsNames.add(new LayoutInfo("P9_137"));

        // portrait layouts
        Vector p_layouts = fillLayouts(p_layoutsNames, 1);
                
        // 47 entries, two with borders off (S6_105, S9_110). This list is passed to fillLayouts
        // with orientation code 3.
        Vector s_layoutsNames = new Vector(); 
        s_layoutsNames.add(new LayoutInfo("S1_0"));
        s_layoutsNames.add(new LayoutInfo("S1_1"));
        s_layoutsNames.add(new LayoutInfo("S1_0_U"));
        s_layoutsNames.add(new LayoutInfo("S1_2"));
        s_layoutsNames.add(new LayoutInfo("S1_3"));
        s_layoutsNames.add(new LayoutInfo("S1_1_U"));
        s_layoutsNames.add(new LayoutInfo("S1_5"));
        s_layoutsNames.add(new LayoutInfo("S1_15"));
        s_layoutsNames.add(new LayoutInfo("S1_2_U"));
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
        s_layoutsNames.add(new LayoutInfo("S6_105",false));
        s_layoutsNames.add(new LayoutInfo("S6_106"));
        s_layoutsNames.add(new LayoutInfo("S6_107"));
        s_layoutsNames.add(new LayoutInfo("S8_108"));
        s_layoutsNames.add(new LayoutInfo("S8_109"));
        s_layoutsNames.add(new LayoutInfo("S9_110",false));

        // square layouts
        Vector s_layouts = fillLayouts(s_layoutsNames, 3);
        
        // Every retrieveBorder call below goes through this single DAO, built on the directory
        // that ContentManager reports, which depends on the default policy set in main.
        PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
        ContentManager.getInstance().getBackgroundsDir();        
        new PageBackgroundDAO();

        // Themes are saved in the order they are added here: full page, the two early-child
        // themes, kindergarten, primary school, recipes, clear, black clear, travel.
        Vector themes = new Vector();
        ///////// FULL PAGE START ///////////
        BookTheme theme = new BookTheme("THEME_DESC_fullpage");
        // Holds the one layout for this theme instead of the lists built through fillLayouts.
        Vector fullpageLayouts = new Vector(1);
        //create empty layout
        PageLayout pageLayout = new PageLayout();         
        // A bare PageLayout with only the locked flag set; nothing else is configured on it.
        pageLayout.setLocked(true);                 
        fullpageLayouts.add(pageLayout); 
        //assign layouts to theme
        theme.setL_layouts(fullpageLayouts);
        // The same one-element vector object is passed for all three orientations.
        theme.setP_layouts(fullpageLayouts);
        theme.setS_layouts(fullpageLayouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // An empty vector rather than null, as for every theme that has no borders.
        theme.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("Baloon.o.jpg"), true, 1));
        theme.setBackgrounds(backgrounds);

        theme.setThumbnailName("fullpage");
        // The full-page theme is the only one that calls setLayoutType; the others keep whatever
        // BookTheme sets by default.
        theme.setLayoutType(1);            
        // From here on every theme is built the same way: layouts, then borders, then backgrounds,
        // then thumbnail name, then added to the list.
        themes.add(theme);
        ///////// FULL PAGE END  /////////////
       
        ///////// EARLY CHILD FEMALE /////////
        theme = new BookTheme("THEME_DESC_early_child_female");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        // These are the same vector objects for every theme below; none of them gets its own copy
        // from this code.
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // Borders are looked up by name in the borders directory; the value returned is added as
        // it is.
        borders.add(bordersDAO.retrieveBorder("roundedRectWhite_tn"));
        theme.setBorders(borders);
        backgrounds = new Vector();
        // Single background, given as a bare file name with no directory, like all backgrounds
        // here.
        backgrounds.add(new ThemeBackground(new File("000Pink.jpg"), true, 1));
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("early_child_female");
        themes.add(theme);
        ///////// EARLY CHILD FEMALE END /////////
        
        ///////// EARLY CHILD MALE /////////
        theme = new BookTheme("THEME_DESC_early_child_male");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // Same border as the female theme; only the background file and the names differ.
        borders.add(bordersDAO.retrieveBorder("roundedRectWhite_tn"));
        theme.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("000Blue.jpg"), true, 1));
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("early_child_male");
        themes.add(theme);
        ///////// EARLY CHILD MALE END /////////
        
        ///////// KINDERGARTEN BEGIN ///////////        
        theme = new BookTheme("THEME_DESC_kindergarten");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        theme.setBorders(borders);
        backgrounds = new Vector();
        // Sixteen backgrounds in four groups of four, added in this order; the order of this
        // vector is the order handed to the theme.
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.earth_dtile.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.lime_dtile.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true, 1));       
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 1));  

        backgrounds.add(new ThemeBackground(new File("010_geometry.4.green_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.4.purple_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.4.purple.2_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.4.red_dtile.jpg"), true, 1));  

        backgrounds.add(new ThemeBackground(new File("010_geometry.1.grey_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.1.purple_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.2.orange_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.4.beige_dtile.jpg"), true, 1));  

        backgrounds.add(new ThemeBackground(new File("010_geometry.4.blue_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.1.brown_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.1.cyan_dtile.jpg"), true, 1));  
        backgrounds.add(new ThemeBackground(new File("010_geometry.1.green_dtile.jpg"), true, 1));  

        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("kindergarten");
        themes.add(theme);
        ///////// KINDERGARTEN END /////////////
        
        ///////// PRIMARY SCHOOL ///////////////        
        theme = new BookTheme("THEME_DESC_primary_school");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // Six borders, added in this order.
        borders.add(bordersDAO.retrieveBorder("0020pushpinBlack_tn"));
        borders.add(bordersDAO.retrieveBorder("0021pushpinWhite_tn"));
        borders.add(bordersDAO.retrieveBorder("0022pushpinRed_tn"));
        borders.add(bordersDAO.retrieveBorder("0023pushpinGold_tn"));
        borders.add(bordersDAO.retrieveBorder("0015tape_tn"));
        borders.add(bordersDAO.retrieveBorder("0016tape2_tn")); 
        theme.setBorders(borders);
        backgrounds = new Vector();
        
        // Five backgrounds; these file names have no _dtile suffix, unlike the kindergarten set.
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.orange.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.pink.jpg"), true, 1));        
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.tourquis.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("010_geometry.7.jpg"), true, 1)); 
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("primary_school");
        themes.add(theme);
        ///////// PRIMARY SCHOOL END ///////////////
        
        ///////// MY RECIPES ///////////////////        
        theme = new BookTheme("THEME_DESC_my_recipes");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        theme.setBorders(borders);
        backgrounds = new Vector();
        // Six backgrounds numbered 1 to 6 in the same naming pattern.
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.1_dtile.jpg"), true, 1)); 
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.2_dtile.jpg"), true, 1));        
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.3_dtile.jpg"), true, 1));            
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.4_dtile.jpg"), true, 1));            
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.5_dtile.jpg"), true, 1));            
        backgrounds.add(new ThemeBackground(new File("010_geometry.circles.6_dtile.jpg"), true, 1)); 
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("my_recipes");
        themes.add(theme);
        ///////// MY RECIPES END ///////////////////
        
        ///////// CLEAN THEME /////////
        theme = new BookTheme("THEME_DESC_clear");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();        
        // Both border and background vectors stay empty, so this theme differs from the layout
        // lists alone only by its name and thumbnail.
        theme.setBorders(borders);
        backgrounds = new Vector();        
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("clear");
        themes.add(theme);
        ///////// CLEAN THEME END /////////
        
        ///////// CLEAN BLACK THEME ///////////////
        theme = new BookTheme("THEME_DESC_black_clear");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // The only border in this theme; its name is used as given.
        borders.add(bordersDAO.retrieveBorder("ffffff_2"));                
        theme.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("000solidBlack_dtile.png"), true, 1));         
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("black_clear");
        // The only theme in this build that sets a caption color.
        theme.setCaptionColor(Color.white);
        themes.add(theme);
        ///////// CLEAN BLACK THEME END /////////////////
        
        ///////// TRAVEL THEME /////////////////
        theme = new BookTheme("THEME_DESC_travel");
        //assign layouts to theme
        theme.setL_layouts(l_layouts);
        theme.setP_layouts(p_layouts);
        theme.setS_layouts(s_layouts);        
        //Add backgrounds & borders
        borders = new Vector();
        // Eight borders, added in this order.
        borders.add(bordersDAO.retrieveBorder("0001albumBlack_tn"));
        borders.add(bordersDAO.retrieveBorder("0002albumWhite_tn"));
        borders.add(bordersDAO.retrieveBorder("0005album2Black_tn"));
        borders.add(bordersDAO.retrieveBorder("0006album2White_tn"));
        borders.add(bordersDAO.retrieveBorder("fuzzy_tn"));        
        borders.add(bordersDAO.retrieveBorder("fuzzyWhite_tn"));
        borders.add(bordersDAO.retrieveBorder("negativeFrame_tn"));
        borders.add(bordersDAO.retrieveBorder("polaroid_tn"));        
        
        theme.setBorders(borders);
        backgrounds = new Vector();
        // Fifteen background entries, added in this order.
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("autumn.2.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("autumn.4.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("circles.brown.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("sandFootsteps.jpg"), true, 1));               
        backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true, 1));              
        backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("travel.5.o.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true, 1));             
        backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true, 1));    
        
        
        theme.setBackgrounds(backgrounds);
        theme.setThumbnailName("travel");
        themes.add(theme);
        ///////// TRAVEL THEME END /////////////////
                        
        BookThemeDAO dao = new BookThemeDAO();
        // The single write for the whole run: all nine themes go to the DAO in one call, after
        // every earlier lookup has finished.
        dao.save(themes);
        
        // Printed only if save returns without throwing.
        System.out.println("Construction complete.");        
    }

    /**
     * fill layouts from the layouts DAO
     * @param names - vector with layout info entries
     * @param orientation - layout orientation code
     * @return vector with retrieved layouts
     */
    private Vector fillLayouts(Vector names, int orientation) {
        // Collects only the layouts the DAO finds, so its size can be smaller than names and may
        // be zero if none are found.
        Vector result = new Vector();
        
        LayoutInfo info;
        for (Iterator it = names.iterator(); it.hasNext();)
        {
            // Each element must be a LayoutInfo; any other type in the vector makes this cast
            // throw ClassCastException.
            info =  (LayoutInfo) it.next();
            String name = info._name;
            boolean isBorderAllowed = info._isBorderAllowed;
            // orientation is passed straight through; this method does not check its value.
            PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);   
            // A name that finds no layout is skipped without a message. For example, names
            // [A(true), B(false)] where only A is found gives a one-element result holding A with
            // auto border allowed, and B's false flag is never applied.
            if (layout != null) 
            {
                // Applied after retrieval, so the flag from LayoutInfo wins over whatever the
                // retrieved layout held.
                layout.setAutoBorderAllowed(isBorderAllowed);
                result.add(layout);
            }
        }
        
        // Entries keep the order of names, minus any that were not found.
        return result;
    }
}
