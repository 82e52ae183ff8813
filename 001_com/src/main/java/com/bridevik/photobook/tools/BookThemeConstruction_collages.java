/*
 * Builds ten photobook themes in memory and saves them in one call. main registers type
 * translators with MySettings and sets up ContentManager before calling build, so build runs only
 * after that setup. build lists layout names for three orientations as LayoutInfo entries, and
 * fillLayouts turns each list into PageLayout objects through the shared layoutsDAO field,
 * dropping any name it cannot retrieve. Every theme gets the same three layout vectors, a fresh
 * empty borders vector and its own numbered list of ThemeBackground entries. The finished themes
 * go to BookThemeDAO.save.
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
 * main creates one instance and calls build once; the instance exists to hold the layoutsDAO that
 * fillLayouts uses.
 */
public class BookThemeConstruction_collages 
{
	/**
	 * Created with the instance and reused by fillLayouts for all three orientation lists, so
	 * every layout lookup in a run goes through this one DAO object.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Order matters here: the translator registrations and the ContentManager setup come first.
	 * build, which asks ContentManager for directories and ends in BookThemeDAO.save, runs last.
	 */
	public static void main(String[] args) 
	{
		// Each call hands MySettings the TRANSLATOR constant of one class. All twenty-two are
		// registered before build creates any DAO or domain object.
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
		
		// getInstance is called before setDefaultPolicy. build later asks the instance returned
		// here for the borders and backgrounds directories.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		
		BookThemeConstruction_collages themer = new BookThemeConstruction_collages();
		themer.build();
	}

	/**
	 * Pairs a layout name with the auto-border flag that fillLayouts copies onto the retrieved
	 * PageLayout. As a non-static inner class it needs an enclosing instance, which build
	 * supplies.
	 */
	class LayoutInfo
	{
		public String _name;
		public boolean _isBorderAllowed; 
		
		/**
		 * Defaults the border flag to true. Only entries built with the two-argument form turn it
		 * off.
		 */
		LayoutInfo(String p_name)
		{
			this._name = p_name;
			this._isBorderAllowed = true;
		}
		
		LayoutInfo(String p_name, boolean p_isBorderAllowed)
		{
			this._name = p_name;
			this._isBorderAllowed = p_isBorderAllowed;
		}
	}

