/*
 * Supplies a fixed list of eleven themes to the inherited construction run. main creates this
 * subclass, holds it through the base type and calls build, and getThemes overrides the base
 * class's configuration method. Each theme is an anonymous ThemeInfo subclass whose instance
 * initializer fills a name key, a thumbnail name, a Vector of PictureBorder objects looked up by
 * key through bordersDAO, and a Vector of ThemeBackground objects built from bare file names. When
 * getThemes is called, and what is done with its result, is up to the base class.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Only getThemes is overridden, so all other behavior of the construction run is inherited
 * unchanged.
 */
public class BookThemeConstruction_new_digiphoto_order extends BookThemeConstruction_new {


	// ******************************************************************************
	// Main
	// ******************************************************************************
	public static void main(String[] args) {
		// The variable has the base type, but calls on it dispatch to this subclass, so any use of
		// getThemes inside the inherited build reaches the list below.
		BookThemeConstruction_new builder = new BookThemeConstruction_new_digiphoto_order();
		builder.build();

	}
	// ******************************************************************************
	// Configuration methods
	// ******************************************************************************
	@Override
	public ThemeInfo[] getThemes(){

		// Every call builds fresh ThemeInfo objects, fresh Vectors and fresh ThemeBackground
		// objects, and repeats each bordersDAO lookup; the theme order in the returned array is
		// the order written here.
		ThemeInfo[] retVal = new ThemeInfo[]{
			new ThemeInfo(){{
				// The numeric suffixes of the name keys (5, then STANDARD, 2, 4, 8, 7, 3 and so
				// on) do not follow array position, so a key and an index cannot be swapped for
				// one another.
				_name = "THEME_DESC_5";
				_thumbName = "clean";
				// The Vector(Collection) constructor copies the list from Arrays.asList into a new
				// mutable Vector, so each theme owns its own border list and changing one theme's
				// list leaves the others alone.
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
						bordersDAO.retrieveBorder("ffffff_2")
				}));
				// The clean theme gets an empty Vector rather than null, so code that walks the
				// backgrounds sees zero entries instead of failing.
				_backgrounds = new Vector<ThemeBackground>();
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_STANDARD";
				_thumbName = "standard";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
						bordersDAO.retrieveBorder("ffffff_2")
				}));
				// In every background list here the third argument equals the entry's position,
				// for example chess02.jpg is at position 5 with 5. Adding an entry in the middle
				// breaks that match unless the later numbers are shifted. The File paths have no
				// folder; a File built this way resolves against the JVM working directory unless
				// the code that uses it joins it to a parent path.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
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
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_2";
				_thumbName = "travel";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("7e3f2a_2")
				}));
				// The comma after the last entry is legal in a Java array initializer and adds no
				// element, so this list holds four entries numbered 0 to 3.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
					new ThemeBackground(new File("travel.2.o.jpg"), true, 0),
					new ThemeBackground(new File("travel.3.o.jpg"), true, 1),
					new ThemeBackground(new File("travel.4.o.jpg"), true, 2),
					new ThemeBackground(new File("travel.6.o.jpg"), true, 3),
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_4";
				_thumbName = "holidays";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("864020_2")
				}));
				// autumn.2.2.jpg appears three times, at 1 with false, at 2 with true and at 5
				// with false. Entries are told apart by flag and index, not by file name, so
				// removing a duplicate file name changes the list.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
					new ThemeBackground(new File("autumn.6.jpg"), true, 0), 
					new ThemeBackground(new File("autumn.2.2.jpg"), false, 1),
					new ThemeBackground(new File("autumn.2.2.jpg"), true, 2),
					new ThemeBackground(new File("autumn.7.jpg"), true, 3),
					new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4),		
					new ThemeBackground(new File("autumn.2.2.jpg"), false, 5),
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_8";
				_thumbName = "baby_boy";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("7da2c0_2")
				}));
				// Eleven entries numbered 0 to 10. Several files appear twice with opposite flags,
				// for example cars.blue.jpg is true at 2 and false at 3, and
				// 020_kids.5.blue_dtile.jpg is false at 8 and true at 9.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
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
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_7";
				_thumbName = "baby_girl";
				// This is the only one of the eleven themes without the "ffffff_2" border; both of
				// its keys are colored ones, and "613e81_2" is shared with the two wedding themes.
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("613e81_2"), 
					bordersDAO.retrieveBorder("a7199f_2")
				}));
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
					new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true, 0), 
					new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false, 1), 
					new ThemeBackground(new File("baloons.pink_dtile.jpg"), true, 2),
					new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true, 3),
					new ThemeBackground(new File("butterflies_dtile.jpg"), true, 4),
					new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true, 5),		
					new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true, 6),
					new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false, 7)
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_3";
				_thumbName = "kids";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("8e8274_2")
				}));
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
					new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true, 0), 
					new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false, 1), 
					new ThemeBackground(new File("sports.yellow.jpg"), true, 2),
					new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true, 3),
					new ThemeBackground(new File("circles.yellow.2.jpg"), true, 4),
					new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true, 5),		
					new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false, 6)
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_WEDDING_1";
				_thumbName = "wedding";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("613e81_2")
				}));
				// The two wedding themes use the same border keys and share their backgrounds at
				// positions 0, 2, 3 and 6, including paper.4.o.jpg with false at 0.
				// flower.4.purple_dtile.jpg is listed at both 3 and 6.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
					new ThemeBackground(new File("paper.4.o.jpg"), false, 0), 
					new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1), 					
					new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),					
					new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),					
					new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4),
					new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5),
					new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6)
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_WEDDING_2";
				_thumbName = "wedding2";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("613e81_2")
				}));
				// Against the first wedding theme, this list differs only at positions 1, 4 and 5,
				// where it uses the stripes, hamsa and flower.16.purple.3.o files.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
					new ThemeBackground(new File("paper.4.o.jpg"), false, 0), 
					new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1), 					
					new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),					
					new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),					
					new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4),
					new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5),
					new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6)
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_6";
				_thumbName = "birthday";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("666666_2")
				}));
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
					new ThemeBackground(new File("present.green.jpg"), true, 0), 
					new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1), 
					new ThemeBackground(new File("candles.jpg"), true, 2),
					new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3),
					new ThemeBackground(new File("circles.green.2.jpg"), true, 4),
					new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5),		
					new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6)
				}));
			}},
			new ThemeInfo(){{
				_name = "THEME_DESC_SPORTS";
				_thumbName = "sports";
				_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{
					bordersDAO.retrieveBorder("ffffff_2"), 
					bordersDAO.retrieveBorder("7da2c0_2")
				}));
				// Thirteen entries numbered 0 to 12, and only the first has true. sports.blue.jpg
				// is also used in the baby_boy theme, where it appears once with false and once
				// with true.
				_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{ 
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
			}}
		};

		// The array always has eleven non-null ThemeInfo entries. Whether each border inside them
		// is non-null depends on what bordersDAO.retrieveBorder returns for its key.
		return retVal; 
	}


	

}
