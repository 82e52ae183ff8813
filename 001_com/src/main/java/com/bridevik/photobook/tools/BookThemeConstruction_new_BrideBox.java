/*
 * Theme build with two themes, a plain one and a black one, returned in that order by getThemes.
 * main runs the inherited build on a new instance.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_BrideBox extends BookThemeConstruction_new
{

   public static void main(String[] args)
  {
	  new BookThemeConstruction_new_BrideBox().build();
  }

 
  @Override
  public ThemeInfo[] getThemes()
  {
    ThemeInfo[] retVal = new ThemeInfo[] { new ThemeInfo() {{
        			_name = "THEME_DESC_5";			// clean 2
        			_thumbName = "clean";
        			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { 
        					bordersDAO.retrieveBorder("ffffff_2")	
        					} ));
        			_backgrounds  = new Vector<ThemeBackground>();
        		} }, 
        		 new ThemeInfo() {{
         			// Uses the same single border key as the plain theme; only the name, thumbnail
         			// and backgrounds differ.
         			_name = "THEME_DESC_BLACK";
         			_thumbName = "black_proof";
         			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { 
         					bordersDAO.retrieveBorder("ffffff_2")	 
         					} ));
         			// The same image file is listed twice, differing only in the boolean flag
         			// (true, then false) and the index (0, then 1).
         			_backgrounds  = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] {
         					new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
               				new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1),
                             } ));
         		} }
        		};
    		
    return retVal;
  }
  
}
