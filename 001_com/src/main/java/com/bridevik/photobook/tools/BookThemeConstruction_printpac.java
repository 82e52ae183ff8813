/*
 * Builds a fixed set of twelve photo-book themes and writes them all through one BookThemeDAO.save
 * call. main first registers serialization translators with MySettings and prepares
 * ContentManager, then runs build. build turns three hard-coded lists of layout names into
 * PageLayout vectors through fillLayouts, using orientation codes 2, 1 and 3. It then creates each
 * theme with borders from a PictureBorderDAO and a list of ThemeBackground entries. The order
 * matters: build reads the borders directory from ContentManager, so main must set ContentManager
 * up before it runs.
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
 * Book theme construction routine.
 */
public class BookThemeConstruction_printpac {
	
	
	/**
	 * Shared by every fillLayouts call on this builder; it is created with the builder, so it
	 * exists before build first needs it.
	 */
	PageLayoutDAO 	layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Runs the whole tool once. Translators are registered and ContentManager is set up before any
	 * DAO or domain object is created, and build runs last.
	 */
	public static void main(String[] args) {		

		// Translators
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		// The registered classes include the domain and DAO types that build creates or uses
		// later, such as BookThemeDAO, ThemeBackground and PageLayoutDAO. What each translator
		// does is defined in those classes.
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
		
		
		// Getting the instance before setDefaultPolicy ensures the shared ContentManager exists
		// first. build later calls getInstance again to find the borders directory.
		ContentManager.getInstance(); // Initialization
		ContentManager.setDefaultPolicy();
		
		// Creating the builder also creates its layoutsDAO field, which fillLayouts needs.
		BookThemeConstruction_printpac builder = new BookThemeConstruction_printpac();
		builder.build();
	}
	
	/**
	 * Pairs a layout name with the auto-border flag that fillLayouts applies to the retrieved
	 * layout. It is an inner class, so instances need an enclosing builder, which build supplies
	 * through this.
	 */
	class LayoutInfo
	{
		public String _name;
		/**
		 * Passed unchanged to PageLayout.setAutoBorderAllowed in fillLayouts.
		 */
		public boolean _isBorderAllowed;
		
		LayoutInfo(String name)
		{
			this._name = name;
			// Most entries use this constructor, so a layout allows automatic borders unless it is
			// listed with false.
			this._isBorderAllowed = true;
		}
		
		LayoutInfo(String name, boolean isBorderAllowed)
		{
			this._name = name;
			this._isBorderAllowed = isBorderAllowed;
		}
	}
	
