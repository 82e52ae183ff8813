/*
 * Routes image sizing, decoding, thumbnail creation and encoding through one static Controller,
 * which supplies the format writers and the list of ImagingAdapter2 back ends. The reading and
 * thumbnail operations take the file's extension, try each adapter that accepts it in list order,
 * and return the first non-null result. If none succeeds, they throw the first failure recorded,
 * or a generic exception. Names ending in jpgx, pngx or gifx are read through
 * EncryptedFileInputStream or a resettable stream, and their trailing x is dropped before the
 * extension is matched. Image sizes are memoized per path string in an ObjectCache, and
 * caller-supplied JPEG qualities are raised to at least kMinimumJPEGQuality.
 */
package com.bridevik.imaging;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.ObjectCache;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;
import com.bridevik.imaging.exif.ExifWriter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A static facade (hook) to convert images between filetypes.
 */
public abstract class Imaging
{
  /**
   * The constructor only logs; every other member is static, so no instance is needed to use the
   * facade.
   */
  public Imaging()
  {
    Debug.debug("initializing Imaging.");
  }

  /**
   * Public and mutable, but the only write shown here is initQuickTimeIfAvailable, which sets it
   * to false.
   */
  public static boolean kQuickTimeAvailable = false;

  /**
   * QuickTime is never used; always leaves `kQuickTimeAvailable` false.
   */
  public static void initQuickTimeIfAvailable()
  {
    kQuickTimeAvailable = false;
  }

  //****************************************************************************
  //****************************************************************************
  //****************************************************************************
  private static boolean debug = false;
  /**
   * The no-argument form turns debugging on. With debug set, xGetImageSize and
   * createThumbnailAsJPEGByteArray log every adapter they try; without it they log only adapters
   * tried after a failure.
   */
  public static void setDebug() { setDebug(true); }
  public static void setDebug(boolean db) { debug = db; }

  /**
   * minimum jpeg quality.
   */
  public final static int kMinimumJPEGQuality = 60;

  /** default jpeg quality setting. */
  public static final int defaultJPEGEncodingQuality = 85;
  /** high quality jpeg setting. */
  public static final int highJPEGEncodingQuality = 90;

  private static final boolean debug_rollover = true;
  private static final boolean debug_Image_vs_BufferedImage = false;

  //****************************************************************************


  private static Controller controller = new DefaultController();

  /**
   * Returns the shared instance that every static operation below delegates to; it starts as a
   * DefaultController.
   */
  public static Controller getController()
    { return controller; }

  //****************************************************************************

  public interface Controller
  {
    /**
     * Supplies the three format writers used by the write methods and the adapter list that the
     * read and thumbnail loops walk.
     */
    JPEGWriter getJPEGWriter();
    TIFFWriter getTIFFWriter();
    PNGWriter getPNGWriter();
    boolean isSupportedImageType(File file);
    /**
     * The returned Vector is iterated front to back, so its order decides which back end gets the
     * first attempt. Callers here pass true for size reads and for png/gif decoding, and false for
     * thumbnails.
     */
    Vector<ImagingAdapter2> getAdapters(File file, boolean inorder);

    /**
     * Each setter takes one boolean per named back end; what skipping does is left to the
     * Controller implementation.
     */
    void setSkipImageIO(boolean skipImageIO);
    void setSkipJimi(boolean skipJimi);
    void setSkipImageLoader(boolean skipImageLoader);
    void setSkipQT(boolean skipQT);
    void setSkipVic(boolean skipVic);
    void setSkipSanselan(boolean skipSanselan);

    void dump();
  }

  /**
   * Each private accessor throws Error rather than Exception when there is no controller, so catch
   * (Exception) clauses in callers do not absorb it.
   */
  private static JPEGWriter getJPEGWriter()
  {
    if (controller == null) throw new Error("No Imaging Controller");
    return controller.getJPEGWriter();
  }
  private static TIFFWriter getTIFFWriter()
  {
    if (controller == null) throw new Error("No Imaging Controller");
    return controller.getTIFFWriter();
  }
  private static PNGWriter getPNGWriter()
  {
    if (controller == null) throw new Error("No Imaging Controller");
    return controller.getPNGWriter();
  }
  private static Vector<ImagingAdapter2> getAdapters(File file, boolean inorder)
  {
    if (controller == null) throw new Error("No Imaging Controller");
    return controller.getAdapters(file, inorder);
  }

