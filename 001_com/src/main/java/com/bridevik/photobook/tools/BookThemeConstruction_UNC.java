/*
 * Builds a fixed catalogue of book themes and stores them in one save through BookThemeDAO. main
 * first registers every MySettings translator, then prepares the ContentManager singleton, and
 * only then creates the builder and calls build. build turns three hand-written lists of layout
 * names into PageLayout lists through fillLayouts, one list per orientation value. Every theme
 * except the two proof themes shares those three lists. Each theme gets borders looked up by name
 * from a PictureBorderDAO rooted at the content manager's borders directory, plus its own
 * ThemeBackground entries. All fourteen themes are collected in a Vector and passed to a single
 * BookThemeDAO.save call at the end.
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
 * A one-shot construction tool run through main; its only state is the layout DAO that fillLayouts
 * reads from.
 */
public class BookThemeConstruction_UNC {

	/**
	 * Created when the builder instance is constructed, which main does only after all translators
	 * are registered and the content manager is set up. The same DAO serves all three fillLayouts
	 * calls.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * The order matters: registrations come first, then content manager setup, then the builder is
	 * created (which also creates its PageLayoutDAO field), then build runs. Moving the builder's
	 * construction above the registrations would create the DAO before MySettings knows any
	 * translator.
	 */
	public static void main(String[] args){
        // to set up translations for MySettings storage
        MySettings.addTranslator( BookProjectDAO.TRANSLATOR ) ;
        MySettings.addTranslator( BookProjectSummary.TRANSLATOR );
        MySettings.addTranslator( Book.TRANSLATOR ) ;
        MySettings.addTranslator( BookTypesDAO.TRANSLATOR );
        MySettings.addTranslator( Page.TRANSLATOR ) ;
        MySettings.addTranslator( CoverType.TRANSLATOR );
        MySettings.addTranslator( FirstPageType.TRANSLATOR );
        MySettings.addTranslator( PagePicture.TRANSLATOR );
        MySettings.addTranslator( PageBackground.TRANSLATOR );
        MySettings.addTranslator( PageLayoutDAO.TRANSLATOR );
        MySettings.addTranslator( PictureBorderDAO.TRANSLATOR );
        MySettings.addTranslator( PictureHolder.TRANSLATOR );
        MySettings.addTranslator( PictureHolderRoundRectangle.TRANSLATOR );
        MySettings.addTranslator( PictureHolderRectangle.TRANSLATOR );
        MySettings.addTranslator( PictureHolderEllipse.TRANSLATOR );
        MySettings.addTranslator( Caption.TRANSLATOR );
        MySettings.addTranslator( BookTemplateDAO.TRANSLATOR );
        MySettings.addTranslator( BookTemplateSummary.TRANSLATOR );
        MySettings.addTranslator( ImageColorOpsVector.TRANSLATOR );
        // Types that build places inside themes, such as layouts from PageLayoutDAO, borders from
        // PictureBorderDAO and ThemeBackground entries, each have a translator registered in this
        // list.
        MySettings.addTranslator( BookThemeDAO.TRANSLATOR );
        MySettings.addTranslator( ContentDef.TRANSLATOR );		
        MySettings.addTranslator( ThemeBackground.TRANSLATOR );		
	
		
        ContentManager.getInstance(); // Force content manager
		// The default policy is set on the already-forced instance before build runs, and build
		// later reads the borders directory from that same instance.
		ContentManager.setDefaultPolicy();
	    BookThemeConstruction_UNC builder = new BookThemeConstruction_UNC();
		builder.build();
	}
	
	/**
	 * Pairs a layout name with the flag that fillLayouts copies onto the retrieved layout through
	 * setAutoBorderAllowed. The one-argument constructor defaults the flag to true, so only
	 * entries written with an explicit false opt out.
	 */
	class LayoutInfo {
		public String _name ;
		public boolean _isBorderAllowed ;
		LayoutInfo( String name ){
			_name = name ;
			_isBorderAllowed = true;
		}
		LayoutInfo( String name, boolean isBorderAllowed ){
			_name = name; 
			_isBorderAllowed = isBorderAllowed;
		}
	}
	
