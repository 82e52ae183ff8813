/*
 * Builds a fixed list of book themes and saves it in one call through BookThemeDAO. main registers
 * a TRANSLATOR for each listed type with MySettings, sets up the ContentManager singleton and its
 * default policy, then runs build. build turns three hard-coded lists of layout names into
 * PageLayout vectors through fillLayouts, which uses the shared layoutsDAO field. It then
 * assembles each BookTheme from those vectors, borders looked up by name in the ContentManager
 * borders directory, and ThemeBackground entries, and appends every theme to one Vector.
 * Construction must finish before the single save call, so the stored list is written as a whole.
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
 * Command-line tool whose only state is the layout DAO; everything else is local to build, so each
 * run rebuilds the full theme list from the literals below.
 */
public class BookThemeConstruction_Campusmemories
{
	/**
	 * Created with the builder and reused by every fillLayouts call, so the landscape, portrait
	 * and square lookups all go through this one instance.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Takes no arguments; args is never read, and the theme set is fully defined by the code in
	 * build.
	 */
	public static void main(String[] args)
	{
	    // All translators are registered before ContentManager is touched and before any DAO is
	    // created, so every later retrieve and save call runs with this registry already filled;
	    // adding a new persisted type means adding its TRANSLATOR here.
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

		// getInstance is called before setDefaultPolicy, and build later asks this same singleton
		// for the borders and backgrounds directories, so this setup must stay ahead of
		// builder.build().
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();

		// build runs on an instance because fillLayouts uses the instance field layoutsDAO and
		// LayoutInfo is an inner class that needs an enclosing object.
		BookThemeConstruction_Campusmemories builder = new BookThemeConstruction_Campusmemories();
		builder.build();
	}

	/**
	 * Pairs a layout name with the flag fillLayouts passes to setAutoBorderAllowed; it is
	 * non-static, so instances can only be created from instance code such as build.
	 */
	class LayoutInfo
	{
		public String _name;
		/**
		 * Defaults to true through the one-argument constructor, so only entries created with an
		 * explicit false turn the automatic border off.
		 */
		public boolean _isBorderAllowed;
		
		LayoutInfo(String name)
		{
			_name = name;
			_isBorderAllowed = true;
		}
		
		/**
		 * Used in the lists below only with false, for example "L2_50" and "P4_124", which then
		 * reach setAutoBorderAllowed(false) in fillLayouts.
		 */
		LayoutInfo(String name, boolean isBorderAllowed)
		{
			_name = name;
			_isBorderAllowed = isBorderAllowed;
		}
	}
	
	/**
	 * Steps run in a fixed order: resolve the three layout lists, create the border DAO, build
	 * each theme in turn, then save. An exception from any lookup leaves build before tdao.save
	 * runs, so a failed run writes nothing.
	 */
	public void build()
	{
		System.out.println("Starting construction");

	    // Each theme section below assigns a fresh Vector to these locals instead of clearing
	    // them, so a list already handed to one theme is never appended to by the next section.
	    Vector borders =  null;
	    Vector backgrounds = null;
		
	 	// Holds 37 landscape entries; their order here is the order of the resulting layouts,
	 	// because fillLayouts keeps input order and only drops names the DAO cannot find.
	 	Vector l_layoutsNames = new Vector();
	 	l_layoutsNames.add(new LayoutInfo("L1_4"));
	 	l_layoutsNames.add(new LayoutInfo("L1_5"));
	 	l_layoutsNames.add(new LayoutInfo("L1_6"));
	 	l_layoutsNames.add(new LayoutInfo("L1_7"));
	 	l_layoutsNames.add(new LayoutInfo("L1_0"));
	 	l_layoutsNames.add(new LayoutInfo("L1_1"));
	 	l_layoutsNames.add(new LayoutInfo("L2_37"));
	 	l_layoutsNames.add(new LayoutInfo("L2_32"));
	 	l_layoutsNames.add(new LayoutInfo("L2_41"));
	 	l_layoutsNames.add(new LayoutInfo("L2_42"));
	 	l_layoutsNames.add(new LayoutInfo("L2_50", false));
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
	 	l_layoutsNames.add(new LayoutInfo("L4_99", false));
	 	l_layoutsNames.add(new LayoutInfo("L5_134"));
	 	l_layoutsNames.add(new LayoutInfo("L5_135"));
	 	l_layoutsNames.add(new LayoutInfo("L5_138"));
	 	l_layoutsNames.add(new LayoutInfo("L6_139", false));
	 	l_layoutsNames.add(new LayoutInfo("L6_140"));
	 	l_layoutsNames.add(new LayoutInfo("L8_141"));
	 	l_layoutsNames.add(new LayoutInfo("L8_142"));
	 	l_layoutsNames.add(new LayoutInfo("L9_143", false));

		// landscape orientation
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);
	 	