  /**
   * Encrypted-type extensions count as supported without consulting the controller at all.
   */
  public static boolean isSupportedImageType(File file)
  {
    if (controller == null) throw new Error("No Imaging Controller");
    return isEncryptedFile(file) || controller.isSupportedImageType(file);
  }

  //****************************************************************************

  private static class ImageSizeInfo
  {
    /**
     * Captures f.lastModified() at construction next to the measured width and height.
     */
    public final int width;
    public final int height;
    public final long mod_time;

    public ImageSizeInfo(File f, int w, int h)
    {
      this.width = w;
      this.height = h;
      this.mod_time = f.lastModified();
    }
  }
  private static Hashtable size_cache3 = new Hashtable();

  /**
   * Capacity of the size cache, counted in entries keyed by path string.
   */
  private static final int kRamCache3Size = 5000;
  private static ObjectCache imageSizeCache = new ObjectCache(kRamCache3Size);

  /**
   * Re-measures the file and overwrites its cache entry. If the file no longer exists, any old
   * entry is left in place.
   */
  public final static void resetImageSize(File f) throws Exception
  {
    if (f.exists())
    {
      Dimension result = xGetImageSize(f);
      imageSizeCache.addToCache(f.getPath(), result);
    }
  }

  /**
   * Cache keys are f.getPath() exactly as given, so "a.jpg" and "/dir/a.jpg" are cached
   * separately. A file changed on disk keeps its old cached size until resetImageSize is called
   * for it.
   */
  public final static Dimension getImageSize(File f) throws Exception
  {
    Dimension result;

    result = (Dimension)imageSizeCache.getCached(f.getPath());
    if (result == null)
    {
      result = xGetImageSize(f);
      imageSizeCache.addToCache(f.getPath(), result);
    }
    return result;
  }

  /**
   * Bypasses the cache. It asks each accepting adapter for the dimensions in turn and returns the
   * first non-null Dimension.
   */
  public final static Dimension xGetImageSize(File f
    ) throws Exception
  {
    Dimension result = null;
    if (f == null) { throw new Exception("f==null"); }
    if (!f.exists()) { throw new Exception("!f.exists() - " + f.getPath()); }

    InputStream stream = null;
    // Fetched before the try, so an Error from a missing controller propagates without the cleanup
    // below.
    Vector<ImagingAdapter2> adapters = getAdapters(f, true);

    try
    {
      // The extension comes from the name with any trailing x removed, e.g. "photo.jpgx" gives
      // "photo.jpg" and then "jpg".
      String extention = Imaging.getExtension(Imaging.getRealEncryptedFileName(f));
      Exception lastException = null;
      for (ImagingAdapter2 adapter : adapters)
      {
        // In debug mode every attempt is logged; otherwise a line appears only once an earlier
        // adapter has failed, showing the next candidate and whether it accepts the type.
        if (debug)
        {
          Debug.debug("xGetImageSize.1 "+adapter.getName()+": " + f.getPath());
        }
        else if (lastException != null)
        {
          Debug.debug("xGetImageSize failure.  '" + f.getPath() + "'.  trying: " + adapter.getName() + "  -  " + adapter.acceptFileType(extention));
        }

        if (adapter.acceptFileType(extention))
        {
          try
          {
            // A new stream is opened for each adapter, because a previous attempt has already
            // consumed or closed its own stream.
            stream = (isEncryptedFile(f) ?
                      (InputStream)new EncryptedFileInputStream(f) :
                      (InputStream)new FileInputStream(f));

            // The adapter receives the name without the trailing x, so it sees an ordinary image
            // extension.
            result = adapter.getImageSize(stream, Imaging.getRealEncryptedFileName(f));
            stream.close();
            stream = null;

            // A null size is treated as "this adapter could not tell", and the loop moves on with
            // the stream already closed.
            if (result != null)
            {
              return result;
            }
          }
          catch (Exception exp2)
          {
            Debug.debug("xGetImageSize: Exception type: " + exp2.getClass().getName());
            Debug.debug("xGetImageSize: Exception reading file: " + f.getPath());
            Debug.debug("xGetImageSize: "+adapter.getName()+": " + exp2.getMessage());
            // Only the first failure is kept for rethrowing; later adapters' failures are only
            // logged.
            lastException = (lastException == null) ? exp2 : lastException;

            if (stream != null) { stream.close(); }
            stream = null;
            result = null;
          }
          catch (Throwable exp2)
          {
            // Errors such as OutOfMemoryError are wrapped in an Exception so the method still
            // throws only Exception; the stack trace is dumped only for the first failure.
            Debug.debug("getBufferedImage: Exception reading file: " + f.getPath());
            Debug.debug("getBufferedImage: Exception type: " + exp2.getClass().getName());
            Debug.debug("getBufferedImage: "+adapter.getName()+": " + exp2.getMessage());
            if (lastException == null)
            {
              Debug.debug(exp2, 10);
              lastException = new Exception("getBufferedImage", exp2);
            }
            if (stream != null) { stream.close(); }
            stream = null;
            result = null;
          }
        }
      }

      // Reached when no adapter returned a size: the first recorded failure wins, otherwise a
      // generic exception covers the cases "no adapter accepted the type" and "all returned null".
      if (lastException != null) throw lastException;
      throw new Exception("getBufferedImage: unknown error ("+((f == null) ? "null" : f.getAbsolutePath())+")");
    }
    catch (Exception exp3)
    {
      // Also intercepts the two throws just above; it closes any stream still open and rethrows
      // the same exception unchanged.
      Debug.debug("getBufferedImage: Exception reading file: " + f.getPath());
      Debug.debug("getBufferedImage: Exception type: " + exp3.getClass().getName());
      if (stream != null) { stream.close(); }
      throw exp3;
    }
  }


