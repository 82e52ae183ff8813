/*
 * Static helpers that build, convert and filter BufferedImages: inverting samples through a lookup
 * table, copying the first three bands into an opaque RGB image, turning an Image or ImageProducer
 * into a BufferedImage through a consumer, packing an int pixel array into a TYPE_INT_RGB image,
 * and redrawing other image types onto an opaque RGB canvas. The methods share no state; the
 * overloads chain, so both int-array createBufferedImage forms end in createBufferedImageRGB and
 * discardAlphaChannel(src) starts the private retry count at zero.
 */
package com.bridevik.imaging;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.DataBuffer;
import java.awt.image.ImageProducer;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;

/**
 * This class provides some utility for image manipulation.
 */
public abstract class ImageUtils3 {
  /**
   * Does no processing; always returns true.
   */
  public static final boolean InvertCMYK(String cmykFile) {
    return true;
  }

  /**
   * This method Inverts a standard RGB BufferedImage
   */
  public static final BufferedImage InvertImage(BufferedImage src) {
    // Each sample value v maps to 255 - v, so 0 becomes 255 and 200 becomes 55; the one table with
    // offset 0 serves every colour band.
    short[] revert = new short[256];
    for (int i = 0; i < 256; i++) {
      revert[i] = (short) (255 - i);
    }
    BufferedImageOp lookup =
      new LookupOp(new ShortLookupTable(0, revert), null);
    // A null destination makes LookupOp allocate a new compatible image, leaving src unchanged.
    return lookup.filter(src, null);
  }

  public static final BufferedImage clearBufferedImageICCinfo(BufferedImage bi) {
    BufferedImage bufImage = bi;

    try {
      // Only the first three bands are copied, so an alpha band after them is dropped. bi is
      // returned when this allocation or the copy into it fails, as for a picture of fewer bands.
      BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
      rgb.setData(bi.getRaster().createChild(0, 0, bi.getWidth(), bi.getHeight(), 0, 0, new int[] {0, 1, 2}));
      bufImage = rgb;
      // bi is flushed only after the copy succeeded; on failure it is returned as it came.
      bi.flush();
    } catch (Exception e) {
      Debug.debug("Failed in clearBufferedImageICCinfo", e);
    }
    return bufImage;
  }

  /**
   * Converts any Image to a BufferedImage. An Image that already is a
   * BufferedImage is returned as is.
   */
  public static final BufferedImage imageToBufferdImage(Image img) {
    if (img instanceof BufferedImage) {
      return (BufferedImage) img;
    }
    return createBufferedImage(img.getSource());
  }

  public static final BufferedImage createBufferedImage(ImageProducer prod) {
    BufferedImageConsumer bic = new BufferedImageConsumer();
    // getImage is read as soon as startProduction returns, with no further waiting in this method.
    prod.startProduction(bic);
    return bic.getImage();
  }

  public static final BufferedImage createBufferedImage(int[] src, Dimension d) {
    return createBufferedImage(src, d, (String) null);
  }

  public static final BufferedImage createBufferedImage(int[] src,
                                                        Dimension d,
                                                        String origonalFile) {
    return createBufferedImageRGB(src, d);
  }

  public static final BufferedImage createBufferedImageRGB(int[] src, Dimension d) {
    BufferedImage result = null;
    int ww = d.width;
    int hh = d.height;
    int size = ww * hh;

    result = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);

    WritableRaster raster = result.getRaster();
    // The fast path applies when each pixel is a single int element, writing src's packed values
    // in one call; src must then hold at least width × height values in row-major order.
    boolean use_raster = (raster.getTransferType() == DataBuffer.TYPE_INT) &&
        (1 == raster.getNumDataElements());
    if (use_raster) {
      raster.setDataElements(0, 0, d.width, d.height, src);
    } else {
      // The general 8-bit, multiband case
      int[] buffer = new int[ww];
      for (int y = 0; y < hh; y++) {
        // Row y starts at offset y × ww, so with width 4 row 2 copies src[8..11].
        System.arraycopy(src, y * ww, buffer, 0, ww);
        result.setRGB(0, y, ww, 1, buffer, 0, ww);
      }
    }
    result.flush();
    return result;
  }

  private static BufferedImage discardAlphaChannel(BufferedImage src, int attempt)
      throws Exception {
    BufferedImage result = src;
    Graphics2D g2 = null;
    // Images already of type TYPE_INT_RGB are returned without copying.
    if (src.getType() != BufferedImage.TYPE_INT_RGB) {
      try {
        result = new BufferedImage(src.getWidth(), src.getHeight(),
                                   BufferedImage.TYPE_INT_RGB);
        g2 = result.createGraphics();
        g2.drawImage(src, 0, 0, null);
        g2.dispose();
      } catch (OutOfMemoryError e) {
        // Attempts 0, 1 and 2 free memory and retry, so the drawing is tried four times before the
        // original image is returned.
        if (attempt < 3) {
          result = null;
          if (g2 != null) {
            g2.dispose();
            g2 = null;
          }
          MemoryManager.cleanSomeMemory();
          ++attempt;
          result = discardAlphaChannel(src, attempt);
        } else {
          Debug.debug("OOM at ImageUtils3.discardAlphaChannel - return original");
          result = src;
          if (g2 != null) {
            g2.dispose();
            g2 = null;
          }
        }
      }
    }
    return result;
  }

  public static BufferedImage discardAlphaChannel(BufferedImage src)
      throws Exception {
    // Starts the retry count at zero.
    return discardAlphaChannel(src, 0);
  }

}
