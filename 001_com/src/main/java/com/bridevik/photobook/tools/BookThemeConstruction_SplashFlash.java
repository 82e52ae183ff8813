/*
 * Builds a fixed catalogue of photo-book themes in memory and stores them all with a single
 * BookThemeDAO.save call. main registers a translator for each domain and DAO type with MySettings
 * and sets the ContentManager default policy, then runs build. build resolves three named layout
 * lists through fillLayouts, which drops any name the layout DAO cannot return, and hands those
 * same three lists to twelve themes. Each theme gets its own fresh border and background lists.
 * The last two themes get no layouts, are given type 2, and one of them also gets a white caption
 * color.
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

// This construction can be used to bootstrap the book theme table data

public class BookThemeConstruction_SplashFlash
{

	/**
	 * Created together with each builder instance; only fillLayouts uses it, looking layouts up by
	 * name and an int argument.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	public static void main(String[] args) 
	{
		// Every translator is registered before build creates any DAO, so all of these
		// registrations are in place when BookThemeDAO.save runs at the end of build. The list
		// covers the domain classes, the DAOs, the picture holder shapes and ContentDef.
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

		// ThemeBackground is registered as well, because build attaches ThemeBackground entries to
		// most of the themes.
		MySettings.addTranslator(ThemeBackground.TRANSLATOR);

		// set the default content policy
		ContentManager.getInstance();
		// getInstance is called first and its result is not kept; build later reads the borders
		// directory from ContentManager.getInstance(), so this setup has to finish before build
		// starts.
		ContentManager.setDefaultPolicy();

		// A new instance is needed because build and fillLayouts are instance methods that rely on
		// the layoutsDAO field.
		BookThemeConstruction_SplashFlash builder = new BookThemeConstruction_SplashFlash();
		builder.build();
	}
	
	/**
	 * This class contains layout information:
	 *   - name
	 *   - Flag denoting if auto border is allowed for that layout 
	 * 
	 */
	class LayoutInfo
	{
		/**
		 * Layout name passed unchanged to layoutsDAO.retrieveLayout by fillLayouts.
		 */
		public String _name;
		/**
		 * Copied by fillLayouts onto each layout it finds, through setAutoBorderAllowed.
		 */
		public boolean _isBorderAllowed;
		/**
		 * Every entry that build creates uses this constructor, so each layout that resolves has
		 * auto border set to true.
		 */
		LayoutInfo(String name)
		{
			_name=name;
			_isBorderAllowed = true; // default is true
		}	
		/**
		 * Lets a caller turn the auto-border flag off for a single layout name.
		 */
		LayoutInfo(String name, boolean isBorderAllowed)
		{
			_name=name;
			_isBorderAllowed = isBorderAllowed;
		}	
	}
	
	/**
	 * Runs from top to bottom with no branches. It resolves the layouts once, creates each theme
	 * and fills its layouts, borders, backgrounds and thumbnail name, adds the theme to a single
	 * list, and saves that list at the end. Console messages mark the start and the end.
	 */
	public void build()
	{
		System.out.println("Starting construction");
		
		// Initiate all VOs
		Vector l_layouts,p_layouts,s_layouts;
		
		Vector borders=null;
		Vector<ThemeBackground> backgrounds=null;
		
		// The border DAO is built over the directory that ContentManager reports. Every border
		// below is fetched from it by name.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();

		new PageBackgroundDAO();
		
		// Themes are stored in the order they are added here, and this list is exactly what
		// dao.save receives.
		Vector themes = new Vector();
		
		Vector l_layoutsNames,p_layoutsNames,s_layoutsNames;
		
		// Ten names for this list. The lists are passed to fillLayouts with 2 here, 1 for the p
		// list and 3 for the s list, and each list is resolved only once.
		l_layoutsNames = new Vector();
		l_layoutsNames.add(new LayoutInfo("L1_108"));
		l_layoutsNames.add(new LayoutInfo("L1_112"));
		l_layoutsNames.add(new LayoutInfo("L1_117"));
		l_layoutsNames.add(new LayoutInfo("L2_144"));
		l_layoutsNames.add(new LayoutInfo("L3_167"));
		l_layoutsNames.add(new LayoutInfo("L2_140"));
		l_layoutsNames.add(new LayoutInfo("L1_114"));
		l_layoutsNames.add(new LayoutInfo("L1_113"));
		l_layoutsNames.add(new LayoutInfo("L3_168"));
		l_layoutsNames.add(new LayoutInfo("L2_150"));
		// Order is kept and missing layouts are dropped. For example, if one of these ten names is
		// not found, l_layouts holds the other nine in their original order.
		l_layouts = fillLayouts(l_layoutsNames,2);
		
		p_layoutsNames = new Vector();
		p_layoutsNames.add(new LayoutInfo("P1_123"));
		p_layoutsNames.add(new LayoutInfo("P1_124"));
		p_layoutsNames.add(new LayoutInfo("P1_126"));
		p_layoutsNames.add(new LayoutInfo("P2_154"));
		p_layoutsNames.add(new LayoutInfo("P2_156"));
		p_layoutsNames.add(new LayoutInfo("P2_158"));
		p_layoutsNames.add(new LayoutInfo("P1_120"));
		p_layoutsNames.add(new LayoutInfo("P3_171"));
		p_layoutsNames.add(new LayoutInfo("P1_127"));
		p_layoutsNames.add(new LayoutInfo("P1_121"));
		// Each of the ten p names is looked up with orientation 1.
		p_layouts = fillLayouts(p_layoutsNames,1);
		
		s_layoutsNames = new Vector();
		s_layoutsNames.add(new LayoutInfo("S1_130"));
		s_layoutsNames.add(new LayoutInfo("S1_134"));
		s_layoutsNames.add(new LayoutInfo("S1_135"));
		s_layoutsNames.add(new LayoutInfo("S1_136"));
		s_layoutsNames.add(new LayoutInfo("S2_161"));
		s_layoutsNames.add(new LayoutInfo("S2_164"));
		s_layoutsNames.add(new LayoutInfo("S2_163"));
		s_layoutsNames.add(new LayoutInfo("S3_172"));
		s_layoutsNames.add(new LayoutInfo("S2_160"));
		s_layoutsNames.add(new LayoutInfo("S2_162"));
		// Each of the ten s names is looked up with orientation 3.
		s_layouts = fillLayouts(s_layoutsNames,3);
		
		// The constructor argument is a description key; themes further down use keys of the same
		// THEME_DESC_ form.
		BookTheme modern = new BookTheme("THEME_DESC_modern");
		// The same three Vector objects go to every theme built in this method except the two
		// proof themes, and nothing here copies them.
		modern.setL_layouts(l_layouts);
		modern.setP_layouts(p_layouts);
		modern.setS_layouts(s_layouts);		
		
		// Modern is given an empty border list instead of having the setter skipped.
		borders = new Vector();
		modern.setBorders(borders);
				
		backgrounds = new Vector<ThemeBackground>();
 
		// Only a bare file name is given, with no directory attached to the File here.
		backgrounds.add(new ThemeBackground(new File("02_LINES.jpg"),true,1)); 
		backgrounds.add(new ThemeBackground(new File("34_ice.jpg"),true,1)); 
		backgrounds.add(new ThemeBackground(new File("03_water color.jpg"),true,1)); 
		backgrounds.add(new ThemeBackground(new File("05_waves.jpg"),true,1)); 

		modern.setBackgrounds(backgrounds);
		
		modern.setThumbnailName("modern");
		themes.add(modern);

		// Portfolio reuses the layout lists built above.
		BookTheme portfolio = new BookTheme("THEME_DESC_portfolio");
		portfolio.setL_layouts(l_layouts);
		portfolio.setP_layouts(p_layouts);
		portfolio.setS_layouts(s_layouts);		
		
		// borders is assigned a new Vector before each theme, so no two themes share a border list
		// even when they hold the same border names.
		borders = new Vector();
		// Every retrieveBorder call is a separate lookup by name. The same name, such as ffffff_2,
		// is looked up again for each theme that uses it.
		borders.add(bordersDAO.retrieveBorder("blackborder04"));
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		portfolio.setBorders(borders);
				
		backgrounds = new Vector<ThemeBackground>();

		// In this theme the int argument follows the list position, 0 to 3.
		backgrounds.add(new ThemeBackground(new File("000solidblack_dtile.png"),true,0)); 
		backgrounds.add(new ThemeBackground(new File("06_GRAY.jpg"),true,1)); 
		backgrounds.add(new ThemeBackground(new File("34_ice.jpg"),true,2)); 
		backgrounds.add(new ThemeBackground(new File("01_BLACK.jpg"),true,3));

		portfolio.setBackgrounds(backgrounds);
		
		portfolio.setThumbnailName("portfolio");
		themes.add(portfolio);

		BookTheme baby_boy = new BookTheme("THEME_DESC_8");
		baby_boy.setL_layouts(l_layouts);
		baby_boy.setP_layouts(p_layouts);
		baby_boy.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		baby_boy.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		// The first baby_boy entry takes 0, and the entries below count up to 10 in list order.
		backgrounds.add(new ThemeBackground(new File("stars.blue_dtile.jpg"),true,0));

		// Some files appear twice with the opposite boolean, for example cars.blue.jpg with true
		// at 2 and false at 3. Each call makes its own ThemeBackground entry.
		backgrounds.add(new ThemeBackground(new File("020_kids.7.blue.jpg"),         false,1));
		backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"),               true,2));
		backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"),               false,3));
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),             false, 4));
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),             true,5));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"),   true,6));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"),   false,7));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"),   false,8));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"),   true,9));
		backgrounds.add(new ThemeBackground(new File("020_kids.6.blue.jpg"),         false,10));
		baby_boy.setBackgrounds(backgrounds);
		
		baby_boy.setThumbnailName("baby_boy");
		themes.add(baby_boy);

		// baby_girl gets the shared layouts, two borders and eight backgrounds, numbered 0 to 7.
		BookTheme baby_girl = new BookTheme("THEME_DESC_7");
		baby_girl.setL_layouts(l_layouts);
		baby_girl.setP_layouts(p_layouts);
		baby_girl.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		borders.add(bordersDAO.retrieveBorder("a7199f_2"));
		baby_girl.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();

		// The first baby_girl background takes position 0, as in the themes above.
		backgrounds.add(new ThemeBackground(new File("flower.6.pink_dtile.jpg"),        true, 0));
		
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"),false,1)); 
		backgrounds.add(new ThemeBackground(new File("baloons.pink_dtile.jpg"),         true,2)); 
		backgrounds.add(new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"),      true,3)); 
		backgrounds.add(new ThemeBackground(new File("butterflies_dtile.jpg"),          true,4)); 
		backgrounds.add(new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"),      true,5)); 
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"),  true,6));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"),  false, 7));
		
		baby_girl.setBackgrounds(backgrounds);
		
		baby_girl.setThumbnailName("baby_girl");
		themes.add(baby_girl);

		// birthday gets the shared layouts, two borders and seven backgrounds, numbered 0 to 6.
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("666666_2"));
		birthday.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();

		backgrounds.add(new ThemeBackground(new File("present.green.jpg"),                   true, 0));
		backgrounds.add(new ThemeBackground(new File("hearts_2.green_dtile.jpg"),            false,1)); 
		backgrounds.add(new ThemeBackground(new File("candles.jpg"),                         true,2)); 
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"),    true,3)); 
		backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"),                 true,4)); 
		backgrounds.add(new ThemeBackground(new File("flower.1.green_dtile.jpg"),            true,5));
		backgrounds.add(new ThemeBackground(new File("stars.green.2_dtile.jpg"),             false, 6));
		
		birthday.setBackgrounds(backgrounds);
		
		birthday.setThumbnailName("birthday");
		themes.add(birthday);

		// clean has the shared layouts, one border and, below, no backgrounds.
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		clean.setBorders(borders);

		// clean receives a new empty background list, so it does not carry over the entries built
		// for birthday.
		backgrounds = new Vector<ThemeBackground>();

		clean.setBackgrounds(backgrounds);
		
		clean.setThumbnailName("clean");
		themes.add(clean);

		// holidays gets two borders and six backgrounds, numbered 0 to 5.
		BookTheme holidays = new BookTheme("THEME_DESC_4");		
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("864020_2"));
		holidays.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();

		backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"),                               true,0));
		// autumn.2.2.jpg appears three times in this list, at positions 1, 2 and 5, with different
		// booleans.
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),                             false,1));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),                             true,2));
		backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"),                               true,3));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"),                 true,4));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),                             false,5));
		
		holidays.setBackgrounds(backgrounds);

		holidays.setThumbnailName("holidays");
		themes.add(holidays);
		
		// kids gets two borders and seven backgrounds, numbered 0 to 6.
		BookTheme kids = new BookTheme("THEME_DESC_3");
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("8e8274_2"));
		kids.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();

		backgrounds.add(new ThemeBackground(new File("butterflies.yellow_dtile.jpg"),           true, 0));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"),            false,1)); 
		backgrounds.add(new ThemeBackground(new File("sports.yellow.jpg"),                      true,2)); 
		backgrounds.add(new ThemeBackground(new File("flower.6.yellow_dtile.jpg"),             true,3)); 
		backgrounds.add(new ThemeBackground(new File("circles.yellow.2.jpg"),                   true,4)); 
		backgrounds.add(new ThemeBackground(new File("baloons.yellow_dtile.jpg"),               true,5));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"),            false, 6));
		
		kids.setBackgrounds(backgrounds);
		
		kids.setThumbnailName("kids");
		themes.add(kids);
		
		// sports uses the same two border names as baby_boy, but looks them up again into its own
		// list.
		BookTheme sports = new BookTheme("THEME_DESC_SPORTS");
		sports.setL_layouts(l_layouts);
		sports.setP_layouts(p_layouts);
		sports.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		sports.setBorders(borders);
				
		backgrounds = new Vector<ThemeBackground>();

		
		// Thirteen entries, numbered 0 to 12. Only the first has true as its boolean.
		backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),                                     true, 0));
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.big.jpg"),                    false,1)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.baseball.bat.jpg"),                        false,2)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"),                      false,3)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.jpg"),                        false,4)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.jpg"),                        false,5)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"),                    false,6)); 
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.jpg"),                              false, 7));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.jpg"),                      false, 8));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.jpg"),                          false, 9));
		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"),                    false, 10));
		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"),                        false, 11));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"),                  false, 12));
		sports.setBackgrounds(backgrounds);
		
		sports.setThumbnailName("sports");
		themes.add(sports);
		
		// travel gets four backgrounds, all with true, numbered 0 to 3.
		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));
		travel.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();

		backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"),			                         true,0));
		backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"),			                         true,1));
		backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"),			                         true,2));
		backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"),		                             true,3));
		
		travel.setBackgrounds(backgrounds);
		
		travel.setThumbnailName("travel");
		themes.add(travel);
		
		// wedding gets the shared layouts and two borders. Its background list repeats
		// flower.4.purple_dtile.jpg at 3 and 6.
		BookTheme wedding = new BookTheme("THEME_DESC_WEDDING_1");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();

		// paper.4.o.jpg at position 0 is the only entry in this list with false.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"),		                          false, 0));
		backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"),		                     true,1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"),                          true,2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),                           true,3));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"),                     true,4));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"),			                         true,5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),			                         true,6));
		
		wedding.setBackgrounds(backgrounds);
		
		wedding.setThumbnailName("wedding");
		themes.add(wedding);
		
		// wedding2 uses the same border names as wedding and, like it, starts its backgrounds with
		// paper.4.o.jpg set to false.
		BookTheme wedding2 = new BookTheme("THEME_DESC_WEDDING_2");
		wedding2.setL_layouts(l_layouts);
		wedding2.setP_layouts(p_layouts);
		wedding2.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding2.setBorders(borders);
				
		backgrounds = new Vector<ThemeBackground>();

		// Seven entries, numbered 0 to 6. flower.4.purple_dtile.jpg appears at 3 and at 6.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"),					    false, 0));
		backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"),       true,1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"),        true,2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),              true,3));
		backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"),   true,4));                                  
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"),			             true,5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),			             true,6));
		
		wedding2.setBackgrounds(backgrounds);
		
		wedding2.setThumbnailName("wedding2");
		themes.add(wedding2);

		
        // --------------------------------------
        // ----- White book ---------------------

		BookTheme white_proof = new BookTheme("THEME_DESC_WHITE");
		
		// white_proof gets no setL_layouts, setP_layouts, setS_layouts or setBackgrounds call, so
		// it keeps whatever the BookTheme constructor provides for those.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("000000_2"));
		white_proof.setBorders(borders);
		
		white_proof.setThumbnailName("white_proof");	
		// Only white_proof and black_proof call setType, both with 2. Every other theme keeps the
		// type the BookTheme constructor gives it.
		white_proof.setType(2);
		themes.add(white_proof);

        // --------------------------------------
        // ----- Black book ----------------------
		
		BookTheme black_proof = new BookTheme("THEME_DESC_BLACK");

		// black_proof also skips the layout setters and gets a single border.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		black_proof.setBorders(borders);
				
		backgrounds = new Vector<ThemeBackground>();
		
		// The same file is added twice, with true at 0 and false at 1.
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"),			             true,0));
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"),			             false,1));
		
		black_proof.setBackgrounds(backgrounds);
		
		black_proof.setThumbnailName("black_proof");
		black_proof.setType(2);
		// black_proof is the only theme that sets a caption color.
		black_proof.setCaptionColor(Color.white);
		themes.add(black_proof);
		
		// Save all items into DAO
		BookThemeDAO dao = new BookThemeDAO();
		// All fourteen themes are passed to one save call, in the order they were added above.
		dao.save(themes);
		
		System.out.println("Construction complete.");
		
	}

	// convert the raw data into a VO, skipping layouts that cannot be found
	private Vector fillLayouts(Vector names, int orientation)
	{
		// The result holds only the layouts that were found, in the same order as the names.
		Vector result = new Vector();
		
		String name;

		// Iterates over raw Vectors, so every element is cast to LayoutInfo. Any other element
		// type would throw ClassCastException.
		Iterator i = names.iterator();
		while (i.hasNext())
		{
			LayoutInfo info = ((LayoutInfo)i.next());
			
			name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
				
			// The orientation argument is passed through unchanged for every name in this list.
			PageLayout layout = layoutsDAO.retrieveLayout(name,orientation);

			// A null lookup is skipped quietly. If no name resolves, the method returns an empty
			// Vector and does not fail.
			if (layout != null)
			{
				// The flag is set on the layout that was returned before it is added, so every
				// layout in the result carries its LayoutInfo setting.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		return result;
	}

}
