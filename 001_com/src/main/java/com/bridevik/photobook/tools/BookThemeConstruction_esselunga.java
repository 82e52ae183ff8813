/*
 * Builds two photo-book themes from fixed lists of page layouts and one background image each, and
 * saves them through BookThemeDAO. main registers one translator per domain or DAO type with
 * MySettings, prepares ContentManager, then creates the builder and calls build. build names the
 * layouts for three orientations and turns each list into PageLayout objects with fillLayouts,
 * which reads through the shared layoutsDAO field. It then assembles the farmhouse and sea themes,
 * which share the same three layout vectors and differ only in background and thumbnail name. The
 * translator and content-policy setup in main runs before any DAO in this class is created.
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
 * Run this class to build the book themes and save them.
 */
public class BookThemeConstruction_esselunga {
	/**
	 * Shared by every fillLayouts call; it is created when main constructs the builder, which
	 * happens after the translators are registered and the default content policy is set.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Every translator is added before the builder or any DAO exists, so all of them are
	 * registered by the time BookThemeDAO.save runs at the end of build.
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
		
		// The returned instance is discarded; only the call itself and its place before
		// setDefaultPolicy count here.
		ContentManager.getInstance (); 
		ContentManager.setDefaultPolicy ();
		
		BookThemeConstruction_esselunga builder = new BookThemeConstruction_esselunga();
		builder.build ();
	}

	/**
	 * Pairs a layout name with the value later passed to setAutoBorderAllowed. Because it is an
	 * inner class, each instance needs an enclosing builder, so it is created inside build rather
	 * than in the static main.
	 */
	class LayoutInfo 
	{
		public String _name;
		public boolean _isBorderAllowed;
		
		/**
		 * The one-argument form always allows borders; only entries built with the two-argument
		 * constructor and false switch them off.
		 */
		LayoutInfo (String p_name)
		{
			_name = p_name;
			_isBorderAllowed = true;
		}
		
		LayoutInfo (String p_name, boolean p_isBorderAllowed)
		{
			_name = p_name;
			_isBorderAllowed = p_isBorderAllowed;
		}
	}
	
