/*
 * Builds a fixed set of photo-book themes and saves them all in one call to BookThemeDAO. main
 * creates an instance and calls build. build walks the ThemeInfo array from getThemes and copies
 * each entry into a BookTheme: per-orientation layouts, borders, backgrounds, thumbnail, type,
 * caption color and layout type. Layouts come from the ThemeInfo getters, which return a preset
 * vector when one is set and otherwise call fillLayouts to look up the theme's layout names
 * through PageLayoutDAO. The static block registers serialization translators and prepares
 * ContentManager before any instance exists, which the bordersDAO field initializer depends on.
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
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Command-line builder for the themes file; all theme data is hard-coded in getThemes and the
 * default layout-name vectors.
 */
public class BookThemeConstruction_new {
	/**
	 * Mutable description of one theme; each theme in getThemes is an anonymous subclass whose
	 * instance initializer overwrites these fields after the field initializers below have run.
	 */
	protected class ThemeInfo {
		/**
		 * Passed to the BookTheme constructor, so it becomes the theme's name in the saved file.
		 */
		protected String _name;
		protected String _thumbName;
		/**
		 * Preset landscape layouts; when non-null, getLayoutsLandscape returns this vector as is
		 * and the name lookup in _layoutNamesL is not used.
		 */
		protected Vector<PageLayout> _layoutsL;

		protected Vector<PageLayout> _layoutsP;

		protected Vector<PageLayout> _layoutsS;

		/**
		 * Taken from the enclosing instance when the ThemeInfo is constructed, so it is null only
		 * if a ThemeInfo were built before the outer default vectors were initialized; getThemes
		 * runs after construction, so the defaults are already set.
		 */
		protected Vector<LayoutInfo> _layoutNamesL = _defaultLayoutNamesL;
		protected Vector<LayoutInfo> _layoutNamesP = _defaultLayoutNamesP;
		protected Vector<LayoutInfo> _layoutNamesS = _defaultLayoutNamesS;
		/**
		 * Null means build leaves the BookTheme's borders untouched; only the STRAP and FULL
		 * themes leave this unset.
		 */
		protected Vector<PictureBorder> _borders;
		/**
		 * Null means build skips setBackgrounds; an empty vector, as in THEME_DESC_5, is still
		 * passed on.
		 */
		protected Vector<ThemeBackground> _backgrounds;
		/**
		 * Copied into BookTheme.setType; the WHITE and BLACK proof themes set 2, all others keep
		 * 0.
		 */
		protected int _type = 0;
		/**
		 * Copied into BookTheme.setLayoutType; STRAP and FULL set 1, the rest keep 0.
		 */
		protected int _layoutType = 0;
		/**
		 * Caption color passed to setCaptionColor even when null; only the BLACK theme sets it, to
		 * white.
		 */
		protected Color _color;
		/**
		 * When false, build calls none of the three layout setters, so neither presets nor name
		 * lists are read for that theme.
		 */
		protected boolean _bUseLayouts = true;
		/**
		 * Only the Sample Test theme turns this on.
		 */
		protected boolean _bUseDropShadow = false;

		public String getName() {
			return _name;
		}

		public String getThumbName() {
			return _thumbName;
		}

		/**
		 * No caching: with no preset, every call runs fillLayouts again and queries the DAO
		 * afresh.
		 */
		public Vector<PageLayout> getLayoutsLandscape() {
			if (_layoutsL != null) {
				System.out.println("fill layouts landscape using pre-set layouts");
			}

			// Orientation code 2 is what this class passes to PageLayoutDAO for landscape.
			return _layoutsL == null ? fillLayouts(getLayoutNamesLandscape(), 2) : _layoutsL;
		}

		public Vector<PageLayout> getLayoutsPortrait() {
			if (_layoutsP != null) {
				System.out.println("fill layouts portrait using pre-set layouts");
			}

			// Portrait lookups use orientation code 1.
			return _layoutsP == null ? fillLayouts(getLayoutNamesPortrait(), 1) : _layoutsP;
		}

		public Vector<PageLayout> getLayoutsSquare() {
			if (_layoutsS != null) {
				System.out.println("fill layouts square using pre-set layouts");
			}

			// Square lookups use orientation code 3.
			return _layoutsS == null ? fillLayouts(getLayoutNamesSquare(), 3) : _layoutsS;
		}

