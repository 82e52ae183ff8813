/*
 * Builds a fixed set of twelve photo-book themes and saves them all in one call to BookThemeDAO.
 * main registers translator objects with MySettings and prepares ContentManager, then creates an
 * instance and runs build(). build() fills three named layout lists (landscape, portrait, spread),
 * and fillLayouts turns each into a vector of PageLayout objects through the shared PageLayoutDAO
 * field, recording whether automatic borders are allowed. Each theme receives those same three
 * layout vectors, its own empty border list, six backgrounds and a thumbnail name, and then the
 * whole list is saved.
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
 * Instance state is only the layout DAO, so build() must run on a constructed object because
 * fillLayouts reads that field.
 */
public class BookThemeConstruction_WMCA {

	/**
	 * One DAO serves all three fillLayouts calls. The field initializer runs when main constructs
	 * the object, which happens after the translator registration and ContentManager setup, so the
	 * DAO is never created before that setup.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Setup order matters here: every translator is registered and ContentManager is initialized
	 * before the instance, its DAO field or any other DAO in build() exists.
	 */
	public static void main(String[] args) {

		// Each call hands one type's static TRANSLATOR to MySettings; all of them are registered
		// before build() saves anything.
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR); 
		MySettings.addTranslator(CoverType.TRANSLATOR ); 
		MySettings.addTranslator(FirstPageType.TRANSLATOR ); 
		MySettings.addTranslator(PagePicture.TRANSLATOR );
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
		
