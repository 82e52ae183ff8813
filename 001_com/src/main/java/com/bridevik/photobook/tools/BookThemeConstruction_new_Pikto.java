/*
 * Supplies six photo-book theme definitions to the construction routine inherited from
 * BookThemeConstruction_new. main creates an instance and calls the inherited build, and getThemes
 * is overridden to return the themes. Each theme is an anonymous ThemeInfo subclass whose instance
 * initializer fills inherited fields. Borders come from lookups on the inherited bordersDAO, so
 * those lookups run again on every getThemes call.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_Pikto extends BookThemeConstruction_new {

	public static void main(String[] args) {
		new BookThemeConstruction_new_Pikto().build();
	}

	@Override
	public BookThemeConstruction_new.ThemeInfo[] getThemes() 
	{
		// The parent's getThemes runs first, but this method returns only the array built below.
		super.getThemes();
		BookThemeConstruction_new.ThemeInfo[] __retVal = 
		{
			// Basic_Themes
				new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_5";
					_thumbName = "clean";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("ffffff_2")
							));
					// An empty Vector rather than null: this theme has one border but no
					// backgrounds.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							));
				}}

				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_WHITE";
					_thumbName = "white_proof";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("000000_2")
							));
					// The white and black themes set _type to 2 and switch _bUseLayouts off; the
					// other themes here leave both at their inherited values.
					_type = 2;
					_bUseLayouts = false;
				}}
							
				,new BookThemeConstruction_new.ThemeInfo()
				{{	_name = "THEME_DESC_BLACK";
					_thumbName = "black_proof";
					_borders = new Vector<PictureBorder>(Arrays.asList(
							bordersDAO.retrieveBorder("ffffff_2")
							));
					// The same tile file is listed twice, once with the flag true and index 0 and
					// once with false and index 1.
					_backgrounds = new Vector<ThemeBackground>(Arrays.asList(
							new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
							new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1)
							));
					_type = 2;
					_color = Color.white;
					_bUseLayouts = false;
				}}
							
				,new BookThemeConstruction_new.ThemeInfo()
				{{	
					Vector<PageLayout> l;
					
					// One locked PageLayout in one Vector is assigned to all three orientation
					// fields, so they share one list and one layout object; a change made through
					// any of the fields shows in the other two.
					l = new Vector<PageLayout>(1);
					PageLayout pl = new PageLayout();
					pl.setLocked(true);
					l.add(pl);
					
					_layoutsL = l;
					_layoutsP = l;
					_layoutsS = l;

					_name = "THEME_DESC_STRAP";
					_thumbName = "strap";
					_layoutType = 1;
				}}
							
				,new BookThemeConstruction_new.ThemeInfo()
				{{ 
					
					Vector<PageLayout> v1;
					
					v1 = new Vector<PageLayout>(1);
					PageLayout pl_v1 = new PageLayout();
					// Built the same way as the strap theme, but the layout is unlocked; again one
					// Vector is shared by all three orientations.
					pl_v1.setLocked(false);
					v1.add(pl_v1);		
				
					_layoutsL = v1;
					_layoutsP = v1;
					_layoutsS = v1;
		
					_name = "THEME_DESC_FULL";
					_thumbName = "full";
					_layoutType = 1;
				}}

				, new BookThemeConstruction_new.ThemeInfo()
				{{	
					// Instead of layout objects, this theme names one layout per orientation
					// through LayoutInfo, the nested type inherited from the base class.
					Vector<BookThemeConstruction_new.LayoutInfo> insta_L = new Vector<BookThemeConstruction_new.LayoutInfo>(Arrays.asList(
								new BookThemeConstruction_new_Pikto.LayoutInfo("L1_0_I")
							));

					Vector<BookThemeConstruction_new.LayoutInfo> insta_P = new Vector<BookThemeConstruction_new.LayoutInfo>(Arrays.asList(
								new BookThemeConstruction_new_Pikto.LayoutInfo("P1_0_I")
							));

					Vector<BookThemeConstruction_new.LayoutInfo> insta_S = new Vector<BookThemeConstruction_new.LayoutInfo>(Arrays.asList(
								new BookThemeConstruction_new_Pikto.LayoutInfo("S1_0_I")
							));

					_layoutNamesL = insta_L;
					_layoutNamesP = insta_P;
					_layoutNamesS = insta_S;
		
					_name = "THEME_DESC_INSTAGRAM";
					_thumbName = "instagram";
					_layoutType = 1;
				}}

		};
		
		return __retVal;
	}	

}
