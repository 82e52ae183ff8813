/*
 * Defines five more themes for a variant of the theme builder and combines them with the themes
 * the parent class supplies. getThemes creates each theme as an anonymous ThemeInfo whose
 * initializer block sets the name, the thumbnail name, borders looked up through bordersDAO, and a
 * numbered list of backgrounds. It then fetches the parent's themes and passes both arrays to
 * concatThemes, with the new ones first. main only creates an instance and calls the inherited
 * build.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class BookThemeConstruction_new_Adorama extends BookThemeConstruction_new
{
    /**
     * Starts a run with this subclass, so any call that build makes to getThemes reaches the
     * override below.
     */
    public static void main(String[] args)
    {
        new BookThemeConstruction_new_Adorama().build();
    }

    /**
     * Builds the five themes on every call, so each call performs fresh border lookups and returns
     * new objects; the bordersDAO reachable here must already be set, because every initializer
     * block dereferences it.
     */
    @Override
    public ThemeInfo[] getThemes()
    {
        // Each element is an anonymous ThemeInfo subclass whose inner brace block is an instance
        // initializer; it runs after the ThemeInfo constructor, so these assignments replace
        // anything that constructor set.
        ThemeInfo[] retVal = new ThemeInfo[]{
                // adorama cute baby boy
                new ThemeInfo()
                {
                    {
                        _name = "THEME_DESC_ADORAMA_CUTE_BABY_BOY";
                        _thumbName = "adorama_cute_baby_boy";
                        // Borders are fetched by name when this object is built; Arrays.asList
                        // wraps the array, and the Vector constructor copies it into a new
                        // growable list for this theme alone.
                        _borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{bordersDAO.retrieveBorder("Crayon4"), bordersDAO.retrieveBorder("Travel7"), bordersDAO.retrieveBorder("wedding3")}));
                        // The third ThemeBackground argument counts up from 1 within each theme
                        // and restarts for the next theme, while file names continue across
                        // themes: files 01 to 06 are numbered 1 to 6 here, and 07 to 14 are
                        // numbered 1 to 8 in the next theme.
                        _backgrounds = new Vector<ThemeBackground>(Arrays.asList(
                                new ThemeBackground[]{
                                        new ThemeBackground(new File("01.jpg"), true, 1),
                                        new ThemeBackground(new File("02.jpg"), true, 2),
                                        new ThemeBackground(new File("03.jpg"), true, 3),
                                        new ThemeBackground(new File("04.jpg"), true, 4),
                                        new ThemeBackground(new File("05.jpg"), true, 5),
                                        new ThemeBackground(new File("06.jpg"), true, 6),
                                }
                        ));
                    }
                },
                // adorama sweet baby girl
                new ThemeInfo()
                {
                    {
                        _name = "THEME_DESC_ADORAMA_SWEET_BABY_GIRL";
                        _thumbName = "adorama_sweet_baby_girl";
                        // Four borders here, one more than the other baby theme; each is retrieved
                        // separately even where another theme also uses crayon4.
                        _borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{bordersDAO.retrieveBorder("wedding3"), bordersDAO.retrieveBorder("crayon5"), bordersDAO.retrieveBorder("crayon2"), bordersDAO.retrieveBorder("crayon4")}));
                        _backgrounds = new Vector<ThemeBackground>(Arrays.asList(
                                new ThemeBackground[]{
                                        new ThemeBackground(new File("07.jpg"), true, 1),
                                        new ThemeBackground(new File("08.jpg"), true, 2),
                                        new ThemeBackground(new File("09.jpg"), true, 3),
                                        new ThemeBackground(new File("10.jpg"), true, 4),
                                        new ThemeBackground(new File("11.jpg"), true, 5),
                                        new ThemeBackground(new File("12.jpg"), true, 6),
                                        new ThemeBackground(new File("13.jpg"), true, 7),
                                        new ThemeBackground(new File("14.jpg"), true, 8),
                                }
                        ));
                    }
                },
                // adorama the journey
                new ThemeInfo()
                {
                    {
                        _name = "THEME_DESC_ADORAMA_THE_JOURNEY";
                        _thumbName = "adorama_the_journey";
                        _borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{bordersDAO.retrieveBorder("0015tape"), bordersDAO.retrieveBorder("0006album2white")}));
                        _backgrounds = new Vector<ThemeBackground>(Arrays.asList(
                                new ThemeBackground[]{
                                        new ThemeBackground(new File("15.jpg"), true, 1),
                                        new ThemeBackground(new File("16.jpg"), true, 2),
                                        new ThemeBackground(new File("17.jpg"), true, 3),
                                        new ThemeBackground(new File("18.jpg"), true, 4),
                                        new ThemeBackground(new File("19.jpg"), true, 5),
                                        new ThemeBackground(new File("20.jpg"), true, 6),
                                }
                        ));
                    }
                },
                // adorama sweet moments
                new ThemeInfo()
                {
                    {
                        _name = "THEME_DESC_ADORAMA_SWEET_MOMENTS";
                        _thumbName = "adorama_sweet_moments";
                        _borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{bordersDAO.retrieveBorder("0006album2white"), bordersDAO.retrieveBorder("0004albumgold"), bordersDAO.retrieveBorder("babygirl14")}));
                        _backgrounds = new Vector<ThemeBackground>(Arrays.asList(
                                new ThemeBackground[]{
                                        new ThemeBackground(new File("21.jpg"), true, 1),
                                        new ThemeBackground(new File("22.jpg"), true, 2),
                                        new ThemeBackground(new File("23.jpg"), true, 3),
                                        new ThemeBackground(new File("24.jpg"), true, 4),
                                        new ThemeBackground(new File("25.jpg"), true, 5),
                                        new ThemeBackground(new File("26.jpg"), true, 6),
                                        new ThemeBackground(new File("27.jpg"), true, 7),
                                }
                        ));
                    }
                },
                // adorama fun strip
                new ThemeInfo()
                {
                    {
                        _name = "THEME_DESC_ADORAMA_FUN_STRIP";
                        _thumbName = "adorama_fun_strip";
                        _borders = new Vector<PictureBorder>(Arrays.asList(new PictureBorder[]{bordersDAO.retrieveBorder("0015tape"), bordersDAO.retrieveBorder("babygirl5"), bordersDAO.retrieveBorder("travel7"), bordersDAO.retrieveBorder("crayon4")}));
                        // Only this theme starts its numbering at 0: 33_COVERONLY.jpg comes first
                        // with 0, and files 28 to 32 follow with 1 to 5.
                        _backgrounds = new Vector<ThemeBackground>(Arrays.asList(
                                new ThemeBackground[]{
                                        new ThemeBackground(new File("33_COVERONLY.jpg"), true, 0),
                                        new ThemeBackground(new File("28.jpg"), true, 1),
                                        new ThemeBackground(new File("29.jpg"), true, 2),
                                        new ThemeBackground(new File("30.jpg"), true, 3),
                                        new ThemeBackground(new File("31.jpg"), true, 4),
                                        new ThemeBackground(new File("32.jpg"), true, 5),
                                }
                        ));
                    }
                },
        };
        // The parent's themes are fetched after the new ones are built and passed as the second
        // argument, so concatThemes receives the five new themes first.
        ThemeInfo[] origThemes = super.getThemes();
        return concatThemes(retVal, origThemes);
    }
}
