/*
 * Builds a fixed set of book themes in code and saves them all in one call. main registers a list
 * of translators with MySettings, prepares the ContentManager and then runs build(). build() turns
 * three hard-coded lists of layout names into PageLayout vectors through fillLayouts, which looks
 * each name up with the shared PageLayoutDAO field. It then creates eight BookTheme objects and
 * gives each its layouts, borders from one PictureBorderDAO, backgrounds and a thumbnail name. The
 * whole vector goes to BookThemeDAO.save, and nothing is saved until every theme has been built.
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
 * Apart from locals in build, the only state is the layoutsDAO field; the class is driven from
 * main.
 */
public class BookThemeConstructon_4Over 
{
	/**
	 * A single PageLayoutDAO, created with the builder and shared by all three fillLayouts calls
	 * in build, so every layout lookup goes through the same instance.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Registers all translators first, then prepares ContentManager, and only then builds, so
	 * every registration is in place before build creates any DAO or calls save.
	 */
	public static void main(String[] args) {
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

		// getInstance is called before setDefaultPolicy so the instance exists when the policy is
		// applied; build later reuses it for the borders and backgrounds directories.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		BookThemeConstructon_4Over builder = new BookThemeConstructon_4Over();
		builder.build();
	}
	
	/**
	 * Pairs a layout name with the value later passed to setAutoBorderAllowed. It is a non-static
	 * inner class, so each instance needs an enclosing builder, which is why the lists are filled
	 * inside the instance method build and not in main.
	 */
	class LayoutInfo {
		/**
		 * Defaults the flag to true; the two-argument form is used only for the entries that pass
		 * false.
		 */
		LayoutInfo(String name) {
			super();
			_name = name;
			_isBorderAllowed = true;
		}
		
		LayoutInfo(String name, boolean isBorderAllowed) {
			super();
			_name = name;
			_isBorderAllowed = isBorderAllowed;
		}
		
		public String _name;
		public boolean _isBorderAllowed;
	}
	
	public BookThemeConstructon_4Over() {
	}
	
	/**
	 * Assembles eight themes in the order they are added to themes and saves them together. The
	 * five themes from birthday to travel share the same three layout vectors. Borders and
	 * backgrounds are assigned a new vector for each theme, so no theme receives the vector filled
	 * for the one before it.
	 */
	public void build() {
		System.out.println("Starting construction");

		// Scratch variables: each theme assigns a fresh Vector to them before filling it and
		// passing it on.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
				
		// L layouts
		Vector l_layoutsNames = new Vector();
		// These 37 names are looked up in list order with orientation 2 and become l_layouts,
		// minus any name the DAO cannot find.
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
		// Example: if retrieveLayout returned null for L2_50, l_layouts would hold 36 layouts, and
		// that entry's false flag would simply be dropped.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);
			
		// P layouts
		Vector p_layoutsNames = new Vector();
		// 38 names, looked up below with orientation 1 to form p_layouts.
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
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);