		/**
		 * Protected getter so a subclass could override the list instead of assigning the field;
		 * none in getThemes do.
		 */
		protected Vector<LayoutInfo> getLayoutNamesLandscape() {
			return _layoutNamesL;
		}

		protected Vector<LayoutInfo> getLayoutNamesPortrait() {
			return _layoutNamesP;
		}

		protected Vector<LayoutInfo> getLayoutNamesSquare() {
			return _layoutNamesS;
		}

		public Vector<PictureBorder> getBorders() {
			return _borders;
		}

		public Vector<ThemeBackground> getBackgrounds() {
			return _backgrounds;
		}

		protected int getType() {
			return _type;
		}

		protected Color getColor() {
			return _color;
		}

		protected int getLayoutType() {
			return _layoutType;
		}
	}

	/**
	 * Shared by every fillLayouts call for all themes.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	/**
	 * Reads the borders directory from ContentManager during instance field initialization; the
	 * static block has already initialized ContentManager by then.
	 */
	PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());

	static {
		// Registers each domain and DAO translator with MySettings once, when the class loads,
		// before main or build can read or write settings-backed data.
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

		// Theme-specific translators, including ThemeBackground, which the saved theme file
		// contains.
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		MySettings.addTranslator(ThemeBackground.TRANSLATOR);

		// The returned instance is discarded; the call is made before setDefaultPolicy is applied.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
	}

	/**
	 * Ignores its arguments; one run rebuilds and overwrites the full theme list.
	 */
	public static void main(String args[]) {
		new BookThemeConstruction_new().build();
	}

	/**
	 * Pairs a layout name with the value fillLayouts passes to setAutoBorderAllowed on the
	 * matching layout.
	 */
	class LayoutInfo {
		public String _name;
		public boolean _isBorderAllowed;

		/**
		 * Auto border is allowed unless a list entry explicitly passes false.
		 */
		LayoutInfo(String name)
		{
			this._name = name;
			this._isBorderAllowed = true;
		}

		LayoutInfo(String name, boolean isBorderAllowed)
		{
			this._name = name;
			this._isBorderAllowed = isBorderAllowed;
		}
	}

	/**
	 * Turns every ThemeInfo into a BookTheme in array order, then saves them all at once; if any
	 * step throws, save is never reached and no file is written.
	 */
	public void build() {
		System.out.println("Starting construction");

		// Raw Vector because it receives the value of getBorders and is passed straight to
		// setBorders.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		Vector<BookTheme> themes = new Vector<BookTheme>();

		// getThemes builds a new array of new ThemeInfo objects on every call, so both the loop
		// test and the body rebuild all themes, including their border lookups; only element i of
		// each fresh array is used.
		for (int i = 0; i < getThemes().length; i++) {
			ThemeInfo tInfo = getThemes()[i];
			System.out.println("Creating " + tInfo.getName() + " (thumb: " + tInfo.getThumbName() + ")");
			BookTheme theme = new BookTheme(tInfo.getName());
			// Themes with _bUseLayouts false (WHITE, BLACK) skip all three orientations; the
			// others set all three, either from presets or from name lookups.
			if (tInfo._bUseLayouts) {
				theme.setL_layouts(tInfo.getLayoutsLandscape());
				theme.setP_layouts(tInfo.getLayoutsPortrait());
				theme.setS_layouts(tInfo.getLayoutsSquare());
			}
			theme.setUseDropShadows(tInfo._bUseDropShadow);
			// Borders and backgrounds are set only when non-null, so a theme can leave them at the
			// BookTheme defaults.
			borders = tInfo.getBorders();
			if (borders != null) theme.setBorders(borders);
			backgrounds = tInfo.getBackgrounds();
			if (backgrounds != null) theme.setBackgrounds(backgrounds);
			theme.setThumbnailName(tInfo.getThumbName());
			theme.setType(tInfo.getType());
			// Set unconditionally, so most themes pass a null caption color.
			theme.setCaptionColor(tInfo.getColor());
			theme.setLayoutType(tInfo.getLayoutType());
			themes.add(theme);
		}

		// All themes go to one save call; the DAO decides the target file, whose path is printed
		// afterwards.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);

		System.out.println("Construction complete. File saved at " + dao.getThemeFile().getAbsolutePath());
	}

	/**
	 * Default landscape names in display order; fillLayouts keeps this order, and entries built
	 * with false disable automatic borders on those layouts.
	 */
	protected Vector<LayoutInfo> _defaultLayoutNamesL = new Vector<LayoutInfo>(Arrays.asList(new LayoutInfo[] { new LayoutInfo("L1_4"), new LayoutInfo("L1_5"), new LayoutInfo("L1_6"), new LayoutInfo("L1_7"), new LayoutInfo("L1_0"),
			new LayoutInfo("L1_1"), new LayoutInfo("L2_37"), new LayoutInfo("L2_32"), new LayoutInfo("L2_41"), new LayoutInfo("L2_42"), new LayoutInfo(
					"L2_50", false), new LayoutInfo("L2_35"), new LayoutInfo("L3_64"), new LayoutInfo("L3_67"), new LayoutInfo("L3_73"), new LayoutInfo("L3_75"), new LayoutInfo("L3_77"), new LayoutInfo(
					"L3_82"), new LayoutInfo("L3_79"), new LayoutInfo("L3_80"), new LayoutInfo("L3_81"), new LayoutInfo("L4_98"), new LayoutInfo("L4_102"), new LayoutInfo("L4_113"), new LayoutInfo(
					"L4_117"), new LayoutInfo("L4_118"), new LayoutInfo("L4_119"), new LayoutInfo("L4_120"), new LayoutInfo("L4_99", false), new LayoutInfo(
					"L5_134"), new LayoutInfo("L5_135"), new LayoutInfo("L5_138"), new LayoutInfo("L6_139", false), new LayoutInfo("L6_140"),
			new LayoutInfo("L8_141"), new LayoutInfo("L8_142"), new LayoutInfo("L9_143", false) }));

	/**
	 * Default portrait names; the same order and border-flag rules apply as for landscape.
	 */
	protected Vector<LayoutInfo> _defaultLayoutNamesP = new Vector<LayoutInfo>(Arrays.asList(new LayoutInfo[] { new LayoutInfo("P1_2"), new LayoutInfo("P1_4"), new LayoutInfo("P1_5"), new LayoutInfo("P1_6"),
			new LayoutInfo("P1_7"), new LayoutInfo("P1_19", false), new LayoutInfo("P2_33"), new LayoutInfo("P2_34"), new LayoutInfo("P2_35"), new LayoutInfo("P2_36"), new LayoutInfo(
					"P2_37"), new LayoutInfo("P2_39"), new LayoutInfo("P2_48", false), new LayoutInfo("P3_50"), new LayoutInfo("P3_67"), new LayoutInfo("P3_68"), new LayoutInfo("P3_69"), new LayoutInfo(
					"P3_70"), new LayoutInfo("P3_71"), new LayoutInfo("P3_72"), new LayoutInfo("P4_101"), new LayoutInfo("P4_105"), new LayoutInfo("P4_107"), new LayoutInfo(
					"P4_124", false), new LayoutInfo("P4_104"), new LayoutInfo("P4_106"), new LayoutInfo("P5_126"), new LayoutInfo("P5_127"), new LayoutInfo("P5_129"), new LayoutInfo(
					"P5_130"), new LayoutInfo("P5_131"), new LayoutInfo("P5_128"), new LayoutInfo("P6_132", false), new LayoutInfo("P6_133"), new LayoutInfo("P8_134"), new LayoutInfo(
					"P8_135"), new LayoutInfo("P8_136"), new LayoutInfo("P9_137") }));

	/**
	 * The default square names.
	 */
	protected Vector<LayoutInfo> _defaultLayoutNamesS = new Vector<LayoutInfo>(Arrays.asList(new LayoutInfo[] { new LayoutInfo("S1_0"), new LayoutInfo("S1_1"), new LayoutInfo("S1_2"), new LayoutInfo("S1_3"),
			new LayoutInfo("S1_5"), new LayoutInfo("S1_15"), new LayoutInfo("S2_19"), new LayoutInfo("S2_20"), new LayoutInfo("S2_21"), new LayoutInfo("S2_22"), new LayoutInfo("S2_25"),
			new LayoutInfo("S2_26"), new LayoutInfo("S2_27"), new LayoutInfo("S2_32"), new LayoutInfo("S2_37"), new LayoutInfo("S3_39"), new LayoutInfo("S3_44"), new LayoutInfo("S3_45"),
			new LayoutInfo("S3_46"), new LayoutInfo("S3_47"), new LayoutInfo("S3_48"), new LayoutInfo("S3_49"), new LayoutInfo("S3_53"),
			new LayoutInfo("S3_57"), new LayoutInfo("S4_66"), new LayoutInfo("S4_68"), new LayoutInfo("S4_69"), new LayoutInfo("S4_70"), new LayoutInfo("S4_74"), new LayoutInfo("S4_87"),
			new LayoutInfo("S4_94"), new LayoutInfo("S4_97"), new LayoutInfo("S5_99"), new LayoutInfo("S5_100"), new LayoutInfo("S5_101"), new LayoutInfo("S5_102"), new LayoutInfo(
					"S5_103"), new LayoutInfo("S5_104"), new LayoutInfo("S6_105", false), new LayoutInfo("S6_106"), new LayoutInfo("S6_107"), new LayoutInfo("S8_108"), new LayoutInfo("S8_109"),
			new LayoutInfo("S9_110", false) }));

	/**
	 * Loads every layout of the orientation once, then resolves each requested name against that
	 * list and adds the hits in request order. A name with no match is skipped without an error. A
	 * name listed twice is looked up twice and, when found, added twice, as Sample Test does with
	 * L1_8_A. An empty result is reported on the console but still returned, so the theme gets an
	 * empty layout vector rather than null.
	 */
	private Vector<PageLayout> fillLayouts(Vector<LayoutInfo> names, int orientation) {
		LayoutInfo info = null;
		String name = null;
		boolean isBorderAllowed;

		Vector<PageLayout> result = new Vector<PageLayout>();
		PageLayout layout = null;
		// One retrieval per call; retrieveLayout then searches this vector by name rather than
		// querying again for each name.
		Vector<PageLayout> layouts = layoutsDAO.retrieveLayouts(orientation);

		for (Iterator<LayoutInfo> i = names.iterator(); i.hasNext();) {
			info = i.next();
			name = info._name;
			isBorderAllowed = info._isBorderAllowed;
			layout = layoutsDAO.retrieveLayout(layouts, name, orientation);
			String found = "not found!";
			if (layout != null) {
				// Sets the border flag on the layout object returned by the DAO before adding it,
				// so the saved theme carries the flag from its LayoutInfo entry.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
				found = "found it!";
			}
		}

		// Only a diagnostic; callers receive the empty vector either way.
		if (result.size() < 1) {
			System.out.println("Why no layouts for this orientation ??? ");
		}
		return result;
	}

	/**
	 * Returns a new array with first's elements followed by second's. Example: lengths 2 and 3
	 * give a 5-slot array where index 3 takes second[3 - 2] = second[1]. Neither argument may be
	 * null.
	 */
	protected static ThemeInfo[] concatThemes(ThemeInfo[] first, ThemeInfo[] second) {
		ThemeInfo[] concated = new ThemeInfo[first.length + second.length];
		for (int i = 0; i < first.length + second.length; i++) {
			concated[i] = i < first.length ? first[i] : second[i - first.length];
		}

		return concated;
	}

	/**
	 * Defines every theme as an anonymous ThemeInfo subclass with an instance initializer; the
	 * array order is the order in which themes are saved. Borders are looked up by name through
	 * bordersDAO each time this method runs.
	 */
	public ThemeInfo[] getThemes() {
		ThemeInfo[] retVal = { new ThemeInfo() {
			{
				// Test theme that replaces all three default layout-name lists with its own and
				// enables drop shadows.
				this._name = "Sample Test";
				this._thumbName = "baby_boy";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2") }));
				this._bUseDropShadow = true;
				// Mixes the index-only ThemeBackground constructor with two file-based entries at
				// indices 7 and 8, keeping the indices 0 to 11 in list order.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(0), new ThemeBackground(1), new ThemeBackground(2), new ThemeBackground(3),
						new ThemeBackground(4), new ThemeBackground(5), new ThemeBackground(6), new ThemeBackground(new File("texture.5.cyan.o.jpg"), false, 7),
						new ThemeBackground(new File("texture.5.cyan.o.jpg"), false, 8), new ThemeBackground(9), new ThemeBackground(10),
						new ThemeBackground(11) }));
				// Custom landscape list; entries without _A, such as L1_0 and L2_50, are resolved
				// the same way as the rest, and missing names are dropped by fillLayouts.
				this._layoutNamesL = new Vector<LayoutInfo>(Arrays
						.asList(new LayoutInfo[] { new LayoutInfo("L1_0_A"), new LayoutInfo("L1_0"), new LayoutInfo("L1_1_A"), new LayoutInfo("L1_2_A"),
								new LayoutInfo("L1_3_A"), new LayoutInfo("L1_4_A"), new LayoutInfo("L1_5_A"), new LayoutInfo("L1_6_A"), new LayoutInfo("L1_7_A"),
								new LayoutInfo("L1_8_A"), new LayoutInfo("L1_9_A"), new LayoutInfo("L2_10_A"), new LayoutInfo("L2_11_A"), new LayoutInfo("L2_12_A"),
								new LayoutInfo("L2_13_A"), new LayoutInfo("L2_50"), new LayoutInfo("L3_14_A"), new LayoutInfo("L3_15_A"), new LayoutInfo("L3_16_A"),
								new LayoutInfo("L1_8_A"), new LayoutInfo("L3_18_A"), new LayoutInfo("L3_19_A"), new LayoutInfo("L3_94"), new LayoutInfo("L4_20_A"),
								new LayoutInfo("L4_22_A"), new LayoutInfo("L4_99"), new LayoutInfo("L5_23_A"), new LayoutInfo("L5_24_A"), new LayoutInfo("L5_25_A"),
								new LayoutInfo("L5_27_A"), new LayoutInfo("L5_28_A"), new LayoutInfo("L5_29_A"), new LayoutInfo("L6_30_A"), new LayoutInfo("L6_31_A"),
								new LayoutInfo("L7_32_A"), new LayoutInfo("L7_33_A") }));
				// Custom square list, resolved with orientation code 3.
				this._layoutNamesS = new Vector<LayoutInfo>(Arrays
						.asList(new LayoutInfo[] { new LayoutInfo("S1_0_A"), new LayoutInfo("S1_0"), new LayoutInfo("S1_1_A"), new LayoutInfo("S1_2_A"),
								new LayoutInfo("S1_3_A"), new LayoutInfo("S1_4_A"), new LayoutInfo("S1_5_A"), new LayoutInfo("S1_6_A"), new LayoutInfo("S1_7_A"),
								new LayoutInfo("S1_8_A"), new LayoutInfo("S1_9_A"), new LayoutInfo("S2_10_A"), new LayoutInfo("S2_11_A"), new LayoutInfo("S2_12_A"),
								new LayoutInfo("S2_13_A"), new LayoutInfo("S3_14_A"), new LayoutInfo("S3_15_A"), new LayoutInfo("S3_16_A"), new LayoutInfo("S1_8_A"),
								new LayoutInfo("S3_18_A"), new LayoutInfo("S3_19_A"), new LayoutInfo("S4_20_A"), new LayoutInfo("S4_22_A"), new LayoutInfo("S5_23_A"),
								new LayoutInfo("S5_24_A"), new LayoutInfo("S5_25_A"), new LayoutInfo("S5_27_A"), new LayoutInfo("S5_28_A"), new LayoutInfo("S5_29_A"),
								new LayoutInfo("S6_30_A"), new LayoutInfo("S6_31_A"), new LayoutInfo("S7_32_A"), new LayoutInfo("S7_33_A") }));
				// Custom portrait list, resolved with orientation code 1.
				this._layoutNamesP = new Vector<LayoutInfo>(Arrays
						.asList(new LayoutInfo[] { new LayoutInfo("P1_0_A"), new LayoutInfo("P1_0"), new LayoutInfo("P1_1_A"), new LayoutInfo("P1_2_A"),
								new LayoutInfo("P1_3_A"), new LayoutInfo("P1_4_A"), new LayoutInfo("P1_5_A"), new LayoutInfo("P1_6_A"), new LayoutInfo("P1_7_A"),
								new LayoutInfo("P1_8_A"), new LayoutInfo("P1_9_A"), new LayoutInfo("P2_10_A"), new LayoutInfo("P2_11_A"), new LayoutInfo("P2_12_A"),
								new LayoutInfo("P2_13_A"), new LayoutInfo("P3_14_A"), new LayoutInfo("P3_15_A"), new LayoutInfo("P3_16_A"), new LayoutInfo("P1_8_A"),
								new LayoutInfo("P3_18_A"), new LayoutInfo("P3_19_A"), new LayoutInfo("P4_20_A"), new LayoutInfo("P4_22_A"), new LayoutInfo("P4_99"),
								new LayoutInfo("P5_23_A"), new LayoutInfo("P5_24_A"), new LayoutInfo("P5_25_A"), new LayoutInfo("P5_27_A"), new LayoutInfo("P5_28_A"),
								new LayoutInfo("P5_29_A"), new LayoutInfo("P6_30_A"), new LayoutInfo("P6_31_A"), new LayoutInfo("P7_32_A"), new LayoutInfo("P7_33_A") }));

			}
		}, new ThemeInfo() {
			{
				// Uses the default layout-name lists because it leaves them as set by the field
				// initializers.
				this._name = "THEME_DESC_8";
				this._thumbName = "baby_boy";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7da2c0_2") }));
				// Background indices run from 0 to 10 in list order; the same file may appear
				// twice with a different boolean flag.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("stars.blue_dtile.jpg"), true, 0),
						new ThemeBackground(new File("020_kids.7.blue.jpg"), false, 1), new ThemeBackground(new File("cars.blue.jpg"), true, 2),
						new ThemeBackground(new File("cars.blue.jpg"), false, 3), new ThemeBackground(new File("sports.blue.jpg"), false, 4),
						new ThemeBackground(new File("sports.blue.jpg"), true, 5), new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), true, 6),
						new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), false, 7), new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), false, 8),
						new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), true, 9), new ThemeBackground(new File("020_kids.6.blue.jpg"), false, 10) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_7";
				this._thumbName = "baby_girl";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("613e81_2"), bordersDAO.retrieveBorder("a7199f_2") }));
				// Indices 0 to 7 in list order, again with the default layouts.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true, 0),
						new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false, 1), new ThemeBackground(new File("baloons.pink_dtile.jpg"), true, 2),
						new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true, 3), new ThemeBackground(new File("butterflies_dtile.jpg"), true, 4),
						new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true, 5), new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true,
								6), new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false, 7) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_6";
				this._thumbName = "birthday";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("666666_2") }));
				// Seven backgrounds indexed 0 to 6.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("present.green.jpg"), true, 0),
						new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1), new ThemeBackground(new File("candles.jpg"), true, 2),
						new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3), new ThemeBackground(new File("circles.green.2.jpg"), true, 4),
						new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5), new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_5";
				this._thumbName = "clean";
				// Single white border and an empty background list, so setBackgrounds receives an
				// empty vector rather than being skipped.
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2") }));
				this._backgrounds = new Vector<ThemeBackground>();
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_4";
				this._thumbName = "holidays";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("864020_2") }));
				// autumn.2.2.jpg appears three times with different flag and index pairs, and each
				// pair is a separate entry.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("autumn.6.jpg"), true, 0),
						new ThemeBackground(new File("autumn.2.2.jpg"), false, 1), new ThemeBackground(new File("autumn.2.2.jpg"), true, 2),
						new ThemeBackground(new File("autumn.7.jpg"), true, 3), new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4),
						new ThemeBackground(new File("autumn.2.2.jpg"), false, 5) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_3";
				this._thumbName = "kids";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("8e8274_2") }));
				// Indices 0 to 6; two different kids.2 yellow files are listed.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true, 0),
						new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false, 1), new ThemeBackground(new File("sports.yellow.jpg"), true, 2),
						new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true, 3), new ThemeBackground(new File("circles.yellow.2.jpg"), true, 4),
						new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true, 5),
						new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false, 6) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_SPORTS";
				this._thumbName = "sports";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7da2c0_2") }));
				// Thirteen backgrounds indexed 0 to 12; only the first entry sets the boolean to
				// true.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("sports.blue.jpg"), true, 0),
						new ThemeBackground(new File("sports.blue.football.net.big.jpg"), false, 1),
						new ThemeBackground(new File("sports.blue.baseball.bat.jpg"), false, 2),
						new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"), false, 3),
						new ThemeBackground(new File("sports.blue.football.net.jpg"), false, 4), new ThemeBackground(new File("sports.blue.football.jpg"), false,
								5), new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"), false, 6), new ThemeBackground(new File(
								"sports.blue.soccer.jpg"), false, 7), new ThemeBackground(new File("sports.blue.basketball.net.jpg"), false, 8),
						new ThemeBackground(new File("sports.blue.basketball.jpg"), false, 9),
						new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"), false, 10),
						new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"), false, 11),
						new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"), false, 12) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_2";
				this._thumbName = "travel";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7e3f2a_2") }));
				// Four backgrounds, all with the flag set to true.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("travel.2.o.jpg"), true, 0),
						new ThemeBackground(new File("travel.3.o.jpg"), true, 1), new ThemeBackground(new File("travel.4.o.jpg"), true, 2),
						new ThemeBackground(new File("travel.6.o.jpg"), true, 3) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_WEDDING_1";
				this._thumbName = "wedding";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("613e81_2") }));
				// Shares the paper.4.o.jpg first entry with WEDDING_2; flower.4.purple_dtile.jpg
				// appears at indices 3 and 6.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
						new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1), new ThemeBackground(new File(
								"010_geometry.5.purple_dtile.jpg"), true, 2), new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),
						new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4),
						new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5), new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6) }));
			}
		}, new ThemeInfo() {
			{
				this._name = "THEME_DESC_WEDDING_2";
				this._thumbName = "wedding2";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("613e81_2") }));
				// Differs from WEDDING_1 in its stripes, hamsa and flower.16 variant entries; the
				// other files repeat.
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] { new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
						new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1), new ThemeBackground(
								new File("010_geometry.5.purple_dtile.jpg"), true, 2), new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),
						new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4), new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5),
						new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6) }));
			}
		}, new ThemeInfo() {
			{
				// One locked, default-constructed PageLayout in a one-element vector; because the
				// preset is non-null, the getters never call fillLayouts for this theme.
				Vector<PageLayout> l = new Vector<PageLayout>(1);
				PageLayout pl = new PageLayout();
				pl.setLocked(true);
				l.add(pl);
				this._layoutsL = l;

				// The same vector object is shared by all three orientations, so a change made
				// through one setter's vector would show in the others.
				this._layoutsP = l;
				this._layoutsS = l;
				this._name = "THEME_DESC_STRAP";
				this._thumbName = "strap";
				// No borders or backgrounds are set, so build skips both setters for this theme.
				this._layoutType = 1;
			}
		}, new ThemeInfo() {
			{
				// Same structure as STRAP but with the single layout unlocked; the one vector
				// again serves all three orientations.
				Vector<PageLayout> layouts = new Vector<PageLayout>(1);
				PageLayout layout = new PageLayout();
				layout.setLocked(false);
				layouts.add(layout);
				this._layoutsL = layouts;
				this._layoutsP = layouts;
				this._layoutsS = layouts;
				this._name = "THEME_DESC_FULL";
				this._thumbName = "full";
				this._layoutType = 1;
			}
		}, new ThemeInfo() {
			{
				// Proof-style theme: layouts are disabled, backgrounds stay null and only a single
				// border is set.
				this._name = "THEME_DESC_WHITE";
				this._thumbName = "white_proof";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("000000_2") }));
				this._type = 2;
				this._bUseLayouts = false;
			}
		}, new ThemeInfo() {
			{
				// Like WHITE but with a white border, two entries over one solid black file, and
				// white caption text.
				this._name = "THEME_DESC_BLACK";
				this._thumbName = "black_proof";
				this._borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2") }));
				this._backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
						new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
						new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1) }));
				this._type = 2;
				// The only theme that sets a caption color; all others pass null to
				// setCaptionColor.
				this._color = Color.white;
				this._bUseLayouts = false;
			}
		} };
		return retVal;
	}
}