  /**
   * Goes through the cached path, keyed by the path of new File(filepath).
   */
  public final static Dimension getImageSize(
    String filepath
    ) throws Exception
  { return getImageSize(new File(filepath)); }

  //****************************************************************************

  public final static BufferedImage getBufferedImage(
    File filepath
    ) throws Exception
  { return getBufferedImage(filepath, null); }

  //****************************************************************************

  public static InputStream getInputStream(File f)
  {
    // Returns null instead of throwing when the stream cannot be opened (the cause is logged), so
    // callers must check for null.
    InputStream result = null;
    try
    {
      result = new ResetabaleFileInputStream(f);
    }
    catch (Exception exp) { Debug.debug(exp); result = null; }

    return result;
  }

  public static boolean isEncryptedFile(File file)
  {
    // Decided only by the path's extension, compared case-insensitively. A null file, or a path
    // without a dot, gives false.
    if (file == null) return false;
    String fileType = Imaging.getExtension(file);
    return fileType != null &&
           (fileType.equalsIgnoreCase("jpgx") ||
            fileType.equalsIgnoreCase("pngx") ||
            fileType.equalsIgnoreCase("gifx"));
  }

  public static String getRealEncryptedFileName(File file)
  {
    String result = file.getName();
    if (Imaging.isEncryptedFile(file))
    {
      // Drops exactly one character, e.g. "scan.PNGX" becomes "scan.PNG"; non-encrypted names are
      // returned unchanged.
      result = result.substring(0, result.length() - 1); // chop the x off of the end
    }
    return result;
  }

  //****************************************************************************

  public final static BufferedImage getBufferedImage(
    File filepath,
    Dimension maxExpectedDimensions
    ) throws Exception
  {
    // Starts the public multi-adapter read with trial 1.
    return getBufferedImage(filepath, maxExpectedDimensions, 1);
  }

  /**
   * Reads the image with one adapter and retries only on OutOfMemoryError, freeing memory between
   * attempts. Other exceptions and errors go to the caller's loop.
   */
  private static BufferedImage getBufferedImage(
    final ImagingAdapter2 adapter,
    final File filepath,
    final Dimension maxExpectedDimensions,
    final int trial
    ) throws Exception
  {
    BufferedImage result = null;
    try
    {
      // Encrypted files are passed as a stream together with the on-disk name, since the adapter
      // cannot open them directly. The stream is closed even when the adapter throws.
      if (isEncryptedFile(filepath))
      {
        InputStream in = getInputStream(filepath);
        try { result = adapter.getBufferedImage(in, filepath.getName(), maxExpectedDimensions); }
        finally { if (in != null) { in.close(); } }
      }
      else
      {
        // Plain files are handed over as a File, leaving the adapter to open it.
        result = adapter.getBufferedImage(filepath, maxExpectedDimensions);
      }
    }
    catch (OutOfMemoryError exp)
    {
      // trial counts attempts already made. An OutOfMemoryError at trial 3 or higher ends the
      // retries: starting from 0, the reads at trials 0, 1 and 2 fail and retry, and a fourth
      // failure at trial 3 throws.
      if (trial >= 3)
      {
        throw new Exception("OutOfMemoryError in reading image: " + filepath.getPath());
      }
      
      Debug.debug("OOM in getBufferedImage: " + filepath.getPath() + "  (" + exp.getMessage() + ")");
      Debug.debug(exp);
      // Memory is cleaned twice and a short pause follows before the next attempt, to give freed
      // memory a chance to become available.
      MemoryManager.cleanSomeMemory();
      MemoryManager.cleanSomeMemory();

      result = null;
      Debug.brief_pause();
      Debug.TempMemoryStatus2("OOM err reading image - clean memoery - trying " + (trial + 1) + " time");
      // The recursive call carries trial + 1, so the limit check above bounds the depth.
      result = getBufferedImage(adapter, filepath, maxExpectedDimensions, trial + 1);
      Debug.debug("image read succsesfully");
    }
    return result;
  }

