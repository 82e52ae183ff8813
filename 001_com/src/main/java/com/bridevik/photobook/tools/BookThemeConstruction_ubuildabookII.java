/*
 * Builds twelve book themes, one for each colour (green, blue, red) and each sport (football,
 * basketball, soccer, baseball), and saves them in one call. main registers translators with
 * MySettings, sets up ContentManager, then runs build on a new instance. build first loads three
 * layout lists through fillLayouts, one per orientation value, and every theme receives the same
 * three list objects. Each theme then gets its own new two-entry border list, a four-entry
 * background list chosen by its colour, and a thumbnail name. The finished themes are gathered in
 * one Vector that BookThemeDAO.save receives at the end.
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

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class helps preparing a list of themes for ubuildabookII.
 */
public class BookThemeConstruction_ubuildabookII {
    /**
     * Layout source used only by fillLayouts. It is an instance field, so each builder object has
     * its own DAO, created when the builder is constructed in main.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();

    /**
     * Entry point.
     * 
     * @param args
     *            command line arguments
     */
    public static void main(String[] args) {
        // Translators
        MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
        // All registrations finish before ContentManager is touched and before build runs, so
        // every DAO read and the final save happen after the full set is in place.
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

        // The shared ContentManager instance is obtained before the default policy is set. build
        // later reads the borders directory from this same instance through getInstance.
        ContentManager.getInstance();
        ContentManager.setDefaultPolicy();

        // Only constructed after the translators and content policy are set, because the
        // layoutsDAO field is created here and is used as soon as build starts.
        BookThemeConstruction_ubuildabookII builder = new BookThemeConstruction_ubuildabookII();
        builder.build();
    }

    /**
     * Do the construction.
     */
    public void build() {
        // Progress message on standard output. It is paired with the completion message that
        // prints only after the save returns.
        System.out.println("Starting construction");

        // Working variables reused by every theme section. Each section assigns a new Vector
        // instead of clearing the old one, so no two themes are handed the same border or
        // background list object.
        Vector borders = null;
        Vector<ThemeBackground> backgrounds = null;

        // landscape layouts (all the same)
        Vector l_layoutsNames = new Vector<String>();
        // A single landscape layout name. fillLayouts keeps the names in the order added, so list
        // order here is the order the theme holds them.
        l_layoutsNames.add("L1_07");
        
        // Orientation value 2 goes with the landscape names. Any name the DAO cannot load is
        // dropped, so this list may hold fewer entries than names, down to none.
        Vector l_layouts = fillLayouts(l_layoutsNames, 2);

        // portrait layouts (all the same)
        Vector p_layoutsNames = new Vector<String>();
        // Eleven portrait names. Any of them that fail to load are left out of the result, and the
        // rest keep this order.
        p_layoutsNames.add("P1_18");
        p_layoutsNames.add("P2_24");
        p_layoutsNames.add("P2_22");
        p_layoutsNames.add("P2_21");
        p_layoutsNames.add("P3_30");
        p_layoutsNames.add("P3_26");
        p_layoutsNames.add("P3_20");
        p_layoutsNames.add("P3_05");
        p_layoutsNames.add("P3_02");
        p_layoutsNames.add("P4_27");
        p_layoutsNames.add("P4_14");
        
        // Orientation value 1 goes with the portrait names. For example, if two of the eleven
        // return null, the list holds nine layouts in their listed order.
        Vector p_layouts = fillLayouts(p_layoutsNames, 1);

        // square layouts (all the same)
        Vector s_layoutsNames = new Vector<String>();
        // A single square layout name.
        s_layoutsNames.add("S0_02");

        // Orientation value 3 goes with the square names. This is the last of the three loads that
        // every theme shares.
        Vector s_layouts = fillLayouts(s_layoutsNames,
                3);
    
        // Borders are looked up by name inside the directory reported by ContentManager. Every
        // theme section below goes through this one DAO.
        PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance()
                .getBordersDir());
        ContentManager.getInstance().getBackgroundsDir();
        new PageBackgroundDAO();

        // Collects the themes in the order they are added, from green football to red baseball.
        // The whole list goes to the DAO in a single save.
        Vector themes = new Vector();
        
        
        // GREEN FOOTBALL
        BookTheme green_football = new BookTheme("THEME_DESC_green_football");
        // The same three layout Vectors go to every theme. A change made through one theme's list
        // would show in all twelve.
        green_football.setL_layouts(l_layouts);
        green_football.setP_layouts(p_layouts);
        green_football.setS_layouts(s_layouts);
        
