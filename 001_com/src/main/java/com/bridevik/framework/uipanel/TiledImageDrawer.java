/*
 * Fills a location by repeating an image as tiles. The constructor can read an XML file stored
 * next to the image, which holds an x-by-y grid of rotation and reflection settings for each tile.
 * Drawing converts the image to ARGB and works out each tile's size in points from the fixed 300
 * DPI tile resolution and the background scale. It then rounds the target area up to whole tiles
 * and hands it to ImageView.DrawTiledImage. The scale starts at 1 and changes only through
 * setScaleBacgroundRatio, so that call must come before drawing for the new scale to show.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

public class TiledImageDrawer extends ImageDrawer
{
    public final static int kTileResolution = 300;

    /**
     * Null when there is no XML file next to the image, or when reading fails before the array is
     * created.
     */
    TileInfo[] tilesInfo = null;
    /**
     * Read from the "x" and "y" keys; their product is the number of tile entries.
     */
    int x, y;
    float tileScale = 1.0F;
    /**
     * Sets the load size in pdfDrawImage and the margin in getNormalImageSize.
     */
    protected Dimension imageSize;

    public TiledImageDrawer(final Dimension size)
    {
        this.imageSize = size;
    }

    public void setImageSize(final Dimension imageSize)
    {
        this.imageSize = imageSize;
    }

    public TiledImageDrawer(final Dimension size, final File file)
    {
        this(size);
        if (file != null)
        {
            String name = file.getName();
            // The name must contain a dot, or substring throws outside the try. For example,
            // "photo_dtile.png" looks for "photo_dtile.xml".
            name = name.substring(0, name.lastIndexOf("."));
            final File infoFile = new File(file.getParentFile(), name + ".xml");
            if (infoFile.exists())
            {
                final MySettings info = MySettings.factoryMethod();
                try
                {
                    info.load(infoFile);
                    // Expects a "tile-transformations" map with integer x and y and entries t0 to
                    // t(x*y-1). A missing entry or a wrong type throws and is logged, which can
                    // leave the array only partly filled.
                    final Map tileInfo = info.getMap("tile-transformations");
                    x = (Integer) tileInfo.get("x");
                    y = (Integer) tileInfo.get("y");
                    tilesInfo = new TileInfo[x * y];
                    for (int i = 0; i < x * y; i++)
                        tilesInfo[i] = new TileInfo((Map) tileInfo.get("t" + i));
                } catch (final Exception e)
                {
                    Debug.debug(e);
                }
            }
        }

    }

    /**
     * Reflection "v" gives 1, "h" gives 2, and anything else, or no entry, gives 0; rotation
     * defaults to 0.
     */
    private class TileInfo
    {
        int rotation = 0;
        int reflection = 0;

        public TileInfo(final Map map)
        {
            Object obj = map.get("rotation");
            rotation = obj == null ? 0 : (Integer) obj;
            obj = map.get("reflection");
            if (obj != null)
            {
                final String r = (String) obj;
                if (r.equalsIgnoreCase("v"))
                    reflection = 1;
                else if (r.equalsIgnoreCase("h")) reflection = 2;
            }
        }

        public int getRotation()
        {
            return rotation;
        }

        public boolean isVerticalRefleaction()
        {
            return reflection == 1;
        }

        public boolean isHorizontalRefleaction()
        {
            return reflection == 2;
        }
    }

    protected void setScaleBacgroundRatio(final float scale)
    {
        this.tileScale = scale;
    }

    public void pdfDrawImage(final Graphics g, final File imageFile, final Rectangle location, final float transparency,
                             final int rotation, final ImageColorOpsVector ops)
            throws Exception
    {
        BufferedImage image;
        // Loads the file through the shared image loader at imageSize, then draws it with no
        // effect.
        image = MemoryManager.getImageLoader().loadImage(imageFile, imageSize);
        pdfDrawImage(g, image, location, transparency, rotation, ops, null);
    }

    public void pdfDrawImage(final Graphics g, final BufferedImage image, final Rectangle _location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception
    {
        drawImage(g, true, image, _location, transparency, rotation, ops, effcet);
    }

    public void drawImage(final Graphics g, final BufferedImage image, final Rectangle _location, final float transparency, final int rotation,
                          final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception
    {
        // Screen drawing passes rotation 0; neither path passes rotation on to DrawTiledImage.
        drawImage(g, false, image, _location, transparency, 0, ops, effcet);
    }

    protected void drawImage(final Graphics g, final boolean isPrinting, BufferedImage image, final Rectangle location, final float transparency, final int rotation,
                             final ImageColorOpsVector ops, final ImagEffect effcet) throws Exception
    {
        image = BaseImageTransforms.ConvertToImageType(image, BufferedImage.TYPE_INT_ARGB);
        // Pixels per point: with tileScale 1 it is 300/72, about 4.17, so a 600-pixel tile spans
        // 144 points; with tileScale 2 it spans 72.
        float rScale = tileScale * TiledImageDrawer.kTileResolution / 72f;
        final Dimension tileSize = new Dimension((int) (image.getWidth() / rScale), (int) (image.getHeight() / rScale));
        // At least 2 points each way, so the loops below always move forward.
        tileSize.setSize(Math.max(tileSize.width, 2), Math.max(tileSize.height, 2));
        final Rectangle realLocation = new Rectangle();
        realLocation.setLocation(location.x, location.y);
        // Rounds up to whole tiles: a 400-point width with 144-point tiles grows to 144, 288 and
        // then 432, and stops there. A target width of 0 or less stays 0.
        while (realLocation.width < location.width)
            realLocation.width += tileSize.width;
        while (realLocation.height < location.height)
            realLocation.height += tileSize.height;
        // Passes a resolution of 300 divided by tileScale, for example 150 at scale 2.
        ImageView.DrawTiledImage(g, isPrinting, image, realLocation, (int) (TiledImageDrawer.kTileResolution / tileScale), transparency, ops, effcet);
    }

    /**
     * Always adds one tile beyond the whole-tile count, even on an exact fit: an area of 288 with
     * a 144 tile gives (2+1)*144 = 432. A tile side of 0 throws ArithmeticException.
     */
    public static Dimension getFillingSize(final Dimension area, final Dimension tile)
    {
        return new Dimension((area.width / tile.width + 1) * tile.width, (area.height / tile.height + 1) * tile.height);
    }

    protected int getDPI(final Dimension imageSize, final Dimension imageLocationSize)
    {
        return TiledImageDrawer.kTileResolution;
    }

    protected Rectangle getNormalImageSize(final Rectangle imageSize, final Dimension imageDrawingSize, final boolean isSpreadBackground)
    {
        // Ignores the imageSize argument. It starts at the origin with the drawing size, doubles
        // the width for a spread, then grows by the stored image size on every side: a 100x50
        // drawing with a 20x10 image and no spread gives (-20, -10, 140, 70).
        final Rectangle r = new Rectangle(imageDrawingSize);
        if (isSpreadBackground) r.width += r.width;
        r.grow(this.imageSize.width, this.imageSize.height);
        return r;
    }

    protected Dimension getMaximalNeededSize(final Dimension holderSize)
    {
        // Always returns the stored image size, whatever the holder size.
        return imageSize;
    }
}
