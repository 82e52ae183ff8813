/*
 * Builds a fixed set of ten book themes and hands them to BookThemeDAO in a single save. main
 * registers translators with MySettings and sets the ContentManager default policy, then calls
 * build. build depends on that same ContentManager singleton for the borders directory. It first
 * resolves three named layout lists through fillLayouts and the shared layoutsDAO. It then creates
 * each BookTheme with its layouts, its own border and background lists, three front-cover template
 * references, a thumbnail name and a display order. Nothing is returned; the only outputs are the
 * BookThemeDAO.save call and two progress lines on standard output.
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
 * Holds one PageLayoutDAO for all layout lookups and no other state, so build can run more than
 * once on the same instance.
 */
public class BookThemeConstruction_kodak {

	/**
	 * Created together with the instance, so it already exists when build makes its three
	 * fillLayouts calls, all of which reuse it.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * The argument array is never read. The order of steps is translators first, then
	 * setDefaultPolicy, then build, because build asks ContentManager.getInstance() for
	 * directories and then saves through BookThemeDAO.
	 */
	public static void main(String s[])
	{
        // Each TRANSLATOR constant is handed to MySettings before anything is loaded or saved.
        // ThemeBackground and BookThemeDAO, whose objects build creates and saves, are among those
        // registered.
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
        
        // Runs before build, so the directory getters that build calls on this singleton are
        // answered after the default policy is in place.
        ContentManager.getInstance().setDefaultPolicy();
        
        BookThemeConstruction_kodak search = new BookThemeConstruction_kodak();
        search.build();
        
	}
	
	public void BookThemeConstruction_kodak()
	{
	}
	