		// S layouts
		Vector s_layoutsNames = new Vector();
		// 44 names, looked up below with orientation 3 to form s_layouts.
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
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);
				
		// borders
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		
		// backgrounds
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();

		Vector themes = new Vector();
		
		// Birthday theme		
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		// The same three Vector objects built above are passed to birthday, clean, holidays,
		// sports and travel.
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("666666_2"));
		birthday.setBorders(borders);
				
		backgrounds = new Vector();
		// The third argument counts up from 0 in step with the position in the vector; the same
		// pattern holds for every background list in build.
		backgrounds.add(new ThemeBackground(new File("present.green.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("candles.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6));
		birthday.setBackgrounds(backgrounds);
		
		// Each theme gets a distinct thumbnail name.
		birthday.setThumbnailName("birthday");
		themes.add(birthday);

		// Clean theme		
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		clean.setBorders(borders);
				
		backgrounds = new Vector();
		// Clean gets an empty background vector rather than none at all.
		clean.setBackgrounds(backgrounds);
		
		clean.setThumbnailName("clean");
		themes.add(clean);

		
		// Holidays theme		
		BookTheme holidays = new BookTheme("THEME_DESC_4");
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));	
		borders.add(bordersDAO.retrieveBorder("864020_2"));
		holidays.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 1));
		// autumn.2.2.jpg appears three times, at indices 1, 2 and 5, and the boolean flag differs
		// between entries 1 and 2.
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"), false, 5));
		holidays.setBackgrounds(backgrounds);
		
		holidays.setThumbnailName("holidays");
		themes.add(holidays);
		
		// Sports theme
		BookTheme sports = new BookTheme("THEME_DESC_SPORTS");
		sports.setL_layouts(l_layouts);
		sports.setP_layouts(p_layouts);
		sports.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		sports.setBorders(borders);
		
		backgrounds = new Vector();
		// Thirteen entries with indices 0 through 12; only this first one passes true.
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
		sports.setBackgrounds(backgrounds);
		
		sports.setThumbnailName("sports");
		themes.add(sports);
		
		
		// Travel theme
		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));
		travel.setBorders(borders);
		
		backgrounds = new Vector();
		// All four travel backgrounds pass true.
		backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"), true, 3));
		travel.setBackgrounds(backgrounds);
		
		travel.setThumbnailName("travel");
		themes.add(travel);
				
		
		// White book proof
		BookTheme whiteProof = new BookTheme("THEME_DESC_WHITE");
		
		// whiteProof sets no layouts and no backgrounds, so those stay at whatever BookTheme's
		// constructor leaves. Only a single border, a thumbnail name and type 2 are set.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("000000_2"));
		
		whiteProof.setBorders(borders);
		
		whiteProof.setThumbnailName("white_proof");
		// Type 2 is also set on blackProof; no other theme calls setType.
		whiteProof.setType(2);
		themes.add(whiteProof);
		
		
		// Black book proof
		BookTheme blackProof = new BookTheme("THEME_DESC_BLACK");
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));		
		blackProof.setBorders(borders);
		
		backgrounds = new Vector();
		// Both entries use fixedCover.jpg and differ only in the flag and the index.
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), false, 1));
		blackProof.setBackgrounds(backgrounds);
		
		blackProof.setThumbnailName("black_proof");
		blackProof.setType(2);
		// blackProof is the only theme with a caption colour set.
		blackProof.setCaptionColor(Color.white);
		themes.add(blackProof);
		
		
		// Unlocked theme
		BookTheme unlocked = new BookTheme("THEME_DESC_FULL");

		// A single PageLayout whose only configured property is setLocked(false); the capacity of
		// 1 matches the one element added.
		Vector unlockedLayouts = new Vector(1);
		PageLayout unlockedLayout = new PageLayout();
		unlockedLayout.setLocked(false);
		unlockedLayouts.add(unlockedLayout);

		// The same one-element vector serves all three orientations. Unlike the other themes, no
		// borders or backgrounds are set here.
		unlocked.setL_layouts(unlockedLayouts);
		unlocked.setP_layouts(unlockedLayouts);
		unlocked.setS_layouts(unlockedLayouts);
		
		unlocked.setThumbnailName("full");
		// unlocked is the only theme that calls setLayoutType, here with 1.
		unlocked.setLayoutType(1);
		themes.add(unlocked);

		
		
		// All eight themes go into one save call in the order they were added: birthday, clean,
		// holidays, sports, travel, whiteProof, blackProof, unlocked.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		// Printed only if save returns without throwing.
		System.out.println("Construction complete.");
	}
	
	/**
	 * Looks each LayoutInfo up by name and the given orientation, applies its border flag to the
	 * returned layout and collects the results in input order. A name with no layout is skipped
	 * without any message, so the result can be shorter than names, and an empty list gives an
	 * empty result.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
		for (Iterator i = names.iterator(); i.hasNext();) {
			// The cast relies on names holding only LayoutInfo objects; any other element throws
			// ClassCastException.
			LayoutInfo info = (LayoutInfo)i.next();
			String name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
			if (layout != null) {
				// The flag is set on the object the DAO returned, before it is stored in the
				// result.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		return result;
	}

}
