/*
 * Picks and defines how one image file is drawn. factoryMethod looks at where the file sits, its
 * name and its size, and returns a solid-colour, tiled, clip-art tiled or plain drawer. The plain
 * drawer is the fallback for all other cases and for any exception. Subclasses implement screen
 * drawing, PDF drawing from a file or from a loaded image, and sizing hooks for DPI, normal image
 * bounds and the largest size worth loading. Mask and background-scale hooks do nothing here, so
 * drawers that ignore them need not override them.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

public abstract class ImageDrawer implements Cloneable
{
    public final static int kTileThreshhold = 901;

    /**
     * The result is a RegularImageDrawer when canTile is false, the file is missing, or the file
     * is outside the backgrounds and clip-art folders.
     */
    static public ImageDrawer factoryMethod(final File file, final boolean canTile)
    {
        ImageDrawer result = null;
        if (canTile)
            if (file != null && file.exists() && (isBackground(file) || isClipArt(file)))
                try {
                    if (isClipArt(file)) {
                        Dimension size = Imaging.getImageSize(file);
                        // Clip art becomes a tile 300 high that keeps its aspect ratio: a 600x400
                        // image gives 300*600/400 = 450, so the tile is 450x300.
                        size = new Dimension((int) (300f * size.width / size.height), 300);
                        result = new ClipArtTiledImageDrawer(file, size);
                    } else {
                        final Dimension d = Imaging.getImageSize(file);
                        // A background smaller than 17x16 pixels, or whose name contains "solid"
                        // after the first character, is painted as one flat colour. A background
                        // that matches neither this nor "_dtile" leaves result null and falls
                        // through to the plain drawer.
                        if (d.width < 17 && d.height < 16 || file.getName().indexOf("solid") > 0) result = new SolidImageDrawer(file);
                        else if (file.getName().indexOf("_dtile") > 0) {

                            result = new TiledImageDrawer(Imaging.getImageSize(file), file);
                        }
                    }
                } catch (final Exception e)
                {
                }
        if (result == null) result = new RegularImageDrawer(file);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * True when the file's grandparent folder equals the "clipart" folder under the user shared
     * folder, that is, when the file sits one subfolder deep inside it.
     */
    static public boolean isClipArt(final File file)
    {
        return file != null && file.exists() && file.getParentFile() != null && file.getParentFile().getParentFile() != null &&
                file.getParentFile().getParentFile().
                        equals(new DebugFile(ApplicationSupport.getUserSharedFolder(), "clipart"));
    }

    /**
     * Unlike clip art, a background must sit directly in the "backgrounds" folder, not in a
     * subfolder.
     */
    static private boolean isBackground(final File file)
    {
        return file != null && file.exists() && file.getParentFile() != null &&
                file.getParentFile().
                        equals(new DebugFile(ApplicationSupport.getUserSharedFolder(), "backgrounds"));
    }

    /**
     * Mirrors the tiling choice in factoryMethod: every existing clip-art file counts as a tile,
     * but a background counts only when its name contains "_dtile" after the first character.
     */
    static public boolean isTile(final File file)
    {
        boolean result = false;
        if (file != null && file.exists() && (isBackground(file) || isClipArt(file)))
        {
            result = isClipArt(file) ? true : file.getName().indexOf("_dtile") > 0;
        }
        return result;
    }

    /**
     * Falls back to 640x480 when the size is unknown or reading fails. A quarter turn (90 or 270)
     * swaps the sides, so 800x600 becomes 600x800, but the fallback taken after an exception is
     * returned unswapped.
     */
    static public Dimension getImageSize(final File file, final int filebasedRotation)
    {
        Dimension result;
        try
        {
            result = Imaging.getImageSize(file);
            if (result == null) result = new Dimension(640, 480);
            if (filebasedRotation == 90 || filebasedRotation == 270)
                result = new Dimension(result.height, result.width);
        } catch (final Exception e)
        {
            result = new Dimension(640, 480);
            Debug.debug(e);
        }
        return result;
    }

    /**
     * The default mask hooks keep no mask; RegularImageDrawer stores one.
     */
    public void setImageMask(final ImageMask mask)
    {

    }

    public ImageMask getImageMask()
    {
        return null;
    }

    public abstract void pdfDrawImage(Graphics g, File imageFile, Rectangle location, float transparency, int rotation,
                                      ImageColorOpsVector ops) throws Exception;

    public abstract void pdfDrawImage(final Graphics g, final BufferedImage imageFile, final Rectangle _location, final float transparency, final int rotation,
                                      final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception;

    public abstract void drawImage(Graphics g, BufferedImage imageFile, Rectangle _location, float transparency, int rotation,
                                   ImageColorOpsVector ops, ImagEffect effcet) throws Exception;

    /**
     * Sizing hooks each subclass answers: the DPI for a given placement, the bounds to draw into,
     * and the largest size needed for a holder.
     */
    protected abstract int getDPI(final Dimension imageSize, final Dimension imageLocationSize);

    protected abstract Rectangle getNormalImageSize(final Rectangle imageSize, final Dimension imageDrawingSize, final boolean isSpreadBackground);

    protected abstract Dimension getMaximalNeededSize(final Dimension holderSize);

    /**
     * Does nothing by default; TiledImageDrawer stores the scale and uses it in its tile size and
     * resolution.
     */
    protected void setScaleBacgroundRatio(final float scale)
    {
    }
}
