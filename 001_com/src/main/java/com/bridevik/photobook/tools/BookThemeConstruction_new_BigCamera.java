/*
 * Theme build with a single plain theme: getThemes returns a one-element array whose theme has one
 * border fetched by key through bordersDAO and an empty background vector, and main runs the
 * inherited build on a new instance.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_BigCamera extends BookThemeConstruction_new
{

   public static void main(String[] args)
  {
	  new BookThemeConstruction_new_BigCamera().build();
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
        		} }  };
    		
    return retVal;
  }
  
}