	/**
	 * Creates ten themes in one pass and saves them together. The same three layout Vectors are
	 * passed to every theme, while borders and backgrounds get a fresh Vector for each theme. If
	 * any lookup or the save throws, build ends without printing the completion line.
	 */
	public void build(){
		System.out.println("Starting construction");
		
		
		// L 11
		
		Vector borders = null;
		// Reassigned to a fresh Vector before each theme is filled, as is borders, so entries
		// never pile up from one theme to the next within this method.
		Vector<ThemeBackground> backgrounds = null;
		
		// Names are kept in insertion order. fillLayouts preserves that order in its result and
		// looks each name up with orientation 2.
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L1_07");
		l_layoutsNames.add("L2_28");
		l_layoutsNames.add("L2_04");
		l_layoutsNames.add("L2_03");
		l_layoutsNames.add("L3_30");
		l_layoutsNames.add("L3_04");
		l_layoutsNames.add("L3_02");
		l_layoutsNames.add("L3_01");
		l_layoutsNames.add("L4_45");
		l_layoutsNames.add("L4_31");
		l_layoutsNames.add("L4_01");		
		// Eleven names go in. The result is shorter only if retrieveLayout returns null for some
		// of them; for example, one unmatched name leaves ten layouts.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		// P 10
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P0_01");
		p_layoutsNames.add("P2_22");
		p_layoutsNames.add("P2_02");
		p_layoutsNames.add("P3_30");
		p_layoutsNames.add("P3_03");
		p_layoutsNames.add("P3_02");
		p_layoutsNames.add("P3_01");
		p_layoutsNames.add("P4_31");
		p_layoutsNames.add("P4_23");
		p_layoutsNames.add("P4_14");
		
		// Ten names, each looked up with orientation 1. As with the other lists, the result can
		// shrink but never grow.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
		
		// S 16
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_38");
		s_layoutsNames.add("S1_27");
		s_layoutsNames.add("S0_02");
		s_layoutsNames.add("S2_32");
		s_layoutsNames.add("S2_17");
		s_layoutsNames.add("S2_06");
		s_layoutsNames.add("S2_05");
		s_layoutsNames.add("S2_03");
		s_layoutsNames.add("S2_02");
		s_layoutsNames.add("S3_33");
		s_layoutsNames.add("S3_30");
		s_layoutsNames.add("S3_02");
		s_layoutsNames.add("S3_01");
		s_layoutsNames.add("S4_28");
		s_layoutsNames.add("S4_23");
		s_layoutsNames.add("S4_02");

		// Sixteen names, each looked up with orientation 3.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);
		
		// Borders are looked up by name in the ContentManager borders directory. Each
		// retrieveBorder result is added to a theme's list exactly as returned, in the order of
		// the add calls.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

		File imagesFilesDir = ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO imagesDAO = new PageBackgroundDAO();
		
		// List order follows creation, which gives display orders 1, 10, 2, 3, 4, 5, 6, 7, 8, 9.
		// List position and display order therefore differ for every theme after the first.
		Vector themes = new Vector();
		BookTheme item = null;

		// Each theme block follows the same sequence: shared layouts, its own borders and
		// backgrounds, three cover template references, thumbnail name and display order, then an
		// append to themes. The description keys and thumbnail names are distinct across all ten
		// blocks.
		item = new BookTheme("THEME_DESC_9");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		item.setBorders(borders);
		backgrounds = new Vector();
		// Background files are given as bare relative names and are not joined with
		// imagesFilesDir. Every background in this method is built with the same false and 1
		// arguments.
		backgrounds.add(new ThemeBackground(new File("checked01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("checked02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("quadrangles01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("quadrangles02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("chess01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("chess02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("notched01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("lined01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("lined02.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		// Cover template references come in threes, one each for the L, P and S setters, matching
		// the three layout lists set above.
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_standard_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_standard_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_standard_s.xml");
		
		item.setThumbnailName("standard");
		
		item.setDisplayOrder(1);
		themes.add(item);
		

		item = new BookTheme("THEME_DESC_10");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A03.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A04.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A05.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A06.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A07.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A08.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A09.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("Inside_miffy_A10.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_miffy_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_miffy_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_miffy_s.xml");
		
		item.setThumbnailName("Miffy");
		
		// Display order 10 even though this theme is second in the list, which gives it the
		// highest order value of the ten.
		item.setDisplayOrder(10);
		themes.add(item);

		
		item = new BookTheme("THEME_DESC_8");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		// Two borders here. The themes in this method use one to three borders each, and list
		// order follows the add calls.
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_babyboy_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_babyboy_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_babyboy_s.xml");
		
		item.setThumbnailName("baby_boy");
		
		item.setDisplayOrder(2);
		themes.add(item);

		
		item = new BookTheme("THEME_DESC_7");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_babygirl_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_babygirl_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_babygirl_s.xml");

		item.setThumbnailName("baby_girl");
		
		item.setDisplayOrder(3);
		themes.add(item);
		
		
		item = new BookTheme("THEME_DESC_6");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_birthday_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_birthday_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_birthday_s.xml");

		item.setThumbnailName("birthday");
		
		item.setDisplayOrder(4);
		themes.add(item);

		item = new BookTheme("THEME_DESC_5");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		item.setBorders(borders);
		backgrounds = new Vector();
		// Left empty: setBackgrounds receives a Vector with zero entries, not null. Every other
		// theme adds four, nine or ten files.
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_clean_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_clean_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_clean_s.xml");

		item.setThumbnailName("clean");
		
		item.setDisplayOrder(5);
		themes.add(item);
		

		item = new BookTheme("THEME_DESC_4");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("paper01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("paper03.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_holiday_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_holiday_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_holiday_s.xml");

		item.setThumbnailName("holidays");
		
		item.setDisplayOrder(6);
		themes.add(item);

		
		item = new BookTheme("THEME_DESC_3");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_kids_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_kids_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_kids_s.xml");

		item.setThumbnailName("kids");
		
		item.setDisplayOrder(7);
		themes.add(item);
		
		item = new BookTheme("THEME_DESC_2");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_travel_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_travel_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_travel_s.xml");

		item.setThumbnailName("travel");
		
		item.setDisplayOrder(8);
		themes.add(item);
		
		item = new BookTheme("THEME_DESC_1");
		item.setL_layouts(l_layouts);
		item.setP_layouts(p_layouts);
		item.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		item.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), false, 1));
		item.setBackgrounds(backgrounds);
		item.setFrontCoverLTemplateRef("nihonjumbo_fc_wedding_l.xml");
		item.setFrontCoverPTemplateRef("nihonjumbo_fc_wedding_p.xml");
		item.setFrontCoverSTemplateRef("nihonjumbo_fc_wedding_s.xml");

		item.setThumbnailName("wedding");
		
		item.setDisplayOrder(9);
		themes.add(item);
		
		
		// All ten themes reach the DAO in one save call, after every layout and border lookup
		// above has already run.
		BookThemeDAO searchDAO = new BookThemeDAO();
		searchDAO.save(themes);
		
		System.out.println("Construction complete.");
		
	}

	/**
	 * Looks up each name with layoutsDAO for the given orientation and returns the layouts found,
	 * in the same order as names. Names that yield null are skipped without notice, so the result
	 * size is at most names.size(), and an empty names Vector gives an empty result. Every element
	 * must be a String, or the cast throws ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector l_layouts = new Vector();
		PageLayout item = null;
		for (Iterator iter = names.iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			item = layoutsDAO.retrieveLayout(name,orientation);
			// This check keeps null out of the result, so the theme setters in build receive only
			// resolved PageLayout objects.
			if (item != null)
				l_layouts.add(item);
		}
		return l_layouts;
	}

}