  /**
   * Validates the file, then walks the accepting adapters until one returns an image. The first
   * failure is rethrown only if every accepting adapter fails.
   */
  public final static BufferedImage getBufferedImage(
    File filepath,
    Dimension desired_dimensions,
    final int trial
    ) throws Exception
  {
    if (filepath == null) { throw new Exception("filepath==null"); }
    if (!filepath.exists()) { throw new Exception("!filepath.exists() - " + filepath.getPath()); }

    BufferedImage result = null;

    final String extention = Imaging.getExtension(Imaging.getRealEncryptedFileName(filepath));
    // png and gif (after dropping an x suffix) set the flag, which becomes the inorder argument;
    // the adapter list is requested without the file.
    final boolean transparecy = (extention != null && (extention.equalsIgnoreCase("png") || extention.equalsIgnoreCase("gif")));

    Vector adapters = getAdapters(null, transparecy);
    Exception exception = null;

    for (int i = 0; i < adapters.size(); i++)
    {
      ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
      if (adapter.acceptFileType(extention))
      {
        try
        {
          // Each adapter gets its own per-adapter retry sequence started at trial 0, independent
          // of this method's trial argument.
          result = getBufferedImage(adapter, filepath, desired_dimensions, 0);
          // A null image is not an error; the loop simply tries the next accepting adapter.
          if(result != null) return result;
        }
        catch (Exception exp)
        {
          Debug.debug("getBufferedImage: Failed to read image: " + filepath.getPath());
          Debug.debug("getBufferedImage: "+adapter.getName()+": " + exp.getMessage());
          Debug.debug(exp, 10);

          // Keeps only the first failure, so the exception finally thrown comes from the earliest
          // adapter that failed.
          exception = (exception == null) ? exp : exception;
          result = null;
        }
        catch (Error error)
        {
          Debug.debug("getBufferedImage: Failed to read image: " + filepath.getPath());
          Debug.debug("getBufferedImage: "+adapter.getName()+": " + error.getMessage());
          Debug.debug(error, 10);

          // Non-memory Errors from an adapter are wrapped with the Error as cause, so the method
          // still throws an Exception.
          exception = (exception == null) ? new Exception(error.getMessage(), error) : exception;
          result = null;
        }
      }
    }

    if (exception != null) { throw exception; }
    // Covers both "no adapter accepted the extension" and "every accepting adapter returned null
    // without throwing".
    if (result == null) { throw new Exception("getBufferedImage: unknown error (" + filepath.getPath() + ")"); }

    return result;
  }


  public final static BufferedImage getBufferedImage( // convinence method
    File filepath,
    int desired_width
    ) throws Exception
  {
    // The width is used for both sides of the desired box, e.g. 300 gives 300x300.
    return getBufferedImage(filepath, new Dimension(desired_width, desired_width));
  }

  //****************************************************************************

  public final static BufferedImage getBufferedImageFast(File filepath, Dimension desired_dimensions) throws Exception
  {
    // Tries the embedded thumbnail first. Both rectangles sit at the origin, so contains means the
    // thumbnail fits within the desired size, e.g. a 160x120 thumbnail inside an 800x600 request,
    // and the full image is decoded instead. A 1024x768 thumbnail is not contained and is returned
    // unscaled.
    BufferedImage result = getImageThumbnail(filepath);

    if (result == null || new Rectangle(desired_dimensions).contains(new Rectangle(result.getWidth(), result.getHeight())))
    {
      try
      {
        // The ImageIO fast path is tried before the general adapter loop; any Exception from it
        // falls back to getBufferedImage.
        result = ImagingAdapter2ImageIO.getBufferedImageFast(filepath, desired_dimensions);
      }
      catch(Exception exp)
      {
        result = getBufferedImage(filepath, desired_dimensions);
      }
    }

    return result;    
  }

