/*
 * Computes sizes for the application's window layout and for book pages, spines and covers,
 * converting between storage units and screen pixels at a fixed 72 pixels per unit. The
 * constructor fills three name-keyed tables of preferred, minimum and maximum component sizes from
 * the screen size, with later panels derived from earlier ones. Page and spine methods read the
 * current BookType, so setBookType must come first, and an explicit setNumOfPages overrides the
 * book type's page count. The static scale methods compare a book type's dimensions with a shared
 * base size that setScalingBase selects; that base is null until a constructor has run and
 * setScalingBase has been called. Bleed helpers grow rectangles outward on every side.
 */
package com.bridevik.photobook.util;

import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.porting.Porting;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class SizeCalculator
{

    /**
     * One shared helper serves fill and centerOn for all instances and the static methods.
     */
    private static MyGeometry2 geometry = new MyGeometry2();

    // 72 dpi is default screen resolution, we use it
    // to scale our page images to the screen resolution.
    private final static int resolution = 72;

    private BookType bookType;

    /**
     * -1 marks "not set"; getNumOfPages then falls back to the book type's count.
     */
    private int numOfPages = -1;

    private Dimension screenSize;

    /**
     * Keyed by component names such as "MainWindow"; an unknown name gives null from the getters.
     */
    private HashMap<String, Dimension> prefSizes;

    private HashMap<String, Dimension> minSizes;

    private HashMap<String, Dimension> maxSizes;

    /**
     * Height in pixels for thumbnails, fixed regardless of screen size.
     */
    private final int thumbnailHeight = 72;

    // Scaling base objects
    private static BaseDimension englishBase = null;

    private static BaseDimension metricBase = null;

    /**
     * Evaluated at class load, when englishBase is still null, so bookBase stays null until
     * setScalingBase runs; the static scale and base getters need that call first.
     */
    private static BaseDimension bookBase = englishBase;

    /**
     * Non-static, so only a SizeCalculator instance can create the bases, which is why the
     * constructor fills the static fields.
     */
    private class BaseDimension
    {
        float width;

        float height;

        BaseDimension(float width, float height)
        {
            this.width = width;
            this.height = height;
        }

        public float getHeight()
        {
            return height;
        }

        public float getWidth()
        {
            return width;
        }
    }

    public SizeCalculator()
    {
        // Every construction replaces both static bases, but bookBase keeps pointing at the
        // earlier object until setScalingBase is called again.
        englishBase = new BaseDimension(11.0f, 8.5f);
        metricBase = new BaseDimension(11.7f, 8.27f);
        // Screen size is read once; later resolution changes are not picked up by this instance.
        this.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        initComponentSizes();
    }

    private void initComponentSizes()
    {
        prefSizes = new HashMap<String, Dimension>();
        minSizes = new HashMap<String, Dimension>();
        maxSizes = new HashMap<String, Dimension>();

        // -- main window size --
        Dimension mainWindow = new Dimension(new Double(screenSize.width * 0.9).intValue(),
                new Double(screenSize.height * 0.9).intValue());
        // Example on a 1000x800 screen: preferred 900x720, minimum 700x560, maximum 984x795 (16 px
        // narrower and 5 px shorter than the screen).
        prefSizes.put("MainWindow", mainWindow);
        Dimension minMainWindow = new Dimension(new Double(screenSize.width * 0.7).intValue(),
                new Double(screenSize.height * 0.7).intValue());
        minSizes.put("MainWindow", minMainWindow);
        Dimension maxMainWindow = new Dimension(screenSize.width - 16, screenSize.height - 5);
        maxSizes.put("MainWindow", maxMainWindow);

        // -- content panel --
        Dimension contentPanel = new Dimension(180, mainWindow.height);
        prefSizes.put("ContentPanel", contentPanel);
        Dimension minContentPanel = new Dimension(180, mainWindow.height);
        minSizes.put("ContentPanel", minContentPanel);
        Dimension maxContentPanel = new Dimension(180, mainWindow.height);
        maxSizes.put("ContentPanel", maxContentPanel);

        // -- top panel --
        Dimension topPanel = new Dimension(mainWindow.width, 116);
        prefSizes.put("TopPanel", topPanel);
        Dimension minTopPanel = new Dimension(minMainWindow.width, 116);
        minSizes.put("TopPanel", minTopPanel);
        Dimension maxTopPanel = new Dimension(maxMainWindow.width, 116);
        maxSizes.put("TopPanel", maxTopPanel);

        // -- tool bar --
        Dimension toolBar = new Dimension(mainWindow.width, 24);
        prefSizes.put("Toolbar", toolBar);
        Dimension minToolBar = new Dimension(minMainWindow.width, 24);
        minSizes.put("Toolbar", minToolBar);
        Dimension maxToolBar = new Dimension(maxMainWindow.width, 24);
        maxSizes.put("Toolbar", maxToolBar);

        // -- bottom panel --
        Dimension bottomPanel = new Dimension(mainWindow.width,
                                              (Porting.getPorting().getPlatform() == 1) ? 136
                                                                                        : 114);
        prefSizes.put("BottomPanel", bottomPanel);
        Dimension minBottomPanel = new Dimension(minMainWindow.width, 114);
        minSizes.put("BottomPanel", minBottomPanel);
        Dimension maxBottomPanel = new Dimension(maxMainWindow.width, 114);
        maxSizes.put("BottomPanel", maxBottomPanel);

        // --- status bar ---
        Dimension statusBar = new Dimension(mainWindow.width, 24);
        prefSizes.put("StatusBar", statusBar);
        Dimension minStatusBar = new Dimension(minMainWindow.width, 24);
        minSizes.put("StatusBar", minStatusBar);
        Dimension maxStatusBar = new Dimension(maxMainWindow.width, 24);
        maxSizes.put("StatusBar", maxStatusBar);

        // --- center panel ---
        Dimension centerPanel = new Dimension(mainWindow.width - contentPanel.width,
                new Double(mainWindow.height - (topPanel.getHeight() + bottomPanel.getHeight())).intValue());
        prefSizes.put("CenterPanel", centerPanel);
        // The minimum height is the whole minimum window height, with the top and bottom panels
        // not subtracted as in the other two entries.
        Dimension minCenterPanel = new Dimension(minMainWindow.width - contentPanel.width,
                                                 minMainWindow.height);
        minSizes.put("CenterPanel", minCenterPanel);
        Dimension maxCenterPanel = new Dimension(
                                                 maxMainWindow.width - contentPanel.width,
                                                 new Double(maxMainWindow.height 
                                                		 	- (maxTopPanel.getHeight() + maxBottomPanel.getHeight())).intValue());
        maxSizes.put("CenterPanel", maxCenterPanel);

        // --- top, bottom, left and right parts of center panel ---
        Dimension centerPanelTop = new Dimension(mainWindow.width, 36);
        prefSizes.put("CenterPanelTop", centerPanelTop);
        Dimension centerPanelBottom = new Dimension(mainWindow.width, 36);
        prefSizes.put("CenterPanelBottom", centerPanelBottom);
        Dimension centerPanelLeft = new Dimension(36, centerPanel.height);
        prefSizes.put("CenterPanelLeft", centerPanelLeft);
        Dimension centerPanelRight = new Dimension(36, centerPanel.height);
        prefSizes.put("CenterPanelRight", centerPanelRight);

        // --- edit area ---
        Dimension editArea = new Dimension(centerPanel.width
                - (centerPanelLeft.width + centerPanelRight.width), centerPanel.height
                - (centerPanelTop.height + centerPanelBottom.height));
        prefSizes.put("EditArea", editArea);
    }

    public static int getCoverBleed()
    {
        return PrivateLabelManager.getCoverBleedValue();
    }

    /**
     * Returns the stored Dimension itself, so a caller that changes it changes what later callers
     * get.
     */
    public Dimension getComponentSize(String componentName)
    {
        return prefSizes.get(componentName);
    }

    public Dimension getMinComponentSize(String componentName)
    {
        return minSizes.get(componentName);
    }

    public Dimension getMaxComponentSize(String componentName)
    {
        return maxSizes.get(componentName);
    }

    public Rectangle fill(Dimension src, Rectangle limits)
    {
        return geometry.fill(src, limits);
    }

    public Dimension calcSizeByWidth(int width)
    {
        Dimension d = new Dimension();
        d.width = width;
        // Height is width divided by width/height, truncated; example: an 11 by 8.5 page and width
        // 500 give 500 / 1.294 = 386.36, so 386.
        d.height = new Float(d.width / getPageProportions()).intValue();
        return d;
    }

    public Dimension calcSizeByHeight(int height)
    {
        Dimension d = new Dimension();
        d.height = height;
        // Inverse of calcSizeByWidth; truncation means a round trip can lose a pixel.
        d.width = new Float(d.height * getPageProportions()).intValue();
        return d;
    }

    public Dimension calcSpineSizeByWidth()
    {
        Dimension d = new Dimension();
        // The spine width in storage units is multiplied by 72 for pixels. The height works out to
        // about 72 times the page height, because the spine width cancels in the proportion; a
        // zero spine width yields 0/0, which converts to 0.
        d.width = new Float(getSpineWidth(getNumOfPages()) * 72).intValue();
        d.height = new Float(getSpineWidth(getNumOfPages()) * 72 / getSpineProportions()).intValue();
        return d;
    }

    public Dimension calcSpineSizeByHeight(int height)
    {
        Dimension d = new Dimension();
        d.height = height;
        // Width follows from the spine-to-page-height ratio, truncated.
        d.width = new Float(d.height * getSpineProportions()).intValue();
        return d;
    }

    // Orientation: 1 = vertical, 2 = horizontal, 3 = square
    public static float calcBookScaleX(BookType type, boolean forCover)
    {
        float x = 1.0f;
        // Vertical and square books compare with the base height, horizontal ones with the base
        // width; any other code keeps the divisor at 1.0.
        switch (type.getOrientation())
        {
        case 1:
            x = bookBase.height;
            break;
        case 2:
            x = bookBase.width;
            break;
        case 3:
            x = bookBase.height;
            break;
        }
        // Calculate width based on BaseWidth / postRotation Width
        // Need to exclude margins ( half-margins on the outside, full margins from inside)
        return  forCover ? (type.getWidth()-type.getHinge(true))  / x :
            (type.getCorrectedWidth() - new Float(type.getGutterOffset()) / 72) / x;
    }

    public static float calcBookScaleY(BookType type, boolean forCover)
    {
        float y = 1.0f;
        // Vertical books compare height with the base width; horizontal and square ones with the
        // base height.
        switch (type.getOrientation())
        {
        case 1:
            y = bookBase.width;
            break;
        case 2:
            y = bookBase.height;
            break;
        case 3:
            y = bookBase.height;
            break;
        }
        return  forCover ? type.getHeight()/y : type.getCorrectedHeight() / y;
    }

    /**
     * The page branch is the exact reciprocal of calcBookScaleX; the cover branch divides the base
     * by the full width without a hinge term.
     */
    public static float calcBaseScaleX(BookType type, boolean forCover)
    {
        float x = 1.0f;
        switch (type.getOrientation())
        {
        case 1:
            x = bookBase.height;
            break;
        case 2:
            x = bookBase.width;
            break;
        case 3:
            x = bookBase.height;
            break;
        }
        // Calculate width based on BaseWidth / postRotation Width
        // Need to exclude margins ( half-margins on the outside, full margins from inside)
        return  forCover ? x/type.getWidth() :
            x / (type.getCorrectedWidth() - new Float(type.getGutterOffset()) / 72);
    }

    /**
     * Reciprocal of calcBookScaleY for both covers and pages.
     */
    public static float calcBaseScaleY(BookType type, boolean forCover)
    {
        float y = 1.0f;
        switch (type.getOrientation())
        {
        case 1:
            y = bookBase.width;
            break;
        case 2:
            y = bookBase.height;
            break;
        case 3:
            y = bookBase.height;
            break;
        }
        return forCover ?  y/type.getHeight() : y / type.getCorrectedHeight();
    }

    /**
     * An instance method that changes the static base for all users, and it must follow a
     * constructor because the bases are created there.
     */
    public void setScalingBase() {
        // 0 selects the english base, anything else the metric base
        if (PrivateLabelManager.getScalingBase() == 0)
        {
            bookBase = englishBase;
        }
        else
        {
            bookBase = metricBase;
        }
    }

    public static float getBookBaseWidth()
    {
    	// Throws until setScalingBase has chosen a base.
    	return bookBase.getWidth();
    }

    public static float getBookBaseHeight()
    {
    	return bookBase.getHeight();
    }

    public float getPageProportions()
    {
        // Uses corrected dimensions, so margins already applied by the book type affect every size
        // derived from this ratio.
        return getPageWidth() / getPageHeight();
    }

    public float getPageHeight()
    {
        return bookType.getCorrectedHeight();
    }

    public float getPageWidth()
    {
        return bookType.getCorrectedWidth();
    }

    public float getUncorrectedPageHeight()
    {
        return bookType.getHeight();
    }

    public float getUncorrectedPageWidth()
    {
        return bookType.getWidth();
    }

    public int getScreenPageWidth()
    {
        // Example: a page 8.5 storage units wide becomes 8.5 * 72 = 612 pixels, with any fraction
        // truncated.
        return new Float(getPageWidth() * resolution).intValue();
    }

    public int getScreenPageHeight()
    {
        return new Float(getPageHeight() * resolution).intValue();
    }

    public float getSpineProportions()
    {
        // Spine width over page height in storage units, which calcSpineSizeByHeight uses to turn
        // a height into a spine width.
        return getSpineWidth(getNumOfPages()) / getPageHeight();
    }

    public static Rectangle2D.Float scaleRectToFillTarget(Rectangle2D.Float src, Rectangle target)
    {
        // Taking the larger ratio makes the result cover the whole target, overflowing on one
        // axis. Example: a 100x50 source and a 200x200 target at the origin give ratios 2 and 4,
        // so 400x200 placed at x = -100, y = 0.
        float width_ratio = target.width / src.width;
        float height_ratio = target.height / src.height;
        float useRatio = width_ratio > height_ratio ? width_ratio : height_ratio;
        Rectangle2D.Float result = new Rectangle2D.Float(0, 0, src.width * useRatio, src.height * useRatio);
        result = centerRectOnRect(result, target);
        return result;
    }

    public static Rectangle2D.Float centerRectOnRect(Rectangle2D.Float src, Rectangle target)
    {
        // The centre is computed in float, so odd target sizes keep the half pixel.
        float old_center_x = target.x + target.width / 2.0f;
        float old_center_y = target.y + target.height / 2.0f;
        return new Rectangle2D.Float(old_center_x - src.width / 2, old_center_y - src.height / 2, src.width,
                src.height);
    }

    public static Rectangle centerOn(Dimension src, Rectangle target)
    {
        return geometry.centerOn(src, target);
    }

    public static int translateToScreen(float value)
    {
        return new Float(value * resolution).intValue();
    }
    
    public static int translateToActualScreen(float value) {
        // Uses the display's reported resolution instead of the fixed 72 used elsewhere.
        int actualResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        return new Float(value * actualResolution).intValue();
    }

    public static float translateToStorage(float value)
    {
        // Inverse of translateToScreen; it keeps fractions instead of truncating.
        return value / resolution;
    }

    public static Rectangle adjustBoundsForBleed(Rectangle bounds)
    {
        Rectangle result = new Rectangle(bounds);
        // grow pushes every side outward, so the origin shifts by -kBleed and each dimension gains
        // 2 * kBleed.
        result.grow(PDFPrinting.kBleed, PDFPrinting.kBleed);
        return result;
    }

    public static Rectangle adjustBoundsForBleed(Dimension d)
    {
        // A Rectangle built from a Dimension starts at 0,0, so the result has negative x and y.
        Rectangle r = new Rectangle(d);
        return adjustBoundsForBleed(r);
    }

    // For Covers Bleeds should be bigger than regular pages bleed
    // thus we grow for coverBleed + 9. Bleeds will be trimmed from 
    // outside of the book, so extra bleed makes sure the art is not
    // potentially cut by 1 pixel.
    public static Rectangle adjustCoverBoundsForBleed(Rectangle bounds)
    {
        Rectangle result = new Rectangle(bounds);
        // Example: a cover bleed of b grows each side by b + 9, so width and height gain 2 * (b +
        // 9).
        result.grow(PrivateLabelManager.getCoverBleedValue(), PrivateLabelManager.getCoverBleedValue());
        result.grow(9,9);
        return result;
    }

    public static Rectangle adjustCoverBoundsForBleed(Dimension d)
    {
        Rectangle r = new Rectangle(d);
        return adjustCoverBoundsForBleed(r);
    }

    public float getSpineWidth(int pages)
    {
        // The book type's spine width is in 72-per-unit pixels; dividing by 72 gives storage
        // units.
        return new Float(new Float(bookType.getSpineWidth(pages)).floatValue()
                / new Float(resolution).floatValue());
    }

    public int getScaledGutterWidth(AffineTransform t) {
        // Only the transform's horizontal scale is used, and the result is truncated.
        return new Double(bookType.getGutterOffset() * t.getScaleX()).intValue();
    }
    
    public int getScaledGutterWidth(double ratio) {
        return new Double(bookType.getGutterOffset() * ratio).intValue();
    }
    
    public int getThumbnailHeight()
    {
        return thumbnailHeight;
    }

    public BookType getBookType()
    {
        return bookType;
    }

    public void setBookType(BookType bookType)
    {
        // Must be set before any page or spine method, since those read it directly.
        this.bookType = bookType;
    }

    public int getNumOfPages()
    {
        // Any value other than -1 wins, and setting -1 again restores the fallback to the book
        // type.
        return numOfPages != -1 ? numOfPages : bookType.getNumOfPages();
    }

    public void setNumOfPages(int numOfPages)
    {
        this.numOfPages = numOfPages;
    }

}
