/*
 * Builds a single book theme from fixed lists of landscape, portrait and square page layout names
 * plus one border, then saves it through BookThemeDAO. main has to register the translators with
 * MySettings and set the ContentManager default policy before it creates the builder and calls
 * build. build passes each name list, with an orientation number, to fillLayouts. fillLayouts
 * looks up every name in the shared layoutsDAO, copies the per-name border flag onto each layout
 * it finds and skips any name that returns null. The three resulting lists, the border and an
 * empty background list are set on one BookTheme, which is saved inside a Vector.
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

import java.util.Iterator;
import java.util.Vector;

public class BookThemeConstruction_clean {
	/**
	 * One layout DAO, created with the builder, that serves all three fillLayouts calls of a
	 * build.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * All setup is done here before build runs: every translator is added, then the default
	 * content policy is set, and only then is the builder made.
	 */
	public static void main(String[] args) {
		// Initialize Translators.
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
		
		// The policy is set before the builder is constructed, so the layoutsDAO field and every
		// DAO and directory lookup inside build are created after it.
		ContentManager.getInstance().setDefaultPolicy();	
		
		BookThemeConstruction_clean builder = new BookThemeConstruction_clean();
		builder.build();
	}

	/**
	 * Pairs a layout name with the auto-border flag that fillLayouts copies onto the matching
	 * PageLayout.
	 */
	class LayoutInfo {
		public String _name;
		public boolean _isBorderAllowed;
		
		/**
		 * The one-argument form sets the flag to true, so a layout allows automatic borders unless
		 * its entry passes false, as L2_50 and P1_19 do.
		 */
		LayoutInfo(String name) {
			_name = name;
			_isBorderAllowed = true;
		}
		
		LayoutInfo(String name, boolean isBorderAllowed) {
			_name = name;
			_isBorderAllowed = isBorderAllowed;
		}
	}
	
	/**
	 * Runs in a fixed order: three layout lists are resolved, one border is fetched, a single
	 * theme is assembled, and the theme is saved. Progress is printed to standard output at the
	 * start and at the end.
	 */
	public void build() {
		System.out.println("Starting construction");
		
		// ------------------------------------
		// Current available Border
		// ------------------------------------
		
		// Borders --------------------------------------------------------------
		//	1. ffffff_2
		Vector borders = null;
		
		// This stays null until it is replaced with an empty Vector just before setBackgrounds, so
		// the saved theme has no backgrounds.
		Vector<ThemeBackground> backgrounds = null;
		
		// Layouts --------------------------------------------------------------
		
		// Landscape Layout List
		Vector l_layoutsNames = new Vector();
		// There are 37 landscape entries. The order of the adds is the order of the layouts in the
		// theme, less any name the DAO cannot find.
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
		l_layoutsNames.add(new LayoutInfo("L4_99", false ));
		l_layoutsNames.add(new LayoutInfo("L5_134"));
		l_layoutsNames.add(new LayoutInfo("L5_135"));
		l_layoutsNames.add(new LayoutInfo("L5_138"));
		l_layoutsNames.add(new LayoutInfo("L6_139", false));
		l_layoutsNames.add(new LayoutInfo("L6_140"));
		l_layoutsNames.add(new LayoutInfo("L8_141"));
		l_layoutsNames.add(new LayoutInfo("L8_142"));
		l_layoutsNames.add(new LayoutInfo("L9_143",false));

		// Orientation 2 goes with the landscape list, 1 with the portrait list and 3 with the
		// square list. Each number is passed unchanged to retrieveLayout together with every name
		// in its list.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);
		
		// Portrait Layout List
		Vector p_layoutsNames = new Vector();
		
		// There are 38 portrait entries. The entries passed false (P1_19, P2_48, P4_124 and
		// P6_132) turn the automatic border off for those layouts.
		p_layoutsNames.add(new LayoutInfo("P1_2"));
		p_layoutsNames.add(new LayoutInfo("P1_4"));
		p_layoutsNames.add(new LayoutInfo("P1_5"));
		p_layoutsNames.add(new LayoutInfo("P1_6"));
		p_layoutsNames.add(new LayoutInfo("P1_7"));
		p_layoutsNames.add(new LayoutInfo("P1_19",false));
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
		p_layoutsNames.add(new LayoutInfo("P4_124",false));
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

		// Portrait names are resolved with orientation 1, so the same name under another
		// orientation number would be a different lookup.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
	
		// Square Layout List
		Vector s_layoutsNames = new Vector();
		// There are 44 square entries. Only S6_105 and S9_110 turn the automatic border off.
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
		
		// The square list uses orientation 3. The result can hold fewer than 44 layouts if some
		// names are not found.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);
		
		// ------------------------------------
		// Border Tools
		// ------------------------------------
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		
		// --------------------------------------------------------------------
		ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO theme = new PageBackgroundDAO();
		
		// ------------------------------------
		// Create theme1
		// ------------------------------------
		Vector themes = new Vector();
		
		// The theme is created with its description key. The three layout lists are then attached,
		// one setter for each orientation.
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		
		// Clean
		borders = new Vector();
		// The one border of the theme is fetched by name from the borders directory that the
		// ContentManager gives to PictureBorderDAO.
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		// The theme's border list holds this one entry.
		clean.setBorders(borders);
		
		backgrounds = new Vector();
		clean.setBackgrounds(backgrounds);
		
		// This sets the thumbnail name the theme is saved with.
		clean.setThumbnailName("clean");
		
		// The themes Vector holds only this one theme when it is saved.
		themes.add(clean);
		
		BookThemeDAO dao = new BookThemeDAO();
		// save takes the whole Vector at once, so adding further themes to that Vector before this
		// call would save them together.
		dao.save(themes);

		System.out.println("Construction complete.");
	}
	
	// ---------------------------------------------------------
	private Vector fillLayouts(Vector names, int orientation){
		// This builds the layouts for one orientation. For example, 37 landscape names with
		// orientation 2 give at most 37 PageLayouts, in list order, each with its border flag set
		// from its LayoutInfo.
		Vector result = new Vector();
		Iterator i = names.iterator();
		
		String name;
		PageLayout layout;
		LayoutInfo info;
		boolean isBorderAllowed;
		
		while(i.hasNext()){
			// The cast holds because every element that build adds to these lists is a LayoutInfo.
			// A list with any other type of element would throw ClassCastException here.
			info = (LayoutInfo) i.next();
			name = info._name;
			isBorderAllowed = info._isBorderAllowed;
			// The lookup key is the name together with the orientation. A null result means no
			// layout exists for that pair.
			layout = layoutsDAO.retrieveLayout(name, orientation);
			// A missing layout is skipped without any message, so a misspelled name only shortens
			// the result.
			if(layout != null){
				// The flag is set on the retrieved layout before it is added, so every layout in
				// the result carries the flag from its own entry.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		
		// The result may be empty if no name resolved, and the theme setters are then given an
		// empty Vector.
		return result;
	}
}
