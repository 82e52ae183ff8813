/*
 * Caches per-file image metadata, rotation and a lazily built thumbnail, keyed by absolute path,
 * using the least-recently-used scheme of GenericCache. Each getter looks up the MetaDataObject
 * first and counts a hit. Otherwise createMetaDataObject reads the file, caches the object when
 * metadata was found, and puts the path in never_include_list when it was not. Listed paths return
 * null without being reread until clear() empties the list. Instances are made through
 * factoryMethod.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;
import com.drew.metadata.Metadata;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.Vector;

public class ImageMetadataCache
    extends GenericCache
    implements Shutdown.Listener {

  /**
   * Paths whose metadata came back null; createMetaDataObject returns null for them.
   */
  private final Vector never_include_list = new Vector();
  private final String name;

  public static ImageMetadataCache factoryMethod(String name,int max_cache_size) {
    ImageMetadataCache result = new ImageMetadataCache(name,max_cache_size);

    return result;
  }

  public static boolean fileFormatSupported(File f) {
    boolean result = false;

    if (f != null) {
      String fileName = f.getName();
      // dot > 0 rejects names with no dot and names whose only dot is the first character.
      // Example: photo.JPG gives jpg and passes; archive.jpg.gz gives gz and fails.
      int dot = fileName.lastIndexOf('.');
      if (dot > 0) {
        String ext = fileName.substring(dot + 1).toLowerCase();

        if (ext.equalsIgnoreCase("jpg")
            || ext.equalsIgnoreCase("jpeg")) {
          result = true;
        }
      }
    }

    return result;
  }


  /**
   * Private Constructor
   */
  private ImageMetadataCache(String name) {
     this.name = "metadata";
  }

  private ImageMetadataCache(String name,int max_cache_size) {
    // The one-argument constructor chains to the no-argument GenericCache constructor, so the
    // table is a plain Hashtable and only the size limit is set here.
    this(name);
    setCacheSize(max_cache_size);
  }

  public void shutdownEvent() {
    ;
  }

  private final HashKey toKey(File f) {
    return new HashKey(f.getAbsolutePath());
  }

  private MetaDataObject getCached(File f) {
    HashKey key = toKey(f);
    return (MetaDataObject) getFromCacheByKey(key);
  }

  private long hits = 0;
  private long misses = 0;

  private MetaDataObject createMetaDataObject(File f) {
    misses++;
    HashKey key = toKey(f);
    // The miss is counted before this check, so lookups of listed paths also count as misses.
    if (never_include_list.contains(key)) {
      return null;
    }
    MetaDataObject cached = new MetaDataObject(f);
    if (cached.getMetadata() != null) {
      addToCacheByKey(key, cached);
    } else {
      // The object is still returned, so this caller gets its rotation along with null metadata,
      // while later calls get null from the check above.
      never_include_list.add(key);
    }
    return cached;
  }

  public Metadata getMetaData(File f) {
    MetaDataObject cached = getCached(f);

    if (cached != null) {
      hits++; // <-- Metrics.
      return cached.getMetadata();
    }
    cached = createMetaDataObject(f);
    return cached == null ? null : cached.getMetadata();
  }

  public BufferedImage getThumbnail(File f) {
    MetaDataObject cached = getCached(f);
    if (cached != null) {
      hits++; // <-- Metrics.
      return cached.getThumbnail();
    }
    else {
      // Only JPEG file names build a new object here, whereas getMetaData and getRotation build
      // one for any file.
      if (fileFormatSupported(f)) {
        cached = createMetaDataObject(f);
      }
    }
    return cached == null ? null : cached.getThumbnail();
  }

  public int getRotation(File f) {
    MetaDataObject cached = getCached(f);
    if (cached != null) {
      hits++; // <-- Metrics.
      return cached.getRotation();
    }
    cached = createMetaDataObject(f);
    // Listed files give a rotation of 0.
    return cached == null ? 0 : cached.getRotation();
  }

  public void clear() {
    super.clear();
    // Also forgets the listed paths so their metadata is read again.
    never_include_list.clear();
  }

  public Date getBestDate(File file) {
    Metadata metadata = getMetaData(file);
    return com.bridevik.imaging.ImageMetadata.getBestDate(file,metadata);
  }

  class MetaDataObject {
    Metadata metaData;
    int rotation;
    BufferedImage thumbNail;
    File file;

    public MetaDataObject(File f) {
      metaData = null;
      rotation = 0;
      thumbNail = null;
      file = f;

      // Metadata and rotation are read once, when the object is made; the thumbnail is left for
      // getThumbnail.
      metaData = com.bridevik.imaging.ImageMetadata.getMetaData(f);
      rotation = com.bridevik.imaging.ImageMetadata.getRotation(f);
    }

    public Metadata getMetadata() {
      return metaData;
    }

    public int getRotation() {
      return rotation;
    }

    public BufferedImage getThumbnail() {
      // Built on first request and kept on the cached object; if building from the metadata
      // throws, it is built from the file itself instead.
      if (thumbNail == null) {
        try{
          Dimension d = Imaging.getImageSize(file);
          thumbNail = com.bridevik.imaging.ImageMetadata.getImageThumbnail(metaData,d);
        }
        catch(Exception ex) {
          Debug.debug("Exception in MetaDataObject.getThumbnail (): " + ex.getMessage());
          Debug.debug("Will recover");
          thumbNail = com.bridevik.imaging.ImageMetadata.getImageThumbnail(file);
        }
      }
      return thumbNail;
    }
  }
}
