/*
 * Builds four book themes in memory and saves them together in one call. main registers each
 * type's TRANSLATOR with MySettings, starts ContentManager and sets its default policy, and then
 * runs build(). build() turns three named lists of layouts into PageLayout vectors through
 * fillLayouts, which looks each name up in layoutsDAO for a given orientation code. The clean,
 * wedding and wedding2 themes share those three vectors by reference, but each gets its own border
 * and background vectors. A fourth theme uses one unlocked blank layout for every orientation, and
 * BookThemeDAO.save receives all four themes in the order they were added.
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
 * Builds the clean, wedding, wedding2 and unlocked book themes and saves them.
 */
public class BookThemeConstruction_DavidsBridal
{
	/**
	 * Created in the constructor and read only by fillLayouts, so build() needs an instance rather
	 * than static state.
	 */
	PageLayoutDAO layoutsDAO;

	public BookThemeConstruction_DavidsBridal()
	{
		layoutsDAO = new PageLayoutDAO();
	}

	/**
	 * Registration comes first so that every DAO created later in build(), and the final theme
	 * save, run after all these types are known to MySettings.
	 */
	public static void main(String [] args)
	{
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
		
		// Called only so the singleton exists before setDefaultPolicy; the returned instance is
		// discarded here and fetched again inside build().
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		
		BookThemeConstruction_DavidsBridal theConstructor = new BookThemeConstruction_DavidsBridal();
		theConstructor.build();
	}
	
	/**
	 * Pairs a layout name with the value that fillLayouts copies onto the retrieved layout through
	 * setAutoBorderAllowed. The one-argument constructor defaults that flag to true, so only
	 * entries built with false turn it off. It is a non-static inner class, so each instance also
	 * holds a reference to the enclosing builder.
	 */
	class LayoutInfo
	{
		public LayoutInfo(String _name)
		{
			this._name = _name;
			this._isBorderAllowed = true;
		}
		public LayoutInfo(String _name, boolean isBorderAllowed)
		{
			this._name = _name;
			this._isBorderAllowed = isBorderAllowed;
		}
		public String _name;
		public boolean _isBorderAllowed;
	}
	