	/**
	 * Runs in four stages: resolve the three layout lists, open the border DAO, build each theme
	 * in turn, then save them all together. Nothing is saved if an exception is thrown before the
	 * final save call, because themes are only gathered in memory until then.
	 */
	public void build() {
		System.out.println( "Starting construction");
		// Both variables are reassigned to a new Vector for every theme that receives borders or
		// backgrounds, so no two themes are handed the same list object, even when their contents
		// match.
		Vector borders = null ;
		Vector<ThemeBackground> backgrounds = null ;
		// Raw Vectors: the name lists hold LayoutInfo objects, and the layout lists hold the
		// PageLayout objects returned by fillLayouts.
		Vector l_layoutsNames;
		Vector l_layouts;
		Vector p_layouts;
		Vector p_layoutsNames;
		Vector s_layoutsNames;
		Vector s_layouts ;

		// 37 names, four of them with borders disabled (L2_50, L4_99, L6_139, L9_143). List order
		// becomes the order of the resulting layouts, minus any name the DAO cannot find.
		l_layoutsNames = new Vector();
		l_layoutsNames.add( new LayoutInfo("L1_4"  ) );
		l_layoutsNames.add( new LayoutInfo("L1_5"  ) );
		l_layoutsNames.add( new LayoutInfo("L1_6"  ) );
		l_layoutsNames.add( new LayoutInfo("L1_7"  ) );
		l_layoutsNames.add( new LayoutInfo("L1_0"  ) );
		l_layoutsNames.add( new LayoutInfo("L1_1"  ) );
		l_layoutsNames.add( new LayoutInfo("L2_37" ) );
		l_layoutsNames.add( new LayoutInfo("L2_32" ) );
		l_layoutsNames.add( new LayoutInfo("L2_41" ) );
		l_layoutsNames.add( new LayoutInfo("L2_42" ) );
		l_layoutsNames.add( new LayoutInfo("L2_50", false) );
		l_layoutsNames.add( new LayoutInfo("L2_35" ) );
		l_layoutsNames.add( new LayoutInfo("L3_64" ) );
		l_layoutsNames.add( new LayoutInfo("L3_67" ) );
		l_layoutsNames.add( new LayoutInfo("L3_73" ) );
		l_layoutsNames.add( new LayoutInfo("L3_75" ) );
		l_layoutsNames.add( new LayoutInfo("L3_77" ) );
		l_layoutsNames.add( new LayoutInfo("L3_82" ) );
		l_layoutsNames.add( new LayoutInfo("L3_79" ) );
		l_layoutsNames.add( new LayoutInfo("L3_80" ) );
		l_layoutsNames.add( new LayoutInfo("L3_81" ) );		
		l_layoutsNames.add( new LayoutInfo("L4_98" ) );
		l_layoutsNames.add( new LayoutInfo("L4_102") );
		l_layoutsNames.add( new LayoutInfo("L4_113") );
		l_layoutsNames.add( new LayoutInfo("L4_117") );
		l_layoutsNames.add( new LayoutInfo("L4_118") );
		l_layoutsNames.add( new LayoutInfo("L4_119") );
		l_layoutsNames.add( new LayoutInfo("L4_120") );
		l_layoutsNames.add( new LayoutInfo("L4_99", false) );
		l_layoutsNames.add( new LayoutInfo("L5_134") );
		l_layoutsNames.add( new LayoutInfo("L5_135") );
		l_layoutsNames.add( new LayoutInfo("L5_138") );
		l_layoutsNames.add( new LayoutInfo("L6_139", false) );
		l_layoutsNames.add( new LayoutInfo("L6_140") );
		l_layoutsNames.add( new LayoutInfo("L8_141") );
		l_layoutsNames.add( new LayoutInfo("L8_142") );
		l_layoutsNames.add( new LayoutInfo("L9_143", false) );

		// Every name in this list is looked up with orientation 2. The resulting Vector is later
		// handed, as the same object, to each theme that sets L layouts.
		l_layouts = fillLayouts( l_layoutsNames, 2 );		
		
		// 38 names, four with borders disabled (P1_19, P2_48, P4_124, P6_132). As with the L list,
		// order is kept for the layouts that are found.
		p_layoutsNames = new Vector();
		p_layoutsNames.add( new LayoutInfo("P1_2"   ) );
		p_layoutsNames.add( new LayoutInfo("P1_4"   ) );
		p_layoutsNames.add( new LayoutInfo("P1_5"   ) );
		p_layoutsNames.add( new LayoutInfo("P1_6"   ) );
		p_layoutsNames.add( new LayoutInfo("P1_7"   ) );
		p_layoutsNames.add( new LayoutInfo("P1_19", false ) );
		p_layoutsNames.add( new LayoutInfo("P2_33"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_34"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_35"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_36"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_37"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_39"  ) );
		p_layoutsNames.add( new LayoutInfo("P2_48", false ) );
		p_layoutsNames.add( new LayoutInfo("P3_50"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_67"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_68"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_69"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_70"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_71"  ) );
		p_layoutsNames.add( new LayoutInfo("P3_72"  ) );
		p_layoutsNames.add( new LayoutInfo("P4_101" ) );
		p_layoutsNames.add( new LayoutInfo("P4_105" ) );
		p_layoutsNames.add( new LayoutInfo("P4_107" ) );
		p_layoutsNames.add( new LayoutInfo("P4_124", false) );
		p_layoutsNames.add( new LayoutInfo("P4_104" ) );
		p_layoutsNames.add( new LayoutInfo("P4_106" ) );
		p_layoutsNames.add( new LayoutInfo("P5_126" ) );
		p_layoutsNames.add( new LayoutInfo("P5_127" ) );
		p_layoutsNames.add( new LayoutInfo("P5_129" ) );
		p_layoutsNames.add( new LayoutInfo("P5_130" ) );
		p_layoutsNames.add( new LayoutInfo("P5_131" ) );
		p_layoutsNames.add( new LayoutInfo("P5_128" ) );
		p_layoutsNames.add( new LayoutInfo("P6_132", false) );
		p_layoutsNames.add( new LayoutInfo("P6_133" ) );
		p_layoutsNames.add( new LayoutInfo("P8_134" ) );
		p_layoutsNames.add( new LayoutInfo("P8_135" ) );
		p_layoutsNames.add( new LayoutInfo("P8_136" ) );
		p_layoutsNames.add( new LayoutInfo("P9_137" ) );

		// The P names are looked up with orientation 1.
		p_layouts = fillLayouts( p_layoutsNames, 1 );
		
		// 44 names, two with borders disabled (S6_105 and S9_110).
		s_layoutsNames = new Vector();
		s_layoutsNames.add( new LayoutInfo("S1_0"  ) );
		s_layoutsNames.add( new LayoutInfo("S1_1"  ) );
		s_layoutsNames.add( new LayoutInfo("S1_2"  ) );
		s_layoutsNames.add( new LayoutInfo("S1_3"  ) );
		s_layoutsNames.add( new LayoutInfo("S1_5"  ) );
		s_layoutsNames.add( new LayoutInfo("S1_15" ) );
		s_layoutsNames.add( new LayoutInfo("S2_19" ) );
		s_layoutsNames.add( new LayoutInfo("S2_20" ) );
		s_layoutsNames.add( new LayoutInfo("S2_21" ) );
		s_layoutsNames.add( new LayoutInfo("S2_22" ) );
		s_layoutsNames.add( new LayoutInfo("S2_25" ) );
		s_layoutsNames.add( new LayoutInfo("S2_26" ) );
		s_layoutsNames.add( new LayoutInfo("S2_27" ) );
		s_layoutsNames.add( new LayoutInfo("S2_32" ) );
		s_layoutsNames.add( new LayoutInfo("S2_37" ) );
		s_layoutsNames.add( new LayoutInfo("S3_39" ) );
		s_layoutsNames.add( new LayoutInfo("S3_44" ) );
		s_layoutsNames.add( new LayoutInfo("S3_45" ) );
		s_layoutsNames.add( new LayoutInfo("S3_46" ) );
		s_layoutsNames.add( new LayoutInfo("S3_47" ) );
		s_layoutsNames.add( new LayoutInfo("S3_48" ) );
		s_layoutsNames.add( new LayoutInfo("S3_49" ) );
		s_layoutsNames.add( new LayoutInfo("S3_53" ) );
		s_layoutsNames.add( new LayoutInfo("S3_57" ) );
		s_layoutsNames.add( new LayoutInfo("S4_66" ) );
		s_layoutsNames.add( new LayoutInfo("S4_68" ) );
		s_layoutsNames.add( new LayoutInfo("S4_69" ) );
		s_layoutsNames.add( new LayoutInfo("S4_70" ) );
		s_layoutsNames.add( new LayoutInfo("S4_74" ) );
		s_layoutsNames.add( new LayoutInfo("S4_87" ) );
		s_layoutsNames.add( new LayoutInfo("S4_94" ) );
		s_layoutsNames.add( new LayoutInfo("S4_97" ) );
		s_layoutsNames.add( new LayoutInfo("S5_99" ) );
		s_layoutsNames.add( new LayoutInfo("S5_100") );
		s_layoutsNames.add( new LayoutInfo("S5_101") );
		s_layoutsNames.add( new LayoutInfo("S5_102") );
		s_layoutsNames.add( new LayoutInfo("S5_103") );
		s_layoutsNames.add( new LayoutInfo("S5_104") );
		s_layoutsNames.add( new LayoutInfo("S6_105", false) );
		s_layoutsNames.add( new LayoutInfo("S6_106") );
		s_layoutsNames.add( new LayoutInfo("S6_107") );
		s_layoutsNames.add( new LayoutInfo("S8_108") );
		s_layoutsNames.add( new LayoutInfo("S8_109") );
		s_layoutsNames.add( new LayoutInfo("S9_110", false) );

		// The S names are looked up with orientation 3, which completes the three shared layout
		// lists before any theme is built.
		s_layouts = fillLayouts( s_layoutsNames, 3 );

		// Every retrieveBorder call below goes through this one DAO, so border names are resolved
		// against the borders directory of the content manager that main set up.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
				
		// Themes are appended in construction order and passed whole to the DAO at the end.
		Vector themes = new Vector();
		
        // Old Well theme
		BookTheme old_well = new BookTheme( "THEME_DESC_old_well" ) ;
		// The same three layout Vector objects are passed to every theme that sets layouts, so the
		// name lookups in fillLayouts run once instead of once per theme.
		old_well.setL_layouts(l_layouts);
		old_well.setP_layouts(p_layouts);
		old_well.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		old_well.setBorders(borders);
        backgrounds = new Vector();
        // Background files are given as bare file names, not full paths. In each theme the third
        // argument counts 0, 1, 2 and so on, in the order entries are added, except in the two
        // single-entry themes, which both use 1.
        backgrounds.add( new ThemeBackground(new File( "0000UNCBlue.jpg"), true, 1));
        old_well.setBackgrounds(backgrounds);
		// The thumbnail name is set separately from the description key passed to the constructor.
		// For example, this theme uses "THEME_DESC_old_well" as its key and "old_well_tn" as its
		// thumbnail name.
		old_well.setThumbnailName("old_well_tn");
		themes.add( old_well );

        // Tarheel theme
		BookTheme traheel = new BookTheme( "THEME_DESC_tarheel" ) ;
		traheel.setL_layouts(l_layouts);
		traheel.setP_layouts(p_layouts);
		traheel.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		traheel.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "0000TarheelBlue.jpg"), true, 1));
        traheel.setBackgrounds(backgrounds);
		traheel.setThumbnailName("traheel_tn");
		themes.add( traheel );

        // Three borders and eleven backgrounds numbered 0 to 10. The same file may appear twice
        // with opposite flags; for example, cars.blue.jpg is added with true at 2 and with false
        // at 3.
        BookTheme babyBoy = new BookTheme( "THEME_DESC_8" ) ;
        babyBoy.setL_layouts(l_layouts);
        babyBoy.setP_layouts(p_layouts);
        babyBoy.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "Wedding2" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
		borders.add( bordersDAO.retrieveBorder( "0006album2White_tn" ) );
        babyBoy.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "stars.blue_dtile.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "020_kids.7.blue.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "cars.blue.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "cars.blue.jpg"), false, 3));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.jpg"), false, 4));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "020_kids.2.blue_dtile.jpg"), true, 6));
        backgrounds.add( new ThemeBackground(new File( "020_kids.2.blue_dtile.jpg"), false, 7));
        backgrounds.add( new ThemeBackground(new File( "020_kids.5.blue_dtile.jpg"), false, 8));
        backgrounds.add( new ThemeBackground(new File( "020_kids.5.blue_dtile.jpg"), true, 9));
        backgrounds.add( new ThemeBackground(new File( "020_kids.6.blue.jpg"), false, 10));
        babyBoy.setBackgrounds(backgrounds);
        babyBoy.setThumbnailName("baby_boy");
        themes.add( babyBoy );

        // Three borders and eight backgrounds numbered 0 to 7, with false only at entries 1 and 7.
        BookTheme babyGirl = new BookTheme( "THEME_DESC_7" ) ;
        babyGirl.setL_layouts(l_layouts);
        babyGirl.setP_layouts(p_layouts);
        babyGirl.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "babygirl1" ) );
        borders.add( bordersDAO.retrieveBorder( "babygirl2" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        babyGirl.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "flower.6.pink_dtile.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.8.pink.2_dtile.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "baloons.pink_dtile.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "020_kids.2.pink_dtile.jpg"), true, 3));
        backgrounds.add( new ThemeBackground(new File( "butterflies_dtile.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "020_kids.5.pink_dtile.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.5.pink_dtile.jpg"), true, 6));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.8.pink_dtile.jpg"), false, 7));
        babyGirl.setBackgrounds(backgrounds);
        babyGirl.setThumbnailName("baby_girl");
        themes.add( babyGirl );

        {
        // The enclosing braces limit the scope of the local birthday variable. The shared borders
        // and backgrounds variables are declared outside the block, so reassigning them inside
        // still works.
        BookTheme birthday = new BookTheme( "THEME_DESC_6" ) ;
        birthday.setL_layouts(l_layouts);
        birthday.setP_layouts(p_layouts);
        birthday.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "0240_star_02.redGreen_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "0070ribbon_02.red_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        birthday.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "present.green.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "hearts_2.green_dtile.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "candles.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.8.green.2_dtile.jpg"), true, 3));
        backgrounds.add( new ThemeBackground(new File( "circles.green.2.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "flower.1.green_dtile.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "stars.green.2_dtile.jpg"), false, 6));
        birthday.setBackgrounds(backgrounds);
        birthday.setThumbnailName("birthday");
        themes.add( birthday );
}
        // This theme sets an empty backgrounds Vector rather than leaving backgrounds unset. The
        // white proof theme further down takes the other path and never calls setBackgrounds.
        BookTheme clean = new BookTheme( "THEME_DESC_5" ) ;
        clean.setL_layouts(l_layouts);
        clean.setP_layouts(p_layouts);
        clean.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "Blackborder01" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        clean.setBorders(borders);
        backgrounds = new Vector();
        clean.setBackgrounds(backgrounds);
        clean.setThumbnailName("clean");
        themes.add( clean );

		// Six backgrounds numbered 0 to 5. autumn.2.2.jpg is added three times: with false at 1,
		// true at 2 and false at 5.
		BookTheme holidays = new BookTheme( "THEME_DESC_4" ) ;
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
		borders.add( bordersDAO.retrieveBorder( "multi_leaves_tn" ) );
		borders.add( bordersDAO.retrieveBorder( "0008album2Gold_tn" ) );
		holidays.setBorders(borders);
		backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "autumn.6.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "autumn.2.2.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "autumn.2.2.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "autumn.7.jpg"), true, 3));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.6.deepRed.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "autumn.2.2.jpg"), false, 5));
        holidays.setBackgrounds(backgrounds);
        holidays.setThumbnailName("holidays");
		themes.add( holidays );

		// Three borders and seven backgrounds, with false at entries 1 and 6.
		BookTheme kids = new BookTheme( "THEME_DESC_3" ) ;
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "multi_circleCyan_tn" ) );
		borders.add( bordersDAO.retrieveBorder( "multi_flower2_tn" ) );
		borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
		kids.setBorders(borders);
		backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "butterflies.yellow_dtile.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "020_kids.2.yellow_dtile.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "sports.yellow.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "flower.6.yellow_dtile.jpg"), true, 3));
        backgrounds.add( new ThemeBackground(new File( "circles.yellow.2.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "baloons.yellow_dtile.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "020_kids.2.yellow2_dtile.jpg"), false, 6));
        kids.setBackgrounds(backgrounds);
        kids.setThumbnailName("kids");
		themes.add( kids );

        {
        // Four borders and thirteen backgrounds numbered 0 to 12. Only entry 0 has the flag set to
        // true.
        BookTheme sports = new BookTheme( "THEME_DESC_SPORTS" ) ;
        sports.setL_layouts(l_layouts);
        sports.setP_layouts(p_layouts);
        sports.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "0120_soccer_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "0100_basketball_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "0090_baseball_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        sports.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "sports.blue.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.football.net.big.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.baseball.bat.jpg"), false, 2));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.baseball_dtile.jpg"), false, 3));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.football.net.jpg"), false, 4));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.football.jpg"), false, 5));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.soccer.net_dtile.jpg"), false, 6));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.soccer.jpg"), false, 7));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.basketball.net.jpg"), false, 8));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.basketball.jpg"), false, 9));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.tennis.net_dtile.jpg"), false, 10));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.tennis_dtile.jpg"), false, 11));
        backgrounds.add( new ThemeBackground(new File( "sports.blue.basketball.net.big.jpg"), false, 12));
        sports.setBackgrounds(backgrounds);
        sports.setThumbnailName("sports");
        themes.add( sports );
        }

        // The largest border set, with five entries, and four backgrounds that all have the flag
        // set to true.
        BookTheme travel = new BookTheme( "THEME_DESC_2" ) ;
        travel.setL_layouts(l_layouts);
        travel.setP_layouts(p_layouts);
        travel.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "0005album2Black_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "multi_rock_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        borders.add( bordersDAO.retrieveBorder( "7e3f2a_2" ) );
        borders.add( bordersDAO.retrieveBorder( "0008album2Gold_tn" ) );
        travel.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "travel.2.o.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "travel.3.o.jpg"), true, 1));
        backgrounds.add( new ThemeBackground(new File( "travel.4.o.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "travel.6.o.jpg"), true, 3));
        travel.setBackgrounds(backgrounds);
        travel.setThumbnailName("travel");
        themes.add( travel );

        // Three borders and seven backgrounds, with flower.4.purple_dtile.jpg added twice: true at
        // 3 and false at 6.
        BookTheme wedding = new BookTheme( "THEME_DESC_WEDDING_1" ) ;
        wedding.setL_layouts(l_layouts);
        wedding.setP_layouts(p_layouts);
        wedding.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        borders.add( bordersDAO.retrieveBorder( "0006album2White_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "613e81_2" ) );
        wedding.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "paper.4.o.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "flower.5.purple_dtile.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.5.purple_dtile.jpg"), true, 2));
        backgrounds.add( new ThemeBackground(new File( "flower.4.purple_dtile.jpg"), true, 3));
        backgrounds.add( new ThemeBackground(new File( "flower.16.purple.o_dtile.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.6.purple.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "flower.4.purple_dtile.jpg"), false, 6));
        wedding.setBackgrounds(backgrounds);
        wedding.setThumbnailName("wedding");
        themes.add( wedding );

        // Uses the same three border names as the wedding theme, but looks them up again into a
        // new Vector. It has nine backgrounds numbered 0 to 8.
        BookTheme wedding2 = new BookTheme( "THEME_DESC_WEDDING_2" ) ;
        wedding2.setL_layouts(l_layouts);
        wedding2.setP_layouts(p_layouts);
        wedding2.setS_layouts(s_layouts);
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
        borders.add( bordersDAO.retrieveBorder( "0006album2White_tn" ) );
        borders.add( bordersDAO.retrieveBorder( "613e81_2" ) );
        wedding2.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "paper.4.o.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.stripes.1_dtile.jpg"), false, 1));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.5.purple_dtile.jpg"), false, 2));
        backgrounds.add( new ThemeBackground(new File( "flower.4.purple_dtile.jpg"), false, 3));
        backgrounds.add( new ThemeBackground(new File( "hamsa_dtile.jpg"), true, 4));
        backgrounds.add( new ThemeBackground(new File( "flower.16.purple.3.o_dtile.jpg"), true, 5));
        backgrounds.add( new ThemeBackground(new File( "010_geometry.4.purple.2_dtile.jpg"), true, 6));
        backgrounds.add( new ThemeBackground(new File( "stars.purple_dtile.jpg"), true, 7));
        backgrounds.add( new ThemeBackground(new File( "flower.4.purple_dtile.jpg"), false, 8));
        wedding2.setBackgrounds(backgrounds);
        wedding2.setThumbnailName("wedding2");
        themes.add( wedding2 );

        // Sets none of the three layout lists and no backgrounds, only one border, a thumbnail and
        // type 2.
        BookTheme whiteProof = new BookTheme( "THEME_DESC_WHITE" ) ;
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "000000_2" ) );
        whiteProof.setBorders(borders);
        whiteProof.setThumbnailName("white_proof");
        whiteProof.setType(2);
        themes.add( whiteProof );

        // Like the white proof theme, this one has type 2 and no layouts. It adds fixedCover.jpg
        // twice, once with each flag value, and is the only theme that sets a caption colour.
        BookTheme blackProof = new BookTheme( "THEME_DESC_BLACK" ) ;
        borders = new Vector();
        borders.add( bordersDAO.retrieveBorder( "ffffff_2" ) );
        blackProof.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add( new ThemeBackground(new File( "fixedCover.jpg"), true, 0));
        backgrounds.add( new ThemeBackground(new File( "fixedCover.jpg"), false, 1));
        blackProof.setBackgrounds(backgrounds);
        blackProof.setThumbnailName("black_proof");
        blackProof.setType(2);
        blackProof.setCaptionColor(Color.white);
        themes.add( blackProof );

		// All fourteen themes go to the DAO in one save call. The completion message is printed
		// only if save returns normally.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save( themes );

        System.out.println( "Construction complete.");
    }
	
	/**
	 * Looks up each name in order with the one orientation value given for the whole call. It
	 * copies each entry's border flag onto the layout that comes back and collects only the
	 * layouts that were found. For example, "L2_50" with orientation 2 yields a layout whose
	 * auto-border flag is false. If no name resolves, an empty Vector is returned, never null. Any
	 * element of names that is not a LayoutInfo makes the cast throw a ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
		 String name ;
		 boolean isBorderAllowed ;
		 PageLayout layout ;
		    for ( Iterator i = names.iterator() ; i.hasNext() ; ) {
		        LayoutInfo info = ((LayoutInfo) i.next());
				name = info._name ;
				isBorderAllowed = info._isBorderAllowed ; 
				// The same orientation value is used for every name in one call, so one name list
				// always maps to one orientation.
				layout = layoutsDAO.retrieveLayout( name , orientation);
				// layouts that cannot be found are skipped
				if( layout != null ) {
					// The flag is set on the retrieved object before it is added, so every layout
					// in the result carries the value from its own LayoutInfo.
					layout.setAutoBorderAllowed( isBorderAllowed );
					result.add( layout );
				}
			}
		// The result holds at most as many layouts as there are names, in the order of the name
		// list.
		return result;
	}
}
