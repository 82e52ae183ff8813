/*
 * Draws a single untiled image by handing every call to ImageView with a printing flag, colour
 * ops, an effect and the optional mask. It draws from an already loaded BufferedImage, or from its
 * file when no image is given. Screen calls pass printing false and PDF calls pass true. Whether
 * the file is vector graphics is decided once in the constructor, and that fixes the DPI the
 * drawer reports.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.image.AsynchImageLoader;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

public class RegularImageDrawer extends ImageDrawer
{
    private final int kSvgResolution = 300;
    File imageFile = null;
    ImageMask mask = null;
    private boolean isSVG;

    public RegularImageDrawer()
    {
        this(null);
    }

    /**
     * The mask is cloned as well, so the copy can change its mask without affecting the original;
     * the File reference is copied as is.
     */
    public Object clone() throws CloneNotSupportedException
    {
        final RegularImageDrawer c = (RegularImageDrawer) super.clone();
        if (mask != null) c.mask = (ImageMask) mask.clone();
        return c;
    }

    public RegularImageDrawer(final File imageFile)
    {
        this.imageFile = imageFile;
        // A null file counts as not vector graphics.
        isSVG = imageFile != null && AsynchImageLoader.isVectorGraphicsImage(imageFile);
    }

    public void setImageMask(final ImageMask mask)
    {
        this.mask = mask;
    }

    public ImageMask getImageMask()
    {
        return mask;
    }

    protected static void drawImage(final Graphics g, final BufferedImage image, final boolean isPrinting, final File imageFile, final Rectangle location,
                                    final float transparency, final int rotation, final ImageColorOpsVector ops, final ImagEffect effcet)
    {
        drawImage(g, image, isPrinting, imageFile, location, transparency, rotation, ops, effcet, null);
    }

    protected static void drawImage(final Graphics g, final BufferedImage image, final boolean isPrinting, final File imageFile, final Rectangle location,
                                    final float transparency, final int rotation, final ImageColorOpsVector ops, final ImagEffect effcet, final ImageMask mask)
    {
        // A null image means ImageView draws from the file, and the effect is dropped on that
        // path.
        if (image == null)
            ImageView.DrawImage(g, isPrinting, imageFile, location, transparency, rotation, ops, mask);
        else
            ImageView.DrawImage(g, isPrinting, image, location, transparency, rotation, ops, effcet, mask);
    }

    @Override
    public void pdfDrawImage(final Graphics g, final File imageFile, final Rectangle location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops)
    {
        // Draws from the file passed in, not the stored one, and with no effect.
        drawImage(g, null, true, imageFile, location, transparency, rotation, ops, null, mask);
    }

    @Override
    public void pdfDrawImage(final Graphics g, final BufferedImage image, final Rectangle location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops, final ImagEffect effcet)
    {
        // Uses the stored file together with the loaded image.
        drawImage(g, image, true, imageFile, location, transparency, rotation, ops, effcet, mask);
    }

    @Override
    public void drawImage(final Graphics g, final BufferedImage imageFile, final Rectangle location, final float transparency, final int rotation,
                          final ImageColorOpsVector ops, final ImagEffect effcet)
    {
        // The BufferedImage parameter named imageFile is the loaded image; the file passed on is
        // the one stored in the constructor.
        drawImage(g, imageFile, false, this.imageFile, location, transparency, rotation, ops, effcet, mask);
    }

    protected Rectangle getNormalImageSize(final Rectangle imageSize, final Dimension imageDrawingSize, final boolean isSpreadBackground)
    {
        // Returns the given rectangle itself, not a copy.
        return imageSize;
    }

    /**
     * Vector files report a fixed 300. Otherwise the location width is read as points at 72 per
     * inch: a 1200-pixel-wide image in a 288-point box spans 4 inches, which gives 300. A null
     * size or a location width of 0 or less gives 0.
     */
    protected int getDPI(final Dimension imageSize, final Dimension imageLocationSize)
    {
        int result = isSVG ? kSvgResolution : 0;
        if (!isSVG)
            if (imageSize != null && imageLocationSize != null && imageLocationSize.width > 0)
                result = (int) (imageSize.width / (imageLocationSize.width / 72f));
        return result;
    }

    protected Dimension getMaximalNeededSize(final Dimension holderSize)
    {
        return holderSize;
    }

    public boolean isSVG()
    {
        return isSVG;
    }
}
