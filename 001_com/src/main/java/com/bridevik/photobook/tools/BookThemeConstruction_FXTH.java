/*
 * Supplies a fixed catalogue of photo-book themes and default layout names to the theme-building
 * process inherited from BookThemeConstruction_new, and starts that process from main. The
 * constructor replaces three inherited layout lists, and getThemes returns sixteen ThemeInfo
 * objects, each filled in by its own instance initializer with a name key, a thumbnail name,
 * borders fetched by key through bordersDAO, and background images given as bare file names.
 * Nothing here reads or writes files. Any image name or border key is only checked later, by
 * whatever consumes the returned themes.
 */
package com.bridevik.photobook.tools;

import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Adds no new behaviour beyond data. It overrides the layout defaults in its constructor and the
 * theme list in getThemes, so any inherited code that reads those fields or calls getThemes sees
 * this catalogue through normal dynamic dispatch.
 */
public class BookThemeConstruction_FXTH extends BookThemeConstruction_new {

    PageLayoutDAO layoutsDAO = new PageLayoutDAO();

    /**
     * Running this class builds with this catalogue. The variable is typed as the superclass, but
     * the object is this subclass, so build uses the overridden getThemes and the layout lists set
     * in this constructor.
     */
    public static void main(String[] args) {

        BookThemeConstruction_new theme = new BookThemeConstruction_FXTH();
        theme.build();

    }

    /**
     * The superclass constructor has already run, so these three assignments replace whatever it
     * put in the same fields. Each list is copied into a new Vector, which is mutable, unlike the
     * fixed-size list that Arrays.asList returns, so later code can add or remove entries.
     */
    public BookThemeConstruction_FXTH() {
        // Ten layout names whose names start with L. They are matched by string, so a typo only
        // shows up where a LayoutInfo name is resolved.
        _defaultLayoutNamesL = new Vector<LayoutInfo>(Arrays.asList(
                new LayoutInfo[]{
                        new LayoutInfo("L1_7"), new LayoutInfo("L2_12"), new LayoutInfo("L2_25"), new LayoutInfo("L2_28"), new LayoutInfo("L3_60"),
                        new LayoutInfo("L3_62"), new LayoutInfo("L3_66"), new LayoutInfo("L3_68"), new LayoutInfo("L3_70"), new LayoutInfo("L4_100")}));

        // Ten layout names whose names start with P, kept in the same order-by-name style as the L
        // list.
        _defaultLayoutNamesP = new Vector<LayoutInfo>(Arrays.asList(
                new LayoutInfo[]{
                        new LayoutInfo("P1_18"), new LayoutInfo("P2_20"), new LayoutInfo("P2_22"), new LayoutInfo("P2_25"), new LayoutInfo("P3_50"),
                        new LayoutInfo("P3_54"), new LayoutInfo("P3_56"), new LayoutInfo("P3_57"), new LayoutInfo("P3_69"), new LayoutInfo("P3_71")}));

        // Nine names whose names start with S. This list is one shorter than the other two, so
        // code that pairs the lists by index must not assume equal lengths.
        _defaultLayoutNamesS = new Vector<LayoutInfo>(Arrays.asList(new LayoutInfo[]
                {new LayoutInfo("S1_0"), new LayoutInfo("S2_20"), new LayoutInfo("S2_23"), new LayoutInfo("S2_25"), new LayoutInfo("S2_26"),
                        new LayoutInfo("S2_28"), new LayoutInfo("S2_29"), new LayoutInfo("S2_32"), new LayoutInfo("S3_46")}));
    }

