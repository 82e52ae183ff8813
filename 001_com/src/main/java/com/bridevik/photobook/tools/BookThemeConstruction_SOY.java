/*
 * Builds a fixed set of photo book themes and saves them all in one call. main first registers a
 * translator for each listed domain and DAO class with MySettings and sets ContentManager's
 * default policy, then creates a builder and calls build, so all of that setup is done before any
 * DAO in build is created. build lists layout names in three groups and turns each group into a
 * Vector of PageLayout objects through fillLayouts and the shared layoutsDAO field, using a
 * different orientation code per group. It then creates each BookTheme, attaches those layout
 * vectors, borders fetched by name and a list of background files, and passes the whole theme
 * Vector to BookThemeDAO.save.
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

/*
 * Builds the SOY book themes from the global pool of page layouts, borders and
 * backgrounds, and saves them through BookThemeDAO.
 */
public class BookThemeConstruction_SOY
{
	/**
	 * Created once per builder and used by every fillLayouts call, so the three orientation groups
	 * are all looked up through this one PageLayoutDAO instance.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Entry point for running the construction as a standalone program; it takes no arguments and
	 * ignores any that are given.
	 */
	public static void main(String[] args)
	{		
		// Register the translators used by the DAOs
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

		// initialize the content manager
		ContentManager.getInstance();
		// The result of getInstance above is discarded; build later calls getInstance again to get
		// the borders directory, so the manager and its default policy are in place before that.
		ContentManager.setDefaultPolicy();

		// An instance is needed because build and fillLayouts are instance methods that read the
		// layoutsDAO field.
		BookThemeConstruction_SOY builder = new BookThemeConstruction_SOY();		
		builder.build();
	}
	// structure used to pass the list
	class LayoutInfo
	{		
		/**
		 * Layout name handed to PageLayoutDAO.retrieveLayout together with the orientation code of
		 * its group; it must match a layout the DAO can find for that code or the entry is
		 * dropped.
		 */
		public String _name;
		/**
		 * Copied onto the retrieved PageLayout by fillLayouts through setAutoBorderAllowed.
		 */
		public boolean _isBorderAllowed;
		/**
		 * The one-argument form defaults the flag to true, so only the entries that must not get
		 * an automatic border pass false through the second constructor.
		 */
		LayoutInfo(String name){_name=name;_isBorderAllowed=true;}
		LayoutInfo(String name, boolean borderAllowed){_name=name;_isBorderAllowed=borderAllowed;}
	}