        borders = new Vector();
        // Two borders are looked up by name, in the same order for every theme: the black one
        // first, then the white one.
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        green_football.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        // Background files are given as relative names. The three green themes use this same
        // four-file set, and the constructor's boolean and number arguments are the same on every
        // background in the tool.
        backgrounds.add(new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("123_stripes-green.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1));
        green_football.setBackgrounds(backgrounds);
        
        // The thumbnail name matches the suffix of the theme's description key. The same pattern
        // holds for all twelve themes.
        green_football.setThumbnailName("green_football");

        // Appended after all setters have run, so the themes list holds only fully configured
        // themes.
        themes.add(green_football);
        
        
        // BLUE FOOTBALL
        BookTheme blue_football = new BookTheme("THEME_DESC_blue_football");
        // Blue themes get the same shared layouts as the green ones. Only the background set and
        // the names differ.
        blue_football.setL_layouts(l_layouts);
        blue_football.setP_layouts(p_layouts);
        blue_football.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        blue_football.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        // Dark-blue background set. The same four files are repeated for blue basketball, blue
        // soccer and blue baseball.
        backgrounds.add(new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1));
        blue_football.setBackgrounds(backgrounds);
        
        blue_football.setThumbnailName("blue_football");

        themes.add(blue_football);
        
        
        
        // RED FOOTBALL
        BookTheme red_football = new BookTheme("THEME_DESC_red_football");
        // Red football follows the same steps as the two sections above, with the red background
        // set.
        red_football.setL_layouts(l_layouts);
        red_football.setP_layouts(p_layouts);
        red_football.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        red_football.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        // Red background set. The same four files are repeated for every red theme.
        backgrounds.add(new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1));
        red_football.setBackgrounds(backgrounds);
        
        red_football.setThumbnailName("red_football");

        themes.add(red_football);
        
                
            
        
        
        
    
    
         // GREEN BASKETBALL
         BookTheme green_basketball = new BookTheme("THEME_DESC_green_basketball");
         // Basketball themes repeat the football configuration exactly, apart from the description
         // key and the thumbnail name.
         green_basketball.setL_layouts(l_layouts);
         green_basketball.setP_layouts(p_layouts);
         green_basketball.setS_layouts(s_layouts);
         
         borders = new Vector();
         borders.add(bordersDAO.retrieveBorder("Blackborder03"));
         borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
         green_basketball.setBorders(borders);
         
         backgrounds = new Vector<ThemeBackground>();
         // Same green files as green football, built into a fresh Vector for this theme.
         backgrounds.add(new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("123_stripes-green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1));
         green_basketball.setBackgrounds(backgrounds);
         
         green_basketball.setThumbnailName("green_basketball");
 
         themes.add(green_basketball);
        

        // BLUE BASketball
        BookTheme blue_basketball = new BookTheme("THEME_DESC_blue_basketball");
        // Blue basketball reuses the shared layouts and the dark-blue background files.
        blue_basketball.setL_layouts(l_layouts);
        blue_basketball.setP_layouts(p_layouts);
        blue_basketball.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        blue_basketball.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1));
        blue_basketball.setBackgrounds(backgrounds);
        
        blue_basketball.setThumbnailName("blue_basketball");