	 	// Holds 38 portrait entries, resolved with orientation 1; the P prefix matches the
	 	// orientation passed to fillLayouts for this list.
	 	Vector p_layoutsNames = new Vector();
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

		// portrait orientation
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);

	 	
	 	// Holds 44 square entries, resolved with orientation 3; six of the square names, such as
	 	// "S6_105" and "S9_110", turn off the automatic border.
	 	Vector s_layoutsNames = new Vector();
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

		// square orientation
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		// Border names used below are resolved against the borders directory that ContentManager
		// reports, which is why ContentManager setup in main has to come first.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		File bgsDir = ContentManager.getInstance().getBackgroundsDir();

		PageBackgroundDAO backgroundDAO = new PageBackgroundDAO();

	    // Themes are appended in construction order and saved in that order in one call at the
	    // end.
	    Vector themes = new Vector();
	    
		// The first nine themes, this one through THEME_DESC_WEDDING_2, all receive the very same
		// three layout Vector objects rather than per-theme lists.
		BookTheme theme = new BookTheme("THEME_DESC_5");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);

		// Borders are fetched one by one by name and added to the list exactly as retrieveBorder
		// returns them.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		theme.setBorders(borders);

	    // This theme gets an empty, non-null backgrounds list, unlike THEME_DESC_WHITE further
	    // down, whose setBackgrounds is never called.
	    backgrounds = new Vector();

		theme.setBackgrounds(backgrounds);
		// Thumbnail names are plain strings passed straight to the theme; each theme below sets
		// its own.
		theme.setThumbnailName("clean");

		themes.add(theme);

	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_4");
		// Same shared layout vectors as the first theme; only borders, backgrounds and thumbnail
		// differ between these nine themes.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
	    borders.add(bordersDAO.retrieveBorder("ffffff_2"));
	    borders.add(bordersDAO.retrieveBorder("864020_2"));

		theme.setBorders(borders);

	    backgrounds = new Vector();
	    
		// ThemeBackground takes a bare file name built with new File, so the path is relative;
		// bgsDir is not joined to it here.
		backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"), true, 0));
	    backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 1));
	    // "autumn.2.2.jpg" appears three times in this list, with index values 1, 2 and 5 and with
	    // the flag set to false, true and false.
	    backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), true, 2));

	    backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"), true, 3));
	    backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4));
	    backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 5));
	    
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("holidays");
		
		
		themes.add(theme);

	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_ROAD_TRIP");
		// Layouts are again the shared l_layouts, p_layouts and s_layouts vectors.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
	    // This theme lists four borders, each resolved by name through the same bordersDAO.
	    borders.add(bordersDAO.retrieveBorder("blackborder03"));
	    borders.add(bordersDAO.retrieveBorder("black5"));
	    borders.add(bordersDAO.retrieveBorder("whiteborder02"));
	    borders.add(bordersDAO.retrieveBorder("zigzag6"));
	    
		theme.setBorders(borders);
	    backgrounds = new Vector();

		// Every background in this theme passes true and 1, where other themes count the last
		// argument upward from 0.
		backgrounds.add(new ThemeBackground(new File("0000-friends2.png"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-lasvegas.png"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-dry_brush_red.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-dry_brush_blue.jpg"), true, 1));

		backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true, 1));
	    
	    
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("roadtrip");		
		
		themes.add(theme);
		
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_PARTY");
		// Shares the layout vectors like the themes above; borders and backgrounds are built fresh
		// for this section only.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();	    
		// Four borders are looked up here, and the list's order is kept when it is handed to
		// setBorders.
		borders.add(bordersDAO.retrieveBorder("0015tape"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2White"));
		borders.add(bordersDAO.retrieveBorder("fuzzy5White"));
		borders.add(bordersDAO.retrieveBorder("fuzzy5"));
		theme.setBorders(borders);

		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0000-guitar.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-musicnotes.jpg"), true, 1));

		backgrounds.add(new ThemeBackground(new File("0000-fall1.png"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-fall2.png"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("party");		
		
		themes.add(theme);
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_SPORTS1");
		// Shares the same layout vectors as the other themed sections.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();

	    borders.add(bordersDAO.retrieveBorder("ffffff_2"));
	    borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		theme.setBorders(borders);

	    backgrounds = new Vector();

		// The integer runs 0 through 12 across these thirteen entries; only the first passes true,
		// and the rest pass false.
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.big.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sports.blue.baseball.bat.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.jpg"), false, 4));

		backgrounds.add(new ThemeBackground(new File("sports.blue.football.jpg"), false, 5));
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"), false, 6));
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.jpg"), false, 7));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.jpg"), false, 8));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.jpg"), false, 9));

		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"), false, 10));
		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"), false, 11));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"), false, 12));
	    
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("sports");
		
		themes.add(theme);
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_SPORTS2");
		// Shares the layout vectors like the themes above.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
	    
	    // Four borders are retrieved by name and added in the order written.
	    borders.add(bordersDAO.retrieveBorder("0100_basketball"));
	    borders.add(bordersDAO.retrieveBorder("0090_baseball"));
	    borders.add(bordersDAO.retrieveBorder("blackborder04"));
	    borders.add(bordersDAO.retrieveBorder("whiteborder03"));
	    
		theme.setBorders(borders);

		backgrounds = new Vector();
		
		// As in the road trip theme, every entry here passes true and 1.
		backgrounds.add(new ThemeBackground(new File("0000-football2page.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-line10.png"), true, 1));
		backgrounds.add(new ThemeBackground(new File("baseball.o.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-lines1a.png"), true, 1));
		backgrounds.add(new ThemeBackground(new File("0000-lines1b.png"), true, 1));
	    
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("sports2");
		
		themes.add(theme);
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_2");
		// Shares the layout vectors like the themes above.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
	    borders.add(bordersDAO.retrieveBorder("ffffff_2"));
	    borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));

		theme.setBorders(borders);

	    backgrounds = new Vector();
	    
		// Four backgrounds with flag true and indexes 0 to 3; "travel.3.o.jpg" is also used by the
		// road trip theme, as a separate ThemeBackground object.
		backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true, 3));

		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("travel");

		themes.add(theme);
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_WEDDING_1");
		// Shares the layout vectors like the themes above.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
	    borders.add(bordersDAO.retrieveBorder("ffffff_2"));
	    borders.add(bordersDAO.retrieveBorder("613e81_2"));

		theme.setBorders(borders);

	    backgrounds = new Vector();
	    
		// The first entry passes false with index 0, and the rest pass true with indexes 1 to 6;
		// "flower.4.purple_dtile.jpg" appears at both 3 and 6.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4));

		backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));
		
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("wedding");
		
		themes.add(theme);

	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_WEDDING_2");
		// Shares the layout vectors like the themes above; this theme's borders are the same two
		// names as THEME_DESC_WEDDING_1.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
	    
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));

	    theme.setBorders(borders);

		backgrounds = new Vector();
		
		// Same shape as the previous wedding list, false at 0 then true from 1 to 6, with several
		// different files.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4));

		backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("wedding2");
		
		themes.add(theme);
	    
	    
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_WHITE");
		// setL_layouts, setP_layouts, setS_layouts and setBackgrounds are not called for this
		// theme, so those fields keep whatever a new BookTheme starts with.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("000000_2"));
		theme.setBorders(borders);
		theme.setThumbnailName("white_proof");		
		// proof theme type
		theme.setType(2);
		// Added with a single border and type 2, as the earlier comment on setType describes.
		themes.add(theme);
	    
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_BLACK");
		// Like THEME_DESC_WHITE, no layout setters are called here; only borders, backgrounds,
		// thumbnail, type and caption color are set.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		theme.setBorders(borders);

	    backgrounds = new Vector();
	    // The same file is listed twice, once with true and index 0 and once with false and index
	    // 1.
	    backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), true, 0));
	    backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), false, 1));
	    
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("black_proof");		
		// proof theme type
		theme.setType(2);
		// The only theme that sets a caption color; the others keep the BookTheme default.
		theme.setCaptionColor(Color.white);
		
		themes.add(theme);
	    
	    //----------------------------------------------------
		theme = new BookTheme("THEME_DESC_STRAP");

	    // one locked layout shared by all orientations
	    Vector strapLayouts = new Vector(1);
	    // Built with the no-argument PageLayout constructor and marked locked; no name is looked
	    // up and fillLayouts is not used.
	    PageLayout strapLayout = new PageLayout();
	    strapLayout.setLocked(true);
	    strapLayouts.add(strapLayout);

	    // The single-element vector is passed to all three orientation setters, so every
	    // orientation of this theme refers to the one PageLayout object.
	    theme.setL_layouts(strapLayouts);
	    theme.setP_layouts(strapLayouts);
	    theme.setS_layouts(strapLayouts);
	    
		theme.setThumbnailName("strap");		
	    // Layout type 1 is set on this theme and on THEME_DESC_FULL; borders and backgrounds are
	    // never set for either.
	    theme.setLayoutType(1);
	    themes.add(theme);

	    //----------------------------------------------------
	    theme = new BookTheme("THEME_DESC_FULL");
	    // one unlocked layout shared by all orientations
	    Vector limitlessLayouts = new Vector(1);
	    // Same construction as the locked layout above, but setLocked(false); the only other
	    // difference is the thumbnail name.
	    PageLayout limitlessLayout = new PageLayout();
	    limitlessLayout.setLocked(false);
	    limitlessLayouts.add(limitlessLayout);
	    theme.setL_layouts(limitlessLayouts);
	    theme.setP_layouts(limitlessLayouts);
	    theme.setS_layouts(limitlessLayouts);
	    
		theme.setThumbnailName("full");		
	    // Matches THEME_DESC_STRAP's layout type, so the two themes differ only in the locked flag
	    // and the thumbnail.
	    theme.setLayoutType(1);
		themes.add(theme);

	    //save themes
	    BookThemeDAO tdao = new BookThemeDAO();
	    // One save call persists all thirteen themes together, after every theme has been fully
	    // assembled.
	    tdao.save(themes);
	    // Printed only after save returns normally; an exception thrown by save skips this
	    // message.
	    System.out.println("Construction complete.");
    	
	}

	/**
	 * Resolves each LayoutInfo name for the given orientation and returns the found layouts in
	 * input order, each with its auto-border flag applied. Names the DAO returns null for are
	 * dropped, so the result may be shorter than names; an empty names vector gives an empty
	 * result.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		// A new Vector is created on every call, so the landscape, portrait and square results are
		// separate objects.
		Vector result = new Vector();
		
		Iterator i = names.iterator();
		
		while (i.hasNext())
		{
			// names is a raw Vector, so this cast assumes every element is a LayoutInfo; any other
			// element type would throw ClassCastException here.
			LayoutInfo info = (LayoutInfo) i.next();
			String name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
			
			// The same name can be looked up under a different orientation, since orientation is
			// passed along with the name; "L2_50" with 2 comes back as a landscape layout.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
			// A missing layout is skipped, not added as null, so later code never meets a null
			// entry in these layout vectors.
			if (layout != null)
			{
				// The flag is set on the object the DAO returned before it is stored; with "L4_99"
				// this sets false, and with "L4_98" it sets true.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		
		// The result holds at most names.size() layouts, for example at most 37 for the landscape
		// list.
		return result;
	}

}
