/*
 * Supplies photo book themes on top of the ones inherited from BookThemeConstruction_new.
 * getThemes builds twelve theme descriptions. Each one is an anonymous ThemeInfo whose instance
 * initializer sets four things: a name key, a thumbnail name, borders looked up through bordersDAO
 * by string key, and a numbered list of background image files. It then joins these themes with
 * the parent's own getThemes result through concatThemes. main creates this subclass and calls the
 * inherited build, so any getThemes call made on that instance dispatches to this override.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Only getThemes is overridden here; build and the rest of the behaviour come from the parent
 * class.
 */
public class BookThemeConstruction_new_Albuka extends BookThemeConstruction_new {
	/**
	 * Package-private, so only main or other code in this package can create an instance. It adds
	 * nothing to the parent constructor.
	 */
	BookThemeConstruction_new_Albuka() {
		super();
	}
	
	/**
	 * Standalone entry point that ignores args. Because build runs on an instance of this
	 * subclass, the extended theme list is the one used.
	 */
	public static void main(String[] args) {
		new BookThemeConstruction_new_Albuka().build();
	}

	/**
	 * A fresh array is built on every call, so the border lookups and File objects below are
	 * created again each time, not cached.
	 */
	@Override
	public ThemeInfo[] getThemes() {
		// Each element is an anonymous ThemeInfo subclass. The inner braces are an instance
		// initializer that runs when that element is constructed, so bordersDAO of the enclosing
		// instance must already be usable when getThemes is called. Each anonymous class also
		// keeps a reference to the enclosing instance.
		ThemeInfo[] retVal = new ThemeInfo[]{
				/*atlas*/
				new ThemeInfo(){
					{
						// Every theme in this array sets the same four fields in the same order:
						// name key, thumbnail name, borders, then backgrounds.
						_name = "THEME_DESC_ATLAS";
						_thumbName = "atlas";
						// Borders are retrieved by exact string key, and themes may share them;
						// atlas and glamour use the same pair. Arrays.asList returns a fixed-size
						// list, so it is copied into a Vector, which can grow.
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("ffffff_2"),bordersDAO.retrieveBorder("0007album2Red_tn")));
						// The third ThemeBackground argument numbers the entries from 1 in list
						// order, and the count differs per theme: four here, five for calligraphy.
						// The file names are relative, so java.io.File resolves them against the
						// working directory when they are opened.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka14feb_atlas_04.jpg"), false, 1),
								new ThemeBackground(new File("albooka14feb_atlas_05.jpg"), false, 2),
								new ThemeBackground(new File("albooka14feb_atlas_09.jpg"), false, 3),
								new ThemeBackground(new File("albooka14feb_atlas_25.jpg"), false, 4)
								));
					}
				},
				/*calligraphy*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_CALLIGRAPHY";
						_thumbName = "calligraphy";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("wedding3"),bordersDAO.retrieveBorder("wedding1")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka14feb_calligraphy_01.jpg"), false, 1),
								new ThemeBackground(new File("albooka14feb_calligraphy_06.jpg"), false, 2),
								new ThemeBackground(new File("albooka14feb_calligraphy_15.jpg"), false, 3),
								new ThemeBackground(new File("albooka14feb_calligraphy_16.jpg"), false, 4),
								new ThemeBackground(new File("albooka14feb_calligraphy_23.jpg"), false, 5)
								));
					}
				},
				/*glamour*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_GLAMOUR";
						_thumbName = "glamour";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("ffffff_2"),bordersDAO.retrieveBorder("0007album2Red_tn")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka14feb_glamour_02.jpg"), false, 1),
								new ThemeBackground(new File("albooka14feb_glamour_03.jpg"), false, 2),
								new ThemeBackground(new File("albooka14feb_glamour_04.jpg"), false, 3),
								new ThemeBackground(new File("albooka14feb_glamour_05.jpg"), false, 4)
								));
					}
				},
				/*vintage*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_VINTAGE";
						_thumbName = "vintage";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("wedding3"),bordersDAO.retrieveBorder("wedding1")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka14feb_vintage_01.jpg"), false, 1),
								new ThemeBackground(new File("albooka14feb_vintage_03.jpg"), false, 2),
								new ThemeBackground(new File("albooka14feb_vintage_06.jpg"), false, 3),
								new ThemeBackground(new File("albooka14feb_vintage_10.jpg"), false, 4),
								new ThemeBackground(new File("albooka14feb_vintage_13.jpg"), false, 5)
								));
					}
				},
				/*gifts_men*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_GIFTS_MEN";
						_thumbName = "gifts_men";
						// Border lists vary in length. This theme has four, the two last themes
						// have three, and the rest have two.
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0001albumBlack_tn")
								,bordersDAO.retrieveBorder("0002albumWhite_tn")
								,bordersDAO.retrieveBorder("0005album2Black_tn")
								,bordersDAO.retrieveBorder("0006album2White_tn")
						));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_podarki_mugchinam1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_podarki_mugchinam2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_podarki_mugchinam3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_podarki_mugchinam4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_podarki_mugchinam5.jpg"), false, 5)
								));
					}
				},
				/*deskmate*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_DESKMATE";
						_thumbName = "deskmate";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0015tape_tn")
								,bordersDAO.retrieveBorder("0016tape2_tn")
						));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_sosedu_po_parte1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_sosedu_po_parte2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_sosedu_po_parte3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_sosedu_po_parte4.jpg"), false, 4)
								));
					}
				},
				/*bumaga*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_BUMAGA";
						_thumbName = "bumaga";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0006album2White_tn"),bordersDAO.retrieveBorder("0007album2Red_tn")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_tsvety_bumaga1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_tsvety_bumaga2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_tsvety_bumaga3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_tsvety_bumaga4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_tsvety_bumaga5.jpg"), false, 5)
								));
					}
				},
				/*foto*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_FOTO";
						_thumbName = "foto";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("multi_butterfly2_tn"),bordersDAO.retrieveBorder("multi_butterfly_tn")));
						// The longest background list in this class: eight files numbered 1
						// through 8, still following list order with no gaps.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_tsvety_foto1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_tsvety_foto2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_tsvety_foto3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_tsvety_foto4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_tsvety_foto5.jpg"), false, 5),
								new ThemeBackground(new File("albooka_tsvety_foto6.jpg"), false, 6),
								new ThemeBackground(new File("albooka_tsvety_foto7.jpg"), false, 7),
								new ThemeBackground(new File("albooka_tsvety_foto8.jpg"), false, 8)
								));
					}
				},
				/*ornament*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_ORNAMENT";
						_thumbName = "ornament";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0004albumGold_tn"),bordersDAO.retrieveBorder("0003albumRed_tn")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_tsvety_ornament1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_tsvety_ornament2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_tsvety_ornament3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_tsvety_ornament4.jpg"), false, 4)
								));
					}
				},
				/*easter_sun*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_EASTER_SUN";
						_thumbName = "easter_sun";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0005album2Black_tn"),bordersDAO.retrieveBorder("0007album2Red_tn")));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_pasha_solnechnaya_1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_pasha_solnechnaya_2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_pasha_solnechnaya_3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_pasha_solnechnaya_4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_pasha_solnechnaya_5.jpg"), false, 5)
								));
					}
				},
				/*easter_light*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_EASTER_LIGHT";
						_thumbName = "easter_light";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("0480_heart.green_tn")
								,bordersDAO.retrieveBorder("0710lemmling_Ladybug_tn")
								,bordersDAO.retrieveBorder("0030carlitos_Mr._Sun_tn")
								));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_pasha_svetlaya_1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_pasha_svetlaya_2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_pasha_svetlaya_3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_pasha_svetlaya_4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_pasha_svetlaya_5.jpg"), false, 5),
								new ThemeBackground(new File("albooka_pasha_svetlaya_6.jpg"), false, 6)
								));
					}
				},
				/*easter_ringing*/
				new ThemeInfo(){
					{
						_name = "THEME_DESC_EASTER_RINGING";
						_thumbName = "easter_ringing";
						_borders = new Vector<PictureBorder>(Arrays.asList(bordersDAO.retrieveBorder("multi_flower_tn")
								,bordersDAO.retrieveBorder("multi_flower2_tn")
								,bordersDAO.retrieveBorder("multi_butterfly_tn")
								));
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground(new File("albooka_pasha_zvonkaya_1.jpg"), false, 1),
								new ThemeBackground(new File("albooka_pasha_zvonkaya_2.jpg"), false, 2),
								new ThemeBackground(new File("albooka_pasha_zvonkaya_3.jpg"), false, 3),
								new ThemeBackground(new File("albooka_pasha_zvonkaya_4.jpg"), false, 4),
								new ThemeBackground(new File("albooka_pasha_zvonkaya_5.jpg"), false, 5),
								new ThemeBackground(new File("albooka_pasha_zvonkaya_6.jpg"), false, 6)
								));
					}
				}
		};
		// The parent's themes are fetched only after all twelve new ones have been built.
		ThemeInfo[] origThemes = super.getThemes();
		// The new themes go in as the first argument and the inherited ones as the second. Callers
		// receive whatever array concatThemes makes of the two.
		return concatThemes(retVal, origThemes);
	}

}
