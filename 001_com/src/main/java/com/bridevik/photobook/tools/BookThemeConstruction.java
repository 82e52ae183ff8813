/*
 * Builds a fixed catalogue of book themes and stores it with BookThemeDAO. main registers one
 * translator per domain or DAO type with MySettings, sets up ContentManager and its default
 * policy, and only then runs build. build loads three shared groups of page layouts through
 * fillLayouts, looks up borders by name under the content manager's borders directory, attaches
 * background entries, and collects the themes in a Vector. The finished Vector is saved in a
 * single call. The field layoutsDAO is shared by every fillLayouts call made during one build.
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
import com.bridevik.porting.Porting;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BookThemeConstruction
{

  /**
   * One layout DAO per builder instance; each fillLayouts call reuses it for every name lookup.
   */
  PageLayoutDAO layoutsDAO = new PageLayoutDAO();

  public BookThemeConstruction()
  {

    super();
  }

  /**
   * Setup must come before the builder is created: every translator is registered and the content
   * manager's default policy is set first. This is because build immediately asks ContentManager
   * for its borders and backgrounds directories.
   */
  public static void main(String[] args)
  {

    // Each addTranslator call hands MySettings the TRANSLATOR of one type, 22 in total. All of
    // them run before any DAO is created or any theme is saved.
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

    // Construct content manager
    ContentManager.getInstance();
    ContentManager.setDefaultPolicy();

    BookThemeConstruction builder = new BookThemeConstruction();
    builder.build();
  }

  /**
   * This has a void return type, so Java treats it as an ordinary method and not a constructor.
   * The new expression in main runs the no-argument constructor above instead.
   */
  public void BookThemeConstruction()
  {

  }

  /**
   * Builds the three layout lists once and assigns the same three Vector objects to each of the
   * first eight themes. Each theme then receives its own border and background Vectors, and the
   * whole list is passed to BookThemeDAO.save.
   */
  public void build()
  {
  	// Both locals are reassigned to a fresh Vector for every theme, so no two themes are handed
  	// the same borders or backgrounds Vector instance.
  	Vector borders = null;
    Vector backgrounds = null;

    // These 13 names are resolved with orientation 2. The order added here is the order the
    // layouts keep in l_layouts.
    Vector l_layoutsNames = new Vector();
    l_layoutsNames.add("L1_07");
    l_layoutsNames.add("L1_22");
    l_layoutsNames.add("L2_03");
    l_layoutsNames.add("L2_04");
    l_layoutsNames.add("L3_01");
    l_layoutsNames.add("L3_02");
    l_layoutsNames.add("L3_03");
    l_layoutsNames.add("L3_04");
    l_layoutsNames.add("L3_30");
    l_layoutsNames.add("L4_01");
    l_layoutsNames.add("L4_31");
    l_layoutsNames.add("L4_45");
    l_layoutsNames.add("L5_41");

    // fillLayouts drops names it cannot find, so l_layouts holds at most 13 layouts and may hold
    // fewer.
    Vector l_layouts = fillLayouts(l_layoutsNames, 2);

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

    // The 14 names above are resolved with orientation 1. At most 14 layouts come back, in list
    // order.
    Vector p_layouts = fillLayouts(p_layoutsNames, 1);

    Vector s_layoutsNames = new Vector();
    s_layoutsNames.add("S0_02");
    s_layoutsNames.add("S1_38");
    s_layoutsNames.add("S2_01"); 
    s_layoutsNames.add("S2_02");
    s_layoutsNames.add("S2_03");
    s_layoutsNames.add("S2_05");
    s_layoutsNames.add("S2_06");
    s_layoutsNames.add("S2_17");
    s_layoutsNames.add("S2_32");
    s_layoutsNames.add("S3_01");
    s_layoutsNames.add("S3_02");
    s_layoutsNames.add("S3_30");
    s_layoutsNames.add("S3_33");
    s_layoutsNames.add("S3_37");
    s_layoutsNames.add("S4_02");
    s_layoutsNames.add("S4_28");

    // The 16 names above are resolved with orientation 3. At most 16 layouts come back, in list
    // order.
    Vector s_layouts = fillLayouts(s_layoutsNames, 3);

    // Borders are looked up by name inside the directory ContentManager reports. Each
    // retrieveBorder result is added to a theme's list as returned, without any check.
    PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

    File bgDir = ContentManager.getInstance().getBackgroundsDir();
    PageBackgroundDAO bgsDAO = new PageBackgroundDAO();

    // Themes are appended in the order built here: babyBoy, babyGirl, birthday, clean, holidays,
    // kids, travel, wedding, white, black. That is also the order in which they are saved.
    Vector themes = new Vector();
    
    // Each of the next eight themes follows the same pattern. It is constructed from a description
    // key and given the three shared layout lists, its own borders, backgrounds and thumbnail
    // name, and is then appended to themes.
    BookTheme babyBoy = new BookTheme("THEME_DESC_8");
    babyBoy.setL_layouts(l_layouts);
    babyBoy.setP_layouts(p_layouts);
    babyBoy.setS_layouts(s_layouts);    

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babyboy7"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
    babyBoy.setBorders(borders);
    
    backgrounds = new Vector();
    // Backgrounds here are File objects made from bare file names with no directory part; build
    // does not join them with any directory.
    backgrounds.add(new File("babyboy01.jpg"));
    backgrounds.add(new File("babyboy02.jpg"));
    backgrounds.add(new File("babyboy03.jpg"));
    backgrounds.add(new File("babyboy05.jpg"));    
    babyBoy.setBackgrounds(backgrounds);
        
    babyBoy.setThumbnailName("baby_boy");
    
    themes.add(babyBoy);
    

    
    BookTheme babyGirl = new BookTheme("THEME_DESC_7");
    babyGirl.setL_layouts(l_layouts);
    babyGirl.setP_layouts(p_layouts);
    babyGirl.setS_layouts(s_layouts);    
    
    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babygirl13"));
    borders.add(bordersDAO.retrieveBorder("Crayon2"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
    babyGirl.setBorders(borders);
    
    backgrounds = new Vector();    
    backgrounds.add(new File("babygirl01.jpg"));
    backgrounds.add(new File("babygirl04.jpg"));
    backgrounds.add(new File("babygirl06.jpg"));
    backgrounds.add(new File("babygirl07.jpg"));    
    babyGirl.setBackgrounds(backgrounds);
        
    babyGirl.setThumbnailName("baby_girl");
    
    themes.add(babyGirl);
        
    
    
    BookTheme birthday = new BookTheme("THEME_DESC_6");
    birthday.setL_layouts(l_layouts);
    birthday.setP_layouts(p_layouts);
    birthday.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babygirl13"));
    borders.add(bordersDAO.retrieveBorder("Babygirl7"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
    birthday.setBorders(borders);
    
    backgrounds = new Vector();
    backgrounds.add(new File("birthday1.jpg"));
    backgrounds.add(new File("birthday3.jpg"));
    backgrounds.add(new File("cloud1s.jpg"));
    backgrounds.add(new File("clouds2.jpg"));        
    birthday.setBackgrounds(backgrounds);
    
    birthday.setThumbnailName("birthday");
    
    themes.add(birthday);
    
    
    
    
    BookTheme clean = new BookTheme("THEME_DESC_5");
    clean.setL_layouts(l_layouts);
    clean.setP_layouts(p_layouts);
    clean.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Blackborder01"));
    borders.add(bordersDAO.retrieveBorder("Wedding3"));

    clean.setBorders(borders);
    
    // The clean theme receives an empty backgrounds Vector rather than none at all.
    backgrounds = new Vector();
    
    clean.setBackgrounds(backgrounds);

    clean.setThumbnailName("clean");
    
    themes.add(clean);
    
    
    
    BookTheme holidays = new BookTheme("THEME_DESC_4");
    holidays.setL_layouts(l_layouts);
    holidays.setP_layouts(p_layouts);
    holidays.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babygirl1"));
    borders.add(bordersDAO.retrieveBorder("Blackborder02"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02")); 
    
    holidays.setBorders(borders);
    
    backgrounds = new Vector();
    backgrounds.add(new File("leaves_red.jpg"));
    backgrounds.add(new File("leaves.jpg"));
    backgrounds.add(new File("paper01.jpg"));
    backgrounds.add(new File("paper03.jpg"));        
    holidays.setBackgrounds(backgrounds);
        
    holidays.setThumbnailName("holidays");
    
    themes.add(holidays);
    
    
    
    
    BookTheme kids = new BookTheme("THEME_DESC_3");
    kids.setL_layouts(l_layouts);
    kids.setP_layouts(p_layouts);
    kids.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babygirl1"));
    borders.add(bordersDAO.retrieveBorder("Travel7"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02")); 
    
    kids.setBorders(borders);
    
    backgrounds = new Vector();
    backgrounds.add(new File("babygirl08.jpg"));
    backgrounds.add(new File("babygirl09.jpg"));
    backgrounds.add(new File("crayons_teal.jpg"));
    backgrounds.add(new File("crayons_orange.jpg"));        
    kids.setBackgrounds(backgrounds);
        
    kids.setThumbnailName("kids");
    
    themes.add(kids);
    
    
    
    
    BookTheme travel = new BookTheme("THEME_DESC_2");
    travel.setL_layouts(l_layouts);
    travel.setP_layouts(p_layouts);
    travel.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Travel5"));
    borders.add(bordersDAO.retrieveBorder("Blackborder02"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02")); 
    
    travel.setBorders(borders);
    
    backgrounds = new Vector();
    backgrounds.add(new File("travel01.jpg"));
    backgrounds.add(new File("travel02.jpg"));
    backgrounds.add(new File("travel03.jpg"));
    backgrounds.add(new File("travel05.jpg"));        
    travel.setBackgrounds(backgrounds);
        
    travel.setThumbnailName("travel");
    
    themes.add(travel);
    
    
    
    
    BookTheme wedding = new BookTheme("THEME_DESC_1");
    wedding.setL_layouts(l_layouts);
    wedding.setP_layouts(p_layouts);
    wedding.setS_layouts(s_layouts);

    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Babyboy1"));
    borders.add(bordersDAO.retrieveBorder("Babyboy8"));
    borders.add(bordersDAO.retrieveBorder("Whiteborder02")); 
    
    wedding.setBorders(borders);
    
    backgrounds = new Vector();
    backgrounds.add(new File("wedding01.jpg"));
    backgrounds.add(new File("wedding02.jpg"));
    backgrounds.add(new File("wedding04.jpg"));
    backgrounds.add(new File("wedding05.jpg"));        
    wedding.setBackgrounds(backgrounds);
        
    wedding.setThumbnailName("wedding");
    
    themes.add(wedding);
    
    
    
    
    // Unlike the eight themes above, white gets an explicit id and type 2. It has no layout lists
    // and no backgrounds set, and only one border.
    BookTheme white = new BookTheme("THEME_DESC_WHITE");
    white.setId("white");
    white.setType(2);
    
    borders = new Vector();
    borders.add(bordersDAO.retrieveBorder("Blackborder01"));
    white.setBorders(borders);
    
    white.setThumbnailName("white_proof");
    
    themes.add(white);
    

    
    // black is set up like white, with an explicit id and type 2 and no layout lists, but it also
    // gets a background and a caption color.
    BookTheme black = new BookTheme("THEME_DESC_BLACK");
    black.setId("black");
    black.setType(2);

    borders = new Vector();    
    borders.add(bordersDAO.retrieveBorder("ffffff_2"));
    black.setBorders(borders);

    backgrounds = new Vector();
    
    // This background is a ThemeBackground wrapping a File, not a bare File as in the earlier
    // themes. A backgrounds Vector can therefore hold either kind of element.
    backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), false, 0));    
    black.setBackgrounds(backgrounds);
    
    // The caption color comes from the platform UI settings at build time, using the lightest gray
    // those settings report.
    black.setCaptionColor(Porting.getPortingUI().getUISettings().getLightestGrayColor());

    black.setThumbnailName("black_proof");
    
    themes.add(black);
        
        
    BookThemeDAO dao = new BookThemeDAO();
    // Saves the whole themes Vector in one call, in the order the themes were added, from babyBoy
    // to black.
    dao.save(themes);
  }

  /**
   * Walks names in order and looks up each one with the given orientation. Found layouts are
   * appended in the same order. For example, if "L3_30" were missing from the thirteen L names,
   * the result would hold twelve layouts, with the rest of the order unchanged. An empty names
   * Vector yields an empty result, and a name listed twice yields the layout twice.
   */
  private Vector fillLayouts(Vector names, int orientation)
  {

    Vector result = new Vector();
    Iterator i = names.iterator();
    while (i.hasNext())
    {
      // Each element is cast to String, so a non-String entry would throw ClassCastException and
      // stop the whole build.
      String name = (String) i.next();
      PageLayout layout = this.layoutsDAO.retrieveLayout(name, orientation);
      
      // Skip layouts that could not be found.
      if (layout != null)
        result.add(layout);
    }
    
    // The returned Vector is never null, though it can be empty when no names resolve.
    return result;
  }

}
