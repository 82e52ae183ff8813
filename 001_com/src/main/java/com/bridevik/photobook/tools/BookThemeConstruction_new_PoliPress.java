/*
 * Defines fourteen themes for the photo-book theme builder inherited from
 * BookThemeConstruction_new: main creates an instance and calls build, and the getThemes override
 * returns the theme array. Each theme is an anonymous ThemeInfo subclass whose instance
 * initializer sets a name key, a thumbnail name, picture borders fetched by key from the inherited
 * bordersDAO, and ThemeBackground entries built from image file names. No layout, type or colour
 * field is set, so those stay at whatever ThemeInfo provides. Unlike the Pikto variant, getThemes
 * here does not call the parent's getThemes.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The class adds no fields; all it contributes is the theme data returned by getThemes.
 */
public class BookThemeConstruction_new_PoliPress extends BookThemeConstruction_new {

	/**
	 * Running this class runs the inherited build on a new instance of this subclass, so any call
	 * that build makes to getThemes reaches the override below.
	 */
	public static void main(String[] args) {
		new BookThemeConstruction_new_PoliPress().build();
	}

	@Override
	public BookThemeConstruction_new.ThemeInfo[] getThemes() 
	{
		// Each call creates a new array and new ThemeInfo objects and repeats every bordersDAO
		// lookup; the order of entries here is the order of themes in the returned array.
		BookThemeConstruction_new.ThemeInfo[] __retVal = 
		{
				new BookThemeConstruction_new.ThemeInfo()
				{{	
					_name = "THEME_DESC_Autumn";
					_thumbName = "Autumn";
					// Wrapping Arrays.asList in new Vector copies the looked-up borders into a
					// separate, modifiable list for each theme, kept in the order written.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("mask-frame-005_tn"),
							bordersDAO.retrieveBorder("multi_leaves_tn"),
							bordersDAO.retrieveBorder("wooden_tn"),
							bordersDAO.retrieveBorder("mask-01-shape-010-rectangle_tn")
							));
					// Each ThemeBackground takes a bare relative file name, a boolean flag and an
					// integer; here the integers run 1 to 8 in list order, and autumn (7).jpg
					// appears at both 1 and 4, each time with the flag true.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("autumn (7).jpg"), true, 1),
							new ThemeBackground(new File("autumn (4).jpg"), false, 2),
							new ThemeBackground(new File("autumn (9).jpg"), false, 3),
							new ThemeBackground(new File("autumn (7).jpg"), true, 4),
							new ThemeBackground(new File("autumn (10).jpg"), true, 5),
							new ThemeBackground(new File("autumn (26).jpg"), true, 6),
							new ThemeBackground(new File("autumn (20).jpg"), true, 7),
							new ThemeBackground(new File("autumn (8).jpg"), false, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	
					_name = "THEME_DESC_Sea";
					_thumbName = "Sea";
					// Sea has four borders: three White shape borders and one multi_ border.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("fuzzy7White_tn"),
							bordersDAO.retrieveBorder("multi_rock_tn"),
							bordersDAO.retrieveBorder("zigzag6White_tn"),
							bordersDAO.retrieveBorder("twist2White_tn")
							));
					// Only one Sea background, at index 3, has the flag false; the other seven are
					// true.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("Sea(10).jpg"), true, 1),
							new ThemeBackground(new File("Sea(26).jpg"), true, 2),
							new ThemeBackground(new File("Sea(23).jpg"), false, 3),
							new ThemeBackground(new File("Sea(2).jpg"), true, 4),
							new ThemeBackground(new File("Sea(12).jpg"), true, 5),
							new ThemeBackground(new File("Sea(1).jpg"), true, 6),
							new ThemeBackground(new File("Sea(5).jpg"), true, 7),
							new ThemeBackground(new File("Sea(20).jpg"), true, 8)
							));
				
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_School";
					_thumbName = "School";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("fuzzy7White_tn"),
							bordersDAO.retrieveBorder("fuzzy4White_tn"),
							bordersDAO.retrieveBorder("multi_leaves_tn"),
							bordersDAO.retrieveBorder("multi_circleCyan_tn")
							));
					// School (23).jpg appears at index 5 with the flag true and again at index 7
					// with it false.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("School (2).jpg"), false, 1),
							new ThemeBackground(new File("School (5).jpg"), true, 2),
							new ThemeBackground(new File("School (7).jpg"), true, 3),
							new ThemeBackground(new File("School (14).jpg"), true, 4),
							new ThemeBackground(new File("School (23).jpg"), true, 5),
							new ThemeBackground(new File("School (22).jpg"), false, 6),
							new ThemeBackground(new File("School (23).jpg"), false, 7),
							new ThemeBackground(new File("School (25).jpg"), true, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Wedding";
					_thumbName = "Wedding";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("zigzag6White_tn"),
							bordersDAO.retrieveBorder("heartWhite_tn"),
							bordersDAO.retrieveBorder("ellipseWhite_tn")
							));
					// Six backgrounds, indexed 1 to 6; only the first two have the flag false.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("Wedding(68).jpg"), false, 1),
							new ThemeBackground(new File("Wedding(67).jpg"), false, 2),
							new ThemeBackground(new File("Wedding(36).jpg"), true, 3),
							new ThemeBackground(new File("Wedding(15).jpg"), true, 4),
							new ThemeBackground(new File("Wedding(34).jpg"), true, 5),
							new ThemeBackground(new File("Wedding(3).jpg"), true, 6)							
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	
					_name = "THEME_DESC_BabyGirl";
					_thumbName = "BabyGirl";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("zigzag6White_tn"),
							bordersDAO.retrieveBorder("fuzzy7White_tn"),
							bordersDAO.retrieveBorder("fuzzy4White_tn")
							));
					// BabyGirl and BabyBoy number their backgrounds from 0 rather than 1, as do
					// Memories and Boy; every other theme here starts at 1.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("baby(12).jpg"), true, 0),
							new ThemeBackground(new File("baby(9).jpg"), true, 1),
							new ThemeBackground(new File("baby(20).jpg"), true, 2),
							new ThemeBackground(new File("baby(25).jpg"), true, 3),
							new ThemeBackground(new File("baby(45).jpg"), true, 4),
							new ThemeBackground(new File("baby(48).jpg"), true, 5),
							new ThemeBackground(new File("baby(23).jpg"), true, 6),
							new ThemeBackground(new File("baby(51).jpg"), true, 7)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_BabyBoy";
					_thumbName = "BabyBoy";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("zigzag6White_tn"),
							bordersDAO.retrieveBorder("fuzzy7White_tn" ),
							bordersDAO.retrieveBorder("polaroid_tn")
							));
					// BabyBoy draws from the same baby(n).jpg series as BabyGirl but with
					// different numbers, so the two lists share no file.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("baby(46).jpg"), true, 0),
							new ThemeBackground(new File("baby(47).jpg"), true, 1),
							new ThemeBackground(new File("baby(41).jpg"), true, 2),
							new ThemeBackground(new File("baby(33).jpg"), true, 3),
							new ThemeBackground(new File("baby(27).jpg"), true, 4),
							new ThemeBackground(new File("baby(37).jpg"), true, 5),
							new ThemeBackground(new File("baby(52).jpg"), true, 6)							
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Birthday";
					_thumbName = "Birthday";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("fuzzy7White_tn"),
							bordersDAO.retrieveBorder("ellipseWhite_tn"),
							bordersDAO.retrieveBorder("mask-01-shape-100_tn")
							));
					// Birthday and Party both use birthdayN.jpg images but have no file in common.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("birthday2.jpg"), true, 1),
							new ThemeBackground(new File("birthday1.jpg"), true, 2),
							new ThemeBackground(new File("birthday6.jpg"), true, 3),
							new ThemeBackground(new File("birthday8.jpg"), true, 4),
							new ThemeBackground(new File("birthday3.jpg"), true, 5)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Party";
					_thumbName = "Party";
					// Party has the longest border list in this file: five entries, all of them
					// mask- borders.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("mask-01-shape-100_tn"),
							bordersDAO.retrieveBorder("mask-01-shape-140_tn"),
							bordersDAO.retrieveBorder("mask-01-shape-015-circle_tn"),
							bordersDAO.retrieveBorder("mask-frame-060_tn"),
							bordersDAO.retrieveBorder("mask-ornament-030_tn")
							));
					
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("birthday26.jpg"), true, 1),
							new ThemeBackground(new File("birthday12.jpg"), true, 2),
							new ThemeBackground(new File("birthday17.jpg"), true, 3),
							new ThemeBackground(new File("birthday20.jpg"), true, 4),
							new ThemeBackground(new File("birthday19.jpg"), true, 5),
							new ThemeBackground(new File("birthday11.jpg"), true, 6),
							new ThemeBackground(new File("birthday24.jpg"), true, 7)
							));
					
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Memories";
					_thumbName = "Memories";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("ellipseWhite_tn"),
							bordersDAO.retrieveBorder("travel3"), 
							bordersDAO.retrieveBorder("wooden_tn")
							));
					// Memories has nine backgrounds, the most in this file, indexed 0 to 8; only
					// memory (2).jpg has the flag false.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("memory (29).jpg"), true, 0),
							new ThemeBackground(new File("memory (1).jpg"), true, 1),
							new ThemeBackground(new File("memory (2).jpg"), false, 2),
							new ThemeBackground(new File("memory (9).jpg"), true, 3),
							new ThemeBackground(new File("memory (12).jpg"), true, 4),
							new ThemeBackground(new File("memory (11).jpg"), true, 5),
							new ThemeBackground(new File("memory (18).jpg"), true, 6),
							new ThemeBackground(new File("memory (16).jpg"), true, 7),
							new ThemeBackground(new File("memory (15).jpg"), true, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Love";
					_thumbName = "Love";
					// Love shares mask-01-shape-015-circle_tn with Party and Winter, and
					// fuzzy7White_tn with several other themes.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("mask-01-shape-015-circle_tn"),
							bordersDAO.retrieveBorder("mask-01-shape-030-heart_tn"), 
							bordersDAO.retrieveBorder("fuzzy7White_tn")
							));
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("love_story1.jpg"), true, 1),
							new ThemeBackground(new File("love_story2.jpg"), true, 2),
							new ThemeBackground(new File("love_story3.jpg"), true, 3),
							new ThemeBackground(new File("love_story4.jpg"), true, 4),
							new ThemeBackground(new File("love_story8.jpg"), true, 5),
							new ThemeBackground(new File("love_story10.jpg"), true, 6),
							new ThemeBackground(new File("love_story25.jpg"), true, 7),
							new ThemeBackground(new File("love_story13.jpg"), true, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Travel";
					_thumbName = "Travel";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("mask-01-shape-100_tn"),
							bordersDAO.retrieveBorder("wooden_l_tn"), 
							bordersDAO.retrieveBorder("wooden_red_tn")
							));
					// Travel is the only theme here whose backgrounds all have the flag false.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("travel16.jpg"), false, 1),
							new ThemeBackground(new File("travel3.jpg"), false, 2),
							new ThemeBackground(new File("travel18.jpg"), false, 3),
							new ThemeBackground(new File("travel27.jpg"), false, 4),
							new ThemeBackground(new File("travel52.jpg"), false, 5),
							new ThemeBackground(new File("travel47.jpg"), false, 6)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Winter";
					_thumbName = "Winter";
					// Winter's four borders are all mask- keys, two of them brush masks.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("mask-brush-010_tn"),
							bordersDAO.retrieveBorder("mask-brush-103_tn" ),
							bordersDAO.retrieveBorder("mask-01-shape-015-circle_tn"),
							bordersDAO.retrieveBorder("mask-ornament-030_tn")
							));
					// Winter has three backgrounds with the flag false, at indexes 3, 6 and 8.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("winter (2).jpg"), true, 1),
							new ThemeBackground(new File("winter (6).jpg"), true, 2),
							new ThemeBackground(new File("winter (9).jpg"), false, 3),
							new ThemeBackground(new File("winter (21).jpg"), true, 4),
							new ThemeBackground(new File("winter (19).jpg"), true, 5),
							new ThemeBackground(new File("winter (37).jpg"), false, 6),
							new ThemeBackground(new File("winter (39).jpg"), true, 7),
							new ThemeBackground(new File("winter (32).jpg"), false, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Girl";
					_thumbName = "Girl";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("fuzzy7White_tn"),
							bordersDAO.retrieveBorder("zigzag6White_tn" ),
							bordersDAO.retrieveBorder("mask-frame-005_tn"),
							bordersDAO.retrieveBorder("babygirl2")
							));
					// Girl reuses baby(12).jpg, baby(20).jpg and baby(45).jpg from BabyGirl, at
					// indexes 1, 2 and 8, alongside the girl images.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("baby(12).jpg"), true, 1),
							new ThemeBackground(new File("baby(20).jpg"), true, 2),
							new ThemeBackground(new File("girl.jpg"), true, 3),
							new ThemeBackground(new File("girl1.jpg"), true, 4),
							new ThemeBackground(new File("girl2.jpg"), true, 5),
							new ThemeBackground(new File("girl3.jpg"), true, 6),
							new ThemeBackground(new File("girl4.jpg"), true, 7),
							new ThemeBackground(new File("baby(45).jpg"), true, 8)
							));
				}}
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_Boy";
					_thumbName = "Boy";
					// Boy has the shortest border list here, with two entries; travel3 also
					// appears in Memories.
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("travel5"),
							bordersDAO.retrieveBorder("travel3" )
							));
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("boy(5).jpg"), true, 0),
							new ThemeBackground(new File("boy(4).jpg"), true, 1),
							new ThemeBackground(new File("boy(8).jpg"), true, 2),
							new ThemeBackground(new File("boy(7).jpg"), true, 3),
							new ThemeBackground(new File("boy(11).jpg"), true, 4),
							new ThemeBackground(new File("boy(14).jpg"), true, 5),
							new ThemeBackground(new File("boy(29).jpg"), true, 6)
							));
				}}
		};
		
		// The array goes back exactly as built, with all fourteen themes in declaration order.
		return __retVal;
	}
}