  public static BufferedImage getImageThumbnail(File file)
  {
    return ImageMetadata.getImageThumbnail(file);
  }

  //****************************************************************************

  public final static BufferedImage getImage(
    File src
    ) throws Exception
  { return getBufferedImage(src); }

  public final static BufferedImage getImage( // convinence method
    File src,
    int desired_width
    ) throws Exception
  { return getBufferedImage(src, desired_width); }

  //****************************************************************************

  public final static boolean isRGB(InputStream in)
  {
    // Parses only the header through ImageInfo. It is true only for exactly 24 bits per pixel, so
    // 8, 16 or 32 bpp, an unrecognized format or a parse exception all give false. The stream is
    // always closed here, so callers must not reuse it.
    int bpp = -1;

    try
    {
      ImageInfo ImageInfo = new ImageInfo();
      ImageInfo.setInput(in);
      if (ImageInfo.check()) { bpp = ImageInfo.getBitsPerPixel(); }
    }
    catch (Exception exp) { Debug.debug(exp, 5); }
    finally
    {
      // The stream is closed whether or not an exception occurs.
      try { if (in != null) { in.close(); } }
      catch (Exception exp) { }
    }

    return (bpp == 24);
  }

  /**
   * Decrypts the whole file into a byte array sized from in.length() and checks that copy, because
   * ImageInfo reads from a plain stream.
   */
  public final static boolean isRGB_Encrypted(File src) throws Exception
  {
    EncryptedFileInputStream in = new EncryptedFileInputStream(src);
    byte[] buf = new byte[(int)in.length()];
    in.read(buf);
    in.close();
    ByteArrayInputStream bain = new ByteArrayInputStream(buf);
    boolean result = isRGB(bain);
    bain.close();
    return result;
  }

  /**
   * Chooses the decrypting or the plain path by extension; any Exception is logged and reported as
   * false.
   */
  public final static boolean IsRGB(File src)
  {
    try
    {
      if (isEncryptedFile(src))
      {
        return isRGB_Encrypted(src);
      }
      
      return isRGB(new FileInputStream(src));
    }
    catch (Exception exp) { Debug.debug(exp, 5); }
    return false;
  }

  //****************************************************************************

  private static final void deleteFailedFiles(File[] files)
  {
    // Removes every destination that exists, so a failed adapter leaves no partial thumbnails
    // before the next adapter writes its own.
    for (int i = 0; i < files.length; i++)
    {
      File f = files[i];
      if (f.exists()) f.delete();
    }
  }

  /**
   * Hands all destinations and sizes to one adapter at a time; a quality below 60 is raised, e.g.
   * 40 becomes 60, while 95 stays 95.
   */
  public final static void createJPEGThumbnail(File src, File[] dsts, Dimension[] corresponding_max_size, int jpeg_quality) throws Exception
  {
    Vector adapters = getAdapters(src, false);
    jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);

    String extention = Imaging.getExtension(Imaging.getRealEncryptedFileName(src));
    if (src == null) { throw new Exception("src==null"); }
    if (!src.exists()) { throw new Exception("!src.exists()"); }

    Exception exception = null;

    for (int i = 0; i < adapters.size(); i++)
    {
      ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
      if (exception != null)
      {
        Debug.debug("createJPEGThumbnail[] failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());
      }

      if (adapter.acceptFileType(extention))
      {
        try
        {
          // A true return means the adapter wrote the thumbnails and ends the method; false moves
          // on to the next adapter without deleting anything.
          if (adapter.createJPEGThumbnail(src, dsts, corresponding_max_size, jpeg_quality))
            { return; }
        }
        catch (Exception exp)
        {
          Debug.debug("Imaging.createJPEGThumbnail", src.getAbsolutePath());
          Debug.debug("Imaging.createJPEGThumbnail: "+adapter.getName()+": " + exp.getMessage());
          exception = (exception == null) ? exp : exception;
          // Every destination is deleted after a failure, whichever of them the adapter had
          // already written.
          deleteFailedFiles(dsts);
        }
        catch (Throwable exp)
        {
          Debug.debug("Imaging.createJPEGThumbnail", src.getAbsolutePath());
          Debug.debug("Imaging.createJPEGThumbnail: "+adapter.getName()+": " + exp.getMessage());
          if (exception == null)
          {
            Debug.debug(exp, 10);
            exception = new Exception("createJPEGThumbnail", exp);
          }
          deleteFailedFiles(dsts);
        }
      }
    }

    if (exception != null) throw exception;
    // Reached when no accepting adapter returned true and none threw.
    throw new Exception("createJPEGThumbnail 1: unknown error");
  }

