/*
 * Supplies the theme catalogue for the theme-building tool. main creates an instance and calls
 * build(), which is inherited from BookThemeConstruction_new; this class only contributes data
 * through its getThemes override. Each theme is an anonymous ThemeInfo whose instance initializer
 * sets a name key, a thumbnail name, a Vector of borders looked up by id through bordersDAO, and a
 * Vector of backgrounds built from relative image file names, a boolean flag and an index. The
 * last entry instead sets one unlocked page layout, shared by three layout fields, and a layout
 * type of 1.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_digiphoto extends BookThemeConstruction_new {
	/**
	 * Package-private, so only code in this package, such as main below, can create the tool. It
	 * adds no state of its own and only runs the parent constructor.
	 */
	BookThemeConstruction_new_digiphoto() {
		super();
	}
	
	/**
	 * Takes no arguments: args is ignored, and the theme set is fixed by getThemes.
	 */
	public static void main(String[] args) {
		new BookThemeConstruction_new_digiphoto().build();
	}

	/**
	 * Builds a new array and new ThemeInfo objects on every call, with thirteen entries in the
	 * order written. Each bordersDAO.retrieveBorder call also runs again on every call, so border
	 * lookups happen whenever getThemes runs, not once at class load.
	 */
	@Override
	public BookThemeConstruction_new.ThemeInfo[] getThemes() {
		// Each element is an anonymous subclass whose double-brace initializer runs after the
		// ThemeInfo constructor, so the values set here replace any defaults that constructor
		// assigned.
		ThemeInfo[] retVal = {
				new ThemeInfo() {
					{
						_name = "THEME_DESC_PLAID";
						_thumbName = "plaid";
						// Arrays.asList returns a fixed-size view of the array; copying it into a
						// new Vector gives each theme its own growable list.
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2")
								}
							));

						// The int argument follows the position in the array, 0 and 1 here. The
						// File paths are relative, so java.io.File resolves them against the
						// process working directory when they are opened.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("plaid.jpg"), true, 0),
									new ThemeBackground(new File("white.jpg"), true, 1)    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_STANDARD";
						_thumbName = "standard";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2")
								}
							));

						// Nine backgrounds, indexed 0 to 8 in array order. All of them pass true
						// for the flag.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("Standard.jpg"), true, 0),
									new ThemeBackground(new File("checked01.jpg"), true, 1),
									new ThemeBackground(new File("checked02.jpg"), true, 2),
									new ThemeBackground(new File("quadrangles01.jpg"), true, 3),
									new ThemeBackground(new File("chess01.jpg"), true, 4),
									new ThemeBackground(new File("chess02.jpg"), true, 5),
									new ThemeBackground(new File("notched01.jpg"), true, 6),
									new ThemeBackground(new File("lined01.jpg"), true, 7),
									new ThemeBackground(new File("lined02.jpg"), true, 8)
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_8";
						_thumbName = "baby_boy";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("7da2c0_2")
								}
							));

						// A file name alone does not identify an entry here. cars.blue.jpg appears
						// at index 2 with true and at index 3 with false, and sports.blue.jpg at 4
						// with false and 5 with true, so only the flag and index tell them apart.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("stars.blue_dtile.jpg"), true, 0),
									new ThemeBackground(new File("020_kids.7.blue.jpg"), false, 1),
									new ThemeBackground(new File("cars.blue.jpg"), true, 2),
									new ThemeBackground(new File("cars.blue.jpg"), false, 3),    									
									new ThemeBackground(new File("sports.blue.jpg"), false, 4),
									new ThemeBackground(new File("sports.blue.jpg"), true, 5),
									new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), true, 6),
									new ThemeBackground(new File("020_kids.2.blue_dtile.jpg"), false, 7),    									
									new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), false, 8),
									new ThemeBackground(new File("020_kids.5.blue_dtile.jpg"), true, 9),
									new ThemeBackground(new File("020_kids.6.blue.jpg"), false, 10)    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_7";
						_thumbName = "baby_girl";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("613e81_2"),
									bordersDAO.retrieveBorder("a7199f_2")
								}
							));

						// Eight backgrounds, indexed 0 to 7. Only indices 1 and 7 pass false.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true, 0),
									new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false, 1),
									new ThemeBackground(new File("baloons.pink_dtile.jpg"), true, 2),
									new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true, 3),    									
									new ThemeBackground(new File("butterflies_dtile.jpg"), true, 4),
									new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true, 5),
									new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true, 6),    									
									new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false, 7)   									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_6";
						_thumbName = "birthday";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("666666_2")
								}
							));

						// Seven backgrounds, indexed 0 to 6. Indices 1 and 6 pass false and the
						// rest pass true.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("present.green.jpg"), true, 0),
									new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1),
									new ThemeBackground(new File("candles.jpg"), true, 2),
									new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3),    									
									new ThemeBackground(new File("circles.green.2.jpg"), true, 4),
									new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5),
									new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6)    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_5";
						_thumbName = "clean";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2")
								}
							));

						// An empty but non-null Vector. Code that loops over _backgrounds sees
						// zero items for this theme instead of failing on null.
						_backgrounds = new Vector<ThemeBackground>();
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_4";
						_thumbName = "holidays";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("864020_2")
								}
							));

						// autumn.2.2.jpg appears three times, at indices 1, 2 and 5. It passes
						// true only at index 2.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("autumn.6.jpg"), true, 0),
									new ThemeBackground(new File("autumn.2.2.jpg"), false, 1),
									new ThemeBackground(new File("autumn.2.2.jpg"), true, 2),
									new ThemeBackground(new File("autumn.7.jpg"), true, 3),    									
									new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4),
									new ThemeBackground(new File("autumn.2.2.jpg"), false, 5)    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_3";
						_thumbName = "kids";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("8e8274_2")
								}
							));

						// Seven backgrounds, indexed 0 to 6. The two kids tiles at 1 and 6 pass
						// false.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true, 0),
									new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false, 1),
									new ThemeBackground(new File("sports.yellow.jpg"), true, 2),
									new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true, 3),    									
									new ThemeBackground(new File("circles.yellow.2.jpg"), true, 4),
									new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true, 5),
									new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false, 6)    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_SPORTS";
						_thumbName = "sports";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("7da2c0_2")
								}
							));

						// Thirteen backgrounds, indexed 0 to 12. Only the first, sports.blue.jpg
						// at index 0, passes true.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("sports.blue.jpg"), true, 0),
									new ThemeBackground(new File("sports.blue.football.net.big.jpg"), false, 1),
									new ThemeBackground(new File("sports.blue.baseball.bat.jpg"), false, 2),
									new ThemeBackground(new File("sports.blue.baseball_dtile.jpg"), false, 3),    									
									new ThemeBackground(new File("sports.blue.football.net.jpg"), false, 4),
									new ThemeBackground(new File("sports.blue.football.jpg"), false, 5),
									new ThemeBackground(new File("sports.blue.soccer.net_dtile.jpg"), false, 6),    									
									new ThemeBackground(new File("sports.blue.soccer.jpg"), false, 7),        									
									new ThemeBackground(new File("sports.blue.basketball.net.jpg"), false, 8),
									new ThemeBackground(new File("sports.blue.basketball.jpg"), false, 9),
									new ThemeBackground(new File("sports.blue.tennis.net_dtile.jpg"), false, 10),    									
									new ThemeBackground(new File("sports.blue.tennis_dtile.jpg"), false, 11),        									
									new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"), false, 12)        									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_2";
						_thumbName = "travel";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("7e3f2a_2")
								}
							));

						// The comma after the last element is legal in a Java array initializer
						// and adds no element, so this list has four entries, indexed 0 to 3.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("travel.2.o.jpg"), true, 0),
									new ThemeBackground(new File("travel.3.o.jpg"), true, 1),
									new ThemeBackground(new File("travel.4.o.jpg"), true, 2),
									new ThemeBackground(new File("travel.6.o.jpg"), true, 3),    									
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_WEDDING_1";
						_thumbName = "wedding";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("613e81_2")
								}
							));

						// paper.4.o.jpg at index 0 is the only entry passing false.
						// flower.4.purple_dtile.jpg appears at both 3 and 6.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
									new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1),
									new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),
									new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),    									
									new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4),
									new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5),    	
									new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6),
								}));
					}					
				},
				new ThemeInfo() {
					{
						_name = "THEME_DESC_WEDDING_2";
						_thumbName = "wedding2";
						_borders = new Vector<PictureBorder>(Arrays.asList(
								new PictureBorder[] {
									bordersDAO.retrieveBorder("ffffff_2"),
									bordersDAO.retrieveBorder("613e81_2")
								}
							));

						// Matches the previous theme at indices 0, 2, 3 and 6. It swaps in
						// different files at 1, 4 and 5.
						_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
								new ThemeBackground[] {
									new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
									new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1),
									new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),
									new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),    									
									new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4),
									new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5),    	
									new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6),
								}));
					}					
				},
				new ThemeInfo() {
					{
						// A capacity of 1 fits the single layout added below. The Vector still
						// grows if more are added.
						Vector<PageLayout> layouts = new Vector<PageLayout>(1);
						PageLayout pageLayout = new PageLayout();
						pageLayout.setLocked(false);
						layouts.add(pageLayout);
						// One Vector instance is assigned to all three layout fields. Adding or
						// removing a layout through any one of them changes what the other two
						// see.
						this._layoutsL = layouts;
						this._layoutsP = layouts;
						this._layoutsS = layouts;
						
						// Unlike the other entries, this one sets neither _borders nor
						// _backgrounds, so both keep whatever value ThemeInfo gives them by
						// default.
						_name = "THEME_DESC_FULL";
						_thumbName = "full";						
						// Only this entry assigns _layoutType; the other twelve keep the ThemeInfo
						// default.
						_layoutType = 1;
					}					
				}

		};
		// The caller gets the array itself, not a copy. Each call builds a fresh array, so changes
		// to it do not affect later calls.
		return retVal;
	}
}
