/*
 * A stand-alone tool that builds three book themes and saves them. main registers serialization
 * translators with MySettings and sets up ContentManager before any DAO is created, then calls
 * build. build looks up named page layouts for three orientations through fillLayouts and gives
 * the same three layout vectors to every theme. Each theme also gets its own borders, looked up by
 * name, and its own background files. The finished themes are handed together to
 * BookThemeDAO.save.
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

public class BookThemeConstraction_fotogenie {
	/**
	 * Created in the constructor and used only by fillLayouts, so a builder must be constructed
	 * before build runs.
	 */
	PageLayoutDAO layoutsDAO;

	public BookThemeConstraction_fotogenie() {
		layoutsDAO = new PageLayoutDAO();
	}

	/*
	 * This just fills in some stuff so that can be edited.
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
		
		// Obtains the shared instance before the default policy is applied.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		BookThemeConstraction_fotogenie builder = new BookThemeConstraction_fotogenie();
		builder.build();
	}

	public void build() {
		System.out.println("Starting construction");

		Vector l_layouts, p_layouts, s_layouts;
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;


		// Add names for each layout
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L1_02");
		l_layoutsNames.add("L2_01");
		l_layoutsNames.add("L3_34");
		l_layoutsNames.add("L4_31");
		l_layoutsNames.add("L5_35");
		// The orient argument goes with each list: 2 with the L names, 1 with the P names and 3
		// with the S names. Any name that has no layout is dropped from the result.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
		//Portrait
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P1_18");
		p_layoutsNames.add("P2_22");
		p_layoutsNames.add("P3_01");
		p_layoutsNames.add("P4_31");
		p_layoutsNames.add("P5_17");
		p_layouts = fillLayouts(p_layoutsNames, 1);
		
		//Square		
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_27");
		s_layoutsNames.add("S2_03");
		s_layoutsNames.add("S3_37");
		s_layoutsNames.add("S4_28");
		s_layoutsNames.add("S6_01");
		s_layouts = fillLayouts(s_layoutsNames, 3);

		// Borders are read from the content manager's borders directory, which is why
		// ContentManager is set up in main first.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();

		Vector themes = new Vector();
		BookTheme theme; 

		//*******************************************************************
		// BABY BOY Theme
		theme = new BookTheme("THEME_DESC_8");
		// The same vector objects are passed to all three themes.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);

		//Add borders to the theme
		borders = new Vector();
		// Whatever retrieveBorder returns is added without a null check, unlike the layouts, which
		// fillLayouts filters.
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);

		//Add backgrounds to the theme
		backgrounds = new Vector();
		// Background files are given as bare relative names with the same two extra arguments,
		// true and 1, for every entry.
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"),true,1));
		theme.setBackgrounds(backgrounds);

		theme.setThumbnailName("baby_boy");

		themes.add(theme);

		//**************************************************
		// BABY GIRL Theme
		theme = new BookTheme("THEME_DESC_7");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);

		//Add borders to the theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		theme.setBorders(borders);

		//Add backgrounds to the theme
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"),true,1));
		backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"),true,1));
				
		theme.setBackgrounds(backgrounds);

		theme.setThumbnailName("baby_girl");

		themes.add(theme);

		//********************************************************************
		// Clean theme
		theme = new BookTheme("THEME_DESC_5");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);

		//Add borders to the theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme.setBorders(borders);

		//No backgrounds for this theme
		backgrounds = new Vector();
		theme.setBackgrounds(backgrounds);

		theme.setThumbnailName("clean");

		themes.add(theme);

		//Save the new themes
		BookThemeDAO dao = new BookThemeDAO();
		// All three themes are saved in one call, in the order they were added: baby boy, baby
		// girl, then clean.
		dao.save(themes);

		System.out.println("Construction complete.");
	}

	/**
	 * Looks up each name with the given orientation and keeps the layouts in list order. Names
	 * that return null are skipped, so the result can be shorter than the input list, or empty.
	 */
	private Vector fillLayouts(Vector names, int orient) {
		PageLayout layout;		
		Vector results = new Vector();
		for (Iterator i = names.iterator(); i.hasNext();) {
			String name = (String) i.next();
			layout = layoutsDAO.retrieveLayout(name, orient);
			if (layout != null)
				results.add(layout);
		}
		return results;
	}
}