	/**
	 * Runs in three stages: resolve the three layout lists, assemble ten BookTheme objects one
	 * after another in the local t, then save them all together. Nothing goes to BookThemeDAO
	 * until the final save call.
	 */
	public void build()
	{
		System.out.println("Starting construction");

		// Reassigned to a new empty vector for every theme, so no two themes are handed the same
		// borders vector.
		Vector borders = null;
		// Also replaced with a new vector before each theme's entries are added, so each theme's
		// background list holds only its own entries.
		Vector<ThemeBackground> backgrounds = null;
		Vector l_layouts = null;
		Vector p_layouts = null;
		Vector s_layouts = null;
		
		// Raw vector that fillLayouts reads back with a cast to LayoutInfo, so only LayoutInfo
		// entries may be added. fillLayouts keeps insertion order, so the order here becomes the
		// order of the landscape layouts in every theme.
		Vector l_layoutsNames = new Vector();
		
		// add all the landscape layouts here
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
		// fillLayouts copies this false flag onto the layout. Landscape entries built without a
		// second argument keep the default true.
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
		
		// Thirty-seven landscape names are looked up with orientation 2. Any name for which
		// retrieveLayout returns null is left out, so l_layouts may hold fewer entries than are
		// listed.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
		// now do portrait

		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add(new LayoutInfo("P1_2"));
		p_layoutsNames.add(new LayoutInfo("P1_4"));
		p_layoutsNames.add(new LayoutInfo("P1_5"));
		p_layoutsNames.add(new LayoutInfo("P1_6"));
		p_layoutsNames.add(new LayoutInfo("P1_7"));
		// One of four portrait entries with the border flag set to false.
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
		
		// Thirty-eight portrait names are looked up with orientation 1. As with landscape, missing
		// names are skipped without any message.
		p_layouts = fillLayouts(p_layoutsNames, 1);

		// now do square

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

		// Forty-four square names are looked up with orientation 3. Two of them, S6_105 and
		// S9_110, carry a false border flag.
		s_layouts = fillLayouts(s_layoutsNames, 3);

		PictureBorderDAO borderDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		File backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();
		
		// Collects the finished themes in build order. The whole vector is passed to
		// BookThemeDAO.save at the end.
		Vector themes = new Vector();
		
		// The local t is reused for every theme. Each block creates a new BookTheme, fills it and
		// adds it to themes before t is reassigned, so the add must stay ahead of the next new.
		BookTheme t = new BookTheme("THEME_DESC_7");

		// The same three Vector objects, resolved once above, are passed to every theme.
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		// Left empty. No theme in build receives any border entries.
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		// Each ThemeBackground takes a bare file name with no directory part, the flag true, and
		// an index that counts up from 0 in insertion order. This theme runs from 0 to 8. Keep the
		// indexes in step when adding, removing or reordering entries.
		backgrounds.add(new ThemeBackground(new File("0085-pink-0010.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0083-pink-0008.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0088-pink-0013.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0082-pink-0007.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0091-pink-0016.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0090-pink-0015.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0092-pink-0017.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0097-pink-0022.jpg"),true,7));
		
		backgrounds.add(new ThemeBackground(new File("0038-beige-0008.jpg"),true,8));

		t.setBackgrounds(backgrounds);
		
		// The thumbnail name is set after the backgrounds. Each theme in build gets a different
		// one.
		t.setThumbnailName("baby_girl");
		themes.add(t);

		t = new BookTheme("THEME_DESC_8");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		// Same pattern as the first theme: nine backgrounds indexed 0 to 8.
		backgrounds.add(new ThemeBackground(new File("0145-blue-0015.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0144-blue-0014.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0141-blue-0011.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0148-blue-0018.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0143-blue-0013.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0146-blue-0016.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0142-blue-0012.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0166-blue-0036.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0154-blue-0024.jpg"),true,8));
		
		t.setBackgrounds(backgrounds);

		t.setThumbnailName("baby_boy");
		
		themes.add(t);

		t = new BookTheme("THEME_DESC_NEUTRALS");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0004-bw-0004.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0006-bw-0006.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0032-beige-0002.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0012-bw-0012.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0035-beige-0005.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0019-gray-0003.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0027-gray-0011.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0043-beige-0013.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0023-gray-0007.jpg"),true,8));

		t.setBackgrounds(backgrounds);

		t.setThumbnailName("neutrals");
		
		themes.add(t);

		t = new BookTheme("THEME_DESC_senior_boy");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		// 0054-brown-0011.jpg and 0054-brown-0012.jpg, used at indexes 0 and 6, share a prefix but
		// are separate file names.
		backgrounds.add(new ThemeBackground(new File("0054-brown-0011.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0045-brown-0002.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0050-brown-0007.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0020-gray-0004.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0153-blue-0023.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0001-bw-0001.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0054-brown-0012.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0151-blue-0021.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0053-brown-0010.jpg"),true,8));

		t.setBackgrounds(backgrounds);

		t.setThumbnailName("seniorBoy");
		
		themes.add(t);

		t = new BookTheme("THEME_DESC_senior_girl");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0079-pink-0004.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0081-pink-0006.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0095-pink-0020.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0130-purple-0026.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0076-pink-0001.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0101-pink-0026.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0111-purple-0007.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0015-bw-0015.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0103-pink-0028.jpg"),true,8));

		t.setBackgrounds(backgrounds);

		t.setThumbnailName("seniorGirl");
		themes.add(t);

		t = new BookTheme("THEME_DESC_Holiday");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		// This theme and every theme after it has ten backgrounds, indexed 0 to 9. The five themes
		// before it have nine each.
		backgrounds.add(new ThemeBackground(new File("0059-red-0004.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0189-green-0010.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0056-red-0001.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0203-green-0024.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0068-red-0013.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0194-green-0015.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0064-red-0009.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0186-green-0007.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0063-red-0008.jpg"),true,8));
		backgrounds.add(new ThemeBackground(new File("0073-red-0017.jpg"),true,9));

		t.setBackgrounds(backgrounds);
		
		t.setThumbnailName("holiday");
		themes.add(t);

		t = new BookTheme("THEME_DESC_BLACK_AND_WHITE");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0011-bw-0011.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0013-bw-0013.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0008-bw-0008.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0010-bw-0010.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0014-bw-0014.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0007-bw-0007.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0002-bw-0002.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0009-bw-0009.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0017-gray-0001.jpg"),true,8));
		backgrounds.add(new ThemeBackground(new File("0022-gray-0006.jpg"),true,9));

		t.setBackgrounds(backgrounds);
		
		t.setThumbnailName("black_and_white");
		themes.add(t);

		t = new BookTheme("THEME_DESC_EARTH_TONES");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0207-green-0028.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0040-beige-0010.jpg"),true,1));
		
		// This file and 0054-brown-0012.jpg also appear in the senior boy theme. Each theme still
		// gets its own ThemeBackground objects, created by separate new calls, with an index that
		// reflects the position in that theme's list.
		backgrounds.add(new ThemeBackground(new File("0045-brown-0002.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0208-green-0029.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0054-brown-0012.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0047-brown-0004.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0202-green-0023.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0052-brown-0009.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0042-beige-0012.jpg"),true,8));
		backgrounds.add(new ThemeBackground(new File("0200-green-0021.jpg"),true,9));

		t.setBackgrounds(backgrounds);
		
		t.setThumbnailName("earthTones");
		themes.add(t);

		t = new BookTheme("THEME_DESC_COLORFUL");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0105-pink-0030.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0167-blue-0037.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0198-green-0019.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0218-orange-0007.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0118-purple-0014.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0093-pink-0018.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0197-green-0018.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0149-blue-0019.jpg"),true,7));

		backgrounds.add(new ThemeBackground(new File("0222-orange-0011.jpg"),true,8));
		backgrounds.add(new ThemeBackground(new File("0137-blue-0007.jpg"),true,9));

		t.setBackgrounds(backgrounds);
		
		t.setThumbnailName("colorful");
		themes.add(t);

		t = new BookTheme("THEME_DESC_Baby_Gender_Neutral");

		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		borders = new Vector();
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		backgrounds.add(new ThemeBackground(new File("0240-yellow-0015.jpg"),true,0));
		backgrounds.add(new ThemeBackground(new File("0184-green-0005.jpg"),true,1));
		
		backgrounds.add(new ThemeBackground(new File("0211-green-0032.jpg"),true,2));
		backgrounds.add(new ThemeBackground(new File("0033-beige-0003.jpg"),true,3));
		
		backgrounds.add(new ThemeBackground(new File("0195-green-0016.jpg"),true,4));
		backgrounds.add(new ThemeBackground(new File("0235-yellow-0010.jpg"),true,5));
		
		backgrounds.add(new ThemeBackground(new File("0005-bw-0005.jpg"),true,6));
		backgrounds.add(new ThemeBackground(new File("0196-green-0017.jpg"),true,7));
		backgrounds.add(new ThemeBackground(new File("0212-orange-0001.jpg"),true,8));
		// 0208-green-0029.jpg is also used by the earth tones theme, at index 3 there and 9 here.
		// The index follows each theme's own list, not the file.
		backgrounds.add(new ThemeBackground(new File("0208-green-0029.jpg"),true,9));

		t.setBackgrounds(backgrounds);
		
		t.setThumbnailName("BabyGenderNeutral");
		themes.add(t);

		// Runs only after all ten themes have been added. A layout dropped earlier by fillLayouts
		// is simply absent from every saved theme.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		System.out.println("Construction complete.");
	}

	/**
	 * Resolves each LayoutInfo in p_names through layoutsDAO.retrieveLayout with the given
	 * orientation and returns the found layouts in the same order. For example, with L1_4, L1_5
	 * and L1_6 where only L1_5 cannot be found, the result holds the L1_4 and L1_6 layouts in that
	 * order. An empty list gives an empty vector, not null.
	 */
	private Vector fillLayouts(Vector p_names, int p_orientation) 
	{
		Vector result = new Vector();
		Iterator i = p_names.iterator();
		
		while(i.hasNext())
		{
			// The cast throws ClassCastException if p_names holds anything other than LayoutInfo.
			LayoutInfo info = (LayoutInfo)i.next();
			String l_name = info._name;
			boolean l_isBorderAllowed = info._isBorderAllowed;
			
			PageLayout layout = layoutsDAO.retrieveLayout(l_name, p_orientation);
			// A null result is skipped with no error, so a misspelled name only shortens the list.
			if (layout != null)
			{
				// The flag is written onto the retrieved object before it is added, so each layout
				// in the result already carries the setting from its LayoutInfo.
				layout.setAutoBorderAllowed(l_isBorderAllowed);
				result.add(layout);
			}
		}
		
		return result;
	}

}