        themes.add(blue_basketball);
        
                
        // RED BASKETBALL
        BookTheme red_basketball = new BookTheme("THEME_DESC_red_basketball");
        // Red basketball reuses the shared layouts and the red background files.
        red_basketball.setL_layouts(l_layouts);
        red_basketball.setP_layouts(p_layouts);
        red_basketball.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        red_basketball.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1));
        red_basketball.setBackgrounds(backgrounds);
        
        red_basketball.setThumbnailName("red_basketball");

        themes.add(red_basketball);
        

        
        

        
        
        
        
        
    
    
         // GREEN SOCCER
         BookTheme green_soccer = new BookTheme("THEME_DESC_green_soccer");
         // Soccer themes again differ from football only in their description key and thumbnail
         // name.
         green_soccer.setL_layouts(l_layouts);
         green_soccer.setP_layouts(p_layouts);
         green_soccer.setS_layouts(s_layouts);
         
         borders = new Vector();
         borders.add(bordersDAO.retrieveBorder("Blackborder03"));
         borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
         green_soccer.setBorders(borders);
         
         backgrounds = new Vector<ThemeBackground>();
         backgrounds.add(new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("123_stripes-green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1));
         green_soccer.setBackgrounds(backgrounds);
         
         green_soccer.setThumbnailName("green_soccer");
 
         themes.add(green_soccer);
        

        // BLUE SOCCER
        BookTheme blue_soccer = new BookTheme("THEME_DESC_blue_soccer");
        // Blue soccer is set up with the same steps as blue football.
        blue_soccer.setL_layouts(l_layouts);
        blue_soccer.setP_layouts(p_layouts);
        blue_soccer.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        blue_soccer.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1));
        blue_soccer.setBackgrounds(backgrounds);
        
        blue_soccer.setThumbnailName("blue_soccer");

        themes.add(blue_soccer);
        
                
        // RED SOCCER
        BookTheme red_soccer = new BookTheme("THEME_DESC_red_soccer");
        // Red soccer is set up with the same steps as red football.
        red_soccer.setL_layouts(l_layouts);
        red_soccer.setP_layouts(p_layouts);
        red_soccer.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        red_soccer.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1));
        red_soccer.setBackgrounds(backgrounds);
        
        red_soccer.setThumbnailName("red_soccer");

        themes.add(red_soccer);
        
                
            
        
        
        
    
    
         // GREEN BASEBALL
         BookTheme green_baseball = new BookTheme("THEME_DESC_green_baseball");
         // Baseball themes are the last group and again differ only by key and thumbnail name.
         green_baseball.setL_layouts(l_layouts);
         green_baseball.setP_layouts(p_layouts);
         green_baseball.setS_layouts(s_layouts);
         
         borders = new Vector();
         borders.add(bordersDAO.retrieveBorder("Blackborder03"));
         borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
         green_baseball.setBorders(borders);
         
         backgrounds = new Vector<ThemeBackground>();
         backgrounds.add(new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("123_stripes-green.jpg"), true, 1));
         backgrounds.add(new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1));
         green_baseball.setBackgrounds(backgrounds);
         
         green_baseball.setThumbnailName("green_baseball");
 
         themes.add(green_baseball);
        

        // BLUE BASEBALL
        BookTheme blue_baseball = new BookTheme("THEME_DESC_blue_baseball");
        // Blue baseball is set up with the same steps as the other blue themes.
        blue_baseball.setL_layouts(l_layouts);
        blue_baseball.setP_layouts(p_layouts);
        blue_baseball.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        blue_baseball.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1));
        blue_baseball.setBackgrounds(backgrounds);
        
        blue_baseball.setThumbnailName("blue_baseball");

        themes.add(blue_baseball);
        
                
        // RED BASEBALL
        BookTheme red_baseball = new BookTheme("THEME_DESC_red_baseball");
        // Red baseball is the twelfth and final theme added before saving.
        red_baseball.setL_layouts(l_layouts);
        red_baseball.setP_layouts(p_layouts);
        red_baseball.setS_layouts(s_layouts);
        
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder03"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        red_baseball.setBorders(borders);
        
        backgrounds = new Vector<ThemeBackground>();
        backgrounds.add(new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1));
        red_baseball.setBackgrounds(backgrounds);
        
        red_baseball.setThumbnailName("red_baseball");

        themes.add(red_baseball);
        
        
        // The save runs only after all twelve themes are built. If anything earlier throws, this
        // call is never reached and nothing from this run is saved.
        BookThemeDAO dao = new BookThemeDAO();
        dao.save(themes);
        // Printed only after save returns normally.
        System.out.println("Construction complete.");
    }
    

    /**
     * Returns a new list with those layouts of the given names that could be loaded.
     */
    private Vector fillLayouts(Vector names, int orientation) {
        // Walks the names in order, asks the DAO for each name with the given orientation, and
        // keeps the non-null results. An empty names Vector gives an empty result.
        Vector result = new Vector();
        Iterator iterator = names.iterator();
        while (iterator.hasNext()) {
            // The raw Vector is cast element by element, so any entry that is not a String throws
            // ClassCastException and ends the whole build.
            String name = (String) iterator.next();
            PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
            // A null from the DAO means the layout could not be loaded. It is skipped silently,
            // with no message, so a missing layout shows up only as a shorter list.
            if (layout != null) 
                result.add(layout);
        }
        // The result is always a new Vector, even when nothing was loaded. Callers never receive
        // null and never receive the names Vector itself.
        return result;
    }

}
