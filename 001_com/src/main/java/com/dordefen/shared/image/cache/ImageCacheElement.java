/*
 * Holds one decoded, possibly downscaled image together with its source file and that file's
 * modification time. The loading constructor decodes through init, which picks a quality path or a
 * fast path and retries once after running out of memory. The other constructor wraps an image
 * already scaled elsewhere. isLastVersion compares the file's current time with the stored one so
 * callers can spot stale entries, and getMemUsage estimates the bytes the image takes.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageCacheElement implements MemoryUsageProvider {
  private BufferedImage image = null;
  long lastModified = 0;
  File originalFile;


  public ImageCacheElement(File imagefile, Dimension d) throws Exception {
    this(imagefile, d, LocalImageCache.kQualityHint);
  }

  public ImageCacheElement(File imagefile, Dimension d, int quality_hint) throws
      Exception {
    init(imagefile, d, quality_hint, 1);
    lastModified = imagefile.lastModified();
    originalFile = imagefile;
  }

  public ImageCacheElement(BufferedImage img, File imagefile) {
    image = img;
    lastModified = imagefile.lastModified();
    originalFile = imagefile;
  }

  public void clear() {
    if (image != null) {
      image.flush();
    }
    image = null;
  }

  private void init(File imagefile, Dimension d, int quality_hint, int trial) throws
      Exception {
    // The quality path is used for the quality hint, or for any target wider than 320 pixels
    // whatever the hint.
    boolean quality = quality_hint == LocalImageCache.kQualityHint || d.width > 320;
    try {
      if (quality) {
        Dimension image_d = Imaging.getImageSize(imagefile);

        if (AsynchImageLoader.isVectorGraphicsImage(imagefile)) {
          // Vector sources have no fixed pixel size, so their size is taken as the request plus 8,
          // which makes the clamp below yield exactly the padded request.
          image_d = new Dimension(d.width + 8, d.height + 8);
        }

        Dimension resize_d = image_d;
        if (d != null) {
          // Add extra to avoid small roundoff errors in scaling.
          resize_d = new Dimension( Math.min(d.width + 8, image_d.width),
                                   Math.min(d.height + 8, image_d.height));
        }
        else {
          resize_d = image_d;
        }
        image = Imaging.getBufferedImage(imagefile, resize_d);
      }
      else {
        image = Imaging.getBufferedImageFast(imagefile, d);
      }
    }
    catch (Throwable ex) {
      // Only the first attempt retries on OutOfMemoryError, thrown directly or as a cause, after
      // freeing memory; trial 2 falls through.
      if (trial < 2 &&
          (ex.getCause() instanceof OutOfMemoryError
           || ex instanceof OutOfMemoryError)) {
        Debug.debug("ImageCacheElement: OOM fetchng image:" +
                    imagefile.getPath());
        Debug.debug("ImageCacheElement: Dimension:" + d);
        image = null;
        MemoryManager.cleanSomeMemory();
        Debug.TempMemoryStatus2("Memory status:");
        this.init(imagefile, d, quality_hint, trial + 1);
      }
      else {
        // Throwables that are not Exceptions are not rethrown here, so a failed retry leaves image
        // null and callers see null from getImage().
        if (ex instanceof Exception) {
          throw(Exception)ex;
        }
      }
    }
  }

  public BufferedImage getImage() {
    return image;
  }

  public long getLastModified() {
    return lastModified;
  }

  public boolean isLastVersion(File f) {
    // True while the file has not been modified since the stored time.
    return f.lastModified() <= lastModified;
  }

  public boolean isLastVersion() {
    return originalFile.lastModified() <= lastModified;
  }

  public long getMemUsage() {
    return getMemUsage(image);
  }

  public static long getMemUsage(BufferedImage image) {
    // Estimates five bytes per pixel: an 800x600 image counts as 2,400,000 and a null image as
    // zero.
    return image != null ? image.getHeight() * image.getWidth() * 5 : 0;
  }

}
