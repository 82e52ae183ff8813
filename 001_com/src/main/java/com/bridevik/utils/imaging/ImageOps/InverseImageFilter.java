/*
 * Turns each pixel grey using luminance weighted 0.3/0.59/0.11, then inverts it and keeps alpha,
 * so black becomes white.
 */
package com.bridevik.utils.imaging.ImageOps;

import java.awt.image.RGBImageFilter;

public class InverseImageFilter extends RGBImageFilter
{

    public InverseImageFilter()
    {
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        int alpha = rgb & 0xff000000;
        float red = rgb >> 16 & 255;
        float green = rgb >> 8 & 255;
        float blue = rgb & 255;

        int i = 255 - (int)(red * 0.3F + green * 0.59F + blue * 0.11F);
        
        return alpha | i << 16 | i << 8 | i;
    }

}