  public final static void createJPEGThumbnail(
    File src_filename,
    File[] dst_filenames,
    Dimension[] corresponding_max_size
    ) throws Exception
  {
    createJPEGThumbnail(src_filename, dst_filenames, corresponding_max_size, defaultJPEGEncodingQuality);
  }

  /**
   * The single-destination form always encodes at defaultJPEGEncodingQuality and takes no quality
   * argument.
   */
  public final static void createJPEGThumbnail( // convinence method
    File filename,
    File dst,
    Dimension max_dimensions
    ) throws Exception
  {
    Vector adapters = getAdapters(filename, false);
    Exception exception = null;

    if (filename == null) { throw new Exception("src==null"); }
    if (!filename.exists()) { throw new Exception("!src.exists()"); }

    String extention = Imaging.getExtension(Imaging.getRealEncryptedFileName(filename));

    for (int i = 0; i < adapters.size(); i++)
    {
      ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
      if (exception != null)
      {
        Debug.debug("createJPEGThumbnail failure.  '" + filename.getPath() + "'.  trying: " + adapter.getName());
      }

      if (adapter.acceptFileType(extention))
      {
        try
        {
          if (adapter.createJPEGThumbnail(filename, dst, max_dimensions, defaultJPEGEncodingQuality)) { return; }
        }
        catch (Exception exp)
        {
          Debug.debug("Imaging.createJPEGThumbnail2", filename.getAbsolutePath());
          Debug.debug("createJPEGThumbnail 2: "+adapter.getName()+": " + exp.getMessage());
          exception = (exception == null) ? exp : exception;
          if (dst.exists()) { dst.delete(); } // make sure that a bad thumbnail is not created
        }
        catch (Throwable exp)
        {
          Debug.debug("Imaging.createJPEGThumbnail2", filename.getAbsolutePath());
          Debug.debug("createJPEGThumbnail 2: "+adapter.getName()+": " + exp.getMessage());
          if (exception == null)
          {
            Debug.debug(exp, 10);
            exception = new Exception("createJPEGThumbnail", exp);
          }
          if (dst.exists()) { dst.delete(); } // make sure that a bad thumbnail is not created
        }
      }
    }
    if (exception != null) { throw exception; }
    throw new Exception("createJPEGThumbnail 2: unknown error");
  }

  /**
   * Passes null as the maximum dimensions; how an adapter treats null is up to that adapter.
   */
  public final static void createJPEGThumbnail( // convinence method
    File filename,
    File destination
    ) throws Exception { createJPEGThumbnail(filename, destination, null); }

  //****************************************************************************

  public final static byte[] createThumbnailAsJPEGByteArray(File src, Dimension max_dimensions) throws Exception
  {
    return createThumbnailAsJPEGByteArray(src, max_dimensions, defaultJPEGEncodingQuality);
  }

  /**
   * Same adapter loop as the file variants, but the thumbnail is returned in memory. Nothing is
   * written, so no cleanup is needed on failure.
   */
  public final static byte[] createThumbnailAsJPEGByteArray(File src, Dimension max_dimensions, int jpeg_quality) throws Exception
  {
    Vector adapters = getAdapters(src, false);
    Exception exception = null;

    if (src == null) { throw new Exception("src==null"); }
    if (!src.exists()) { throw new Exception("!src.exists()"); }

    jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);

    byte[] result = null;
    final String extention = Imaging.getExtension(Imaging.getRealEncryptedFileName(src));