	/**
	 * Each name list is resolved with its own orientation code: landscape 2, portrait 1, square 3.
	 * The resulting vectors are then attached to every theme, and the themes are saved together in
	 * one call.
	 */
	public void build ()
	{
		System.out.println ("Starting construction");

		// Declared once and replaced with a fresh vector for each theme, so the two themes never
		// share a border or background list.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		// Fill up landscape layouts
		Vector l_layoutsNames = new Vector ();
		// fillLayouts keeps this order in the theme's landscape list. In this list only L2_50,
		// L4_99, L6_139 and L9_143 are built with false, so only those layouts get automatic
		// borders turned off.
		l_layoutsNames.add (new LayoutInfo ("L1_4"));  
		l_layoutsNames.add (new LayoutInfo ("L1_5"));
		l_layoutsNames.add (new LayoutInfo ("L1_6"));  
		l_layoutsNames.add (new LayoutInfo ("L1_7"));
		l_layoutsNames.add (new LayoutInfo ("L1_0")); 
		l_layoutsNames.add (new LayoutInfo ("L1_1"));
		l_layoutsNames.add (new LayoutInfo ("L2_37"));
		l_layoutsNames.add (new LayoutInfo ("L2_32")); 
		l_layoutsNames.add (new LayoutInfo ("L2_41"));
		l_layoutsNames.add (new LayoutInfo ("L2_42")); 
		l_layoutsNames.add (new LayoutInfo ("L2_50", false));
		l_layoutsNames.add (new LayoutInfo ("L2_35")); 
		l_layoutsNames.add (new LayoutInfo ("L3_64"));
		l_layoutsNames.add (new LayoutInfo ("L3_67"));  
		l_layoutsNames.add (new LayoutInfo ("L3_73"));
		l_layoutsNames.add (new LayoutInfo ("L3_75")); 
		l_layoutsNames.add (new LayoutInfo ("L3_77"));
		l_layoutsNames.add (new LayoutInfo ("L3_82"));  
		l_layoutsNames.add (new LayoutInfo ("L3_79"));
		l_layoutsNames.add (new LayoutInfo ("L3_80")); 
		l_layoutsNames.add (new LayoutInfo ("L3_81"));
		l_layoutsNames.add (new LayoutInfo ("L4_98")); 
		l_layoutsNames.add (new LayoutInfo ("L4_102"));
		l_layoutsNames.add (new LayoutInfo ("L4_113"));  
		l_layoutsNames.add (new LayoutInfo ("L4_117"));
		l_layoutsNames.add (new LayoutInfo ("L4_118")); 
		l_layoutsNames.add (new LayoutInfo ("L4_119"));
		l_layoutsNames.add (new LayoutInfo ("L4_120")); 
		l_layoutsNames.add (new LayoutInfo ("L4_99", false));
		l_layoutsNames.add (new LayoutInfo ("L5_134"));
		l_layoutsNames.add (new LayoutInfo ("L5_135"));
		l_layoutsNames.add (new LayoutInfo ("L5_138"));
		l_layoutsNames.add (new LayoutInfo ("L6_139", false));
		l_layoutsNames.add (new LayoutInfo ("L6_140"));
		l_layoutsNames.add (new LayoutInfo ("L8_141"));
		l_layoutsNames.add (new LayoutInfo ("L8_142"));
		l_layoutsNames.add (new LayoutInfo ("L9_143", false));

		// Orientation 2 goes to retrieveLayout for every landscape name; a name it does not find
		// is left out of l_layouts.
		Vector l_layouts = fillLayouts (l_layoutsNames, 2);

		// Fill up portrait layouts
		Vector p_layoutsNames = new Vector ();

		p_layoutsNames.add (new LayoutInfo ("P1_0")); 
		p_layoutsNames.add (new LayoutInfo ("P1_2")); 
		p_layoutsNames.add (new LayoutInfo ("P1_4")); 
		p_layoutsNames.add (new LayoutInfo ("P1_5"));
		p_layoutsNames.add (new LayoutInfo ("P1_6")); 
		p_layoutsNames.add (new LayoutInfo ("P1_7"));
		p_layoutsNames.add (new LayoutInfo ("P2_20")); 
		p_layoutsNames.add (new LayoutInfo ("P2_21")); 
		p_layoutsNames.add (new LayoutInfo ("P2_23"));
		p_layoutsNames.add (new LayoutInfo ("P2_26")); 
		p_layoutsNames.add (new LayoutInfo ("P2_29")); 
		p_layoutsNames.add (new LayoutInfo ("P2_34"));
		p_layoutsNames.add (new LayoutInfo ("P2_56")); 
		p_layoutsNames.add (new LayoutInfo ("P2_58")); 

		// Orientation 1 for portrait; every portrait entry uses the one-argument constructor, so
		// all of them keep borders allowed.
		Vector p_layouts = fillLayouts (p_layoutsNames, 1);

		// Fill up square layouts
		Vector s_layoutsNames = new Vector ();

		s_layoutsNames.add (new LayoutInfo ("S1_0"));  
		s_layoutsNames.add (new LayoutInfo ("S1_1"));
		s_layoutsNames.add (new LayoutInfo ("S1_2"));  
		s_layoutsNames.add (new LayoutInfo ("S1_3"));
		s_layoutsNames.add (new LayoutInfo ("S1_5")); 
		s_layoutsNames.add (new LayoutInfo ("S1_15"));
		s_layoutsNames.add (new LayoutInfo ("S2_19"));
		s_layoutsNames.add (new LayoutInfo ("S2_20")); 
		s_layoutsNames.add (new LayoutInfo ("S2_21"));
		s_layoutsNames.add (new LayoutInfo ("S2_22")); 
		s_layoutsNames.add (new LayoutInfo ("S2_25"));
		s_layoutsNames.add (new LayoutInfo ("S2_26"));  
		s_layoutsNames.add (new LayoutInfo ("S2_27"));
		s_layoutsNames.add (new LayoutInfo ("S2_32")); 
		s_layoutsNames.add (new LayoutInfo ("S2_37"));
		s_layoutsNames.add (new LayoutInfo ("S3_39")); 
		s_layoutsNames.add (new LayoutInfo ("S3_44"));
		s_layoutsNames.add (new LayoutInfo ("S3_45"));  
		s_layoutsNames.add (new LayoutInfo ("S3_46"));
		s_layoutsNames.add (new LayoutInfo ("S3_47")); 
		s_layoutsNames.add (new LayoutInfo ("S3_48"));
		s_layoutsNames.add (new LayoutInfo ("S3_49")); 
		s_layoutsNames.add (new LayoutInfo ("S3_53")); 
		s_layoutsNames.add (new LayoutInfo ("S3_57")); 
		s_layoutsNames.add (new LayoutInfo ("S4_66"));
		s_layoutsNames.add (new LayoutInfo ("S4_68"));  
		s_layoutsNames.add (new LayoutInfo ("S4_69"));
		s_layoutsNames.add (new LayoutInfo ("S4_70")); 
		s_layoutsNames.add (new LayoutInfo ("S4_74"));
		s_layoutsNames.add (new LayoutInfo ("S4_87")); 
		s_layoutsNames.add (new LayoutInfo ("S4_94"));
		s_layoutsNames.add (new LayoutInfo ("S4_97")); 
		s_layoutsNames.add (new LayoutInfo ("S5_99"));
		s_layoutsNames.add (new LayoutInfo ("S5_100")); 
		s_layoutsNames.add (new LayoutInfo ("S5_101"));
		s_layoutsNames.add (new LayoutInfo ("S5_102")); 
		s_layoutsNames.add (new LayoutInfo ("S5_103"));
		s_layoutsNames.add (new LayoutInfo ("S5_104")); 
		s_layoutsNames.add (new LayoutInfo ("S6_105", false));
		s_layoutsNames.add (new LayoutInfo ("S6_106")); 
		s_layoutsNames.add (new LayoutInfo ("S6_107"));
		s_layoutsNames.add (new LayoutInfo ("S8_108"));
		s_layoutsNames.add (new LayoutInfo ("S8_109")); 
		s_layoutsNames.add (new LayoutInfo ("S9_110", false));

		// Orientation 3 for square; S6_105 and S9_110 are the only square entries with borders
		// turned off.
		Vector s_layouts = fillLayouts (s_layoutsNames, 3);
		
		// Neither the DAO objects nor the returned directory are kept; these lines only run the
		// two constructors and the getter before the themes are assembled.
		new PictureBorderDAO (ContentManager.getInstance ().getBordersDir ());
		ContentManager.getInstance ().getBackgroundsDir ();
		new PageBackgroundDAO ();
		
		// Construct themes
		Vector themes = new Vector ();

		// Farm house
		BookTheme farmhouse = new BookTheme ("THEME_DESC_farmhouse");
		// The same three vectors are also passed to the sea theme below, so both themes are given
		// identical layout lists.
		farmhouse.setL_layouts (l_layouts);
		farmhouse.setP_layouts (p_layouts);
		farmhouse.setS_layouts (s_layouts);
		
		// Left empty, so this theme is saved with no borders.
		borders = new Vector ();
		farmhouse.setBorders (borders);
		backgrounds = new Vector<> ();
		// The only background of this theme, given as a bare file name; the sea theme uses the
		// same true and 1 arguments with its own file.
		backgrounds.add (new ThemeBackground (new File ("000farm_dtile.jpg"), true, 1));
		farmhouse.setBackgrounds (backgrounds);
		farmhouse.setThumbnailName ("farmhouse");

		themes.add (farmhouse);
		
		// Sea
		BookTheme sea = new BookTheme ("THEME_DESC_sea");
		sea.setL_layouts (l_layouts);
		sea.setP_layouts (p_layouts);
		sea.setS_layouts (s_layouts);
		
		borders = new Vector ();
		sea.setBorders (borders);
		// A new vector, so adding the sea image does not change the farmhouse list set above.
		backgrounds = new Vector<> ();
		backgrounds.add (new ThemeBackground (new File ("000sea.jpg"), true, 1));
		sea.setBackgrounds (backgrounds);
		sea.setThumbnailName ("sea");

		themes.add (sea);

		// Save themes
		BookThemeDAO dao = new BookThemeDAO ();
		// One call saves both themes, in the order they were added: farmhouse first, then sea.
		dao.save (themes);
		
		System.out.println ("Construction complete.");
	}
	
	/**
	 * Builds the layout list for one orientation, keeping the order of the names. A name for which
	 * retrieveLayout returns null is dropped without any message, so a misspelled name only makes
	 * the list shorter. Duplicate names are not merged: each occurrence is retrieved and added
	 * again.
	 */
	private Vector fillLayouts (Vector names, int orientation)
	{
		Vector result = new Vector ();
		Iterator i = names.iterator ();
		while (i.hasNext ())
		{
			LayoutInfo info = (LayoutInfo) i.next ();
			String name = info._name;
			boolean isBorderAllowed = info._isBorderAllowed;
			
			// Each name is looked up separately with the orientation passed in, so the same name
			// given with another orientation code is a separate lookup.
			PageLayout layout = layoutsDAO.retrieveLayout (name, orientation);
			if (layout != null) 
			{
				// The flag is written on every layout that is found, whether it is true or false.
				// For example, the entry for L2_50 sets it to false, and L2_37, which uses the
				// default, sets it to true.
				layout.setAutoBorderAllowed (isBorderAllowed);
				result.add (layout);
			}
		}

		return result;
	}
}
