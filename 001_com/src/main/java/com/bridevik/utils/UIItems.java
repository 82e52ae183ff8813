/*
 * Gathers the resource folder and the absolute paths of icon files used by the text, page, tone,
 * rotation and sort option UI, all resolved once when the class is initialized. Icon paths come
 * from BridevikUtils.getResourceFile. The class is abstract with a private constructor, so it is
 * used only through its static constants.
 */
package com.bridevik.utils;

import java.io.File;

/**
 * Contains constants for the text and page options frames
 */
public abstract class UIItems {

    // Location of resource files
    public static final File resourceDir;
    static {
        // Static initializers run in textual order, so resourceDir is set before the icon
        // constants below are computed. If any of these lookups throws, class initialization fails
        // and none of the constants can be used.
        resourceDir = new File(BridevikUtils.getAppRootFolder(), "resource");
    }

    // Text options icons

    public static final String kTextColorIcon = BridevikUtils.getResourceFile("font.png").getAbsolutePath();

    /**
     * Each icon path is fixed at class load, so a file added or moved later is not picked up until
     * restart.
     */
    public static final String kTextStyleBoldIcon = BridevikUtils.getResourceFile("text_bold.png").getAbsolutePath();

    public static final String kTextStyleItalicIcon = BridevikUtils.getResourceFile("text_italic.png").getAbsolutePath();

    public static final String kTextAlignLeftIcon = BridevikUtils.getResourceFile("text_align_left.png").getAbsolutePath();

    public static final String kTextAlignRightIcon = BridevikUtils.getResourceFile("text_align_right.png")
            .getAbsolutePath();

    public static final String kTextAlignCenterIcon = BridevikUtils.getResourceFile("text_align_center.png")
            .getAbsolutePath();

    public static final String kdownArrow = BridevikUtils.getResourceFile("dropArrow.gif").getAbsolutePath();

    // color tone effect icons
    public static final String kTColorIcon = BridevikUtils.getResourceFile("color.jpg").getAbsolutePath();

    public static final String kBWcon = BridevikUtils.getResourceFile("blackandwhite.jpg").getAbsolutePath();

    public static final String kSepiaIcon = BridevikUtils.getResourceFile("sepia.jpg").getAbsolutePath();

    // Rotation/effects icons
    public static final String kLeftIcon = BridevikUtils.getResourceFile("rotateCCW.png").getAbsolutePath();

    public static final String kRestoreon = BridevikUtils.getResourceFile("rotateCancel.png").getAbsolutePath();

    public static final String kRightIcon = BridevikUtils.getResourceFile("rotateCW.png").getAbsolutePath();

    public static final String kTick = BridevikUtils.getResourceFile("tick.png").getAbsolutePath();

    public static final String kUnTick = BridevikUtils.getResourceFile("untick.png").getAbsolutePath();

    // Sort icon
    public static final String kSort = BridevikUtils.getResourceFile("sort.png").getAbsolutePath();
    
    // Icon to show which photo is used as background
    public static final String kAsterisk = BridevikUtils.getResourceFile("usedImage.png").getAbsolutePath();
    
    /**
     * Together with abstract, this keeps the class a pure constant holder.
     */
    private UIItems() {
        // Constructor is defined private to prevent instantiation
    }

    /**
     * @return Returns the resourceDir.
     */
    public static File getResourceDir() {
        // Returns the folder computed once at class load under the application root.
        return resourceDir;
    }

}