    /**
     * Builds a new array, and new ThemeInfo objects, on every call. Each call therefore repeats
     * every bordersDAO.retrieveBorder lookup. Callers that change a returned theme do not affect
     * later calls. The array order is the order in which the themes appear here.
     */
    @Override
    public ThemeInfo[] getThemes() {
        // Each element is an anonymous subclass of ThemeInfo with an instance initializer
        // (double-brace initialization). The initializer runs after ThemeInfo's constructor, so
        // the fields it sets override ThemeInfo's defaults. Being created in an instance method,
        // each one also holds a reference to this enclosing object.
        ThemeInfo[] retVal = new ThemeInfo[]{
                new ThemeInfo() {{
                    // _name holds a description key, and _thumbName holds a separate short name.
                    // The two are not derived from each other, so both must change together when a
                    // theme is renamed.
                    _name = "THEME_DESC_8";
                    _thumbName = "baby_boy";
                    // Borders are looked up by key at the moment getThemes runs, and the result of
                    // each lookup goes straight into the Vector without any check here.
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7da2c0_2")}));

                    // new File only wraps the name; nothing is opened or checked for existence,
                    // and a relative name resolves against whatever base the reader later applies.
                    // The third arguments in this list run 0 to 10 in list order. Some files
                    // appear twice and differ only in the boolean flag, such as cars.blue.jpg with
                    // true and then false.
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
                            new ThemeBackground(new File("020_kids.6.blue.jpg"), false, 10),
                    }));
                    ;
                }},

                new ThemeInfo() {{
                    // This theme's border keys have no file extension, while the similar list in
                    // baby_girl_2 uses keys with .png and .gif. Lookups go by the exact string, so
                    // the two forms are distinct keys.
                    _name = "THEME_DESC_baby_boy_2";
                    _thumbName = "baby_boy_2";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]
                                    {bordersDAO.retrieveBorder("0015tape"),
                                            bordersDAO.retrieveBorder("0016tape2"),
                                            bordersDAO.retrieveBorder("0006album2White")
                                    }));

                    // Here the third arguments start at 1 rather than 0, and every flag is true.
                    // Baby Boy5.jpg is listed twice, with 5 and 6.
                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("Baby Boy1.jpg"), true, 1),
                            new ThemeBackground(new File("Baby Boy2.jpg"), true, 2),
                            new ThemeBackground(new File("Baby Boy3.jpg"), true, 3),
                            new ThemeBackground(new File("Baby Boy4.jpg"), true, 4),
                            new ThemeBackground(new File("Baby Boy5.jpg"), true, 5),
                            new ThemeBackground(new File("Baby Boy5.jpg"), true, 6),

                    }));
                }},
                new ThemeInfo() {{
                    // The borders and backgrounds follow the same shape as the first theme: two
                    // border keys, then a background list numbered from 0 in list order.
                    _name = "THEME_DESC_7";
                    _thumbName = "baby_girl";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("613e81_2"), bordersDAO.retrieveBorder("a7199f_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("flower.6.pink_dtile.jpg"), true, 0),
                            new ThemeBackground(new File("010_geometry.8.pink.2_dtile.jpg"), false, 1),
                            new ThemeBackground(new File("baloons.pink_dtile.jpg"), true, 2),
                            new ThemeBackground(new File("020_kids.2.pink_dtile.jpg"), true, 3),
                            new ThemeBackground(new File("butterflies_dtile.jpg"), true, 4),
                            new ThemeBackground(new File("020_kids.5.pink_dtile.jpg"), true, 5),
                            new ThemeBackground(new File("010_geometry.5.pink_dtile.jpg"), true, 6),
                            new ThemeBackground(new File("010_geometry.8.pink_dtile.jpg"), false, 7),
                    }));
                    ;
                }},
                new ThemeInfo() {{
                    // This theme shares its three border keys, in the same order, with travel_2.
                    // Editing one list does not change the other, because each theme builds its
                    // own Vector.
                    _name = "THEME_DESC_baby_girl_2";
                    _thumbName = "baby_girl_2";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]
                                    {bordersDAO.retrieveBorder("babyboy11.gif"),
                                            bordersDAO.retrieveBorder("0015tape.png"),
                                            bordersDAO.retrieveBorder("0006album2White.png")
                                    }));

                    // Five backgrounds, numbered 1 to 5, all with the flag true.
                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("Baby Girl1.jpg"), true, 1),
                            new ThemeBackground(new File("Baby Girl2.jpg"), true, 2),
                            new ThemeBackground(new File("Baby Girl3.jpg"), true, 3),
                            new ThemeBackground(new File("Baby Girl4.jpg"), true, 4),
                            new ThemeBackground(new File("Baby Girl5.jpg"), true, 5),

                    }));
                }},
                new ThemeInfo() {{
                    // Seven backgrounds numbered 0 to 6. Only the entries at 1 and 6 carry false.
                    _name = "THEME_DESC_6";
                    _thumbName = "birthday";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("666666_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("present.green.jpg"), true, 0),
                            new ThemeBackground(new File("hearts_2.green_dtile.jpg"), false, 1),
                            new ThemeBackground(new File("candles.jpg"), true, 2),
                            new ThemeBackground(new File("010_geometry.8.green.2_dtile.jpg"), true, 3),
                            new ThemeBackground(new File("circles.green.2.jpg"), true, 4),
                            new ThemeBackground(new File("flower.1.green_dtile.jpg"), true, 5),
                            new ThemeBackground(new File("stars.green.2_dtile.jpg"), false, 6),
                    }));
                    ;
                }},
                new ThemeInfo() {{
                    // A theme with a single border key and no backgrounds.
                    _name = "THEME_DESC_5";
                    _thumbName = "clean";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2")}));

                    // An empty Vector rather than an unassigned field. Code that iterates
                    // _backgrounds gets zero entries here, while the white_proof theme below
                    // leaves the field at whatever ThemeInfo gives it.
                    _backgrounds = new Vector<ThemeBackground>();
                }},
                new ThemeInfo() {{
                    // Two border keys, the first shared with most other themes in this list.
                    _name = "THEME_DESC_4";
                    _thumbName = "holidays";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]
                                    {bordersDAO.retrieveBorder("ffffff_2"),
                                            bordersDAO.retrieveBorder("864020_2")}));

                    // autumn.2.2.jpg appears three times, at 1 with false, at 2 with true and at 5
                    // with false. Each entry is a separate ThemeBackground even when the file name
                    // repeats.
                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("autumn.6.jpg"), true, 0),
                            new ThemeBackground(new File("autumn.2.2.jpg"), false, 1),
                            new ThemeBackground(new File("autumn.2.2.jpg"), true, 2),
                            new ThemeBackground(new File("autumn.7.jpg"), true, 3),
                            new ThemeBackground(new File("010_geometry.6.deepRed.jpg"), true, 4),
                            new ThemeBackground(new File("autumn.2.2.jpg"), false, 5),
                    }));
                    ;
                }},
                new ThemeInfo() {{
                    // Seven backgrounds numbered 0 to 6 in list order. The false flag appears only
                    // at 1 and 6.
                    _name = "THEME_DESC_3";
                    _thumbName = "kids";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("8e8274_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("butterflies.yellow_dtile.jpg"), true, 0),
                            new ThemeBackground(new File("020_kids.2.yellow_dtile.jpg"), false, 1),
                            new ThemeBackground(new File("sports.yellow.jpg"), true, 2),
                            new ThemeBackground(new File("flower.6.yellow_dtile.jpg"), true, 3),
                            new ThemeBackground(new File("circles.yellow.2.jpg"), true, 4),
                            new ThemeBackground(new File("baloons.yellow_dtile.jpg"), true, 5),
                            new ThemeBackground(new File("020_kids.2.yellow2_dtile.jpg"), false, 6),
                    }));
                }},
                new ThemeInfo() {{
                    // Uses the same two border keys as the first theme.
                    _name = "THEME_DESC_SPORTS";
                    _thumbName = "sports";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7da2c0_2")}));

                    // Thirteen backgrounds numbered 0 to 12. Only the first carries true.
                    // Inserting an entry mid-list would break the rule that each number matches
                    // its list position.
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
                            new ThemeBackground(new File("sports.blue.basketball.net.big.jpg"), false, 12),
                    }));
                }},
                new ThemeInfo() {{
                    // Four backgrounds, numbered 0 to 3, all with true.
                    _name = "THEME_DESC_2";
                    _thumbName = "travel";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("7e3f2a_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("travel.2.o.jpg"), true, 0),
                            new ThemeBackground(new File("travel.3.o.jpg"), true, 1),
                            new ThemeBackground(new File("travel.4.o.jpg"), true, 2),
                            new ThemeBackground(new File("travel.6.o.jpg"), true, 3),
                    }));
                    ;
                }},

                new ThemeInfo() {{
                    // The borders are the same keys as baby_girl_2. The backgrounds, like the
                    // other numbered photo sets, start at 1.
                    _name = "THEME_DESC_travel_2";
                    _thumbName = "travel_2";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]
                                    {bordersDAO.retrieveBorder("babyboy11.gif"),
                                            bordersDAO.retrieveBorder("0015tape.png"),
                                            bordersDAO.retrieveBorder("0006album2White.png")
                                    }));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("travel1.jpg"), true, 1),
                            new ThemeBackground(new File("travel2.jpg"), true, 2),
                            new ThemeBackground(new File("travel3.jpg"), true, 3),
                            new ThemeBackground(new File("travel4.jpg"), true, 4),
                            new ThemeBackground(new File("travel5.jpg"), true, 5),

                    }));
                }},
                new ThemeInfo() {{
                    // The first background has false at 0, and the rest are true.
                    // flower.4.purple_dtile.jpg appears at both 3 and 6.
                    _name = "THEME_DESC_WEDDING_1";
                    _thumbName = "wedding";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("613e81_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
                            new ThemeBackground(new File("flower.5.purple_dtile.jpg"), true, 1),
                            new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),
                            new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),
                            new ThemeBackground(new File("flower.16.purple.o_dtile.jpg"), true, 4),
                            new ThemeBackground(new File("010_geometry.6.purple.jpg"), true, 5),
                            new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6),
                    }));
                }},
                new ThemeInfo() {{
                    // This theme has the same borders as wedding and a background list of the same
                    // length and flag pattern. Only some file names differ: positions 1, 4 and 5.
                    _name = "THEME_DESC_WEDDING_2";
                    _thumbName = "wedding2";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2"), bordersDAO.retrieveBorder("613e81_2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("paper.4.o.jpg"), false, 0),
                            new ThemeBackground(new File("010_geometry.stripes.1_dtile.jpg"), true, 1),
                            new ThemeBackground(new File("010_geometry.5.purple_dtile.jpg"), true, 2),
                            new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 3),
                            new ThemeBackground(new File("hamsa_dtile.jpg"), true, 4),
                            new ThemeBackground(new File("flower.16.purple.3.o_dtile.jpg"), true, 5),
                            new ThemeBackground(new File("flower.4.purple_dtile.jpg"), true, 6),
                    }));
                }},
                new ThemeInfo() {{
                    // The border key wedding2 is listed twice, so the Vector holds three entries,
                    // not two.
                    _name = "THEME_DESC_WEDDING_3";
                    _thumbName = "wedding3";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("wedding1"), bordersDAO.retrieveBorder("wedding2"), bordersDAO.retrieveBorder("wedding2")}));

                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("wedding1.jpg"), true, 1),
                            new ThemeBackground(new File("wedding2.jpg"), true, 2),
                            new ThemeBackground(new File("wedding3.jpg"), true, 3),
                            new ThemeBackground(new File("wedding4.jpg"), true, 4),
                            new ThemeBackground(new File("wedding5.jpg"), true, 5),
                    }));
                }},
                new ThemeInfo() {{
                    // _backgrounds is never assigned here, so it keeps ThemeInfo's default. Code
                    // that reads it must cope with whatever that default is.
                    _name = "THEME_DESC_WHITE";
                    _thumbName = "white_proof";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("000000_2")}));

                    // _type and _bUseLayouts are set only here and in black_proof. All other
                    // themes keep ThemeInfo's defaults for both.
                    _type = 2;
                    _bUseLayouts = false;
                }},
                new ThemeInfo() {{
                    // This theme sets the same _type and _bUseLayouts as white_proof, and it is
                    // the only theme that also sets _color and gives its backgrounds.
                    _name = "THEME_DESC_BLACK";
                    _thumbName = "black_proof";
                    _borders = new Vector<PictureBorder>(Arrays.asList(
                            new PictureBorder[]{bordersDAO.retrieveBorder("ffffff_2")}));

                    // The same file is used twice, differing only in the flag and the number: true
                    // at 0, false at 1.
                    _backgrounds = new Vector<ThemeBackground>(Arrays.asList(new ThemeBackground[]{
                            new ThemeBackground(new File("000solidBlack_dtile.png"), true, 0),
                            new ThemeBackground(new File("000solidBlack_dtile.png"), false, 1),
                    }));

                    _type = 2;
                    // _color is assigned only in this theme. Every other theme leaves it at
                    // ThemeInfo's default.
                    _color = Color.white;
                    _bUseLayouts = false;
                }},
        };

        // Sixteen themes are returned, always in this fixed order. Nothing here sorts them or
        // checks them for duplicates.
        return retVal;
    }

}
