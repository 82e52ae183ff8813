/*
 * An RGBImageFilter that turns each pixel grey or sepia, depending on the filter type. The static
 * filterRGB does the per-pixel work, so FilterOp can colour a single value without a filter
 * instance. CreateFilter builds an instance only for the two types that change pixels.
 */
package com.bridevik.utils.imaging.ImageOps;

import java.awt.image.RGBImageFilter;

/**
 * Colour filters by filter type: 2 black and white, 3 sepia. Type 1 (colour) and unknown types
 * have no filter.
 */
public class DLImageFilter extends RGBImageFilter
{
    public static final int kColor = 1;
    public static final int kBlackAndWhite = 2;
    public static final int kSepia = 3;

    private final int filterType;

    protected DLImageFilter(int filterType)
    {
        this.filterType = filterType;
        // The result depends only on the colour and not on x or y, so the filter may rewrite
        // palette entries instead of every pixel.
        canFilterIndexColorModel = true;
    }

    /** null for colour and for unknown types. */
    public static DLImageFilter CreateFilter(int filterType)
    {
        if (filterType == kBlackAndWhite || filterType == kSepia)
        {
            return new DLImageFilter(filterType);
        }
        return null;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        return filterRGB(filterType, rgb);
    }

    static int filterRGB(int filterType, int rgb)
    {
        int alpha = rgb & 0xff000000;
        int red = rgb >> 16 & 255;
        int green = rgb >> 8 & 255;
        int blue = rgb & 255;
        // The grey value is a weighted sum truncated to int: (200, 100, 50) gives 60 + 59 + 5.5 =
        // 124.5, and so 124.
        int grey = (int)(red * 0.3F + green * 0.59F + blue * 0.11F);
        if (filterType == kBlackAndWhite)
        {
            // The alpha bits are kept and grey is written to all three channels.
            return alpha | grey << 16 | grey << 8 | grey;
        }
        if (filterType == kSepia)
        {
            // Sepia tints the grey value: grey 124 gives r = 152, g = 127 and b = 86. Red and
            // green are capped at 255, and blue is floored at 0.
            int r = Math.min(255, (int)(grey * 1.07F + 20));
            int g = Math.min(255, (int)(grey * 0.95F + 10));
            int b = Math.max(0, (int)(grey * 0.78F - 10));
            return alpha | r << 16 | g << 8 | b;
        }
        // Any other type returns the pixel unchanged.
        return rgb;
    }
}