	/**
	 * Runs the whole construction in a fixed order: resolve the three layout groups, open the
	 * borders DAO, build every theme, then save. The same three layout vectors are passed to each
	 * of the first ten themes, while borders and backgrounds get a fresh Vector per theme. Nothing
	 * is saved if an exception is thrown before the final save call.
	 */
	public void build()
	{
		System.out.println("Starting construction");

		// Scratch variables reused for every theme; a new Vector is assigned before each theme's
		// set calls, so no two themes are handed the same border or background list object.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		// layout names (for each orientation):
		Vector l_layoutsNamesVec = new Vector();
		// Entries are grouped by the digit after the letter prefix, and fillLayouts keeps this
		// list order in its result, so moving a line here changes where that layout appears in
		// every theme that uses l_layouts.
		l_layoutsNamesVec.add(new LayoutInfo("L1_4")); //4
		l_layoutsNamesVec.add(new LayoutInfo("L1_5")); //5
		l_layoutsNamesVec.add(new LayoutInfo("L1_6")); //6
		l_layoutsNamesVec.add(new LayoutInfo("L1_7")); //7						
		l_layoutsNamesVec.add(new LayoutInfo("L1_0")); //0				
		l_layoutsNamesVec.add(new LayoutInfo("L1_1")); //1		
				
		l_layoutsNamesVec.add(new LayoutInfo("L2_37")); //37 L2_37
		l_layoutsNamesVec.add(new LayoutInfo("L2_32")); //32				
		l_layoutsNamesVec.add(new LayoutInfo("L2_41")); //41		
		l_layoutsNamesVec.add(new LayoutInfo("L2_42")); //42		
		// Passing false makes fillLayouts call setAutoBorderAllowed(false) on this layout, unlike
		// the neighbours in its group that take the default of true.
		l_layoutsNamesVec.add(new LayoutInfo("L2_50",false)); //50 - no automatic border on it
		l_layoutsNamesVec.add(new LayoutInfo("L2_35")); //35							
		
		l_layoutsNamesVec.add(new LayoutInfo("L3_64")); //64			
		l_layoutsNamesVec.add(new LayoutInfo("L3_67")); //67
		l_layoutsNamesVec.add(new LayoutInfo("L3_73")); //73
		l_layoutsNamesVec.add(new LayoutInfo("L3_75")); //75				
		l_layoutsNamesVec.add(new LayoutInfo("L3_77")); //77				
		l_layoutsNamesVec.add(new LayoutInfo("L3_82")); //82
		l_layoutsNamesVec.add(new LayoutInfo("L3_79")); //79
		l_layoutsNamesVec.add(new LayoutInfo("L3_80")); //80				
		l_layoutsNamesVec.add(new LayoutInfo("L3_81")); //81		

		l_layoutsNamesVec.add(new LayoutInfo("L4_98")); //98
		l_layoutsNamesVec.add(new LayoutInfo("L4_102")); //102
		l_layoutsNamesVec.add(new LayoutInfo("L4_113")); //113
		l_layoutsNamesVec.add(new LayoutInfo("L4_117")); //117				
		l_layoutsNamesVec.add(new LayoutInfo("L4_118")); //118		
		l_layoutsNamesVec.add(new LayoutInfo("L4_119")); //119		
		l_layoutsNamesVec.add(new LayoutInfo("L4_120")); //120		
		l_layoutsNamesVec.add(new LayoutInfo("L4_99",false)); //99 - no automatic border on it

		l_layoutsNamesVec.add(new LayoutInfo("L5_134")); //134				
		l_layoutsNamesVec.add(new LayoutInfo("L5_135")); //135				
		l_layoutsNamesVec.add(new LayoutInfo("L5_138")); //138

		l_layoutsNamesVec.add(new LayoutInfo("L6_139",false)); //139 - no automatic border on it
		l_layoutsNamesVec.add(new LayoutInfo("L6_140")); //140

		l_layoutsNamesVec.add(new LayoutInfo("L8_141")); //141					
		l_layoutsNamesVec.add(new LayoutInfo("L8_142")); //142

		l_layoutsNamesVec.add(new LayoutInfo("L9_143",false)); //143 - no automatic border on it
		
		// The l_ names are resolved with orientation code 2; a name that does not return a layout
		// for this code is silently left out of l_layouts rather than causing an error.
		int orient = 2;
		Vector l_layouts = fillLayouts(l_layoutsNamesVec, orient);
		
		Vector p_layoutsNamesVec = new Vector();
		// The portrait group follows the same pattern as the l_ list: one LayoutInfo per name, in
		// the order the layouts should appear, with false only where no automatic border is
		// wanted.
		p_layoutsNamesVec.add(new LayoutInfo("P1_2")); //2
		p_layoutsNamesVec.add(new LayoutInfo("P1_4")); //4
		p_layoutsNamesVec.add(new LayoutInfo("P1_5")); //5
		p_layoutsNamesVec.add(new LayoutInfo("P1_6")); //6
		p_layoutsNamesVec.add(new LayoutInfo("P1_7")); //7		
		p_layoutsNamesVec.add(new LayoutInfo("P1_19",false)); //19 - no automatic border on it
		
		p_layoutsNamesVec.add(new LayoutInfo("P2_33")); //33
		p_layoutsNamesVec.add(new LayoutInfo("P2_34")); //34
		p_layoutsNamesVec.add(new LayoutInfo("P2_35")); //35
		p_layoutsNamesVec.add(new LayoutInfo("P2_36")); //36
		p_layoutsNamesVec.add(new LayoutInfo("P2_37")); //37
		p_layoutsNamesVec.add(new LayoutInfo("P2_39")); //39		
		p_layoutsNamesVec.add(new LayoutInfo("P2_48",false)); //48 - no automatic border on it
		
		p_layoutsNamesVec.add(new LayoutInfo("P3_50")); //50		
		p_layoutsNamesVec.add(new LayoutInfo("P3_67")); //67
		p_layoutsNamesVec.add(new LayoutInfo("P3_68")); //68
		p_layoutsNamesVec.add(new LayoutInfo("P3_69")); //69
		p_layoutsNamesVec.add(new LayoutInfo("P3_70")); //70
		p_layoutsNamesVec.add(new LayoutInfo("P3_71")); //71
		p_layoutsNamesVec.add(new LayoutInfo("P3_72")); //72

		p_layoutsNamesVec.add(new LayoutInfo("P4_101")); //101						
		p_layoutsNamesVec.add(new LayoutInfo("P4_105")); //105		
		p_layoutsNamesVec.add(new LayoutInfo("P4_107")); //107				
		p_layoutsNamesVec.add(new LayoutInfo("P4_124",false)); //124 - no automatic border on it
		p_layoutsNamesVec.add(new LayoutInfo("P4_104")); //104		
		p_layoutsNamesVec.add(new LayoutInfo("P4_106")); //106

		p_layoutsNamesVec.add(new LayoutInfo("P5_126")); //126				
		p_layoutsNamesVec.add(new LayoutInfo("P5_127")); //127		
		p_layoutsNamesVec.add(new LayoutInfo("P5_129")); //129				
		p_layoutsNamesVec.add(new LayoutInfo("P5_130")); //130				
		p_layoutsNamesVec.add(new LayoutInfo("P5_131")); //131
		p_layoutsNamesVec.add(new LayoutInfo("P5_128")); //128				

		p_layoutsNamesVec.add(new LayoutInfo("P6_132",false)); //132 - no automatic border on it
		p_layoutsNamesVec.add(new LayoutInfo("P6_133")); //133

		p_layoutsNamesVec.add(new LayoutInfo("P8_134")); //134
		p_layoutsNamesVec.add(new LayoutInfo("P8_135")); //135		
		p_layoutsNamesVec.add(new LayoutInfo("P8_136")); //136
										
		p_layoutsNamesVec.add(new LayoutInfo("P9_137")); //137		
				
		// The same orient variable is reused, now set to 1 for the p_ names, so each fillLayouts
		// call receives the code that matches its own list.
		orient = 1;
		Vector p_layouts = fillLayouts(p_layoutsNamesVec, orient);
		
		Vector s_layoutsNamesVec = new Vector();
		// The s_ group is resolved the same way and, like the other two groups, is shared by every
		// theme that calls setS_layouts with s_layouts.
		s_layoutsNamesVec.add(new LayoutInfo("S1_0")); //0
		s_layoutsNamesVec.add(new LayoutInfo("S1_1")); //1
		s_layoutsNamesVec.add(new LayoutInfo("S1_2")); //2
		s_layoutsNamesVec.add(new LayoutInfo("S1_3")); //3
		s_layoutsNamesVec.add(new LayoutInfo("S1_5")); //5		
		s_layoutsNamesVec.add(new LayoutInfo("S1_15")); // 15
		
		s_layoutsNamesVec.add(new LayoutInfo("S2_19")); //19
		s_layoutsNamesVec.add(new LayoutInfo("S2_20")); //20
		s_layoutsNamesVec.add(new LayoutInfo("S2_21")); //21
		s_layoutsNamesVec.add(new LayoutInfo("S2_22")); //22
		s_layoutsNamesVec.add(new LayoutInfo("S2_25")); //25
		s_layoutsNamesVec.add(new LayoutInfo("S2_26")); //26
		s_layoutsNamesVec.add(new LayoutInfo("S2_27")); //27
		s_layoutsNamesVec.add(new LayoutInfo("S2_32")); //32		
		s_layoutsNamesVec.add(new LayoutInfo("S2_37")); //37
		
		s_layoutsNamesVec.add(new LayoutInfo("S3_39")); //39
		s_layoutsNamesVec.add(new LayoutInfo("S3_44")); //44
		s_layoutsNamesVec.add(new LayoutInfo("S3_45")); //45
		s_layoutsNamesVec.add(new LayoutInfo("S3_46")); //46
		s_layoutsNamesVec.add(new LayoutInfo("S3_47")); //47
		s_layoutsNamesVec.add(new LayoutInfo("S3_48")); //48
		s_layoutsNamesVec.add(new LayoutInfo("S3_49")); //49		
		s_layoutsNamesVec.add(new LayoutInfo("S3_53")); //53		
		s_layoutsNamesVec.add(new LayoutInfo("S3_57")); //57		
				
		s_layoutsNamesVec.add(new LayoutInfo("S4_66")); //66
		s_layoutsNamesVec.add(new LayoutInfo("S4_68")); //68
		s_layoutsNamesVec.add(new LayoutInfo("S4_69")); //69
		s_layoutsNamesVec.add(new LayoutInfo("S4_70")); //70
		s_layoutsNamesVec.add(new LayoutInfo("S4_74")); //74
		s_layoutsNamesVec.add(new LayoutInfo("S4_87")); //87		
		s_layoutsNamesVec.add(new LayoutInfo("S4_94")); //94
		s_layoutsNamesVec.add(new LayoutInfo("S4_97")); //97
		
		s_layoutsNamesVec.add(new LayoutInfo("S5_99")); //99				
		s_layoutsNamesVec.add(new LayoutInfo("S5_100")); //100		
		s_layoutsNamesVec.add(new LayoutInfo("S5_101")); //101				
		s_layoutsNamesVec.add(new LayoutInfo("S5_102")); //102
		s_layoutsNamesVec.add(new LayoutInfo("S5_103")); //103
		s_layoutsNamesVec.add(new LayoutInfo("S5_104")); //104				
		
		// As with the other false entries, this layout is stored with automatic borders disallowed
		// while the rest of its group keep the default.
		s_layoutsNamesVec.add(new LayoutInfo("S6_105",false)); //105 - no automatic border on it
		s_layoutsNamesVec.add(new LayoutInfo("S6_106")); //106
		s_layoutsNamesVec.add(new LayoutInfo("S6_107")); //107
		
		s_layoutsNamesVec.add(new LayoutInfo("S8_108")); //108				
		s_layoutsNamesVec.add(new LayoutInfo("S8_109")); //109
		
		s_layoutsNamesVec.add(new LayoutInfo("S9_110",false)); //110 - no automatic border on it
		
		// Third and last orientation code, 3, used only for the s_ names.
		orient = 3;
		Vector s_layouts = fillLayouts(s_layoutsNamesVec, orient);
		
		// Load borders
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();

		// Collects every theme in the order it is created; this single Vector is what save
		// receives at the end, holding 14 themes.
		Vector themes = new Vector();

		// make all the themes

		// BABY BOY		
		BookTheme babyBoy = new BookTheme("THEME_DESC_8");
		// The layout vectors built above are shared, so a change to any name list affects this
		// theme and every other theme that receives the same vector.
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);


