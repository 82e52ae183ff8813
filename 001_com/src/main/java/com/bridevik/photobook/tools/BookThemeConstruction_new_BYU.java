/*
 * Configures a theme build for the BYU set: the constructor replaces the three inherited layout
 * lists, _defaultLayoutNamesL, _defaultLayoutNamesP and _defaultLayoutNamesS, with ten LayoutInfo
 * entries each, and getThemes returns fifteen ThemeInfo objects created on the spot. main
 * constructs an instance and then calls the inherited build, so those lists are already in place
 * when build starts. Each theme is an anonymous ThemeInfo subclass whose initializer block sets
 * its name, thumbnail name and background list, and, for the last two themes, a border list.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Declares no fields of its own; everything it sets goes into inherited fields or into the
 * ThemeInfo objects it creates.
 */
public class BookThemeConstruction_new_BYU extends BookThemeConstruction_new
{
  /**
   * Runs after the BookThemeConstruction_new constructor, so these three assignments replace any
   * lists that constructor stored rather than adding to them.
   */
  public BookThemeConstruction_new_BYU()
  {
	  // Each list is copied from the fixed-size Arrays.asList view into a new Vector, which,
	  // unlike that view, can grow or shrink. Entries are grouped by the digit after the letter, 1
	  // to 4, matching the l1 to l4 tags in the notes beside them; this list has one L1, four L2,
	  // two L3 and three L4 entries.
	  _defaultLayoutNamesL = new Vector<LayoutInfo>(Arrays.asList(new LayoutInfo[] 
			  { new LayoutInfo("L1_0"),       // l1
			    new LayoutInfo("L2_29"),      // l2 sxl
			    new LayoutInfo("L2_39"),      // l2 lxs
			    new LayoutInfo("L2_40"),      // l2 lxsu
			    new LayoutInfo("L2_42"),       // l2 crop+
			    new LayoutInfo("L3_62"),        // l3 4l
			    new LayoutInfo("L3_64"),        // l3 2l2s
			    new LayoutInfo("L4_102"),       // l4  9p 
			    new LayoutInfo("L4_104"),       // l4  6p
			    new LayoutInfo("L4_118"),       // l4  4s+1
			  } ));
	  
	  
	  // Same construction for the P list: two P1, four P2, three P3 and one P4 entry.
	  _defaultLayoutNamesP= new Vector<LayoutInfo>( Arrays.asList(new LayoutInfo[] 
			  { new LayoutInfo("P1_0"),       // p1
			  	new LayoutInfo("P1_19"),      // p1 crop+    	
			    new LayoutInfo("P2_30"),      // p2 2p
			    new LayoutInfo("P2_33"),       // p2 lxs
			    new LayoutInfo("P2_35"),       // p2 lxsu
			    new LayoutInfo("P2_48"),       // p2 crop+   
			    new LayoutInfo("P3_53"),       // p3 3p
			    new LayoutInfo("P3_80"),       // p3 4p
			    new LayoutInfo("P3_83"),       // p3 crop+  
			    new LayoutInfo("P4_108"),       // p4 			    
			  } ));
	  
	  
	  // Same construction for the S list: one S1, two S2, five S3 and two S4 entries.
	  _defaultLayoutNamesS= new Vector<LayoutInfo>( Arrays.asList(new LayoutInfo[] 
			  { new LayoutInfo("S1_5"),      // s1    
			    new LayoutInfo("S2_19"),      // s2 lxs
			    new LayoutInfo("S2_24"),      //  s2 crop+
			    new LayoutInfo("S3_40"),       // s3  Triplet
			    new LayoutInfo("S3_41"),       // s3  Frame
			    new LayoutInfo("S3_42"),       // s3  Triplets
			    new LayoutInfo("S3_43"),       // s3  double stamp On 
			    new LayoutInfo("S3_53"),       // s3  double stamp Off 
			    new LayoutInfo("S4_70"),       // s4  3triplet
			    new LayoutInfo("S4_81"),       // s4 double stamp       
			  } ));
	  
    
  }
  
