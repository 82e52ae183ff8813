/*
 * Theme build with four themes. The first two match the plain and black themes of the BrideBox
 * set, and the last two set _type to 2 and turn _bUseLayouts off. main runs the inherited build on
 * a new instance, which gets whatever getThemes returns.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_BridevikPro extends BookThemeConstruction_new
{

   public static void main(String[] args)
  {
	  new BookThemeConstruction_new_BridevikPro().build();
  }

  @Override
  public ThemeInfo[] getThemes()
  {
    ThemeInfo[] retVal = new ThemeInfo[] { 
    			new ThemeInfo() {		{
	        		_name = "THEME_DESC_5";			// clean 2
	        		_thumbName = "clean";
	        		_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { 
	        					bordersDAO.retrieveBorder("ffffff_2")	
	        					} ));
	        		_backgrounds  = new Vector<ThemeBackground>();
        		} }, 

        		 new ThemeInfo() {		{
	         			_name = "THEME_DESC_BLACK";
	         			_thumbName = "black_proof";
	         			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2") } ));
	         			_backgrounds  = 
	         					new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] 
	         					{  new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
	               					new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1),} ));
	         		} }, 
					
	         		 new ThemeInfo() {		{
	         			// Sets no _backgrounds, so this theme keeps whatever ThemeInfo's
	         			// constructor leaves in that field. Its border key differs from the one
	         			// used by the other three themes.
	         			_name = "THEME_DESC_WHITE"; 
	         			_thumbName = "white_proof";
	         			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("000000_2") } ));
	         			_type = 2;
	         			_bUseLayouts = false;
	         		} }, 

	         		 new ThemeInfo() {		{
	         			// Shares its name and thumbnail with the second theme and repeats its
	         			// border and backgrounds; _type, _color and _bUseLayouts are what set it
	         			// apart.
	         			_name = "THEME_DESC_BLACK";
	         			_thumbName = "black_proof";
	         			_borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[] { bordersDAO.retrieveBorder("ffffff_2")	} ));
	         			_backgrounds  = 
	         					new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[] 
	         					{  new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
	               					new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1),} ));
	         			_type = 2;
	         			// Only theme in this set that assigns _color.
	         			_color = Color.white;
	         			_bUseLayouts = false;
	         		} }
	         		};
    		
    return retVal;
  }
  
}
