/*
 * Defines a set of photobook themes on top of BookThemeConstruction_new by overriding getThemes,
 * with a main entry point that creates an instance and calls the inherited build. Three vectors of
 * LayoutInfo names are held as instance fields, one each for the L, S and P prefixes. Each time
 * getThemes runs, it copies them into the inherited default layout name fields, so those defaults
 * hold these values after that call. getThemes then returns fifteen ThemeInfo objects, each an
 * anonymous subclass whose initializer block sets a description key, a thumbnail name and, for
 * most of them, borders fetched through bordersDAO and a list of background image files. The last
 * two themes instead carry one PageLayout shared across the L, P and S layout fields, and they
 * differ in its locked flag and in their names.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Vector;

import static java.util.Arrays.asList;

/**
 * Supplies data only, the three layout name lists and the theme array from getThemes, while the
 * build step itself is inherited from BookThemeConstruction_new.
 */
public class BookThemeConstruction_new_Fizara extends
		BookThemeConstruction_new {
	/**
	 * Names copied into _defaultLayoutNamesL by getThemes, and every entry starts with L. Entries
	 * are listed by the digit after the letter and then by the number after the underscore, so a
	 * new name can be slotted in by that order.
	 */
	Vector<LayoutInfo> _customLayoutNamesL = new Vector<LayoutInfo>(
			asList(new LayoutInfo[] {
					new LayoutInfo("L1_0"),
					new LayoutInfo("L1_407"),
					new LayoutInfo("L2_77"),
					new LayoutInfo("L2_78"),
					new LayoutInfo("L2_80"),
					new LayoutInfo("L2_433"),
					new LayoutInfo("L2_436"),
					new LayoutInfo("L2_437"),
					new LayoutInfo("L2_439"),
					new LayoutInfo("L2_441"),
					new LayoutInfo("L2_442"),
					new LayoutInfo("L3_147"),
					new LayoutInfo("L3_150"),
					new LayoutInfo("L3_151"),
					new LayoutInfo("L3_159"),
					new LayoutInfo("L3_163"),
					new LayoutInfo("L3_165"),
					new LayoutInfo("L3_170"),
					new LayoutInfo("L3_171"),
					new LayoutInfo("L3_483"),
					new LayoutInfo("L3_485"),
					new LayoutInfo("L3_487"),
					new LayoutInfo("L3_489"),
					new LayoutInfo("L3_490"),
					new LayoutInfo("L3_492"),
					new LayoutInfo("L3_498"),
					new LayoutInfo("L3_503"),
					new LayoutInfo("L4_249"),
					new LayoutInfo("L4_250"),
					new LayoutInfo("L4_252"),
					new LayoutInfo("L4_254"),
					new LayoutInfo("L4_263"),
					new LayoutInfo("L4_268"),
					new LayoutInfo("L4_269"),
					new LayoutInfo("L4_552"),
					new LayoutInfo("L4_557"),
					new LayoutInfo("L4_561"),
					new LayoutInfo("L5_357"),
					new LayoutInfo("L5_598"),
					new LayoutInfo("L5_605"),
					new LayoutInfo("L5_607"),
					new LayoutInfo("L5_609"),
					new LayoutInfo("L6_624"),
					new LayoutInfo("L6_626"),
					new LayoutInfo("L6_627"),
					new LayoutInfo("L6_638"),
					new LayoutInfo("L7_651"),
					new LayoutInfo("L8_383"),
					new LayoutInfo("L8_662"),
					new LayoutInfo("L9_668")
			
			}
			));
	/**
	 * Same role for the S defaults. The digit after S runs past 9 here, so S13_677 and S16_679
	 * follow S9_392 in numeric order, not text order.
	 */
	Vector<LayoutInfo> _customLayoutNamesS = new Vector<LayoutInfo>(
		asList(new LayoutInfo[] {
				new LayoutInfo("S1_400"),
				new LayoutInfo("S1_401"),
				new LayoutInfo("S1_403"),
				new LayoutInfo("S1_421"),
				new LayoutInfo("S2_127"),
				new LayoutInfo("S2_427"),
				new LayoutInfo("S2_429"),
				new LayoutInfo("S2_432"),
				new LayoutInfo("S3_230"),
				new LayoutInfo("S3_231"),
				new LayoutInfo("S3_234"),
				new LayoutInfo("S3_235"),
				new LayoutInfo("S3_242"),
				new LayoutInfo("S3_462"),
				new LayoutInfo("S3_463"),
				new LayoutInfo("S3_465"),
				new LayoutInfo("S3_467"),
				new LayoutInfo("S3_468"),
				new LayoutInfo("S3_469"),
				new LayoutInfo("S3_473"),
				new LayoutInfo("S3_475"),
				new LayoutInfo("S3_478"),
				new LayoutInfo("S3_479"),
				new LayoutInfo("S3_481"),
				new LayoutInfo("S4_326"),
				new LayoutInfo("S4_327"),
				new LayoutInfo("S4_328"),
				new LayoutInfo("S4_526"),
				new LayoutInfo("S4_527"),
				new LayoutInfo("S4_528"),
				new LayoutInfo("S4_531"),
				new LayoutInfo("S4_532"),
				new LayoutInfo("S4_534"),
				new LayoutInfo("S4_536"),
				new LayoutInfo("S4_539"),
				new LayoutInfo("S4_543"),
				new LayoutInfo("S4_551"),
				new LayoutInfo("S5_581"),
				new LayoutInfo("S5_583"),
				new LayoutInfo("S5_585"),
				new LayoutInfo("S5_587"),
				new LayoutInfo("S5_589"),
				new LayoutInfo("S5_592"),
				new LayoutInfo("S5_593"),
				new LayoutInfo("S5_595"),
				new LayoutInfo("S6_619"),
				new LayoutInfo("S6_620"),
				new LayoutInfo("S6_623"),
				new LayoutInfo("S7_641"),
				new LayoutInfo("S7_642"),
				new LayoutInfo("S7_643"),
				new LayoutInfo("S7_645"),
				new LayoutInfo("S8_388"),
				new LayoutInfo("S9_392"),
				new LayoutInfo("S13_677"),
				new LayoutInfo("S16_679")
				
	}
	));
	/**
	 * Same role for the P defaults, with every entry starting with P and kept in the same
	 * ascending arrangement as the other two lists.
	 */
	Vector<LayoutInfo> _customLayoutNamesP = new Vector<LayoutInfo>(
			asList(new LayoutInfo[] {
					new LayoutInfo("P1_393"),
					new LayoutInfo("P1_394"),
					new LayoutInfo("P1_397"),
					new LayoutInfo("P1_398"),
					new LayoutInfo("P2_111"),
					new LayoutInfo("P2_113"),
					new LayoutInfo("P2_126"),
					new LayoutInfo("P2_422"),
					new LayoutInfo("P2_423"),
					new LayoutInfo("P2_424"),
					new LayoutInfo("P3_192"),
					new LayoutInfo("P3_202"),
					new LayoutInfo("P3_208"),
					new LayoutInfo("P3_209"),
					new LayoutInfo("P3_447"),
					new LayoutInfo("P3_448"),
					new LayoutInfo("P3_449"),
					new LayoutInfo("P3_450"),
					new LayoutInfo("P3_451"),
					new LayoutInfo("P3_457"),
					new LayoutInfo("P4_295"),
					new LayoutInfo("P4_305"),
					new LayoutInfo("P4_306"),
					new LayoutInfo("P4_307"),
					new LayoutInfo("P4_507"),
					new LayoutInfo("P4_508"),
					new LayoutInfo("P4_512"),
					new LayoutInfo("P4_518"),
					new LayoutInfo("P4_519"),
					new LayoutInfo("P4_525"),
					new LayoutInfo("P5_574"),
					new LayoutInfo("P5_575"),
					new LayoutInfo("P5_577"),
					new LayoutInfo("P5_579"),
					new LayoutInfo("P6_611"),
					new LayoutInfo("P6_612"),
					new LayoutInfo("P6_614"),
					new LayoutInfo("P7_640"),
					new LayoutInfo("P8_653"),
					new LayoutInfo("P9_663")
					
		}));
	/**
	 * Package-private and empty, so instances come only from this package or main; the implicit
	 * super() call still runs the base constructor.
	 */
	BookThemeConstruction_new_Fizara() {
	}

	/**
	 * Command-line entry point: creates one instance and hands control to the inherited build,
	 * whose output is defined in the base class.
	 */
	public static void main(String[] args) {
		new BookThemeConstruction_new_Fizara()
				.build();
	}

	/**
	 * Each call has a side effect as well as a result: it resets the three inherited default
	 * layout name fields, then rebuilds every theme and looks up its borders through bordersDAO
	 * again.
	 */
	@Override
	public BookThemeConstruction_new.ThemeInfo[] getThemes()
	{
		// Vector.clone is shallow. The default field gets its own vector, so adding or removing
		// entries through it leaves _customLayoutNamesL unchanged, but the LayoutInfo objects are
		// shared. The cast is unchecked because clone returns Object.
		this._defaultLayoutNamesL = (Vector<LayoutInfo>) _customLayoutNamesL
				.clone();
		this._defaultLayoutNamesP = (Vector<LayoutInfo>) _customLayoutNamesP
				.clone();
		// The three assignments are independent of one another, so their order does not matter.
		this._defaultLayoutNamesS = (Vector<LayoutInfo>) _customLayoutNamesS
		.clone();
		
		// Array of fifteen themes, returned in the order written here.
		BookThemeConstruction_new.ThemeInfo 
		[] 
		retVal = 

				new BookThemeConstruction_new.ThemeInfo[] {
				new ThemeInfo() {
					{
						// An anonymous subclass runs its initializer block after the ThemeInfo
						// constructor, so values set here override anything that constructor
						// assigned. This first theme sets an empty background vector and never
						// touches _borders, leaving that field as ThemeInfo gives it.
						_name = "THEME_DESC_clean_and_modern";
						// In every theme but the last two, the thumbnail name repeats the part of
						// _name after THEME_DESC_. In the last two, the key is upper case and the
						// thumbnail lower case.
						_thumbName = "clean_and_modern";
						_backgrounds = new Vector<ThemeBackground>();
					}
				},				
				new ThemeInfo() {
					{
						_name = "THEME_DESC_classic_white";
						_thumbName = "classic_white";
						// One-element array: Java allows the trailing comma in an array
						// initializer, and it adds no extra entry. The lookup by string key
						// happens each time getThemes builds this theme.
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("blackborder01"),
						}));
						// An empty vector is assigned explicitly, so this theme has a non-null
						// background list with no entries.
						_backgrounds = new Vector<ThemeBackground>();
					}
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_classic_black";
						_thumbName = "classic_black";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						// Each ThemeBackground takes a bare relative file name, the flag true and
						// an int. With a single background, as here, the int is 1.
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("000solidBlack_dtile.png"),
												true, 1),
												
								}));
					}
				},
				new ThemeInfo() {
					{
						// Same shape as the classic themes, with a 8e8274_2 border, the only theme
						// using that key.
						_name = "THEME_DESC_love";
						_thumbName = "love";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("8e8274_2"),
						}));
						// With several backgrounds, every theme here numbers them 1, 2, 3 and so
						// on in list order. This list runs 1 to 3.
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("050_I_Love_You_01.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("051_I_Love_You_02.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("052_I_Love_You_03.jpg"),
												true, 3),
								}));
					}
				},
				new ThemeInfo() {
					{
						// The file name prefixes here are not ascending (083, 077, 084, 085),
						// while the int still runs 1 to 4, so list position, not file name,
						// matches the int.
						_name = "THEME_DESC_linen";
						_thumbName = "linen";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("083_FabricTextures016.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("077_FabricTextures010.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("084_FabricTextures017.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("085_FabricTextures018.jpg"),
												true, 4),
								}));
					}
				},
				new ThemeInfo() {
					{
						// Four fabric backgrounds numbered 1 to 4, with file prefixes rising by
						// one alongside the int.
						_name = "THEME_DESC_lush";
						_thumbName = "lush";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("176_Fabric02.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("177_Fabric03.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("178_Fabric04.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("179_Fabric05.jpg"),
												true, 4)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// One background with int 1, and the 666666_2 border also used by swirls.
						_name = "THEME_DESC_bollywood";
						_thumbName = "bollywood";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("666666_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("231_Indian02.jpg"),
												true, 1)										
								}));
					}
				},
				new ThemeInfo() {
					{
						// Five backgrounds numbered 1 to 5 in list order, with the same ffffff_2
						// border as most themes.
						_name = "THEME_DESC_denim_mix";
						_thumbName = "denim_mix";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("087_FabricTextures01.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("089_FabricTextures03.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("099_FabricTextures13.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("102_FabricTextures16.jpg"),
												true, 4),									
										new ThemeBackground(
												new File("103_FabricTextures17.jpg"),
												true, 5)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// Five stripe backgrounds numbered 1 to 5, built the same way as
						// denim_mix.
						_name = "THEME_DESC_thin_stripes";
						_thumbName = "thin_stripes";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("107_ThinStripes03.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("112_ThinStripes08.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("114_ThinStripes10.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("118_ThinStripes14.jpg"),
												true, 4),									
										new ThemeBackground(
												new File("119_ThinStripes15.jpg"),
												true, 5)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// Two backgrounds numbered 1 and 2, with the darker 666666_2 border key
						// shared with bollywood.
						_name = "THEME_DESC_swirls";
						_thumbName = "swirls";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("666666_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("125_Geometry01.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("126_Geometry02.jpg"),
												true, 2)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// Two backgrounds numbered 1 and 2, with the ffffff_2 border.
						_name = "THEME_DESC_subtle_dots";
						_thumbName = "subtle_dots";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("296_MiniPolkaDots005.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("298_MiniPolkaDots007.jpg"),
												true, 2)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// Seven backgrounds numbered 1 to 7, tied with baby_girl for the longest
						// list in this array.
						_name = "THEME_DESC_baby_boy";
						_thumbName = "baby_boy";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("323_babyboy01.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("324_babyboy02.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("325_babyboy03.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("326_babyboy04.jpg"),
												true, 4),									
										new ThemeBackground(
												new File("327_babyboy05.jpg"),
												true, 5),
										new ThemeBackground(
												new File("328_babyboy06.jpg"),
												true, 6),
										new ThemeBackground(
												new File("329_babyboy07.jpg"),
												true, 7)									
								}));
					}
				},
				new ThemeInfo() {
					{
						// Matches baby_boy in border, count and numbering; only the keys and file
						// names differ.
						_name = "THEME_DESC_baby_girl";
						_thumbName = "baby_girl";
						_borders = new Vector<PictureBorder>(asList(new PictureBorder[] {
								bordersDAO.retrieveBorder("ffffff_2"),
						}));
						_backgrounds = new Vector<ThemeBackground>(
								asList(new ThemeBackground[] {
										new ThemeBackground(
												new File("331_babygir01.jpg"),
												true, 1),									
										new ThemeBackground(
												new File("332_babygir02.jpg"),
												true, 2),																		
										new ThemeBackground(
												new File("333_babygir03.jpg"),
												true, 3),									
										new ThemeBackground(
												new File("334_babygir04.jpg"),
												true, 4),									
										new ThemeBackground(
												new File("335_babygir05.jpg"),
												true, 5),
										new ThemeBackground(
												new File("336_babygir06.jpg"),
												true, 6),
										new ThemeBackground(
												new File("337_babygir07.jpg"),
												true, 7)									
								}));
					}
				},
				
				new ThemeInfo() {
					{
						// Initial capacity 1 matches the single layout added, and the vector would
						// still grow if more were added.
						Vector <PageLayout> layouts = new Vector<PageLayout>(1);
						PageLayout layout = new PageLayout();
						// The locked flag set to true is the only difference in setup between this
						// theme and the FULL theme below.
						layout.setLocked(true);
						layouts.add(layout);
						
						
						// All three fields point at the same Vector object, so a change made
						// through _layoutsL, _layoutsP or _layoutsS is seen through the other two.
						// Separate vectors would be needed for them to differ.
						this._layoutsL = layouts;
						this._layoutsP = layouts;
						this._layoutsS = layouts;
						
						// Neither _borders nor _backgrounds is set here, so both stay as ThemeInfo
						// leaves them.
						_name = "THEME_DESC_STRAP";
						_thumbName = "strap";
						// Only these last two themes set _layoutType, both to 1. The other
						// thirteen keep whatever ThemeInfo assigns.
						_layoutType = 1;
					}
				},
				new ThemeInfo() {
					{
						// A fresh vector and PageLayout are built here, so nothing is shared with
						// the STRAP theme's layout.
						Vector <PageLayout> layouts = new Vector<PageLayout>(1);
						PageLayout layout = new PageLayout();
						// Unlocked counterpart of the STRAP theme.
						layout.setLocked(false);
						layouts.add(layout);
						
						
						// Same single-vector sharing across the three layout fields as in the
						// STRAP theme.
						this._layoutsL = layouts;
						this._layoutsP = layouts;
						this._layoutsS = layouts;
						
						// The thumbnail is the lower-case form of the key's suffix, as with STRAP.
						_name = "THEME_DESC_FULL";
						_thumbName = "full";
						_layoutType = 1;
					}
				},
				};		
				
		// A new array and new theme objects are produced on every call, so a caller can modify the
		// result without affecting later calls.
		return retVal;
	}
	
}