   /**
    * Command-line launcher: the constructor finishes before build is called, so build runs with
    * the BYU layout lists set above.
    */
   public static void main(String[] args)
  {
	  new BookThemeConstruction_new_BYU().build();
  }


  /**
   * Every call creates a new array and new ThemeInfo objects, so callers never share instances
   * between calls, and the border lookups below are repeated each time.
   */
  @Override
  public ThemeInfo[] getThemes()
  {
    // The array literal fixes the theme order: the two blue themes, two grunge themes, then the
    // baby, wedding, America and Christmas pairs, family history, and finally the plain and travel
    // themes.
    ThemeInfo[] retVal = new ThemeInfo[]  {
    		
    		new ThemeInfo() {
      		{
      			// Double-brace initialization: this instance initializer runs after ThemeInfo's
      			// own constructor, so each field set here overrides the value that constructor
      			// gave it. Fields not set, such as _borders in this theme, keep that value.
      			_name = "BYU_MYSTIC_BLUE_1";	
      			_thumbName = "byu_mystic_blue_1";	
      			// Five backgrounds using the odd-numbered images 01 to 09, with the third argument
      			// running 1 to 5. new File only records the relative path and does not touch the
      			// disk, so a missing image is not detected here.
      			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
      					new ThemeBackground(new File("BYU01.jpg"), true, 1),
    					new ThemeBackground(new File("BYU03.jpg"), true, 2),
    					new ThemeBackground(new File("BYU05.jpg"), true, 3),
    					new ThemeBackground(new File("BYU07.jpg"), true, 4),
    					new ThemeBackground(new File("BYU09.jpg"), true, 5),
    					} ));
      		}},  
      		new ThemeInfo() {
          		{
          			_name = "BYU_MYSTIC_BLUE_2";	
          			_thumbName = "byu_mystic blue_3";	
          			// The even-numbered images 02 to 10, so the two blue themes share no file.
          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
          					new ThemeBackground(new File("BYU02.jpg"), true, 1),
        					new ThemeBackground(new File("BYU04.jpg"), true, 2),
        					new ThemeBackground(new File("BYU06.jpg"), true, 3),
        					new ThemeBackground(new File("BYU08.jpg"), true, 4),
        					new ThemeBackground(new File("BYU10.jpg"), true, 5),
        					} ));
          		}},  
    		new ThemeInfo() {
          		{
          			_name = "BYU_GRUNGE_1";	
          			_thumbName = "byu_grunge_1";	
          			// The first four themes pass true as the second ThemeBackground argument; the
          			// BYU-specific themes from the baby themes onward pass false.
          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
          					new ThemeBackground(new File("Blue&TanGrunge1.jpg"), true, 1),
        					new ThemeBackground(new File("Blue&TanGrunge2.jpg"), true, 2),
        					new ThemeBackground(new File("BlueGrunge2.jpg"), true, 3),
        					new ThemeBackground(new File("BlueGrunge4.jpg"), true, 4),
        					new ThemeBackground(new File("TanGrunge2.jpg"), true, 5),
        					} ));
          		}},  
          		new ThemeInfo() {
              		{
              			_name = "BYU_GRUNGE_2";	
              			_thumbName = "byu_grunge_2";	
              			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
              					new ThemeBackground(new File("BlueGrunge.jpg"), true, 1),
            					new ThemeBackground(new File("TanGrunge1.jpg"), true, 2),
            					new ThemeBackground(new File("TanGrunge3.jpg"), true, 3),
            					new ThemeBackground(new File("MountainGrunge.jpg"), true, 4),
            					new ThemeBackground(new File("BlueGrunge3.jpg"), true, 5),
            					} ));
              		}}, 
          		new ThemeInfo() {
              		{
              			_name = "BYU_BABY_GIRL";	
              			_thumbName = "byu_baby_girl";	
              			// File names contain spaces; new File takes them as they are, so they must
              			// match the image file names exactly.
              			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
              					new ThemeBackground(new File("Baby Girl 1.jpg"), false, 1),
            					new ThemeBackground(new File("Baby Girl 2.jpg"), false, 2),
            					new ThemeBackground(new File("Baby Girl 3.jpg"), false, 3),
            					new ThemeBackground(new File("Baby Girl 4.jpg"), false, 4),
            					new ThemeBackground(new File("Baby Girl 5.jpg"), false, 5),
            					} ));
              		}},   
          	new ThemeInfo() {
    	          		{
    	          			_name = "BYU_BABY_BOY";	
    	          			_thumbName = "byu_baby_boy";	
    	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
    	          					new ThemeBackground(new File("Baby Boy 1.jpg"), false, 1),
    	        					new ThemeBackground(new File("Baby Boy 2.jpg"), false, 2),
    	        					new ThemeBackground(new File("Baby Boy 3.jpg"), false, 3),
    	        					new ThemeBackground(new File("Baby Boy 4.jpg"), false, 4),
    	        					new ThemeBackground(new File("Baby Boy 5.jpg"), false, 5),
    	        					} ));
    	          		}}, 
              		new ThemeInfo() {
            	          		{
            	          			// From here the names carry the THEME_DESC_ prefix, like the
            	          			// plain and travel themes at the end.
            	          			_name = "THEME_DESC_BYU_CLASSIC_WEDDING";	
            	          			_thumbName = "byu_classic_wedding";	
            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
            	          					new ThemeBackground(new File("Classic wedding 01.jpg"), false, 1),
            	        					new ThemeBackground(new File("Classic wedding 02.jpg"), false, 2),
            	        					new ThemeBackground(new File("Classic wedding 03.jpg"), false, 3),
            	        					new ThemeBackground(new File("Classic wedding 04.jpg"), false, 4),
            	        					new ThemeBackground(new File("Classic wedding 05.jpg"), false, 5),
            	        					} ));
            	          		}},   	
            	      new ThemeInfo() {
    	            	          		{
    	            	          			_name = "THEME_DESC_BYU_ELEGANT_WEDDING";	
    	            	          			_thumbName = "byu_elegant_wedding";	
    	            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
    	            	          					new ThemeBackground(new File("Elegant wedding 01.jpg"), false, 1),
    	            	        					new ThemeBackground(new File("Elegant wedding 02.jpg"), false, 2),
    	            	        					new ThemeBackground(new File("Elegant wedding 03.jpg"), false, 3),
    	            	        					new ThemeBackground(new File("Elegant wedding 04.jpg"), false, 4),
    	            	        					new ThemeBackground(new File("Elegant wedding 05.jpg"), false, 5),
    	            	        					} ));
    	            	          		}},  
            	new ThemeInfo() {
      	            	          		{
      	            	          			_name = "THEME_DESC_BYU_AMERICA_1";	
      	            	          			_thumbName = "byu_AMERICA_1";	
      	            	          			// America images 24 to 28 here and 29 to 33 in the
      	            	          			// next theme, so these two themes also share no file.
      	            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
      	            	          					new ThemeBackground(new File("America 24.jpg"), false, 1),
      	            	        					new ThemeBackground(new File("America 25.jpg"), false, 2),
      	            	        					new ThemeBackground(new File("America 26.jpg"), false, 3),
      	            	        					new ThemeBackground(new File("America 27.jpg"), false, 4),
      	            	        					new ThemeBackground(new File("America 28.jpg"), false, 5),
      	            	        					} ));
      	            	          		}},    
            	   new ThemeInfo() {
      	            	          		{
      	            	          			_name = "THEME_DESC_BYU_AMERICA_2";	
      	            	          			_thumbName = "byu_AMERICA_2";	
      	            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
      	            	          					new ThemeBackground(new File("America 29.jpg"), false, 1),
      	            	        					new ThemeBackground(new File("America 30.jpg"), false, 2),
      	            	        					new ThemeBackground(new File("America 31.jpg"), false, 3),
      	            	        					new ThemeBackground(new File("America 32.jpg"), false, 4),
      	            	        					new ThemeBackground(new File("America 33.jpg"), false, 5),
      	            	        					} ));
      	            	          		}},  
            	   new ThemeInfo() {
    	            	          		{
    	            	          			_name = "THEME_DESC_BYU_BLUE_CHRISTMAS";	
    	            	          			_thumbName = "byu_blue_christmas";	
    	            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
    	            	          					new ThemeBackground(new File("Blue Christmas 01.jpg"), false, 1),
    	            	        					new ThemeBackground(new File("Blue Christmas 02.jpg"), false, 2),
    	            	        					new ThemeBackground(new File("Blue Christmas 03.jpg"), false, 3),
    	            	        					new ThemeBackground(new File("Blue Christmas 04.jpg"), false, 4),
    	            	        					new ThemeBackground(new File("Blue Christmas 05.jpg"), false, 5),
    	            	        					} ));
    	            	          		}},   
            	   new ThemeInfo() {
      	            	          		{
      	            	          			_name = "THEME_DESC_BYU_Color_CHRISTMAS";	
      	            	          			_thumbName = "byu_Color_christmas";	
      	            	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
      	            	          					new ThemeBackground(new File("Christmas Colors 01.jpg"), false, 1),
      	            	        					new ThemeBackground(new File("Christmas Colors 02.jpg"), false, 2),
      	            	        					new ThemeBackground(new File("Christmas Colors 03.jpg"), false, 3),
      	            	        					new ThemeBackground(new File("Christmas Colors 04.jpg"), false, 4),
      	            	        					new ThemeBackground(new File("Christmas Colors 05.jpg"), false, 5),
      	            	        					} ));
      	            	          		}},   
      	        new ThemeInfo() {
      	      	         	          		{
      	      	         	          			_name = "THEME_DESC_BYU_Family_History";	
      	      	         	          			_thumbName = "byu_Family_History";	
      	      	         	          			// Like every other BYU-specific theme, exactly five
      	      	         	          			// backgrounds indexed 1 to 5.
      	      	         	          			_backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
      	      	         	          					new ThemeBackground(new File("Fam hist 1-revised.jpg"), false, 1),
      	      	         	          					new ThemeBackground(new File("Fam hist 2-revised.jpg"), false, 2),
      	      	         	          					new ThemeBackground(new File("Fam hist 3-revised.jpg"), false, 3),
      	      	         	          					new ThemeBackground(new File("Fam hist 4-revised.jpg"), false, 4),
      	      	         	          					new ThemeBackground(new File("Fam hist 5-revised.jpg"), false, 5),
      	      	         	          					} ));
      	      	         	          		}},   
        		new ThemeInfo() {{
               			// Plain theme that the other theme sets define the same way: one border
               			// fetched by key through bordersDAO and no backgrounds.
               			_name = "THEME_DESC_5";			// clean 2
               			_thumbName = "clean";
               			// The border is looked up while the array is being built, so an exception
               			// from retrieveBorder escapes from getThemes.
               			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { 
               					bordersDAO.retrieveBorder("ffffff_2")	
               					} ));
               			// An empty Vector rather than null, so iterating _backgrounds yields
               			// nothing instead of throwing.
               			_backgrounds  = new Vector<ThemeBackground>();
               		} },  
                new ThemeInfo() {{
               			_name = "THEME_DESC_2";			// travel
               			_thumbName = "travel";
               			// Two border keys, looked up in this order; the Vector keeps the same
               			// order.
               			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { 
               				bordersDAO.retrieveBorder("ffffff_2"),  bordersDAO.retrieveBorder("7e3f2a_2")} ));
               			// Indices here start at 0, not 1 as in the BYU-specific themes, and only
               			// four images are listed: travel 2, 3, 4 and 6.
               			_backgrounds  = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
               					new ThemeBackground(new File("travel.2.o.jpg"), true, 0),
               					new ThemeBackground(new File("travel.3.o.jpg"), true, 1),
               					new ThemeBackground(new File("travel.4.o.jpg"), true, 2),
               					new ThemeBackground(new File("travel.6.o.jpg"), true, 3),
                                } ));
               		} }

    };
    		
    // The caller receives the array itself; since it is rebuilt on every call, changes to it do
    // not carry into later calls.
    return retVal;
  }
  
}