    for (int i = 0; i < adapters.size(); i++)
    {
      final ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
      if (debug)
      {
        Debug.debug("createThumbnailAsJPEGByteArray "+adapter.getName()+": " + src.getPath());
      }
      else if (exception != null)
      {
        Debug.debug("createThumbnailAsJPEGByteArray failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());
      }

      if (adapter.acceptFileType(extention))
      {
        try
        {
          // The first non-null byte array is returned; a null result lets the next accepting
          // adapter try.
          result = adapter.createThumbnailAsJPEGByteArray(src, max_dimensions, jpeg_quality);
          if(result != null) return result;
        }
        catch (Exception exp)
        {
          Debug.debug("createThumbnailAsJPEGByteArray", src.getAbsolutePath());
          Debug.debug("createThumbnailAsJPEGByteArray: "+adapter.getName(), exp);
          exception = (exception==null) ? exp : exception;
        }
        catch (Throwable exp)
        {
          Debug.debug("createThumbnailAsJPEGByteArray", src.getAbsolutePath());
          Debug.debug("createThumbnailAsJPEGByteArray: "+adapter.getName(), exp);
          if (exception == null)
          {
            Debug.debug(exp, 10);
            exception = new Exception("createThumbnailAsJPEGByteArray", exp);
          }
        }
      }
    }
    if (exception != null) { throw exception; }
    throw new Exception("createThumbnailAsJPEGByteArray: unknown error");
  }


  /**
   * Identical to createThumbnailAsJPEGByteArray with an explicit quality.
   */
  public final static byte[] createThumbnailAsJPEGByteArraySimplified(File src, Dimension desired_dimensions, int jpeg_quality) throws Exception
  {
    return createThumbnailAsJPEGByteArray(src, desired_dimensions, jpeg_quality);
  }


  //****************************************************************************

  public final static void writeImageToTIFF(BufferedImage src, File destination) throws Exception
  {
    // The TIFF is fully encoded in memory before the destination is opened, so an encoding failure
    // never creates or truncates the file.
    byte[] tiff = Imaging.writeImageToTIFFByteArray(src);
    FileOutputStream stream = new FileOutputStream(destination);
    try { stream.write(tiff); }
    finally { stream.close(); }
  }
  public final static byte[] writeImageToTIFFByteArray(BufferedImage src) throws Exception
  {
    // The TIFF encoder comes from the controller; an Error is thrown if the controller is null.
    return Imaging.getTIFFWriter().writeImageToTIFF(src);
  }


  //****************************************************************************

  public final static byte[] writeImageToJPEGByteArray(BufferedImage src)
    throws Exception
    {return writeImageToJPEGByteArray(src, defaultJPEGEncodingQuality, com.bridevik.imaging.exif.ExifWriter.kNoTag, null); }

  public final static byte[] writeImageToJPEGByteArray(BufferedImage src, int jpeg_quality)
    throws Exception
    {return writeImageToJPEGByteArray(src, jpeg_quality, com.bridevik.imaging.exif.ExifWriter.kNoTag, null); }

  public final static byte[] writeImageToJPEGByteArray(BufferedImage src, int jpeg_quality, int tag_type)
    throws Exception
    { return writeImageToJPEGByteArray(src, jpeg_quality, tag_type, null); }