	/**
	 * The steps run in a fixed order: load the layouts, open the borders, build each theme, then
	 * save. The three layout vectors are loaded once and then attached to three themes, so every
	 * theme sees the same PageLayout objects.
	 */
	public void build()
	{
		System.out.println("Starting construction");
		
		// These are scratch variables. Each theme gets a freshly created Vector, so no two themes
		// end up holding the same border or background list.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
		
		// fillLayouts keeps list order, so the order here is the order of layouts in each theme.
		// Of these 37 names, four are marked false (for example L2_50), and their layouts get
		// auto-border switched off.
		Vector l_layoutsNames = new Vector();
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
		l_layoutsNames.add(new LayoutInfo("L2_50",false));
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
		l_layoutsNames.add(new LayoutInfo("L4_99",false));
		l_layoutsNames.add(new LayoutInfo("L5_134"));
		l_layoutsNames.add(new LayoutInfo("L5_135"));
		l_layoutsNames.add(new LayoutInfo("L5_138"));
		l_layoutsNames.add(new LayoutInfo("L6_139",false));
		l_layoutsNames.add(new LayoutInfo("L6_140"));
		l_layoutsNames.add(new LayoutInfo("L8_141"));
		l_layoutsNames.add(new LayoutInfo("L8_142"));
		l_layoutsNames.add(new LayoutInfo("L9_143",false));

		// Orientation code 2 is used for the L list. Names that the DAO cannot find are dropped,
		// so the vector can hold fewer than 37 layouts.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		// The P list has 38 names, four of them with auto-border turned off (for example P1_19).
		Vector p_layoutsNames = new Vector();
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
		p_layoutsNames.add(new LayoutInfo("P2_48",false));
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
		p_layoutsNames.add(new LayoutInfo("P6_132",false));
		p_layoutsNames.add(new LayoutInfo("P6_133"));
		p_layoutsNames.add(new LayoutInfo("P8_134"));
		p_layoutsNames.add(new LayoutInfo("P8_135"));
		p_layoutsNames.add(new LayoutInfo("P8_136"));
		p_layoutsNames.add(new LayoutInfo("P9_137"));
	
		// Orientation code 1 is used for the P list. As with the L list, a missing name shortens
		// the result instead of failing.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
		
		// The S list has 44 names. Only S6_105 and S9_110 are built with false, so those two alone
		// lose auto-border.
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
		s_layoutsNames.add(new LayoutInfo("S6_105",false));
		s_layoutsNames.add(new LayoutInfo("S6_106"));
		s_layoutsNames.add(new LayoutInfo("S6_107"));
		s_layoutsNames.add(new LayoutInfo("S8_108"));
		s_layoutsNames.add(new LayoutInfo("S8_109"));
		s_layoutsNames.add(new LayoutInfo("S9_110",false));

		// Orientation code 3 is used for the S list. This is the last lookup through layoutsDAO
		// before the themes are built.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		// The borders directory comes from ContentManager, so this line relies on main having
		// already started it and set its default policy.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();


		// The themes are saved in the order they are added below: clean, wedding, wedding2,
		// unlocked.
		Vector themes = new Vector();
			
		// The clean theme gets a single border and an empty backgrounds vector. It is an empty
		// vector rather than null, so the theme is saved with no backgrounds at all.
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		clean.setBorders(borders);
		backgrounds = new Vector();
		clean.setBackgrounds(backgrounds);
		clean.setThumbnailName("clean");
		themes.add(clean);

		// create wedding theme
		BookTheme wedding = new BookTheme("THEME_DESC_WEDDING_1");
		// These are the same vector objects given to clean. Any later change to one theme's layout
		// list, or to a layout's flags, would show up in all three themes.
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding.setBorders(borders);
		// Each ThemeBackground takes a relative file name, a boolean and an int. The int counts up
		// from 0 to 6 in list order, and only the first entry passes false.
		// flower.4.purple_dtile.jpg appears at both index 3 and index 6, and the two are kept as
		// separate entries.
		backgrounds = new Vector<ThemeBackground>();

		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));

		wedding.setBackgrounds(backgrounds);
		wedding.setThumbnailName("wedding");
		themes.add(wedding);

		// create wedding2 theme
		BookTheme wedding2 = new BookTheme("THEME_DESC_WEDDING_2");
		// wedding2 shares its layout vectors with clean and wedding, and it repeats the same two
		// borders as wedding in a new vector.
		wedding2.setL_layouts(l_layouts);
		wedding2.setP_layouts(p_layouts);
		wedding2.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("613e81_2"));
		wedding2.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		
		// The file names match wedding at indices 0, 2, 3 and 6 and differ at 1, 4 and 5. The
		// boolean and index pattern is the same as in wedding.
		backgrounds.add(new ThemeBackground(new File("paper.4.o.jpg"), false, 0));
		backgrounds.add(new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true , 2));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6));

		wedding2.setBackgrounds(backgrounds);
		wedding2.setThumbnailName("wedding2");
		themes.add(wedding2);
		
		// create unlocked theme: a single unlocked layout for every orientation
		BookTheme unlocked = new BookTheme("THEME_DESC_FULL");
		// One new PageLayout, with setLocked(false), goes into one vector, and that same vector is
		// set for the L, P and S slots. The theme gets no borders or backgrounds, and
		// setLayoutType(1) is called only on this theme.
		Vector lockedLayouts = new Vector(1);
		PageLayout lockedLayout = new PageLayout();
		lockedLayout.setLocked(false);
		lockedLayouts.add(lockedLayout);
		unlocked.setL_layouts(lockedLayouts);
		unlocked.setP_layouts(lockedLayouts);
		unlocked.setS_layouts(lockedLayouts);
		unlocked.setThumbnailName("full");
		unlocked.setLayoutType(1);
		themes.add(unlocked);
		

		// Nothing is written until every theme has been built, so the whole set of four is saved
		// in a single save call.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		System.out.println("Construction complete.");
	}
	
	/**
	 * Looks up each LayoutInfo name with the given orientation code. Found layouts are added in
	 * input order, each carrying its border flag; null results are skipped. An empty names vector
	 * returns an empty vector. For example, if L1_4 and L1_5 resolve but L1_6 does not, the result
	 * starts with L1_4, L1_5, L1_7.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		PageLayout l;
		String name;
		boolean isBorderAllowed;
		Vector result = new Vector();
		for(Iterator i = names.iterator(); i.hasNext();)
		{
			LayoutInfo info = (LayoutInfo)i.next();
			name = info._name;
			isBorderAllowed = info._isBorderAllowed;
			// The lookup can give back null. In that case the name is left out without any
			// message, so the result can be shorter than names.
			l = layoutsDAO.retrieveLayout(name,orientation);
			if(l!=null) 
			{
				// The flag is set on the retrieved PageLayout object itself before it is added.
				// Any other holder of that same object would see the change too.
				l.setAutoBorderAllowed(isBorderAllowed);
				result.add(l);
			}
		}
		return result;
	}
}