		borders = new Vector();
		// Borders are looked up by name in the borders directory given to bordersDAO; whatever
		// retrieveBorder returns is added to the list as is, without a check.
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		babyBoy.setBorders(borders);
		backgrounds = new Vector();		
		// Each ThemeBackground gets a bare file name, not joined to any directory here, the flag
		// true, and a third argument that counts up from 0 within the theme; the same file may
		// appear at more than one index, as pattern15 does at 0 and 10 here.
		backgrounds.add(new ThemeBackground(new File("soy_pattern15_dtile.jpg"), true, 0));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern09_dtile.jpg"), true, 1));  
		backgrounds.add(new ThemeBackground(new File("soy_pattern05_dtile.jpg"), true, 2));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern28_dtile.jpg"), true, 3));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern02_dtile.jpg"), true, 4));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern13_dtile.jpg"), true, 5));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern17_dtile.jpg"), true, 6));  
		backgrounds.add(new ThemeBackground(new File("soy_pattern19_dtile.jpg"), true, 7));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern23_dtile.jpg"), true, 8));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern02_dtile.jpg"), true, 9));   		
		backgrounds.add(new ThemeBackground(new File("soy_pattern15_dtile.jpg"), true, 10));   				
		babyBoy.setBackgrounds(backgrounds);			
		babyBoy.setThumbnailName("baby_boy");
		themes.add(babyBoy);		

		// BABY GIRL		
		BookTheme babyGirl = new BookTheme("THEME_DESC_7");
		// Same shared layout vectors as the first theme; this theme differs only in its
		// description key, borders, backgrounds and thumbnail name.
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);


		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		borders.add(bordersDAO.retrieveBorder("a7199f_2"));
		babyGirl.setBorders(borders);
		backgrounds = new Vector();		
		// This list counts from 0 to 7, so the theme ends up with eight background entries.
		backgrounds.add(new ThemeBackground(new File("soy_pattern01_dtile.jpg"), true, 0));										
		backgrounds.add(new ThemeBackground(new File("soy_pattern10_dtile.jpg"), true, 1));												
		backgrounds.add(new ThemeBackground(new File("soy_pattern05_dtile.jpg"), true, 2));												
		backgrounds.add(new ThemeBackground(new File("soy_pattern16_dtile.jpg"), true,  3));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern14_dtile.jpg"), true, 4));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern25_dtile.jpg"), true, 5));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern24_dtile.jpg"), true, 6));  		
		backgrounds.add(new ThemeBackground(new File("soy_pattern17_dtile.jpg"), true, 7));   
		babyGirl.setBackgrounds(backgrounds);			
		babyGirl.setThumbnailName("baby_girl");
		themes.add(babyGirl);		

		// Bday		
		
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("666666_2"));													
		birthday.setBorders(borders);		
		backgrounds = new Vector();			
		
		// pattern33 appears at both 0 and 4; each call creates a separate ThemeBackground, so both
		// entries are stored.
		backgrounds.add(new ThemeBackground(new File("soy_pattern33_dtile.jpg"), true, 0));										
		backgrounds.add(new ThemeBackground(new File("soy_pattern41_dtile.jpg"), true, 1));												
		backgrounds.add(new ThemeBackground(new File("soy_pattern27_dtile.jpg"), true, 2));												
		backgrounds.add(new ThemeBackground(new File("soy_pattern17_dtile.jpg"),  true, 3));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern33_dtile.jpg"), true, 4));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern35_dtile.jpg"), true, 5));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern40_dtile.jpg"), true, 6));  		
		birthday.setBackgrounds(backgrounds);			
		birthday.setThumbnailName("birthday");
		themes.add(birthday);		
				
		// CLEAN		
		
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);

		// Only one border is added for this theme, unlike the two-border lists used by the themes
		// around it.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));

		clean.setBorders(borders);		
		// The theme is given an empty background Vector rather than none, so setBackgrounds still
		// receives a list with zero entries.
		backgrounds = new Vector();			

		clean.setBackgrounds(backgrounds);			
		clean.setThumbnailName("clean");
		themes.add(clean);		

		// HOLIDAYS
		BookTheme holidays = new BookTheme("THEME_DESC_4");
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("864020_2"));													

		holidays.setBorders(borders);		
	
		backgrounds = new Vector();
		// Six entries, numbered 0 to 5, with pattern40 used at both 1 and 4.
		backgrounds.add(new ThemeBackground(new File("soy_pattern22_dtile.jpg"), true, 0));		
		backgrounds.add(new ThemeBackground(new File("soy_pattern40_dtile.jpg"), true,  1));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern27_dtile.jpg"), true,  2));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern23_dtile.jpg"), true,  3));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern40_dtile.jpg"), true, 4));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern29_dtile.jpg"), true, 5));   
				
		holidays.setBackgrounds(backgrounds);			
		holidays.setThumbnailName("holidays");
		themes.add(holidays);		
				
		// KIDS		
		
		BookTheme kids = new BookTheme("THEME_DESC_3");
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);
		
		borders = new Vector();		
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("8e8274_2"));
		kids.setBorders(borders);
			
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("soy_pattern07_dtile.jpg"), true, 0));		
		// This list mixes png and jpg file names; the names are passed on unchanged, so each must
		// match a file wherever the saved theme is later resolved.
		backgrounds.add(new ThemeBackground(new File("002solidBlue_dtile.png"), true,  1));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern04_dtile.jpg"), true,  2));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern18_dtile.jpg"), true,  3));   
		backgrounds.add(new ThemeBackground(new File("007solidRed_dtile.png"),  true, 4));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern08_dtile.jpg"), true, 5));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern06_dtile.jpg"), true, 6));   
		kids.setBackgrounds(backgrounds);			
		kids.setThumbnailName("kids");
		themes.add(kids);		
				
		// SPORTS		

		BookTheme sports = new BookTheme("THEME_DESC_SPORTS");
		sports.setL_layouts(l_layouts);
		sports.setP_layouts(p_layouts);
		sports.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));													

		sports.setBorders(borders);		
		backgrounds = new Vector();
						
		// Four entries, with pattern52 repeated at the first and last index.
		backgrounds.add(new ThemeBackground(new File("soy_pattern52_dtile.jpg"), true, 0));		
		backgrounds.add(new ThemeBackground(new File("soy_pattern53_dtile.jpg"), true,  1));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern54_dtile.jpg"), true,  2));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern52_dtile.jpg"), true,  3));   
		
		sports.setBackgrounds(backgrounds);			
		sports.setThumbnailName("sports");
		themes.add(sports);		
				
		// TRAVEL		

		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));													

		travel.setBorders(borders);		
		backgrounds = new Vector();
						
		// Same four-entry shape as the sports theme, with pattern50 used at 0 and 3.
		backgrounds.add(new ThemeBackground(new File("soy_pattern50_dtile.jpg"), true, 0));		
		backgrounds.add(new ThemeBackground(new File("soy_pattern51_dtile.jpg"), true,  1));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern49_dtile.jpg"), true,  2));   
		backgrounds.add(new ThemeBackground(new File("soy_pattern50_dtile.jpg"), true,  3));   
		
		travel.setBackgrounds(backgrounds);	
		travel.setThumbnailName("travel");
		themes.add(travel);		
						
		// WEDDING 1
		
		BookTheme wedding = new BookTheme("THEME_DESC_WEDDING_1");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));													

		wedding.setBorders(borders);		
		backgrounds = new Vector();		
		// Both entries use the same file, one at index 0 and one at index 1.
		backgrounds.add(new ThemeBackground(new File("soy_pattern30_dtile.jpg"), true, 0));  
		backgrounds.add(new ThemeBackground(new File("soy_pattern30_dtile.jpg"), true, 1));  
		wedding.setBackgrounds(backgrounds);
		wedding.setThumbnailName("wedding");
		themes.add(wedding);		

		// WEDDING 2

		BookTheme wedding2 = new BookTheme("THEME_DESC_WEDDING_2");
		wedding2.setL_layouts(l_layouts);
		wedding2.setP_layouts(p_layouts);
		wedding2.setS_layouts(s_layouts);
		
		borders = new Vector();		
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));															
		wedding2.setBorders(borders);
		
		backgrounds = new Vector();		
		// Like the first wedding theme, the two indices share one file, here pattern05.
		backgrounds.add(new ThemeBackground(new File("soy_pattern05_dtile.jpg"), true, 0));		
		backgrounds.add(new ThemeBackground(new File("soy_pattern05_dtile.jpg"), true,  1));   
																								
		wedding2.setBackgrounds(backgrounds);
		wedding2.setThumbnailName("wedding2");
		themes.add(wedding2);		
								
		// WHITE PROOFS		
		BookTheme whiteProof = new BookTheme("THEME_DESC_WHITE");
		// Unlike the themes above, no layout vectors and no backgrounds are set here; only a
		// single border, the thumbnail name and setType(2) are applied before it is added.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("000000_2"));
		whiteProof.setBorders(borders);					
		whiteProof.setThumbnailName("white_proof");
		whiteProof.setType(2);						
		themes.add(whiteProof);					
						
		// BLACK PROOFS		
		BookTheme blackProof = new BookTheme("THEME_DESC_BLACK");
		// Same shape as the white theme, but it also sets a two-entry background list and a
		// caption colour.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		blackProof.setBorders(borders);
		backgrounds = new Vector();			
		backgrounds.add(new ThemeBackground(new File("000solidBlack_dtile.png"),  true, 0));   
		backgrounds.add(new ThemeBackground(new File("000solidBlack_dtile.png"),  true,  1));   		
		blackProof.setBackgrounds(backgrounds);		
		blackProof.setThumbnailName("black_proof");
		blackProof.setType(2);
		// Color.white is set only on this theme; no other theme in this builder calls
		// setCaptionColor.
		blackProof.setCaptionColor(Color.white);						
		themes.add(blackProof);								

		// Photo strap theme with a single locked layout
		BookTheme strap = new BookTheme("THEME_DESC_STRAP");
		// Add Layouts
		Vector strapPageLayoutVector = new Vector(1);
		// A new PageLayout built with the default constructor and locked, rather than one fetched
		// through layoutsDAO, so this theme ignores all the name lists above.
		PageLayout strapPageLayout = new PageLayout();
		strapPageLayout.setLocked(true);
		strapPageLayoutVector.add(strapPageLayout);

		// The one-element Vector is reused for all three orientations, so the theme offers the
		// same single layout in each.
		strap.setL_layouts(strapPageLayoutVector);
		strap.setP_layouts(strapPageLayoutVector);
		strap.setS_layouts(strapPageLayoutVector);

		strap.setThumbnailName("strap");
		// setLayoutType(1) is applied only to this theme and the next one, the two built around
		// one default-constructed layout.
		strap.setLayoutType(1);

		themes.add(strap);

		// Full theme with a single unlocked layout
		BookTheme unlocked = new BookTheme("THEME_DESC_FULL");
		// Add Layouts
		Vector unlockedPageLayoutVector = new Vector(1);
		// Built the same way as the strap layout except that setLocked is given false.
		PageLayout unlockedPageLayout = new PageLayout();
		unlockedPageLayout.setLocked(false);
		unlockedPageLayoutVector.add(unlockedPageLayout);

		// As with the strap theme, one Vector with one layout is shared by the three orientation
		// setters.
		unlocked.setL_layouts(unlockedPageLayoutVector);
		unlocked.setP_layouts(unlockedPageLayoutVector);
		unlocked.setS_layouts(unlockedPageLayoutVector);

		unlocked.setThumbnailName("full");
		unlocked.setLayoutType(1);

		themes.add(unlocked);

		// and save them
		BookThemeDAO dao = new BookThemeDAO();
		// All themes collected above are saved in one call, in the order they were added to the
		// Vector.
		dao.save(themes);

		// Printed only if save returns normally; an exception thrown by any earlier step ends the
		// run before this line.
		System.out.println("Construction complete.");
	}

	/**
	 * Resolves each LayoutInfo in v_layouts to a PageLayout for the given orientation code and
	 * returns them in input order. Each element is cast to LayoutInfo, so the Vector must hold
	 * only LayoutInfo objects. An empty input gives an empty Vector, never null. For example, with
	 * the input L2_41, L2_50 (false) and an unknown name, the result holds two layouts if the
	 * first two are found, and the second has automatic borders disallowed.
	 */
	private Vector fillLayouts(Vector v_layouts, int p_orient)
	{
		Vector layouts = new Vector();
		
		Iterator i = v_layouts.iterator();
		while(i.hasNext()){
			LayoutInfo curr_layout = (LayoutInfo)i.next();
			String curr_layout_name = curr_layout._name;
			boolean isAllowBorder = curr_layout._isBorderAllowed; 
			// One lookup per entry through the shared layoutsDAO, passing both the name and the
			// orientation code of the current group.
			PageLayout retLayout = layoutsDAO.retrieveLayout(curr_layout_name, p_orient);
			// A null result is skipped with no message, so a missing layout just makes the
			// returned Vector shorter and leaves the rest in their original order.
			if(retLayout != null){
				retLayout.setAutoBorderAllowed(isAllowBorder); // whether an automatic border may be placed on this layout
				layouts.add(retLayout);
			}
		}
		// A fresh Vector is built on each call, so the three groups resolved by build never share
		// one result list.
		return layouts;
	}

}