  /**
   * Encodes into a buffer that starts at 4096 bytes and grows as needed, then, unless tag_type is
   * kNoTag, applies the EXIF tag to the finished bytes. The tag_value contents are passed through
   * to ExifWriter unchecked.
   */
  public final static byte[] writeImageToJPEGByteArray(BufferedImage src, int jpeg_quality, int tag_type, Object[] tag_value)
    throws Exception
  {
    jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);

    ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);

    JPEGWriter writer = getJPEGWriter();
    writer.writeImageToJPEG(src, stream, jpeg_quality);

    byte[] buf = stream.toByteArray();

    if (tag_type != ExifWriter.kNoTag)
    {
      buf = ExifWriter.tagImage(buf, tag_type, tag_value);
    }
    return buf;
  }

  /**
   * PNG output takes no quality setting and gets no EXIF tagging; the writer again comes from the
   * controller.
   */
  public final static byte[] writeImageToPNGByteArray(BufferedImage src)
    throws IOException
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
    getPNGWriter().writeImageToPNG(src, stream);
    return stream.toByteArray();
  }


  //****************************************************************************

  public final static void writeImageToJPEG(BufferedImage src, OutputStream out, int jpeg_quality, int tag_type, Object[] tag_value)
    throws Exception
  {
    // Closes the caller's stream after writing and flushing, so the stream cannot be written again
    // afterwards.
    byte[] buf = writeImageToJPEGByteArray(src, jpeg_quality, tag_type, tag_value);
    out.write(buf);
    out.flush();
    out.close();
  }

  public final static void writeImageToJPEG(BufferedImage src, File destination, int jpeg_quality, int tag_type, Object[] tag_value) throws Exception
  {
    // The JPEG is encoded before the FileOutputStream is opened, and the stream is always closed.
    byte[] buf = writeImageToJPEGByteArray(src, jpeg_quality, tag_type, tag_value);
    FileOutputStream out = new FileOutputStream(destination);
    try { out.write(buf); }
    finally { out.close(); }
  }

  //****************************************************************************

  public final static void writeImageToJPEG(BufferedImage src, File destination) throws Exception
  {
    // Uses the default quality of 85 through the streaming file writer, with no EXIF tag.
    writeImageToJPEG(src, destination, defaultJPEGEncodingQuality);
  }

  /**
   * Unlike the byte-array path, the destination is opened before encoding, so it exists, possibly
   * truncated, if the writer throws.
   */
  public final static void writeImageToJPEG(BufferedImage src, File destination, int jpeg_quality) throws Exception
  {
    jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);

    FileOutputStream stream = null;
    try
    {
      stream = new FileOutputStream(destination);

      getJPEGWriter().writeImageToJPEG(src, stream, jpeg_quality);

      // Closed here on success and again in finally; failures of the second close are ignored.
      stream.close();
    }
    catch (Exception exp) { throw exp; }
    finally
    {
      try { if (stream != null) { stream.close(); } }
      catch (Exception exp) { }
    }
  }

  //****************************************************************************

  public final static void writeImageToJPEG(BufferedImage src, OutputStream output, int jpeg_quality) throws Exception
  {
    // Writes straight to the caller's stream and leaves it open; closing it is the caller's job.
    jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);
    getJPEGWriter().writeImageToJPEG(src, output, jpeg_quality);
  }

  //****************************************************************************

  public final static BufferedImage scaleImage(
    BufferedImage bi,
    Dimension d
    ) throws Exception
    { return ImagingAdapter2.scaleBufferedImage(bi, d); }

  /**
   * Scales to the given width through ImagingAdapter2; the resulting height is decided there.
   */
  public final static BufferedImage scaleImage(
    BufferedImage bi,
    int width
    ) throws Exception
    { return ImagingAdapter2.scaleBufferedImage(bi, width); }

  public final static BufferedImage scaleImageByWidth(
    BufferedImage bi,
    int width
    ) throws Exception
    { return scaleImage(bi, width); }

  public final static BufferedImage scaleImageByHeight(
    BufferedImage bi,
    int height
    ) throws Exception
  {
    // Derives the width from the aspect ratio, e.g. 400x300 scaled to height 150 gives 150*400/300
    // = 200, truncated by the int cast, then scales by that width.
    int width = (int)((float)height * (float)bi.getWidth() / (float)bi.getHeight());
    return scaleImage(bi, width);
  }

  //****************************************************************************

  private final static String getExtension(String s)
  {
    // Returns the lower-cased text after the last dot, e.g. "a.tar.GZ" gives "gz". No dot gives
    // null, and a trailing dot gives an empty string.
    int index = s.lastIndexOf('.');
    if (index < 0) { return null; }
    String ext = s.substring(index + 1);
    return ext.toLowerCase();
  }

  /**
   * Searches the whole path, not just the name, so "/img.d/file" yields "d/file".
   */
  private final static String getExtension(File f)
  {
    String path = f.getPath();

    int index = path.lastIndexOf('.');
    if (index < 0) { return null; }
    String ext = path.substring(index + 1);
    return ext.toLowerCase();
  }

  /**
   * currently, if the image file has any issues,
   * it will be considered not 8bit.
   */
  public static boolean isDefinitely8bitImage(File f)
  {
    // Opens the file as a plain FileInputStream without decryption. Only a header that parses with
    // at most 8 bits per pixel returns true; any exception is logged and gives false.
    ImageInfo imageInfo = new ImageInfo();
    InputStream in = null;
    try
    {
      in = new FileInputStream(f);
      imageInfo.setInput(in);
      if (imageInfo.check())
      {
        int bpp = imageInfo.getBitsPerPixel();
        return (bpp <= 8);
      }
      else
      {
        return false;
      }
    }
    catch (Exception exp) { Debug.debug(exp, 5); }
    finally
    {
      try { if (in != null) { in.close(); } }
      catch (Exception exp) { }
    }
    return false;
  }

}
