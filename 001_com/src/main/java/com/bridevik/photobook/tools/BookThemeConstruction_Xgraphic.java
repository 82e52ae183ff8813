/*
 * Builds a fixed catalogue of photo book themes in one run and writes it out through BookThemeDAO.
 * main registers the TRANSLATOR of many domain and DAO classes with MySettings and prepares
 * ContentManager, and only then calls build. build resolves three lists of page layouts by name
 * through fillLayouts, one per orientation code (2, 1 and 3). It hands those same lists to every
 * decorated theme, together with that theme's own borders, looked up by name in the borders
 * directory, and its own background entries. It then adds two themes built around a single bare
 * PageLayout and saves all 24 themes with one call.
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

public class BookThemeConstruction_Xgraphic 
{
	/**
	 * One DAO instance, created with the builder, serves every lookup that fillLayouts makes, for
	 * all three orientations.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	/**
	 * Pairs a layout name with the flag that fillLayouts copies onto the retrieved layout through
	 * setAutoBorderAllowed; it carries nothing else.
	 */
	class LayoutInfo
	{
		/**
		 * Defaults the flag to true; every entry in build uses this constructor, so every layout
		 * build collects ends up with auto border allowed.
		 */
		LayoutInfo(String p_name)
		{
			_name = p_name;
			_isBorderAllowed = true;
		}
		/**
		 * Lets an entry turn automatic borders off for its layout; build makes no use of it.
		 */
		LayoutInfo(String p_name, boolean p_borderAllowed)
		{
			_name = p_name;
			_isBorderAllowed = p_borderAllowed;
		}

		/**
		 * Public so that fillLayouts can read both fields directly after casting each list
		 * element.
		 */
		public String _name;
		public boolean _isBorderAllowed;


	}
	/**
	 * Entry point: registration and content setup come first, then a single build, so build's DAO
	 * calls run only after every translator listed here is in place.
	 */
	public static void main(String[] args) 
	{
        // Each call hands MySettings the TRANSLATOR object a class exposes: book and project
        // types, pages, picture holders of every shape, captions, templates, colour operations,
        // themes, content definitions and theme backgrounds.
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
		// Creates or fetches the ContentManager instance before the default policy is set; build
		// later asks this same instance for the borders directory.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();

		// build keeps no result and returns nothing; its only output is what BookThemeDAO.save
		// writes and the two console messages.
		BookThemeConstruction_Xgraphic builder = new BookThemeConstruction_Xgraphic();
		builder.build();
		
	}
	
	/**
	 * Assembles every theme in a fixed order and saves them together at the end. If a border
	 * lookup or the save fails, the exception stops the run before "Construction complete." is
	 * printed.
	 */
	public void build()
	{
		System.out.println("Starting construction");
		
		// borders and backgrounds are replaced by a new Vector for each theme, so no two themes
		// share those lists. The layout vectors, by contrast, are built once and shared by every
		// decorated theme.
		Vector borders = null;
		Vector backgrounds = null;
		// Border lookups below go by name through this DAO, which is rooted at the directory
		// ContentManager reports for borders.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		Vector themes = new Vector();
		Vector l_layoutsNames;
		Vector l_layouts;
		Vector p_layoutsNames;
		Vector p_layouts;
		Vector s_layoutsNames;
		Vector s_layouts;

		
		///////////////////////////////////
		// Theme Agustus_an
		///////////////////////////////////
		// Create Layout Vectors.
		l_layoutsNames = new Vector();
		// Each name is looked up with orientation 2 by fillLayouts; a name with no matching layout
		// is silently dropped, so the list may end up shorter than its 13 names.
		l_layoutsNames.add(new LayoutInfo("L1_0"));
		l_layoutsNames.add(new LayoutInfo("L1_3"));
		l_layoutsNames.add(new LayoutInfo("L1_4"));
		l_layoutsNames.add(new LayoutInfo("L2_5"));
		l_layoutsNames.add(new LayoutInfo("L2_20"));
		l_layoutsNames.add(new LayoutInfo("L2_21"));
		l_layoutsNames.add(new LayoutInfo("L2_23"));
		l_layoutsNames.add(new LayoutInfo("L3_2"));
		l_layoutsNames.add(new LayoutInfo("L3_27"));
		l_layoutsNames.add(new LayoutInfo("L3_33"));
		l_layoutsNames.add(new LayoutInfo("L5_7"));
		l_layoutsNames.add(new LayoutInfo("L6_0"));
		l_layoutsNames.add(new LayoutInfo("L16_0"));
		// Turns the 13 names into at most 13 PageLayout objects, kept in the order listed above.
		l_layouts = fillLayouts (l_layoutsNames, 2);
		p_layoutsNames = new Vector();
		p_layoutsNames.add(new LayoutInfo("P1_2"));
		p_layoutsNames.add(new LayoutInfo("P1_8"));
		p_layoutsNames.add(new LayoutInfo("P1_10"));
		p_layoutsNames.add(new LayoutInfo("P2_21"));
		p_layoutsNames.add(new LayoutInfo("P2_16"));
		p_layoutsNames.add(new LayoutInfo("P3_4"));
		p_layoutsNames.add(new LayoutInfo("P3_25"));
		p_layoutsNames.add(new LayoutInfo("P3_26"));
		p_layoutsNames.add(new LayoutInfo("P3_32"));
		p_layoutsNames.add(new LayoutInfo("P4_7"));
		p_layoutsNames.add(new LayoutInfo("P4_22"));
		p_layoutsNames.add(new LayoutInfo("P5_1"));
		p_layoutsNames.add(new LayoutInfo("P5_7"));
		p_layoutsNames.add(new LayoutInfo("P6_1"));
		// The 14 names above are resolved with orientation code 1, giving at most 14 layouts.
		p_layouts = fillLayouts (p_layoutsNames, 1);
		s_layoutsNames = new Vector();
		s_layoutsNames.add(new LayoutInfo("S1_5"));
		s_layoutsNames.add(new LayoutInfo("S1_10"));
		s_layoutsNames.add(new LayoutInfo("S2_6"));
		s_layoutsNames.add(new LayoutInfo("S2_13"));
		s_layoutsNames.add(new LayoutInfo("S3_5"));
		s_layoutsNames.add(new LayoutInfo("S3_19"));
		s_layoutsNames.add(new LayoutInfo("S4_1"));
		s_layoutsNames.add(new LayoutInfo("S4_2"));
		s_layoutsNames.add(new LayoutInfo("S4_3"));
		s_layoutsNames.add(new LayoutInfo("S4_5"));
		s_layoutsNames.add(new LayoutInfo("S4_11"));
		s_layoutsNames.add(new LayoutInfo("S4_17"));
		s_layoutsNames.add(new LayoutInfo("S6_2"));
		s_layoutsNames.add(new LayoutInfo("S5_2"));
		s_layoutsNames.add(new LayoutInfo("S5_3"));		
		// The 15 names above are resolved with orientation code 3; S6_2 sits before S5_2 and S5_3,
		// and the result keeps that order.
		s_layouts = fillLayouts (s_layoutsNames, 3);
		
		// The constructor argument is a description key; the thumbnail name is set separately
		// further down.
		BookTheme Agustus_an = new BookTheme("THEME_DESC_17_Agustus_an");
		// These three vectors are the same objects passed to every theme below except the last
		// two, and nothing changes them after this point.
		Agustus_an.setL_layouts(l_layouts);
		Agustus_an.setP_layouts(p_layouts);
		Agustus_an.setS_layouts(s_layouts);	
		// A fresh list for this theme; each border is whatever retrieveBorder returns for the
		// given name, added without a check.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("babyboy03"));
		Agustus_an.setBorders(borders);
        backgrounds = new Vector();
        // Each entry wraps a bare relative file name, which is not joined here with any directory,
        // plus a flag and a number. Here the number runs 0 to 6 in list order, although ind5.jpg
        // is placed first.
        backgrounds.add(new ThemeBackground(new File("ind5.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("ind1.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("ind2.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("ind3.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("ind4.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("ind6.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("ind7.jpg"),true,6));
        Agustus_an.setBackgrounds(backgrounds);     
		// Sets the name by which this theme's thumbnail is referred to, kept apart from the
		// description key.
		Agustus_an.setThumbnailName("17_Agustus_an");
		// Themes are added in construction order, and save receives them in that same order.
		themes.add(Agustus_an);

		///////////////////////////////////
		// Theme Kartini
		///////////////////////////////////
		BookTheme Kartini = new BookTheme("THEME_DESC_Kartini");
		// Shares the layout vectors built for the first theme; only borders, backgrounds and
		// thumbnail differ from theme to theme.
		Kartini.setL_layouts(l_layouts);
		Kartini.setP_layouts(p_layouts);
		Kartini.setS_layouts(s_layouts);		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("babyboy06"));
		borders.add(bordersDAO.retrieveBorder("babygirl01"));
		Kartini.setBorders(borders);
        backgrounds = new Vector();
        // As with the first theme, the file listed first (kar2.jpg) takes number 0 and the
        // remaining files follow 1 to 6.
        backgrounds.add(new ThemeBackground(new File("kar2.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("kar1.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("kar3.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("kar4.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("kar5.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("kar6.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("kar7.jpg"),true,6));
        
        Kartini.setBackgrounds(backgrounds);     
		Kartini.setThumbnailName("Kartini");
		themes.add(Kartini);

		///////////////////////////////////
		// Theme Lebaran
		///////////////////////////////////
		BookTheme Lebaran = new BookTheme("THEME_DESC_Lebaran");
		Lebaran.setL_layouts(l_layouts);
		Lebaran.setP_layouts(p_layouts);
		Lebaran.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("babyboy08"));
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		Lebaran.setBorders(borders);
        backgrounds = new Vector();
        // Unlike most themes, every entry here carries the number 1. 025.jpg and 029.jpg also
        // appear in Tamasya, each theme holding its own ThemeBackground objects for them.
        backgrounds.add(new ThemeBackground(new File("025.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("029.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("chrismas36.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("crayons_green.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("fibers_green.jpg"),true,1));
        Lebaran.setBackgrounds(backgrounds);     
		Lebaran.setThumbnailName("Lebaran");		
        themes.add(Lebaran);
	

		///////////////////////////////////
		// Theme Lebaran2
		///////////////////////////////////
		BookTheme Lebaran2 = new BookTheme("THEME_DESC_Lebaran2");
		Lebaran2.setL_layouts(l_layouts);
		Lebaran2.setP_layouts(p_layouts);
		Lebaran2.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("babyboy08"));
		borders.add(bordersDAO.retrieveBorder("blackborder02"));		
		Lebaran2.setBorders(borders);
        backgrounds = new Vector();
        // Five entries numbered 0 to 4 in list order, leb5.jpg first.
        backgrounds.add(new ThemeBackground(new File("leb5.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("leb1.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("leb2.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("leb3.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("leb4.jpg"),true,4));
        Lebaran2.setBackgrounds(backgrounds);    
		Lebaran2.setThumbnailName("Lebaran2");		
        themes.add(Lebaran2);
	

		///////////////////////////////////
		// Theme Halloween
		///////////////////////////////////
		BookTheme Halloween = new BookTheme("THEME_DESC_Halloween");
		Halloween.setL_layouts(l_layouts);
		Halloween.setP_layouts(p_layouts);
		Halloween.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		Halloween.setBorders(borders);
        backgrounds = new Vector();
        // Five entries numbered 0 to 4, hal2.jpg placed first.
        backgrounds.add(new ThemeBackground(new File("hal2.jpg"),true, 0));
        backgrounds.add(new ThemeBackground(new File("hal1.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("hal3.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("hal4.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("hal5.jpg"),true,4));
        Halloween.setBackgrounds(backgrounds);     
		Halloween.setThumbnailName("Halloween");		
        themes.add(Halloween);
	

		///////////////////////////////////
		// Theme H.O.
		///////////////////////////////////
		BookTheme Hang_Out = new BookTheme("THEME_DESC_Hang_Out");
		Hang_Out.setL_layouts(l_layouts);
		Hang_Out.setP_layouts(p_layouts);
		Hang_Out.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("travel05"));
		Hang_Out.setBorders(borders);
        backgrounds = new Vector();
        // Seven entries numbered 0 to 6, with tee3.jpg placed first.
        backgrounds.add(new ThemeBackground(new File("tee3.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("tee1.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("tee2.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("tee4.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("tee5.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("tee6.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("tee7.jpg"),true,6));
        Hang_Out.setBackgrounds(backgrounds); 
		Hang_Out.setThumbnailName("Hang_Out");
		themes.add(Hang_Out);

		///////////////////////////////////
		// Theme Anniversary
		///////////////////////////////////
		BookTheme Anniversary = new BookTheme("THEME_DESC_Anniversary");
		Anniversary.setL_layouts(l_layouts);
		Anniversary.setP_layouts(p_layouts);
		Anniversary.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("wedding01"));
		borders.add(bordersDAO.retrieveBorder("wedding02"));
		Anniversary.setBorders(borders);
        backgrounds = new Vector();
        // Five numbered entries; the file names do not follow the numbering order.
        backgrounds.add(new ThemeBackground(new File("005.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("003.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("023.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("030.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("018.jpg"),true,4));
        Anniversary.setBackgrounds(backgrounds);     
		Anniversary.setThumbnailName("Anniversary");		
        themes.add(Anniversary);

		
		///////////////////////////////////
		// Theme Balita
		///////////////////////////////////
		BookTheme Balita = new BookTheme("THEME_DESC_Balita");
		Balita.setL_layouts(l_layouts);
		Balita.setP_layouts(p_layouts);
		Balita.setS_layouts(s_layouts);
		borders = new Vector();
		// This theme gets only whiteborder02 and none of the ffffff_2 border most other themes
		// start with.
		borders.add(bordersDAO.retrieveBorder("whiteborder02"));
		Balita.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("019.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("color11.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("color9.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("color10.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("color15.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("color20.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("color24.jpg"),true,6));
        backgrounds.add(new ThemeBackground(new File("color27.jpg"),true,7));
        Balita.setBackgrounds(backgrounds);     
		Balita.setThumbnailName("Balita");		
        themes.add(Balita);

		///////////////////////////////////
		// Theme Momen_Perusahaan
		///////////////////////////////////
		BookTheme Momen_Perusahaan = new BookTheme("THEME_DESC_Momen_Perusahaan");
		Momen_Perusahaan.setL_layouts(l_layouts);
		Momen_Perusahaan.setP_layouts(p_layouts);
		Momen_Perusahaan.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("babyboy08"));
		Momen_Perusahaan.setBorders(borders);
        backgrounds = new Vector();
        // The file names contain spaces, which File accepts as they are; all nine entries carry
        // the number 1.
        backgrounds.add(new ThemeBackground(new File("yearbook 56.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 57.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 59.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 60.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 61.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 62.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 63.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 64.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("yearbook 65.jpg"),true,1));
        
        Momen_Perusahaan.setBackgrounds(backgrounds);     
		Momen_Perusahaan.setThumbnailName("Momen_Perusahaan");		
        themes.add(Momen_Perusahaan);
		

		///////////////////////////////////
		// Theme Tamasya
		///////////////////////////////////
		BookTheme Tamasya = new BookTheme("THEME_DESC_Tamasya");
		Tamasya.setL_layouts(l_layouts);
		Tamasya.setP_layouts(p_layouts);
		Tamasya.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("whiteborder02"));
		Tamasya.setBorders(borders);
        backgrounds = new Vector();
        // All six entries carry the number 1, the same pattern as Lebaran.
        backgrounds.add(new ThemeBackground(new File("011.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("021.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("025.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("026.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("027.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("029.jpg"),true,1));
        Tamasya.setBackgrounds(backgrounds);     
		Tamasya.setThumbnailName("Tamasya");		
        themes.add(Tamasya);
	

		///////////////////////////////////
		// Theme Ulang_Tahun
		///////////////////////////////////
		BookTheme Ulang_Tahun = new BookTheme("THEME_DESC_Ulang_Tahun");
		Ulang_Tahun.setL_layouts(l_layouts);
		Ulang_Tahun.setP_layouts(p_layouts);
		Ulang_Tahun.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		Ulang_Tahun.setBorders(borders);
        backgrounds = new Vector();
        // Six entries numbered 0 to 5; the first file name differs in style from the numbered
        // files after it.
        backgrounds.add(new ThemeBackground(new File("stripes.brown-red_dtile.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("007.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("008.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("009.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("031.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("032.jpg"),true,5));
        Ulang_Tahun.setBackgrounds(backgrounds);     
		Ulang_Tahun.setThumbnailName("Ulang_Tahun");		
        themes.add(Ulang_Tahun);
		
		///////////////////////////////////
		// Theme Wisuda
		///////////////////////////////////
		BookTheme Wisuda = new BookTheme("THEME_DESC_Wisuda");
		Wisuda.setL_layouts(l_layouts);
		Wisuda.setP_layouts(p_layouts);
		Wisuda.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		Wisuda.setBorders(borders);
        backgrounds = new Vector();
        // Five entries numbered 0 to 4; 011.jpg and 023.jpg are also used by other themes.
        backgrounds.add(new ThemeBackground(new File("010_geometry.1.cyan_dtile.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("002.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("011.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("015.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("023.jpg"),true,4));
        Wisuda.setBackgrounds(backgrounds);     
		Wisuda.setThumbnailName("Wisuda");		
        themes.add(Wisuda);		

		
		///////////////////////////////////
		// Theme baby boy
		///////////////////////////////////
		BookTheme babyBoy = new BookTheme("THEME_DESC_8");
		// Layout sharing continues unchanged for the themes keyed by numbered descriptions.
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		babyBoy.setBorders(borders);
        backgrounds = new Vector();
        // The boolean varies here: cars.blue.jpg, sports.blue.jpg and two of the kids files each
        // appear twice with opposite flags and different numbers, giving 11 distinct entries
        // numbered 0 to 10.
        backgrounds.add(new ThemeBackground(new File("stars.blue_dtile.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("020_kids.7.blue.jpg"),false,1));
        backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("cars.blue.jpg"),false,3));
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),false,4));
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"),true,6));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"),false,7));
        backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"),false,8));
        backgrounds.add(new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"),true,9));
        backgrounds.add(new ThemeBackground(new File("020_kids.6.blue.jpg"),false,10));
        
        babyBoy.setBackgrounds(backgrounds);     
		babyBoy.setThumbnailName("baby_boy");		
        themes.add(babyBoy);

		///////////////////////////////////
		// Theme baby girl
		///////////////////////////////////
		BookTheme babyGirl = new BookTheme("THEME_DESC_7");
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);
		borders = new Vector();
		// Neither border here is ffffff_2; both are looked up by their own names.
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		borders.add(bordersDAO.retrieveBorder("a7199f_2"));
		babyGirl.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("flower.6.pink_dtile.jpg"),true,0));
		// Eight entries numbered 0 to 7; entries 1 and 7 carry false, all others true.
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"),false,1));
		backgrounds.add(new ThemeBackground(new File("baloons.pink_dtile.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"),true,3));
		backgrounds.add(new ThemeBackground(new File("butterflies_dtile.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"),true,5));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"),false,7));
        babyGirl.setBackgrounds(backgrounds);     
		babyGirl.setThumbnailName("baby_girl");		
        themes.add(babyGirl);
		
		///////////////////////////////////
		// Theme birthday
		///////////////////////////////////
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("666666_2"));
		birthday.setBorders(borders);
        backgrounds = new Vector();
        // Seven entries numbered 0 to 6, with false on entries 1 and 6.
        backgrounds.add(new ThemeBackground(new File("present.green.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("hearts_2.green_dtile.jpg"),false,1));
        backgrounds.add(new ThemeBackground(new File("candles.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("circles.green.2.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("flower.1.green_dtile.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("stars.green.2_dtile.jpg"),false,6));
       	birthday.setBackgrounds(backgrounds);     
		birthday.setThumbnailName("birthday");		
        themes.add(birthday);

		///////////////////////////////////
		// Theme clean
		///////////////////////////////////
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		clean.setBorders(borders);
        // The list is left empty rather than null, so this theme is saved with zero backgrounds
        // while still holding a border and the shared layouts.
        backgrounds = new Vector();
		clean.setBackgrounds(backgrounds);     
		clean.setThumbnailName("clean");		
		themes.add(clean);
	
		///////////////////////////////////
		// Theme holidays
		///////////////////////////////////
		BookTheme holidays = new BookTheme("THEME_DESC_4");
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("864020_2"));
		holidays.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("autumn.6.jpg"),true,0));
        // autumn.2.2.jpg appears three times: with false at 1 and 5 and with true at 2, so two of
        // its entries differ only in their number.
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),false,1));
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("autumn.7.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.deepRed.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("autumn.2.2.jpg"),false,5));
        holidays.setBackgrounds(backgrounds);     
		holidays.setThumbnailName("holidays");		
        themes.add(holidays);

		///////////////////////////////////
		// Theme kids
		///////////////////////////////////
		BookTheme kids = new BookTheme("THEME_DESC_3");
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("8e8274_2"));
		kids.setBorders(borders);
        backgrounds = new Vector();
        // Seven entries numbered 0 to 6; entries 1 and 6 carry false.
        backgrounds.add(new ThemeBackground(new File("butterflies.yellow_dtile.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"),false,1));
        backgrounds.add(new ThemeBackground(new File("sports.yellow.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("flower.6.yellow_dtile.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("circles.yellow.2.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("baloons.yellow_dtile.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"),false,6));
        kids.setBackgrounds(backgrounds);     
		kids.setThumbnailName("kids");		
        themes.add(kids);
		
		///////////////////////////////////
		// Theme sports
		///////////////////////////////////
		BookTheme sports = new BookTheme("THEME_DESC_SPORTS");
		sports.setL_layouts(l_layouts);
		sports.setP_layouts(p_layouts);
		sports.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7da2c0_2"));
		sports.setBorders(borders);
        backgrounds = new Vector();
        backgrounds.add(new ThemeBackground(new File("sports.blue.jpg"),true,0));
        // After the first entry every background here carries false; there are 13 entries numbered
        // 0 to 12.
        backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.big.jpg"),false,1));
        backgrounds.add(new ThemeBackground(new File("sports.blue.baseball.bat.jpg"),false,2));
        backgrounds.add(new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"),false,3));
        backgrounds.add(new ThemeBackground(new File("sports.blue.football.net.jpg"),false,4));
		backgrounds.add(new ThemeBackground(new File("sports.blue.football.jpg"),false,5));
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"),false,6));
		backgrounds.add(new ThemeBackground(new File("sports.blue.soccer.jpg"),false,7));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.jpg"),false,8));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.jpg"),false,9));
		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"),false,10));
		backgrounds.add(new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"),false,11));
		backgrounds.add(new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"),false,12));
        sports.setBackgrounds(backgrounds);     
		sports.setThumbnailName("sports");		
        themes.add(sports);
		
		///////////////////////////////////
		// Theme travel
		///////////////////////////////////
		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("7e3f2a_2"));
		travel.setBorders(borders);
        backgrounds = new Vector();
        // Four entries numbered 0 to 3, all with true.
        backgrounds.add(new ThemeBackground(new File("travel.2.o.jpg"),true,0));
        backgrounds.add(new ThemeBackground(new File("travel.3.o.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("travel.4.o.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("travel.6.o.jpg"),true,3));
        travel.setBackgrounds(backgrounds);     
		travel.setThumbnailName("travel");		
        themes.add(travel);

		///////////////////////////////////
		// Theme wedding1
		///////////////////////////////////
		BookTheme wedding = new BookTheme("THEME_DESC_WEDDING_1");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding.setBorders(borders);
        backgrounds = new Vector();
        // The first entry carries false and the rest true; flower.4.purple_dtile.jpg appears
        // twice, at 3 and 6, with the same flag.
        backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"),false,0));
        backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),true,3));
        backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),true,6));
        wedding.setBackgrounds(backgrounds);     
		wedding.setThumbnailName("wedding");		
        themes.add(wedding);

		///////////////////////////////////
		// Theme wedding2
		///////////////////////////////////
		BookTheme wedding2 = new BookTheme("THEME_DESC_WEDDING_2");
		wedding2.setL_layouts(l_layouts);
		wedding2.setP_layouts(p_layouts);
		wedding2.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding2.setBorders(borders);
        backgrounds = new Vector();
        // Laid out like wedding1, with the same first entry and the same repeated file at 3 and 6,
        // but different files at 1, 4 and 5.
        backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"),false,0));
        backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"),true,1));
        backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"),true,2));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),true,3));
		backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"),true,4));
        backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"),true,5));
        backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"),true,6));
        wedding2.setBackgrounds(backgrounds);     
		wedding2.setThumbnailName("wedding2");		
        themes.add(wedding2);
        
        
		///////////////////////////////////
		// Theme for Importing Strap
		///////////////////////////////////
		BookTheme strap = new BookTheme("THEME_DESC_STRAP");
		// One vector holding one layout is passed for all three orientations, so L, P and S share
		// the same PageLayout object.
		Vector strapLayouts = new Vector(1);
		PageLayout strapLayout = new PageLayout();
		// Marked locked, in contrast with the otherwise identical setup of the last theme.
		strapLayout.setLocked(true);
		strapLayouts.add(strapLayout);
		
		
		strap.setL_layouts(strapLayouts);
		strap.setP_layouts(strapLayouts);
		strap.setS_layouts(strapLayouts);		
        strap.setThumbnailName("strap");		
        // Only this theme and the unlocked one call setLayoutType, both with 1; no other theme
        // sets it.
        strap.setLayoutType(1);
        themes.add(strap);		
        

		///////////////////////////////////
		// Theme with a single unlocked layout
		///////////////////////////////////
		BookTheme unlocked = new BookTheme("THEME_DESC_FULL");
		Vector fullLayouts = new Vector(1);
		PageLayout fullLayout = new PageLayout();
		fullLayout.setLocked(false);
		fullLayouts.add(fullLayout);
		
		
		unlocked.setL_layouts(fullLayouts);
		unlocked.setP_layouts(fullLayouts);
		unlocked.setS_layouts(fullLayouts);		
		unlocked.setThumbnailName("full");		
        unlocked.setLayoutType(1);
        themes.add(unlocked);		

		// All 24 themes go to the DAO in one save call, in the order they were added.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		
		// Printed only once save has returned without throwing.
		System.out.println("Construction complete.");
	}	
		
	/**
	 * Resolves each LayoutInfo in names to a PageLayout by name and the given orientation code,
	 * keeping list order. Names with no layout are skipped, so 13 names with two unknown yield 11
	 * layouts, and an empty names vector yields an empty result.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();
		Iterator iterator = names.iterator();
		while (iterator.hasNext())
		{
			// Each element must be a LayoutInfo; any other type stops the method with a
			// ClassCastException.
			LayoutInfo info = (LayoutInfo) iterator.next();
			String name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
			// A null result means no layout for this name and orientation; it is skipped without
			// any message, which lets a misspelled name go unnoticed.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation);
			if (layout != null)
			{
				// The flag is set on the object the DAO returned, and that same object is what
				// goes into the result list.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		
		// Always returns a vector, possibly empty, never null.
		return result;
	}


}