		// The theme, content definition and theme background translators cover the types that
		// build() creates and passes to BookThemeDAO.save.
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR); 
		MySettings.addTranslator(ContentDef.TRANSLATOR); 
		MySettings.addTranslator(ThemeBackground.TRANSLATOR); 
		
		// The instance is obtained before the default policy is set, and build() later calls
		// getInstance() again to read the borders and backgrounds directories.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		
		// build() runs once and does all the work; main ends when it returns.
		BookThemeConstruction_WMCA l_obj = new BookThemeConstruction_WMCA();
		l_obj.build();
	}
	
	/**
	 * Pairs a layout name with the flag that fillLayouts copies onto the retrieved PageLayout via
	 * setAutoBorderAllowed. It is a non-static inner class, so instances can only be created from
	 * an instance of the outer class, as build() does.
	 */
	class LayoutInfo
	{
		public String 	_name;
		public boolean  _isBorderAllowed;
		
		/**
		 * The one-argument form allows borders by default, so only entries built with an explicit
		 * false opt out.
		 */
		LayoutInfo(String name){
			_name = name;
			_isBorderAllowed = true;
		}
		
		/**
		 * Used only where the lists below mark a layout as not for borders, always with false.
		 */
		LayoutInfo(String name, boolean isBorderAllowed){
			_name = name;
			_isBorderAllowed = isBorderAllowed;
		}
	}

	/**
	 * Assembles the three layout vectors first, then the themes, and saves last. Any exception
	 * before the final save call leaves save uncalled, so nothing is handed to BookThemeDAO unless
	 * every earlier step completes.
	 */
	public void build() {
		System.out.println("Starting construction");

		// Reassigned to a fresh empty Vector for each theme, so no two themes receive the same
		// border list object.
		Vector borders = null;
		// Reassigned for each theme as well; each theme gets a new vector holding six
		// ThemeBackground entries.
		Vector<ThemeBackground> backgrounds = null;
		
		// Raw Vector whose elements must all be LayoutInfo, because fillLayouts casts every
		// element to that type and anything else would throw ClassCastException.
		Vector l_layoutsNames = new Vector();

		//L1 layouts
		l_layoutsNames.add(new LayoutInfo("L1_4"));	
		l_layoutsNames.add(new LayoutInfo("L1_5"));	
		l_layoutsNames.add(new LayoutInfo("L1_6"));	
		l_layoutsNames.add(new LayoutInfo("L1_7"));
		// Entries are not in numeric order, and fillLayouts keeps the order given here, so L1_0
		// and L1_1 come after L1_7 in the landscape vector.
		l_layoutsNames.add(new LayoutInfo("L1_0"));
		l_layoutsNames.add(new LayoutInfo("L1_1"));
		
		//L2 layouts
		l_layoutsNames.add(new LayoutInfo("L2_37"));
		l_layoutsNames.add(new LayoutInfo("L2_32"));
		l_layoutsNames.add(new LayoutInfo("L2_41"));
		l_layoutsNames.add(new LayoutInfo("L2_42"));
		
		//NOT for borders
		l_layoutsNames.add(new LayoutInfo("L2_50", false));	
		// L2_35 uses the one-argument constructor again, so it keeps the default of borders
		// allowed even though it follows a false entry.
		l_layoutsNames.add(new LayoutInfo("L2_35"));
		
		//L3 layouts
		l_layoutsNames.add(new LayoutInfo("L3_64"));	
		l_layoutsNames.add(new LayoutInfo("L3_67"));
		l_layoutsNames.add(new LayoutInfo("L3_73"));
		l_layoutsNames.add(new LayoutInfo("L3_75"));
		l_layoutsNames.add(new LayoutInfo("L3_77"));
		l_layoutsNames.add(new LayoutInfo("L3_82"));
		l_layoutsNames.add(new LayoutInfo("L3_79"));
		l_layoutsNames.add(new LayoutInfo("L3_80"));
		l_layoutsNames.add(new LayoutInfo("L3_81"));
		
		//L4 layouts
		l_layoutsNames.add(new LayoutInfo("L4_98"));	
		l_layoutsNames.add(new LayoutInfo("L4_102"));
		l_layoutsNames.add(new LayoutInfo("L4_113"));
		l_layoutsNames.add(new LayoutInfo("L4_117"));
		l_layoutsNames.add(new LayoutInfo("L4_118"));
		l_layoutsNames.add(new LayoutInfo("L4_119"));
		l_layoutsNames.add(new LayoutInfo("L4_120"));
		
		//NOT for borders
		l_layoutsNames.add(new LayoutInfo("L4_99", false));
		
		//L5 layouts
		l_layoutsNames.add(new LayoutInfo("L5_134"));	
		l_layoutsNames.add(new LayoutInfo("L5_135"));	
		l_layoutsNames.add(new LayoutInfo("L5_138"));	
		
		//L6 layouts
		//NOT for borders
		l_layoutsNames.add(new LayoutInfo("L6_139", false));	
		// In this landscape list only L2_50, L4_99, L6_139 and L9_143 are built with false; the
		// other 33 of its 37 names default to true.
		l_layoutsNames.add(new LayoutInfo("L6_140"));
		
		//L8 layouts
		l_layoutsNames.add(new LayoutInfo("L8_141"));
		l_layoutsNames.add(new LayoutInfo("L8_142"));
		
		//L9 layouts
		//NOT for borders
		l_layoutsNames.add(new LayoutInfo("L9_143", false));
		

		// orientation 2: landscape layouts
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		// Portrait names go into their own list and are looked up with orientation 1. The list
		// built above has just been turned into PageLayout objects with orientation 2, and any
		// name the DAO could not find has been dropped from it.
		Vector p_layoutsNames = new Vector();

		//P1 layouts
		p_layoutsNames.add(new LayoutInfo("P1_2"));
		p_layoutsNames.add(new LayoutInfo("P1_4"));
		p_layoutsNames.add(new LayoutInfo("P1_5"));
		p_layoutsNames.add(new LayoutInfo("P1_6"));
		p_layoutsNames.add(new LayoutInfo("P1_7"));
		
		//NOT for borders
		p_layoutsNames.add(new LayoutInfo("P1_19", false));
		
		//P2 layouts
		p_layoutsNames.add(new LayoutInfo("P2_33"));
		p_layoutsNames.add(new LayoutInfo("P2_34"));
		p_layoutsNames.add(new LayoutInfo("P2_35"));
		p_layoutsNames.add(new LayoutInfo("P2_36"));
		p_layoutsNames.add(new LayoutInfo("P2_37"));
		p_layoutsNames.add(new LayoutInfo("P2_39"));
		
		//NOT for borders
		p_layoutsNames.add(new LayoutInfo("P2_48", false));
		
		//P3 layouts
		p_layoutsNames.add(new LayoutInfo("P3_50"));
		p_layoutsNames.add(new LayoutInfo("P3_67"));
		p_layoutsNames.add(new LayoutInfo("P3_68"));
		p_layoutsNames.add(new LayoutInfo("P3_69"));
		p_layoutsNames.add(new LayoutInfo("P3_70"));
		p_layoutsNames.add(new LayoutInfo("P3_71"));
		p_layoutsNames.add(new LayoutInfo("P3_72"));
		
		//P4 layouts
		p_layoutsNames.add(new LayoutInfo("P4_101"));
		p_layoutsNames.add(new LayoutInfo("P4_105"));
		p_layoutsNames.add(new LayoutInfo("P4_107"));
		
		
		//NOT for borders
		p_layoutsNames.add(new LayoutInfo("P4_124", false));
		
		// These two follow the false entry for P4_124 but use the default constructor, so borders
		// stay allowed for them.
		p_layoutsNames.add(new LayoutInfo("P4_104"));
		p_layoutsNames.add(new LayoutInfo("P4_106"));
		
		//P5 Layouts
		p_layoutsNames.add(new LayoutInfo("P5_126"));
		p_layoutsNames.add(new LayoutInfo("P5_127"));
		p_layoutsNames.add(new LayoutInfo("P5_129"));
		p_layoutsNames.add(new LayoutInfo("P5_130"));
		p_layoutsNames.add(new LayoutInfo("P5_131"));
		p_layoutsNames.add(new LayoutInfo("P5_128"));
		

		
		//P6 layout
		//NOT for borders
		p_layoutsNames.add(new LayoutInfo("P6_132", false));
		
		p_layoutsNames.add(new LayoutInfo("P6_133"));
		
		//P8 layout
		p_layoutsNames.add(new LayoutInfo("P8_134"));
		p_layoutsNames.add(new LayoutInfo("P8_135"));
		p_layoutsNames.add(new LayoutInfo("P8_136"));
		
		// The last portrait name. In this list of 38 names, P1_19, P2_48, P4_124 and P6_132 are
		// the four built with false.
		p_layoutsNames.add(new LayoutInfo("P9_137"));

		// orientation 1: portrait layouts
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);

		// Spread names are looked up with orientation 3. Only S6_105 and S9_110 of its 43 names
		// disallow borders.
		Vector s_layoutsNames = new Vector();
		
		//S1 layout
		s_layoutsNames.add(new LayoutInfo("S1_0"));
		s_layoutsNames.add(new LayoutInfo("S1_1"));
		s_layoutsNames.add(new LayoutInfo("S1_2"));
		s_layoutsNames.add(new LayoutInfo("S1_3"));
		s_layoutsNames.add(new LayoutInfo("S1_5"));
		s_layoutsNames.add(new LayoutInfo("S1_15"));
		
		//S2 layout
		s_layoutsNames.add(new LayoutInfo("S2_19"));
		s_layoutsNames.add(new LayoutInfo("S2_20"));
		s_layoutsNames.add(new LayoutInfo("S2_21"));
		s_layoutsNames.add(new LayoutInfo("S2_22"));
		s_layoutsNames.add(new LayoutInfo("S2_25"));
		s_layoutsNames.add(new LayoutInfo("S2_26"));
		s_layoutsNames.add(new LayoutInfo("S2_27"));
		s_layoutsNames.add(new LayoutInfo("S2_32"));
		s_layoutsNames.add(new LayoutInfo("S2_37"));  
		
		//S3 layout
		s_layoutsNames.add(new LayoutInfo("S3_39"));  
		// As in the other lists, entry order is kept by fillLayouts, so this sequence is the order
		// the spread layouts take in every theme.
		s_layoutsNames.add(new LayoutInfo("S3_44"));
		
		s_layoutsNames.add(new LayoutInfo("S3_45"));
		s_layoutsNames.add(new LayoutInfo("S3_46"));
		s_layoutsNames.add(new LayoutInfo("S3_47"));
		s_layoutsNames.add(new LayoutInfo("S3_48"));  
		s_layoutsNames.add(new LayoutInfo("S3_49"));  
		
		s_layoutsNames.add(new LayoutInfo("S3_53"));
		
		s_layoutsNames.add(new LayoutInfo("S3_57"));  
		
		//S4 layout
		s_layoutsNames.add(new LayoutInfo("S4_66")); 
		s_layoutsNames.add(new LayoutInfo("S4_68")); 
		s_layoutsNames.add(new LayoutInfo("S4_69"));
		s_layoutsNames.add(new LayoutInfo("S4_70"));
		s_layoutsNames.add(new LayoutInfo("S4_87"));
		s_layoutsNames.add(new LayoutInfo("S4_94"));  
		s_layoutsNames.add(new LayoutInfo("S4_97"));  
		
		//S5 layout
		s_layoutsNames.add(new LayoutInfo("S5_99"));  
		s_layoutsNames.add(new LayoutInfo("S5_100"));  
		s_layoutsNames.add(new LayoutInfo("S5_101"));
		s_layoutsNames.add(new LayoutInfo("S5_102"));  
		s_layoutsNames.add(new LayoutInfo("S5_103"));  
		s_layoutsNames.add(new LayoutInfo("S5_104"));  
		
	
		//NOT for borders
		s_layoutsNames.add(new LayoutInfo("S6_105", false));
		
		s_layoutsNames.add(new LayoutInfo("S6_106"));
		s_layoutsNames.add(new LayoutInfo("S6_107"));
		
		
		s_layoutsNames.add(new LayoutInfo("S8_108"));
		s_layoutsNames.add(new LayoutInfo("S8_109"));
		
		//NOT for borders
		s_layoutsNames.add(new LayoutInfo("S9_110", false));

		// orientation 3: spread layouts
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		
		PictureBorderDAO borderDao = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

		File bckgDir = ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO bckgDAO = new PageBackgroundDAO();

		// Themes are added in the order written below, and that order is the order of the vector
		// passed to save.
		Vector themes = new Vector();

		// The string passed to the constructor is the theme's key. Every theme is built the same
		// way: the same three layout vectors, a fresh empty border list, six backgrounds and a
		// thumbnail name, then appended to themes.
		BookTheme babyBoy = new BookTheme("THEME_DESC_8");
		// The same l_layouts, p_layouts and s_layouts objects are passed to all twelve themes, so
		// every theme lists identical layouts in identical order.
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);

		// An empty list is set, so no theme built here carries any borders of its own.
		borders = new Vector();
		babyBoy.setBorders(borders);
		
		// Each theme's six backgrounds use indices 0 to 5 in order, and in every theme the entries
		// at indices 0 and 1 name the same image file.
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("stripes1.jpg"), true, 0));
		// In this theme both index 0 and index 1 are built with true; every later theme passes
		// false for its index 1 entry.
		backgrounds.add(new ThemeBackground(new File("stripes1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("lightBlueStars2.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("frogsAndSnails3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("SoftStripes4.jpg"), false, 4));
		backgrounds.add(new ThemeBackground(new File("bluegreendots5.jpg"), false, 5));
		babyBoy.setBackgrounds(backgrounds);
		// Thumbnail names here match the variable names, except the first two themes, which use
		// baby_boy and baby_girl.
		babyBoy.setThumbnailName("baby_boy");
		// First entry of themes; the remaining eleven follow in the order written.
		themes.add(babyBoy);
		
		// Same pattern as the first theme: shared layouts, a new empty border list, six new
		// backgrounds.
		BookTheme babyGirl = new BookTheme("THEME_DESC_7");
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);

		borders = new Vector();
		babyGirl.setBorders(borders);

		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("pinkswirls1.jpg"), true, 0));
		// Here the repeated file at index 1 takes false, the pattern every remaining theme
		// follows.
		backgrounds.add(new ThemeBackground(new File("pinkswirls1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("softfloral2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("pinkpolkadots3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("bubblegumpink4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("pastelplaid5.jpg"), true, 5));
		babyGirl.setBackgrounds(backgrounds);
		babyGirl.setThumbnailName("baby_girl");
		themes.add(babyGirl);
		
		// Third theme; its key and thumbnail name both use brights.
		BookTheme brights = new BookTheme("THEME_DESC_brights");
		brights.setL_layouts(l_layouts);
		brights.setP_layouts(p_layouts);
		brights.setS_layouts(s_layouts);
		
		borders = new Vector();
		brights.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("poolblues1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("poolblues1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("orangelinen2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("pinkgrapefruitspots3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("tealwithflowers4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("llimelinen5.jpg"), true, 5));
		brights.setBackgrounds(backgrounds);
		brights.setThumbnailName("brights");
		themes.add(brights);
		
		// Fourth theme, built on the same shared layout vectors as all the others.
		BookTheme christmas = new BookTheme("THEME_DESC_christmas");
		christmas.setL_layouts(l_layouts);
		christmas.setP_layouts(p_layouts);
		christmas.setS_layouts(s_layouts);
		
		borders = new Vector();
		christmas.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("RedAndWhiteSpot1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("RedAndWhiteSpot1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("flakesstars2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("GreenandWhiteSpot3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("WhiteStars4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("ChristmasStripe5.jpg"), true, 5));
		christmas.setBackgrounds(backgrounds);
		christmas.setThumbnailName("christmas");
		themes.add(christmas);
		
		// The theme key and thumbnail name both use daddyO as written.
		BookTheme daddyO = new BookTheme("THEME_DESC_daddyO");
		daddyO.setL_layouts(l_layouts);
		daddyO.setP_layouts(p_layouts);
		daddyO.setS_layouts(s_layouts);
		
		borders = new Vector();
		daddyO.setBorders(borders);
		 
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("LimeTealCircles1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("LimeTealCircles1.jpg"), false, 1));
		// The same file name also appears at index 2 of the lotsaDots theme; file names may repeat
		// across themes.
		backgrounds.add(new ThemeBackground(new File("MultiColorMedDots2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("NewsOfSepia3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("SepiaPlaid4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("SmallDiamonds5.jpg"), true, 5));
		daddyO.setBackgrounds(backgrounds);
		daddyO.setThumbnailName("daddyO");
		themes.add(daddyO);
		
		// Sixth theme; only the key, backgrounds and thumbnail name differ from the pattern above.
		BookTheme littleMiss = new BookTheme("THEME_DESC_littleMiss");
		littleMiss.setL_layouts(l_layouts);
		littleMiss.setP_layouts(p_layouts);
		littleMiss.setS_layouts(s_layouts);
		
		borders = new Vector();
		littleMiss.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("GreenGinham1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("GreenGinham1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("FunYellowPrint2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("PinkLove3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("Daisy4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("Tangerine5.jpg"), true, 5));
		littleMiss.setBackgrounds(backgrounds);
		littleMiss.setThumbnailName("littleMiss");
		themes.add(littleMiss);
		
		// This theme reuses the same index 0 and 1 file as the first theme, with false at index 1.
		BookTheme littleMister = new BookTheme("THEME_DESC_littleMister");
		littleMister.setL_layouts(l_layouts);
		littleMister.setP_layouts(p_layouts);
		littleMister.setS_layouts(s_layouts);
		
		borders = new Vector();
		littleMister.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("stripes1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("stripes1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("splattereddenim2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("splatteredgrid3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("charcoal4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("dots5.jpg"), true, 5));
		littleMister.setBackgrounds(backgrounds);
		littleMister.setThumbnailName("littleMister");
		themes.add(littleMister);
		
		// Eighth theme; borders again start as a new empty vector.
		BookTheme lotsaDots = new BookTheme("THEME_DESC_lotsaDots");
		lotsaDots.setL_layouts(l_layouts);
		lotsaDots.setP_layouts(p_layouts);
		lotsaDots.setS_layouts(s_layouts);
		
		borders = new Vector();
		lotsaDots.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("BrownSmallDots1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("BrownSmallDots1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("MultiColorMedDots2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("greendots3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("dirtycreamdottyrings4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("RedMedDots5.jpg"), true, 5));
		lotsaDots.setBackgrounds(backgrounds);
		lotsaDots.setThumbnailName("lotsaDots");
		themes.add(lotsaDots);
		
		// Ninth theme, following the same construction steps.
		BookTheme mellow = new BookTheme("THEME_DESC_mellow");
		mellow.setL_layouts(l_layouts);
		mellow.setP_layouts(p_layouts);
		mellow.setS_layouts(s_layouts);
		
		borders = new Vector();
		mellow.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("AquaFineWeave1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("AquaFineWeave1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("AquaPineapplePrint2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("VineyFlowers3.jpg"), true, 3));
		// Index 4 here and index 2 of niceandNeutral name different files that differ only by
		// their digit.
		backgrounds.add(new ThemeBackground(new File("creampaper4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("InterlockingCircles5.jpg"), true, 5));
		mellow.setBackgrounds(backgrounds);
		mellow.setThumbnailName("mellow");
		themes.add(mellow);
		
		// Tenth theme; its index 4 background uses the same file name as index 4 of daddyO.
		BookTheme niceandNeutral = new BookTheme("THEME_DESC_niceandNeutral");
		niceandNeutral.setL_layouts(l_layouts);
		niceandNeutral.setP_layouts(p_layouts);
		niceandNeutral.setS_layouts(s_layouts);
		
		borders = new Vector();
		niceandNeutral.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("SepiaCheck1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("SepiaCheck1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("creampaper2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("GreenDots3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("SepiaPlaid4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("SepiaFlora5.jpg"), true, 5));
		niceandNeutral.setBackgrounds(backgrounds);
		niceandNeutral.setThumbnailName("niceandNeutral");
		themes.add(niceandNeutral);
		
		// Eleventh theme, built the same way as the others.
		BookTheme redHot = new BookTheme("THEME_DESC_redHot");
		redHot.setL_layouts(l_layouts);
		redHot.setP_layouts(p_layouts);
		redHot.setS_layouts(s_layouts);
		
		borders = new Vector();
		redHot.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("ColorfulHearts1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("ColorfulHearts1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("RedWal2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("BlueSpots3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("StitchedHearts4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("BlackWithGreySpot5.jpg"), true, 5));
		redHot.setBackgrounds(backgrounds);
		redHot.setThumbnailName("redHot");
		themes.add(redHot);
		
		// Twelfth and last theme; its index 2 background reuses the file name from index 2 of the
		// second theme.
		BookTheme wedding = new BookTheme("THEME_DESC_wedding");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		
		borders = new Vector();
		wedding.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("damagedvellum1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("damagedvellum1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("softfloral2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("creamsatinstripe3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("SparkleSpots4.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("Blush5.jpg"), true, 5));
		wedding.setBackgrounds(backgrounds);
		wedding.setThumbnailName("wedding");
		// After this add, themes holds all twelve themes in construction order.
		themes.add(wedding);
		

		// All themes go to one save call, so they are written together rather than one at a time
		// as they are built.
		BookThemeDAO theDAO = new BookThemeDAO();
		theDAO.save(themes);

		// Reached only if save returns without throwing.
		System.out.println("Construction complete.");

	}

	/**
	 * Looks up each named layout for the given orientation (2 landscape, 1 portrait, 3 spread, as
	 * build() passes them) and copies the LayoutInfo border flag onto it. The result keeps the
	 * input order and can be shorter than names: for example three names where the second lookup
	 * returns null give a two-element vector. An empty names list gives an empty vector.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();

		// Walks the list with an explicit Iterator; names is only read here, never modified.
		Iterator iterator = names.iterator();
		while (iterator.hasNext()) {
			// The unchecked cast is why names must hold LayoutInfo objects only.
			LayoutInfo info = (LayoutInfo) iterator.next();
			String name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
			
			// The shared DAO field resolves the name within the given orientation, so the same
			// name string could resolve differently under another orientation.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
			// A null lookup skips that name without any message, so a missing or mistyped layout
			// name just drops out of every theme.
			if (layout != null) {
				// The flag is set on the retrieved object before it is added; for L2_50 in the
				// landscape list this sets false, and for most other names true.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}

		// A new Vector is built on each call, so the three calls in build() return three separate
		// vectors.
		return result;
	}

}
