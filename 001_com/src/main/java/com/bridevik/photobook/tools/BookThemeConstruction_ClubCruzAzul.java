/*
 * Builds a set of photo-book themes and saves them in one call. It first registers persistence
 * translators and sets up the ContentManager, then looks up three lists of named page layouts
 * through PageLayoutDAO with orientation codes 2, 1 and 3. Next it builds five BookTheme objects;
 * each gets the same three layout vectors, a freshly retrieved border list and its own background
 * list. The themes are collected in order and passed together to BookThemeDAO.save. fillLayouts is
 * the only reader of the layoutsDAO field, and it skips every name for which the DAO returns null.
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

public class BookThemeConstruction_ClubCruzAzul {
	/**
	 * Created once per builder instance and reused by fillLayouts for every layout lookup across
	 * all three orientation lists.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Entry point; the order matters. Every TRANSLATOR is registered with MySettings before any
	 * DAO below is created or used, and the ContentManager is set up before build asks it for the
	 * borders and backgrounds directories. A new persisted type needs its translator added here,
	 * ahead of the build call.
	 */
	public static void main(String[] args) {
		// Initialize persistence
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

		// These two are registered apart from the block above; ThemeBackground is the element type
		// of every background list that build creates.
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		MySettings.addTranslator(ThemeBackground.TRANSLATOR);

		// The singleton is obtained before the static setDefaultPolicy call, so the instance
		// exists when the policy is applied; build fetches the same instance again later.
		ContentManager.getInstance();
		ContentManager.setDefaultPolicy();
		
		BookThemeConstruction_ClubCruzAzul builder = new BookThemeConstruction_ClubCruzAzul();
		builder.build();
	}
	
	/**
	 * Pairs a layout name with the auto-border flag that fillLayouts applies to the retrieved
	 * PageLayout. It is a non-static inner class, so instances need an enclosing builder; here
	 * they are only created inside build.
	 */
	class LayoutInfo {
		public String _name;
		public boolean _isBorderAllowed;
		
    	/**
    	 * One-argument form allows borders by default, which covers most entries in the lists.
    	 */
    	LayoutInfo(String name){
    		_name = name;
    		_isBorderAllowed = true;
    	}
    	/**
    	 * Used with false for the few layouts whose auto-border must be turned off, for example
    	 * "L2_50" or "S9_110".
    	 */
    	LayoutInfo(String name, boolean isBorderAllowed){
    		_name = name;
    		_isBorderAllowed = isBorderAllowed;
    	}
	}

	/**
	 * Resolves the layout lists once and hands the same three vectors to every theme. Borders and
	 * backgrounds are rebuilt for each theme, and all themes are saved together in one call at the
	 * end.
	 */
	public void build() {
		System.out.println("Starting construction");
		// create a set of themes: allowed layouts, borders, backgrounds and a thumbnail

		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;


		// Raw Vector created with a generic constructor; fillLayouts casts each element back to
		// LayoutInfo. The order of the adds is the order of layouts in the resulting vector, minus
		// any names the DAO cannot return.
		Vector l_layoutsNames = new Vector<LayoutInfo>();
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

		// The L names are looked up with orientation 2, the P names with 1 and the S names with 3.
		// The same name text under a different code is a different lookup.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		Vector p_layoutsNames = new Vector<LayoutInfo>();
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

		// Orientation 1 for the P list; the resulting vector can hold fewer entries than the names
		// vector if some lookups return null.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);

		Vector s_layoutsNames = new Vector<LayoutInfo>();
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
		
		// The last of the three lookups; from here on, every theme refers to l_layouts, p_layouts
		// and s_layouts.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		// Borders are resolved against the ContentManager's borders directory, so main's
		// ContentManager setup must already have run.
		PictureBorderDAO bordersDAO = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		ContentManager cm = ContentManager.getInstance();
		File bgdir = cm.getBackgroundsDir();
		PageBackgroundDAO bgdao = new PageBackgroundDAO();
		
		Vector themes = new Vector();
		BookTheme theTheme = null;
		
		// The constructor argument is the theme's description key; each theme reuses the three
		// layout vectors resolved above.
		theTheme = new BookTheme("THEME_DESC_Pureza_Azul");
		theTheme.setL_layouts(l_layouts);
		theTheme.setP_layouts(p_layouts);
		theTheme.setS_layouts(s_layouts);

		borders = new Vector();
		// Each theme receives five retrieveBorder results in this fixed order. Unlike fillLayouts,
		// these results are added without a null check.
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzywhite"));
		theTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Each ThemeBackground takes a relative File, a boolean that is true only for the first
		// entry of each list, and an index equal to its position. This theme has six entries
		// indexed 0 to 5.
		backgrounds.add(new ThemeBackground(new File("forro azul balon-L.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("balon-cancha.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("CAZ_splatter3.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("esferas_azules.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("lamaquina_celeste.jpg"), false, 4));
		backgrounds.add(new ThemeBackground(new File("fondo_logo.jpg"), false, 5));
		theTheme.setBackgrounds(backgrounds);
		// The thumbnail name repeats the suffix of the description key, "Pureza_Azul".
		theTheme.setThumbnailName("Pureza_Azul");
		// Themes are appended in construction order, and that is the order in which the vector
		// reaches save.
		themes.add(theTheme);

		theTheme = new BookTheme("THEME_DESC_Jugador_Azul");
		theTheme.setL_layouts(l_layouts);
		theTheme.setP_layouts(p_layouts);
		theTheme.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzywhite"));
		theTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Again true only at index 0; the indices run 0 to 5 for these six backgrounds.
		backgrounds.add(new ThemeBackground(new File("forro azul raya balon-L.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("cruces.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("jugador estrellas.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("jugadores-logo.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("pelota logo.jpg"), false, 4));
		backgrounds.add(new ThemeBackground(new File("porteria.jpg"), false, 5));
		theTheme.setBackgrounds(backgrounds);
		theTheme.setThumbnailName("Jugador_Azul");
		themes.add(theTheme);
		
		theTheme = new BookTheme("THEME_DESC_Cancha_Azul");
		theTheme.setL_layouts(l_layouts);
		theTheme.setP_layouts(p_layouts);
		theTheme.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzywhite"));
		theTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// This theme has five backgrounds, so its indices stop at 4.
		backgrounds.add(new ThemeBackground(new File("forro azul raya-L.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("campo-escudo.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("campo2.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("balon-cancha.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("CA_miPasion.jpg"), false, 4));
		theTheme.setBackgrounds(backgrounds);
		theTheme.setThumbnailName("Cancha_Azul");
		themes.add(theTheme);
		
		theTheme = new BookTheme("THEME_DESC_Textura_Azul_1");
		theTheme.setL_layouts(l_layouts);
		theTheme.setP_layouts(p_layouts);
		theTheme.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzywhite"));
		theTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Five entries indexed 0 to 4; only "textura1.jpg" carries true.
		backgrounds.add(new ThemeBackground(new File("textura1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("cruces_estrellas.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("cruces_fondo.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("tatuaje-balon.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("textura2.jpg"), false, 4));
		theTheme.setBackgrounds(backgrounds);
		theTheme.setThumbnailName("Textura_Azul_1");
		themes.add(theTheme);
		
		theTheme = new BookTheme("THEME_DESC_Textura_Azul_2");
		theTheme.setL_layouts(l_layouts);
		theTheme.setP_layouts(p_layouts);
		theTheme.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("ffffff_2"));
		borders.add(bordersDAO.retrieveBorder("fuzzy2white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzy6white"));
		borders.add(bordersDAO.retrieveBorder("fuzzywhite"));
		theTheme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Same pattern: the first entry is flagged true and the indices 0 to 4 follow list order.
		backgrounds.add(new ThemeBackground(new File("azul logos.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("esferas_azules.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("fiesta_gol.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("fondo_estrellado.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("fondo_abstracto.jpg"), false, 4));
		theTheme.setBackgrounds(backgrounds);
		theTheme.setThumbnailName("Textura_Azul_2");
		themes.add(theTheme);

		// A single save call with the complete vector of five themes, made only after every theme
		// is fully assembled.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		System.out.println("Construction complete.");
	}

	/**
	 * Walks the LayoutInfo names in order and retrieves each one from layoutsDAO with the given
	 * orientation. Each found layout gets its auto-border flag set and is appended; null results
	 * are skipped, so the output can be shorter than the input, and an empty names vector yields
	 * an empty result. Example: "S6_105" with orientation 3 yields that layout with
	 * setAutoBorderAllowed(false).
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
		PageLayout layout = null;
		LayoutInfo info = null;
		String name;
		// Starts as true but is overwritten from each LayoutInfo before use, so this value never
		// reaches a layout.
		boolean isBorderAllowed = true;
		
		Iterator i = names.iterator();
		
		while (i.hasNext()){
			// The cast relies on callers filling names only with LayoutInfo objects; any other
			// element type would throw ClassCastException here.
			info = (LayoutInfo)i.next();
			name = info._name;
			isBorderAllowed = info._isBorderAllowed;
			layout = layoutsDAO.retrieveLayout(name, orientation);
			// A null lookup result is dropped silently, with no message and no placeholder in the
			// result.
			if(layout != null){
				// Changes the PageLayout object returned by the DAO before it is stored, so the
				// flag travels with that object into every theme that receives this vector.
				layout.setAutoBorderAllowed(isBorderAllowed);
				result.add(layout);
			}
		}
		
		return result;
	}
	
}
