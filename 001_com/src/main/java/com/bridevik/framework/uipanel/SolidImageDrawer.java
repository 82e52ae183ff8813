/*
 * Paints a flat colour in place of an image. The constructor samples the file's centre pixel once,
 * and each draw call fills the location with that colour after applying colour ops and any fade
 * level. The image, rotation and effect passed to the draw calls are not used.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

public class SolidImageDrawer extends ImageDrawer
{
    /**
     * Stays white if the file cannot be read.
     */
    Color color = Color.WHITE;

    public SolidImageDrawer(final File file)
    {
        try
        {
            final BufferedImage bi = Imaging.getBufferedImage(file);
            // Takes the centre pixel, for example (8, 7) in a 16x15 image; Color(int) ignores the
            // alpha, so the colour is opaque.
            final int rgb = bi.getRGB(bi.getWidth() / 2, bi.getHeight() / 2);
            color = new Color(rgb);
        } catch (final Exception e)
        {
            Debug.debug(e);
        }
    }

    public void pdfDrawImage(final Graphics g, final File imageFile, final Rectangle location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops) throws Exception
    {
        drawImage(g, null, location, transparency, rotation, ops, null);
    }

    @Override
    public void pdfDrawImage(final Graphics g, final BufferedImage image, final Rectangle location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception
    {
        drawImage(g, image, location, transparency, rotation, ops, null);
    }

    @Override
    public void drawImage(final Graphics g, final BufferedImage image, final Rectangle location, final float transparency, final int rotation,
                          final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception
    {
        // The fade level comes from a FadeOp in the ops when one is present, and is 0 otherwise.
        final int fadelevel = ops != null && ops.getImageOp(FadeOp.XMLType) != null? ((FadeOp) ops.getImageOp(FadeOp.XMLType)).GetFade() :0;
        Color useColor = color;
        if (ops != null) useColor = ops.filterColor(useColor);
        // g must be a Graphics2D, or the cast throws ClassCastException.
        ImageView.drawSolidColor((Graphics2D) g, useColor, location, fadelevel, transparency);
    }

    protected int getDPI(final Dimension imageSize, final Dimension imageLocationSize)
    {
        // Fixed at 300 whatever sizes are given.
        return 300;
    }

    protected Rectangle getNormalImageSize(final Rectangle imageSize, final Dimension imageDrawingSize, final boolean isSpreadBackground)
    {
        // Returns a copy, so the caller can change it without touching the argument.
        return new Rectangle(imageSize);
    }

    protected Dimension getMaximalNeededSize(final Dimension holderSize)
    {
        return holderSize;
    }
}