	/**
	 * Construct book themes
	 */
	public void build()
	{
		// build assembles every theme in memory first and calls dao.save only once, at the end. If
		// any step throws before that point, nothing is saved.
		System.out.println("Starting construction");

		// A new Vector is assigned to this variable before each theme's borders are added, so no
		// two themes are handed the same border list object.
		Vector borders = null;
		// Like borders, a new list is created for each theme that gets backgrounds. The clean
		// theme gets an empty list, and the white proof theme gets none.
		Vector<ThemeBackground> backgrounds = null;
		BookTheme babyBoyTheme = null;
		BookTheme babyGirlTheme = null;
		BookTheme birthdayTheme = null;
		BookTheme holidaysTheme = null;
		BookTheme kidsTheme = null;
		BookTheme sportsTheme = null;
		BookTheme travelTheme = null;
		BookTheme weddingTheme = null;
		BookTheme whiteProofTheme = null;
		BookTheme blackProofTheme = null;
		BookTheme cleanTemplate = null;
		BookTheme wedding2Template = null;
		
		// Fill specific layouts vectors
		Vector l_layoutsNames = new Vector();
		// The order in which names are added here is the order of the resulting layout vector,
		// minus any names the DAO cannot resolve.
		l_layoutsNames.add(new LayoutInfo("L1_4")); // Full
		l_layoutsNames.add(new LayoutInfo("L1_5")); // 7+3
		l_layoutsNames.add(new LayoutInfo("L1_6")); // 6+4
		l_layoutsNames.add(new LayoutInfo("L1_7")); // 5+5
		l_layoutsNames.add(new LayoutInfo("L1_0")); // rect -> heart
		l_layoutsNames.add(new LayoutInfo("L1_1")); // heart -> rect 
		l_layoutsNames.add(new LayoutInfo("L2_37")); // 1+2
		l_layoutsNames.add(new LayoutInfo("L2_32")); // 1+3
		l_layoutsNames.add(new LayoutInfo("L2_41")); // 2+3
		l_layoutsNames.add(new LayoutInfo("L2_42")); // 2+2 - closed
		// Passing false means fillLayouts will call setAutoBorderAllowed(false) on this layout.
		// All unflagged entries get true.
		l_layoutsNames.add(new LayoutInfo("L2_50", false)); // small right
		l_layoutsNames.add(new LayoutInfo("L2_35")); // small left
		l_layoutsNames.add(new LayoutInfo("L3_64")); // full hor/vert
		l_layoutsNames.add(new LayoutInfo("L3_67")); // hor
		l_layoutsNames.add(new LayoutInfo("L3_73")); // vert
		l_layoutsNames.add(new LayoutInfo("L3_75")); // heart/rect - enclosed
		l_layoutsNames.add(new LayoutInfo("L3_77")); // 6+2-2
		l_layoutsNames.add(new LayoutInfo("L3_82")); // 8+1-1
		l_layoutsNames.add(new LayoutInfo("L3_79")); // 2+4-2
		l_layoutsNames.add(new LayoutInfo("L3_80")); // heart & 5+4
		l_layoutsNames.add(new LayoutInfo("L3_81")); // 4 round & big
		l_layoutsNames.add(new LayoutInfo("L4_98")); // 5-1+1-1
		l_layoutsNames.add(new LayoutInfo("L4_102")); // 6+2-2
		l_layoutsNames.add(new LayoutInfo("L4_113")); // 3+1
		l_layoutsNames.add(new LayoutInfo("L4_117")); // round hor/vert -> rect
		l_layoutsNames.add(new LayoutInfo("L4_118")); // rect hor/vert -> round
		l_layoutsNames.add(new LayoutInfo("L4_119")); // rect hor/vert -> ellip.
		l_layoutsNames.add(new LayoutInfo("L4_120")); // rect -> ellipt.
		l_layoutsNames.add(new LayoutInfo("L4_99", false)); // small left
		l_layoutsNames.add(new LayoutInfo("L5_134")); // center + 4 heart
		l_layoutsNames.add(new LayoutInfo("L5_135")); // ellipt & rects
		l_layoutsNames.add(new LayoutInfo("L5_138")); // ellipt + 2 rect
		l_layoutsNames.add(new LayoutInfo("L6_139", false)); // small left
		l_layoutsNames.add(new LayoutInfo("L6_140")); // ellipt = 1 heart
		l_layoutsNames.add(new LayoutInfo("L8_141")); // 4 heart + 4 round
		l_layoutsNames.add(new LayoutInfo("L8_142")); // 8 equal (6+2)-2
		l_layoutsNames.add(new LayoutInfo("L9_143", false)); // small left
		// There are 37 names here, so l_layouts holds at most 37 layouts, and fewer if
		// retrieveLayout returns null for some of them.
		Vector l_layouts = this.fillLayouts(l_layoutsNames, 2);		
		
		// Fill specific layouts vectors
		Vector p_layoutsNames = new Vector();		
		p_layoutsNames.add(new LayoutInfo("P1_2"));	// Cropped
		p_layoutsNames.add(new LayoutInfo("P1_4")); // Full
		p_layoutsNames.add(new LayoutInfo("P1_5")); // 7+3
		p_layoutsNames.add(new LayoutInfo("P1_6")); // 6+4
		p_layoutsNames.add(new LayoutInfo("P1_7")); // 5+5
		p_layoutsNames.add(new LayoutInfo("P1_19", false)); // Small center
		p_layoutsNames.add(new LayoutInfo("P2_33")); // version 1
		p_layoutsNames.add(new LayoutInfo("P2_34")); // version 2
		p_layoutsNames.add(new LayoutInfo("P2_35")); // version 3
		p_layoutsNames.add(new LayoutInfo("P2_36")); // version 4
		p_layoutsNames.add(new LayoutInfo("P2_37")); // version 5
		p_layoutsNames.add(new LayoutInfo("P2_39")); // 6+2-2
		p_layoutsNames.add(new LayoutInfo("P2_48", false)); // Small center 
		p_layoutsNames.add(new LayoutInfo("P3_50")); // 3x1
		p_layoutsNames.add(new LayoutInfo("P3_67")); // heart & rects
		p_layoutsNames.add(new LayoutInfo("P3_68")); // Keyhole
		p_layoutsNames.add(new LayoutInfo("P3_69")); // round & 2x1
		p_layoutsNames.add(new LayoutInfo("P3_70"));  // big & 2x1
		p_layoutsNames.add(new LayoutInfo("P3_71")); // big & 4x1
		p_layoutsNames.add(new LayoutInfo("P3_72")); // big & left thin
		p_layoutsNames.add(new LayoutInfo("P4_101")); // 6+2-2
		p_layoutsNames.add(new LayoutInfo("P4_105")); // 2x2
		p_layoutsNames.add(new LayoutInfo("P4_107")); // big left
		p_layoutsNames.add(new LayoutInfo("P4_124", false)); // Small center
		p_layoutsNames.add(new LayoutInfo("P4_104")); // 5+1+1+1
		p_layoutsNames.add(new LayoutInfo("P4_106")); // vertical & 3 rect
		p_layoutsNames.add(new LayoutInfo("P5_126")); // big center & rect
		p_layoutsNames.add(new LayoutInfo("P5_127"));  // heart & rect
		p_layoutsNames.add(new LayoutInfo("P5_129")); // big center & 4 rect
		p_layoutsNames.add(new LayoutInfo("P5_130")); // big center & 4 heart
		p_layoutsNames.add(new LayoutInfo("P5_131")); // big left + 3x1
		p_layoutsNames.add(new LayoutInfo("P5_128")); // big left & 2x2
		p_layoutsNames.add(new LayoutInfo("P6_132", false)); // Theme image
		p_layoutsNames.add(new LayoutInfo("P6_133")); // big center 2x3
		p_layoutsNames.add(new LayoutInfo("P8_134")); // 2x4
		p_layoutsNames.add(new LayoutInfo("P8_135")); // 5+3
		p_layoutsNames.add(new LayoutInfo("P8_136")); // 2x2 + 4 small
		p_layoutsNames.add(new LayoutInfo("P9_137")); // big center + 8
		// Same lookup as above, with orientation code 1, for the 38 P-prefixed names.
		Vector p_layouts = this.fillLayouts(p_layoutsNames, 1);

		// Square
		Vector s_layoutsNames = new Vector();		
		// Names from this list are looked up with orientation code 3 below.
		s_layoutsNames.add(new LayoutInfo("S1_0")); // Full
		s_layoutsNames.add(new LayoutInfo("S1_1")); // Cropped
		s_layoutsNames.add(new LayoutInfo("S1_2"));	// 7+3
		s_layoutsNames.add(new LayoutInfo("S1_3")); // 6+4
		s_layoutsNames.add(new LayoutInfo("S1_5")); // 5+5
		s_layoutsNames.add(new LayoutInfo("S1_15")); // 5+5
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
		// There are 44 names here. Two of them, S6_105 and S9_110, have automatic borders turned
		// off.
		Vector s_layouts = this.fillLayouts(s_layoutsNames, 3);		
		
		// The borders directory comes from ContentManager, which is why main must set it up before
		// build runs.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		// Themes are appended in the order they are built below, and save receives them in that
		// order.
		Vector themes = new Vector(); 
		
		/**** Babe boy themes ****/
		babyBoyTheme = new BookTheme("THEME_DESC_8");
		// The same three layout vectors are passed to every decorative theme by reference. The two
		// proof themes at the end get none.
		babyBoyTheme.setL_layouts(l_layouts);
		babyBoyTheme.setP_layouts(p_layouts);
		babyBoyTheme.setS_layouts(s_layouts);
		borders = new Vector();
		// Borders are looked up by string key. The boolean argument is the only difference between
		// the two entries built from the same file.
		borders.add(bordersDAO.retrieveBorder("ffffff_2")); // White
		borders.add(bordersDAO.retrieveBorder("7da2c0_2")); // Blue
		babyBoyTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// The File is built from a bare file name, so the path is relative. The integer argument
		// counts up from 0 in the order entries are added, here 0 to 10 for eleven entries. Adding
		// or removing an entry means renumbering the ones after it.
		backgrounds.add(new ThemeBackground(new File("stars.blue_dtile.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("020_kids.7.blue.jpg"), false, 1));
		// The same image appears twice here, once with true and once with false. The same pattern
		// recurs in other themes.
		backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), false, 4));
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), true, 6));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), false, 7));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), false, 8));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), true, 9));
		backgrounds.add(new ThemeBackground(new File("020_kids.6.blue.jpg"), false, 10));
		babyBoyTheme.setBackgrounds(backgrounds);			
		babyBoyTheme.setThumbnailName("baby_boy");
		themes.add(babyBoyTheme);
		
		
		/**** Babe girl themes ****/
		babyGirlTheme = new BookTheme("THEME_DESC_7");
		babyGirlTheme.setL_layouts(l_layouts);
		babyGirlTheme.setP_layouts(p_layouts);
		babyGirlTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("613e81_2")); // Athens Purple
		borders.add(bordersDAO.retrieveBorder("a7199f_2")); // Pink
		babyGirlTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("baloons.pink_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("butterflies_dtile.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true, 6));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false, 7));
		babyGirlTheme.setBackgrounds(backgrounds);			
		babyGirlTheme.setThumbnailName("baby_girl");
		themes.add(babyGirlTheme);
		
		
		/**** Birthday themes ****/
		birthdayTheme = new BookTheme("THEME_DESC_6");
		birthdayTheme.setL_layouts(l_layouts);
		birthdayTheme.setP_layouts(p_layouts);
		birthdayTheme.setS_layouts(s_layouts);
		borders = new Vector();
		// Same border pattern as the other themes: the first entry is the ffffff_2 key, the second
		// varies per theme.
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("666666_2"));
		birthdayTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("present.green.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("candles.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6));
		birthdayTheme.setBackgrounds(backgrounds);
		birthdayTheme.setThumbnailName("birthday");
		themes.add(birthdayTheme);
		
		/**** Clean themes ****/
		cleanTemplate = new BookTheme("THEME_DESC_5");
		cleanTemplate.setL_layouts(l_layouts);
		cleanTemplate.setP_layouts(p_layouts);
		cleanTemplate.setS_layouts(s_layouts);
		borders = new Vector();
		// This theme gets a single border and an empty, non-null background list.
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		cleanTemplate.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// The list is empty but set anyway, so this theme's backgrounds are an empty Vector rather
		// than whatever BookTheme starts with.
		cleanTemplate.setBackgrounds(backgrounds);
		cleanTemplate.setThumbnailName("clean");
		themes.add(cleanTemplate);		

		/**** Holidays themes ****/
		holidaysTheme = new BookTheme("THEME_DESC_4");
		holidaysTheme.setL_layouts(l_layouts);
		holidaysTheme.setP_layouts(p_layouts);
		holidaysTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("864020_2"));
		holidaysTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// The numbering restarts at 0 for each theme, because each theme has its own background
		// list.
		backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4));
		// This entry repeats index 1's file and flag, so the list holds six entries for five
		// distinct combinations.
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 5));
		holidaysTheme.setBackgrounds(backgrounds);
		holidaysTheme.setThumbnailName("holidays");
		themes.add(holidaysTheme);
		
		
		/**** Kids themes ****/
		kidsTheme = new BookTheme("THEME_DESC_3");
		kidsTheme.setL_layouts(l_layouts);
		kidsTheme.setP_layouts(p_layouts);
		kidsTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("8e8274_2"));
		kidsTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sports.yellow.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("circles.yellow.2.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false, 6));
		kidsTheme.setBackgrounds(backgrounds);
		kidsTheme.setThumbnailName("kids");
		themes.add(kidsTheme);		
		
		/**** Sports themes ****/
		sportsTheme = new BookTheme("THEME_DESC_SPORTS");
		sportsTheme.setL_layouts(l_layouts);
		sportsTheme.setP_layouts(p_layouts);
		sportsTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2")); // White
		borders.add(bordersDAO.retrieveBorder("7da2c0_2")); // Blue
		sportsTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Sports uses the most backgrounds of any theme, thirteen, indexed 0 to 12. Only the first
		// entry passes true.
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
		sportsTheme.setBackgrounds(backgrounds);			
		sportsTheme.setThumbnailName("sports");
		themes.add(sportsTheme);
		
		
		/**** Travel themes ****/
		travelTheme = new BookTheme("THEME_DESC_2");
		travelTheme.setL_layouts(l_layouts);
		travelTheme.setP_layouts(p_layouts);
		travelTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));
		travelTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// All four travel backgrounds pass true.
		backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true, 3));
		travelTheme.setBackgrounds(backgrounds);	
		travelTheme.setThumbnailName("travel");
		themes.add(travelTheme);

		
		/**** Wedding themes ****/
		weddingTheme = new BookTheme("THEME_DESC_WEDDING_1");
		weddingTheme.setL_layouts(l_layouts);
		weddingTheme.setP_layouts(p_layouts);
		weddingTheme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		weddingTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Both wedding themes start with the same paper.4.o.jpg entry with false. Most of their
		// later entries pass true.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5));
		// flower.4.purple_dtile.jpg appears at both index 3 and index 6 with true. wedding2 below
		// repeats the same pairing.
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));
		weddingTheme.setBackgrounds(backgrounds);			
		weddingTheme.setThumbnailName("wedding");
		themes.add(weddingTheme);		
	
		
		/**** Wedding themes ****/
		wedding2Template = new BookTheme("THEME_DESC_WEDDING_2");
		wedding2Template.setL_layouts(l_layouts);
		wedding2Template.setP_layouts(p_layouts);
		wedding2Template.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding2Template.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// wedding2 shares its borders and its first, third, fourth and last backgrounds with the
		// first wedding theme.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));
		wedding2Template.setBackgrounds(backgrounds);			
		wedding2Template.setThumbnailName("wedding2");
		themes.add(wedding2Template);	
		
		/**** White proof themes ****/
		whiteProofTheme = new BookTheme("THEME_DESC_WHITE");
		// This theme gets no layout vectors and no background list, so those fields keep whatever
		// the BookTheme constructor leaves in them.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("000000_2")); // Black
		whiteProofTheme.setBorders(borders);
		whiteProofTheme.setThumbnailName("white_proof");
		// Type 2 is set only on the two proof themes; the decorative themes never call setType.
		whiteProofTheme.setType(2); // Proof
		themes.add(whiteProofTheme);
		
		
		/**** Black proof themes ****/
		blackProofTheme = new BookTheme("THEME_DESC_BLACK");
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2")); // White
		blackProofTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// fixedCover.jpg is added twice, with true at index 0 and false at index 1, the same split
		// used elsewhere for one file.
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), false, 1));
		blackProofTheme.setBackgrounds(backgrounds);
		blackProofTheme.setThumbnailName("black_proof");
		blackProofTheme.setType(2); // Proof
		// Only this theme sets a caption colour.
		blackProofTheme.setCaptionColor(Color.white);
		themes.add(blackProofTheme);		
		
		// The DAO is created only after all twelve themes exist, so a failure while building them
		// never reaches storage.
		BookThemeDAO dao = new BookThemeDAO();
		
		// The whole Vector of twelve themes is written in one call. Its order is the order of the
		// themes.add calls above.
		dao.save(themes);		
		
		// This is printed only if save returns without throwing.
		System.out.println("Construction complete.");
	}	

	/**
	 * Converts LayoutInfo entries into PageLayout objects for one orientation code, keeping the
	 * input order. An empty names vector gives an empty result. Any element that is not a
	 * LayoutInfo fails the cast below with a ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();
		String name;
		boolean isBorderAllowed;
		Iterator i = names.iterator();
		while(i.hasNext()) {
			// The raw Vector holds Object, so each element is cast back to the LayoutInfo that
			// build added.
			LayoutInfo info = (LayoutInfo) i.next();
			name = info._name;
			isBorderAllowed = info._isBorderAllowed;
			// The same name is looked up separately for each orientation code it is called with.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
			// A name the DAO cannot resolve is skipped without any message. For example, if one of
			// the 37 L names returned null, l_layouts would hold 36 layouts, and every later entry
			// would move down one position.
			if (layout != null) {
				// The flag is set on the object returned by retrieveLayout before it is added, so
				// the stored layout carries the LayoutInfo setting.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		// Callers share this Vector across all decorative themes, so a change to it shows up in
		// each of them.
		return result;
	}
	

}
