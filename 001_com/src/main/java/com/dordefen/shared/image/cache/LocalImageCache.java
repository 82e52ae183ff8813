/*
 * Caches decoded images per file, keyed by absolute path, under two limits: an entry count from
 * GenericCache and a megabyte budget tracked by the SizeAwareHashtable that every constructor
 * installs. loadImage first asks getCached(File, Dimension), which rejects stale entries and
 * entries smaller than the request when the source holds more pixels. On a miss it trims space,
 * decodes through ImageCacheElement and caches the result. Out-of-memory failures free cached
 * images and retry. Files that still fail go to never_include_list, which later loads skip until
 * the file is unlisted or clear() runs.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class LocalImageCache
    extends GenericCache
    implements Shutdown.Listener {

  /**
   * Passed to ImageCacheElement, where kQualityHint selects the quality decoding path; any other
   * value takes the fast path for targets up to 320 pixels wide.
   */
  public static int kQualityHint = 1;
  public static int kPerformaceHint = 2;

  private final Vector never_include_list = new Vector();
  /**
   * Filled only when an exception caused by OutOfMemoryError survives its retry; read back by
   * getErrorMesage.
   */
  Map<File, String> imageErros = new HashMap<File, String> ();

  private final String name;

  Dimension dummy = new Dimension(1, 1);

  public LocalImageCache(String name) {
    this(name, DEFAULT_CACHE_SIZE);
  }

  public LocalImageCache(String name, int max_cache_size) {
    this(name, max_cache_size, 20);
  }

  public LocalImageCache(String name, int max_cache_size, int cachSizeMB) {
    // 75% is the default load factor.
    super(max_cache_size, new SizeAwareHashtable((max_cache_size + max_cache_size) / 3, 0.75F));
    this.name = name;
    this.maxCacheSizeMB = cachSizeMB;
    Shutdown.add(this);
  }

  public void shutdownEvent() {
    Debug.debug();
    Debug.debug(getClass().getName() + ": " + name);
    Debug.debug("hits", hits);
    Debug.debug("misses", misses);
    Debug.debug();
  }

  private final HashKey toKey(File f) {
    return new HashKey(f.getAbsolutePath());
  }

  public String getErrorMesage(File f) {
    return imageErros.get(f);
  }

  public void blackListImage(File f) {
    HashKey key = toKey(f);
    never_include_list.add(key);
  }

  public boolean imageBlackListed(File f) {
    HashKey key = toKey(f);
    return never_include_list.contains(key);
  }

  public void removeFromBlackListed(File f) {
    HashKey key = toKey(f);
    never_include_list.remove(key);
  }

  private Dimension adjustRequstedSize(Dimension reqSize, Dimension imageSize) {
    Dimension result;

    // Fits the requested box to the image's aspect ratio, keeping the requested width for
    // landscape and the requested height for portrait. Example: 800x800 for a 1600x1200 image
    // gives 800 x (800*1200/1600) = 800x600; a square image returns the request unchanged.
    if (imageSize.width > imageSize.height) {
      result = new Dimension(reqSize.width,
                             (int) (
          (float) (reqSize.width * imageSize.height) / imageSize.width));

    }
    else if (imageSize.width < imageSize.height) {
      result = new Dimension( (int)
                             ( (float) (reqSize.height * imageSize.width) /
                             imageSize.height), reqSize.height);
    }
    else {
      result = reqSize;
    }

    return result;
  }

  /**
   * Returns whatever is cached, without the staleness and size checks of the two-argument form.
   */
  public BufferedImage getCached(File f) {
    BufferedImage result = null;
    HashKey key = toKey(f);
    if (null != key) {
      ImageCacheElement element = (ImageCacheElement) getFromCacheByKey(key);
      if (element != null) {
        result = element.getImage();
      }
    }
    return result;
  }

  private BufferedImage getCached(File f, Dimension d) {
    HashKey key = toKey(f);
    ImageCacheElement element = (ImageCacheElement) getFromCacheByKey(key);

    BufferedImage cached = null;
    // A stale entry, whose file changed after loading, counts as a miss but stays in the table
    // until it is replaced or evicted.
    if (element != null && element.isLastVersion(f)) {
      cached = element.getImage();
      Dimension image_d = new Dimension(cached.getWidth(), cached.getHeight());
      Dimension new_d = adjustRequstedSize(d, image_d);
      // Example: a cached 400x300 image and an 800x800 request give new_d 800x600, so the cached
      // copy is too small. If the source is 4000x3000 the entry is rejected to force a reload, but
      // if the source is only 400x300 the cached image is the best available and is kept.
      if (null != new_d &&
          (image_d.width < new_d.width || image_d.height < new_d.height)) {
        try {
          Dimension original_d = AsynchImageLoader.isVectorGraphicsImage(f) ?
              new Dimension(image_d.width * 2, image_d.height * 2) :
              Imaging.getImageSize(f);
          if (null != original_d) {
            if (original_d.width > image_d.width &&
                original_d.height > image_d.height) {
              // requested bigger then original
              cached = null;
            }
          } // else take the cached
        }
        catch (Exception ex) {
          // If the source size cannot be read, the cached image is kept.
          Debug.debug(ex);
        }
      }
    }
    return cached;
  }

  public boolean hasElement(HashKey key) {
    boolean result = false;
    if (null != key) {
      ImageCacheElement element = (ImageCacheElement) getFromCacheByKey(key);
      if (element != null) {
        // Compares against the file the element was loaded from, not against the key.
        result = element.isLastVersion();
      }
    }
    return result;
  }

  public boolean hasImage(File f, Dimension d) {
    BufferedImage image = getCached(f, d);
    return image != null;
  }

  private long hits = 0;
  private long misses = 0;

  private int oomErrorCounter = 0;

  private void makeSpace() {
    // Every tenth call lowers the entry limit by 10, never below the floor of 20 that setCacheSize
    // keeps. Example: a limit of 100 becomes 90 on the tenth call.
    oomErrorCounter++;
    if (oomErrorCounter % 10 == 0) {
      setCacheSize(getCacheSize() - 10);
      oomErrorCounter = 0;
    }
    cleanCache();
  }

  protected void verifySpace() {
    // Calls the overridden cleanCache, so both the entry limit and the megabyte budget are
    // enforced before a new image is decoded.
    cleanCache(getCacheSize());
  }

  private void reportCache(String msg) {
  }

  int maxCacheSizeMB = 20;

  protected void cleanCache(int desiredSize) {
    super.cleanCache(desiredSize);
    boolean removed = true;

    // After the count trim, evicts the oldest entries while the tracked size exceeds
    // maxCacheSizeMB; removed turns false when nothing is left. getCacheSizeMB truncates, so 20.9
    // MB reads as 20 and passes a 20 MB budget.
    if (((SizeAwareHashtable) cache).getCacheSizeMB() > maxCacheSizeMB) {
      while (removed && ((SizeAwareHashtable) cache).getCacheSizeMB() > maxCacheSizeMB) {
        removed = removeEllement();
      }
    }
  }

  public BufferedImage loadImageFast(File f, Dimension d, boolean inBackground) {
    return loadImage(f, d, kPerformaceHint, inBackground);
  }

  public BufferedImage loadImage(File f, Dimension d, boolean inBackground) {
    return loadImage(f, d, kQualityHint, inBackground);
  }

  public BufferedImage loadImage(File f, Dimension d, int quality_hint,
                                 boolean inBackground) {
    BufferedImage cached = getCached(f, d);
    if (cached != null) {
      hits++; // <-- Metrics.
      return cached;
    }
    misses++; // <-- Metrics.
    HashKey key = toKey(f);
    // Listed files return null without decoding; the check comes after the miss count, so they
    // count as misses.
    if (never_include_list.contains(key)) {
      return null;
    }
    try {
      verifySpace();
      ImageCacheElement element = new ImageCacheElement(f, d, quality_hint);
      BufferedImage result = element.getImage();

      if (result == null) {
        return null;
      }

      // Images under 1440 pixels in both dimensions are cached as decoded.
      if (result.getWidth() < 1440 & result.getHeight() < 1440) {
        addToCacheByKey(key, element);
      }
      else {
        // Larger results are scaled to d and cached only when loading in the background, or when d
        // itself is under 1440 in both dimensions; otherwise the full decode is returned uncached.
        if (inBackground || (d.width < 1440 && d.height < 1440)) {
          result = Imaging.scaleImage(result, d);
          addToCacheByKey(key, new ImageCacheElement(result, f));
        }
      }
      return result;
    }
    catch (OutOfMemoryError om) {
      try {
        // The first retry frees cached images and counts toward the makeSpace shrink; a second
        // OutOfMemoryError gets one more identical attempt before the file is listed.
        clearMemory();
        makeSpace();
        ImageCacheElement element = new ImageCacheElement(f, d, quality_hint);

        BufferedImage result = element.getImage();
        if (result != null) {
          // The retry paths cache the result without the 1440-pixel size rule.
          addToCacheByKey(key, element);
        }
        return result;
      }
      catch (OutOfMemoryError om2) {
        try {
          clearMemory();
          makeSpace();
          ImageCacheElement element = new ImageCacheElement(f, d,
              quality_hint);

          BufferedImage result = element.getImage();
          if (result != null) {
            addToCacheByKey(key, element);
          }
          return result;
        }
        catch (Throwable ex) {
          Debug.debug("file", f);
          Debug.debug(ex);
          never_include_list.add(key);
          return null;
        }
      }
      catch (Exception ex) {
        Debug.debug("file", f);
        Debug.debug(ex);
        never_include_list.add(key);
        return null;
      }
    }
    catch (Exception ex) {
      // An exception that wraps OutOfMemoryError gets one retry after clearMemory, without
      // makeSpace, and records an error message if it still fails.
      if (ex.getCause() instanceof OutOfMemoryError) {
        Runtime rt = Runtime.getRuntime();
        Debug.debug("OutOfMemoryError: reading file: " + f.getPath());
        Debug.debug("OutOfMemoryError: max mem: " +
                    rt.maxMemory() / (1024 * 1024) +
                    " MB     free mem: " +
                    rt.freeMemory() / (1024 * 1024) + " MB");
        try {
          clearMemory();
          ImageCacheElement element = new ImageCacheElement(f, d, quality_hint);
          BufferedImage result = element.getImage();
          if (result != null) {
            addToCacheByKey(key, element);
          }
          return result;
        }
        catch (Throwable ex2) {
          Debug.debug("file", f);
          Debug.debug(ex2);
          never_include_list.add(key);
          String errMsg = ex.getLocalizedMessage();
          if (ex.getCause() instanceof OutOfMemoryError) {
            // On this path the stored message is the fixed out-of-memory text, since the enclosing
            // check already matched the cause.
            errMsg = "Out Of Memory\n\nImage to large";
          }
          imageErros.put(f, errMsg);
          return null;
        }
      }

      Debug.debug("file", f);
      Debug.debug(ex);
      // Any other exception lists the file at once.
      never_include_list.add(key);
      return null;
    }
  }

  public void clearMemory() {
    SizeAwareHashtable sizeCache = (SizeAwareHashtable) cache;
    int maxSizeMB = sizeCache.getCacheSizeMB();
    // Targets half of the tracked megabytes but never evicts below 16 MB. Example: 60 MB tracked
    // evicts oldest entries until 30 or less remain; 24 MB gives a target of 12, which is under
    // 16, so only the normal limits of cleanCache() apply.
    int requiredSizeMB = maxSizeMB / 2;
    boolean removed = true;

    if (requiredSizeMB < 16) {
      cleanCache();
    }
    else {
      while (removed && sizeCache.getCacheSizeMB() > 16 &&
             sizeCache.getCacheSizeMB() > requiredSizeMB) {
        removed = removeEllement();
      }
    }
    Debug.purge_memory();
  }

  public void clear() {
    // SizeAwareHashtable.clear flushes every cached image; the list of failed files is emptied
    // too, so they are tried again.
    super.clear();
    never_include_list.clear();
    reportCache(name);
  }

  public int getCacheMemorySize() {
    int sum = 0;
    Collection elements = cache.values();
    Iterator it = elements.iterator();

    while (it.hasNext()) {
      Object element = it.next();

      if (element instanceof ImageCacheElement) {
        // Recomputes from the stored elements instead of the table's running total, then truncates
        // to whole megabytes of 1048576 bytes.
        sum += ( (ImageCacheElement) element).getMemUsage();
      }
    }
    sum /= 1048576; // get megs
    return sum;
  }

}
