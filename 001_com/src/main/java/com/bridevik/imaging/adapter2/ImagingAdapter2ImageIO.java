/*
 * Reads images through javax.imageio readers wrapped in ImageioImageReader, scales them to a
 * requested size with scaleBufferedImage, and encodes results as JPEG or PNG. Reading a file goes
 * through getBufferedImage(File): it checks for CMYK with the Sanselan adapter, then hands a
 * stream to the stream overload. That overload prefers an sRGB destination type and retries once
 * with the reader's first type. If that path throws, the file is decoded as a raw raster instead,
 * and an OutOfMemoryError triggers a memory cleanup and one retry. The thumbnail methods read an
 * already-scaled image and pass it to writeImageToJPEG. Readers and writers are created per call
 * and released in finally blocks, and most public paths call reclaimMemory before returning.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.JPEGWriter;
import com.bridevik.imaging.PNGWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2ImageIO;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2ImageIO;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JPanel;

/**
 * use Java "image i/o"
 */
public abstract class ImagingAdapter2ImageIO extends ImagingAdapter2 implements JPEGWriter, PNGWriter {

    /**
     * Chooses the platform subclass from PortingLite.getPlatform; any platform value other than
     * the two tested yields null, so callers must check the result.
     */
    public static ImagingAdapter2ImageIO factoryMethod() {
        // 2 = Windows, 1 = Mac
        if (PortingLite.getPlatform() == 2)
            return new WindowsImagingAdapter2ImageIO();
        else if (PortingLite.getPlatform() == 1)
            return new MacImagingAdapter2ImageIO();
        return null;
    }


    public String getName() {
        return("ImageIO");
    }


    protected final int getMemoryFlushFrequency() {
        return(3);
    }

    public final boolean createJPEGThumbnail(
        File filename,
        File dst,
        Dimension d,
        int quality)
        throws Exception {
        // Reads the image already scaled to d, then encodes it into dst; a null read is reported
        // as "bad format" before any output file is opened.
        System.out.println("ImageIO.createJPEGThumbnail: " + filename.getPath());
        BufferedImage src = getBufferedImage(filename, d);
        if (src == null) throw new Exception("bad format");
        FileOutputStream stream = null;
        // The finally block closes the stream and flushes src even when encoding fails; a close
        // error is only logged, so the encoding exception is the one that propagates.
        try {
            stream = new FileOutputStream(dst);
            writeImageToJPEG(src, stream, quality);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            }
            catch (Exception e) {
                Debug.debug("ImagingAdapter2ImageIO.createJPEGThumbnail: failed to close stream: " + e.getMessage());
            }
            src.flush();
        }
        // Only reached on success, so a failed write skips the memory reclaim.
        reclaimMemory();
        return(true);
    }


    public final boolean createJPEGThumbnail(
        File src_filename,
        File[] dst_filenames,
        Dimension[] max_dimensions,
        int jpeg_quality)
        throws Exception {

        // Decodes the source file only once, at the first size; every later size is scaled from
        // the previous iteration's image, which is why the pairs are put in decreasing order
        // first. Example: 800x600 and 160x120 decode at 800x600, write it, then scale that image
        // to 160x120.
        Debug.debug("ImageIO.createJPEGThumbnail[]: " + src_filename.getPath());

        sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);

        // Extra entries in the longer array are ignored, and a zero count writes nothing and still
        // returns true.
        int count = Math.min(dst_filenames.length, max_dimensions.length);

        BufferedImage	bi = null;

        for (int i = 0; i < count; ++i) {
            File	dst = dst_filenames[i];
            Dimension	d = max_dimensions[i];
            if (bi == null) {
                bi = getBufferedImage(src_filename, d);
            } else {
                // The scaled copy replaces the previous image, which is flushed because nothing
                // refers to it afterwards.
                BufferedImage scaled = Imaging.scaleImage(bi, d);
                bi.flush();
                bi = scaled;
            }
            if (bi == null) throw new Exception("bad format");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(dst);
                writeImageToJPEG(bi, stream, jpeg_quality);
                stream.close();
                bi.flush();
            }
            catch (Exception e) {
                System.out.println("ImageIO.createJPEGThumbnail[]: exception.");
                try {
                    if (stream != null) stream.close();
                }
                catch (Exception e2) {
                    // ignore
                }
                throw e;
            }
        }
        if (bi != null) bi.flush();

        Debug.debug("ImageIO.createJPEGThumbnail[]: success.");
        reclaimMemory();

        return(true);
    }



    public final byte[] createThumbnailAsJPEGByteArray(
        File src,
        Dimension d,
        int quality )
        throws Exception {
        // An unreadable source gives null here instead of the "bad format" exception the
        // file-based thumbnail methods throw.
        byte[] result = null;
        BufferedImage bi = getBufferedImage(src, d);
        if (bi == null) return null;
        ByteArrayOutputStream stream = null;
        // 4096 is only the starting capacity; ByteArrayOutputStream grows to fit the whole JPEG.
        stream = new ByteArrayOutputStream(4096);
        writeImageToJPEG(bi, stream, quality);
        result = stream.toByteArray();
        stream.close();
        reclaimMemory();
        return(result);
    }

    private  ImageWriter getBestWriter(
        ImageTypeSpecifier imageType,
        String type)
        throws Exception {
        // Keeps the first writer the ImageIO registry offers for this type and format and disposes
        // the others; with no match the result is null.
        Iterator i = ImageIO.getImageWriters(imageType, type);
        ImageWriter result = null;
        int j = 0;
        // keep the first writer, dispose the rest
        while (i.hasNext()) {
            ImageWriter writer = (ImageWriter) i.next();
            if (result == null) {
                result = writer;
            }
            else {
                writer.dispose();
            }
            ++j;
        }

        return(result);
    }
    /**
     * write the image as JPEG with the given quality (0-100)
     */
    public void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
        // JPEG cannot store alpha, so alpha images are converted first, and the type specifier is
        // then built from the converted image.
        if (src.getColorModel().hasAlpha()) src = ImageUtils3.discardAlphaChannel(src);
        // ok write out with the best writer
        ImageTypeSpecifier	imageType = ImageTypeSpecifier.createFromRenderedImage(src);
        ImageWriter imageWriter = null;
        ImageOutputStream ios = null;
        try {
            imageWriter = getBestWriter(imageType, "jpeg");
            ios = ImageIO.createImageOutputStream(output);
            imageWriter.setOutput(ios);
            JPEGImageWriteParam wparam = new JPEGImageWriteParam(Locale.getDefault());
            wparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Clamps quality to 0..100 and maps it to ImageIO's 0.0..1.0 scale, e.g. 150 becomes
            // 1.0, -5 becomes 0.0 and 85 becomes 0.85.
            quality = Math.max(0, Math.min(100, quality));
            wparam.setCompressionQuality((float) ((float) quality / 100.0));
            wparam.setDestinationType(imageType);
            imageWriter.write(null, new IIOImage(src, null, null), wparam);
            ios.flush();
            output.flush();
        } finally {
            // Closing the ImageOutputStream flushes it but leaves the caller's OutputStream open,
            // so the caller keeps ownership of the output.
            if (imageWriter != null) imageWriter.dispose();
            if (ios != null) ios.close();
            reclaimMemory();
        }

    }
    /**
     * write the image as PNG using the writer that matches the PNG reader
     */
    public void writeImageToPNG(BufferedImage src, OutputStream output) throws IOException {
        ImageioImageReader aReader = null;
        ImageWriter imageWriter = null;
        ImageOutputStream ios = null;
        try {
            // Asks ImageIO for the writer paired with the png reader instead of searching the
            // writer registry; both objects are disposed in the finally block.
            aReader = getReaderBySuffix("png");
            imageWriter = ImageIO.getImageWriter(aReader.getReader());
            ios = ImageIO.createImageOutputStream(output);
            imageWriter.setOutput(ios);
            ImageWriteParam wparam = imageWriter.getDefaultWriteParam();
            imageWriter.write(null, new IIOImage(src, null, null), wparam);
            ios.flush();
        } finally {
            if (imageWriter != null) imageWriter.dispose();
            if (aReader != null) aReader.dispose();
            try {
                if (ios != null) ios.close();
            } catch (Exception e) {}
        }
        // Runs only when the write succeeded, because an exception leaves the method from the
        // finally block.
        reclaimMemory();
    }
    /**
     * get the native ImageIO.Reader that takes the given suffix
     * this reader is not disposed
     */
    private static final ImageioImageReader getNativeReaderBySuffix(String suffix) {
        return(new ImageioImageReader(suffix, false, true, false));
    }
    /**
     * get the ImageIO.Reader that takes the given suffix
     * this reader is not disposed
     */
    private  static final ImageioImageReader getReaderBySuffix(String suffix) {
        return(new ImageioImageReader(suffix, false, false, false));
    }

    private static final ImageioImageReader getReader(File f) {
        return getReader(f.getName());
    }

     private static ImageioImageReader getReader(
     ImageInputStream is,
      String suffix,
      boolean cmyk)
      throws Exception {
     // Wraps a stream that is already open, so the same ImageInputStream is used for both the type
     // query and the pixel read.
     return new ImageioImageReader(is, suffix, cmyk);
     }

    /**
     * get the ImageIO.Reader that takes the filename's extension
     * this reader is not disposed
     */
    private static final ImageioImageReader getReader(String filename) {
        return getReaderBySuffix(getExtension(filename));
    }
    /**
     * get a raster reader for the filename's extension
     * this reader is not disposed
     */
    private static final ImageioImageReader getRasterReader(String filename) {
        return new ImageioImageReader(getExtension(filename), true, false, false);
    }

    public final Dimension getImageSize(
        InputStream in,
        String name)
        throws Exception {
        Dimension result = null;
        String extension = getExtension(name);
        // A name whose extension has no native reader gives null instead of throwing.
        ImageioImageReader reader = getNativeReaderBySuffix(extension);
        if (reader.getReader() == null) return null;
        try {
            reader.setInput(in);
            // Only the header dimensions of image 0 are queried, so no pixels are decoded; the
            // reader is disposed even if this throws.
            int w = reader.getReader().getWidth(0);
            int h = reader.getReader().getHeight(0);
            result = new Dimension(w, h);
        }
        finally {
            reader.dispose();
        }
        reclaimMemory();
        return(result);
    }


    /**
     * read the image, subsampling it toward the requested size
     */
    public static final BufferedImage getBufferedImageFast(
        File file,
        Dimension d)
        throws Exception {
        BufferedImage 	result = null;
        ImageioImageReader	reader = null;
        try {
            reader = getReader(file);
            reader.setInput(file);
            ImageReadParam param = reader.getReader().getDefaultReadParam();
            ImageTypeSpecifier typeToUse = null;
            // for now, we REALLY want RGB image out
            for (Iterator i = reader.getReader().getImageTypes(0); i.hasNext();) {
                ImageTypeSpecifier type = (ImageTypeSpecifier) i.next();
                if (type.getColorModel().getColorSpace().isCS_sRGB()) {
                    typeToUse = type;
                }
            }
            if (typeToUse != null)
                param.setDestinationType(typeToUse);

            // now look to see if we either do not need to subsample, or if we should
            int imgHeight = reader.getReader().getHeight(0);
            int imgWidth = reader.getReader().getWidth(0);

            int imageMax = Math.max(imgHeight, imgWidth);
            int readMax = Math.max(d.width, d.height);
            // Integer truncation keeps the result at least as large as d. For example, 4000x3000
            // against 800x600 gives 5 and about 800x600, while 1500x1000 against 800x600 gives
            // 1.875, truncated to 1, so the full 1500x1000 image is returned unscaled.
            int subSample = (int) ((float) imageMax
                / (float) readMax);

            // only subsample when it reduces the image
            if (subSample > 1) {
                param.setSourceSubsampling(subSample, subSample, 0, 0);

            }
            result = reader.getReader().read(0, param);
        }
        finally {
            if (reader != null) reader.dispose();
        }
        return(result);
    }

    /**
     * always get buffered image
     *
     */
    public Image getImage(File f, Dimension d) throws Exception {
        return getBufferedImage(f, d);
    }
    /**
     * convenience function for loading an image from a byte buffer, ext picks the reader
     */
    public static BufferedImage LoadImageFromBuffer( byte[] buf, String ext) throws Exception {
        ImageInputStream	is = ImageIO.createImageInputStream( new ByteArrayInputStream(buf) );
        // Passes null as the target size and uses ext in place of a filename when choosing the
        // reader.
        return getBufferedImage(is, ext, null);
    }
    public static BufferedImage LoadTIFFFromBuffer(byte[] buf) throws Exception {
        return LoadImageFromBuffer(buf,"tiff");
    }
    /**
     * first create a ImageInputStream and then use the function using that  with filename (for extension to use)
     */
    public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception {
        ImageInputStream imgis = ImageIO.createImageInputStream(is);
        return getBufferedImage(imgis, filename, d);
    }
    /**
     * wait up to 15 seconds for the image to load
     *
     * @exception Exception if loading failed
     */
    private static void waitForLoading(BufferedImage image) throws Exception {
        // MediaTracker needs a Component, so a throwaway JPanel supplies one. After 15000 ms the
        // wait simply returns, and only an error flag throws, so a timeout alone is not reported.
        MediaTracker mediatracker = new MediaTracker(new JPanel());
        mediatracker.addImage(image, 0);

        mediatracker.waitForID(0, 15000);
        if (mediatracker.isErrorID(0)) {
            throw new Exception("Error loading image file");
        }
    }

    public static BufferedImage getBufferedImage(
        ImageInputStream is,
        String filename,
        Dimension d)
        throws Exception {
        return getBufferedImage(is, filename, d, false);
    }

    private static ImageTypeSpecifier[] chooseRedaerType(ImageReader reader, ImageInputStream is)
            throws Exception {
        // Sets the input again and returns two entries: [0] the last sRGB type or null, and [1]
        // the first type the reader reports, or null if it reports none.
        reader.setInput(is);
        ImageTypeSpecifier typeToUse = null;
        ImageTypeSpecifier defaultType = null;
        // for now, we REALLY want RGB image out
        for (Iterator i = reader.getImageTypes(0); i.hasNext();) {
            ImageTypeSpecifier type = (ImageTypeSpecifier) i.next();
            defaultType = defaultType == null ? type : defaultType;
            if (type.getColorModel().getColorSpace().isCS_sRGB()) {
                typeToUse = type;
            }
        }
        ImageTypeSpecifier[] result = { typeToUse, defaultType };
        return result;
    }

    public static BufferedImage getBufferedImage(
        ImageInputStream is,
        String filename,
        Dimension d,
        boolean cmyk)
        throws Exception {
        BufferedImage 	result = null;
        is.mark();
        ImageioImageReader	reader = null;
        ImageReadParam param = null;
        ImageTypeSpecifier[] types = null;
        BufferedImage bi;
        try {
            // The reader is built directly on the caller's stream, and the cmyk flag is passed
            // through so the reader can be configured for CMYK data.
            reader = getReader(is, getExtension(filename), cmyk);
            reader.setInput(is);
            param = reader.getReader().getDefaultReadParam();
            types = chooseRedaerType(reader.getReader(), is);
            ImageTypeSpecifier typeToUse = types[0];
            // for now, we REALLY want RGB image out

            if (typeToUse != null)
                param.setDestinationType(typeToUse);
            bi = reader.getReader().read(0, param);
         } catch (Exception e) {
            // Failures before the read parameters and type list exist are rethrown; only a failed
            // read is retried, using the reader's first listed type in place of the sRGB choice.
            if (param == null || types == null) throw e;
            // retry with the reader's first image type
            param.setDestinationType(types[1]);
            bi = reader.getReader().read(0, param);
         }
        finally {
            // Because the catch block runs before finally, the reader is still alive for the retry
            // and is disposed only afterwards.
            if (reader != null) reader.dispose();
        }
        // Scaling happens after the reader is released, so only the decoded image is held in
        // memory while scaling.
        result = scaleBufferedImage(bi, d);
        return result;
    }
    /**
     * read the image, falling back to a raster read, and retry once after running out of memory
     */
   public BufferedImage getBufferedImage(
        File file,
        Dimension d)
        throws Exception {
       BufferedImage 	result = null;
       boolean	cmyk = false;
       BufferedImage bi = null;
       ImageInputStream	stream = null;
       ImageInputStream input = null;
       ImageioImageReader raster_reader = null;
       try {
           // CMYK detection runs first because it affects both the reader setup and which raster
           // layouts the fallback accepts.
           cmyk = ImagingAdapter2Sanselan.isCMYKImage(file);
           stream = ImageIO.createImageInputStream(file);
           result = getBufferedImage(stream, file.getName(), d, cmyk);
           stream = null;
       } catch (Exception e) {
           stream = null;
           // Fallback path: reads raw samples with no colour conversion and wraps them in a
           // BufferedImage chosen by band count.
           raster_reader = getRasterReader(file.getName());
           if (raster_reader == null)
            throw e;

          raster_reader.setInput(file);

           Raster raster = raster_reader.getReader().readRaster(0, null);

           int bands = raster.getNumBands();
           // 1 band gives TYPE_BYTE_GRAY, 3 bands TYPE_INT_RGB and 4 non-CMYK bands TYPE_INT_ARGB;
           // any other layout rethrows the original error.
           if ((bands != 1 && bands != 3 && bands != 4) || (bands == 4 && cmyk))
               throw e;
           bi = new BufferedImage(raster.getWidth(), raster.getHeight(),
                                           (bands == 1) ? BufferedImage.TYPE_BYTE_GRAY :
                                           (bands == 3) ? BufferedImage.TYPE_INT_RGB : BufferedImage.
                                           TYPE_INT_ARGB);

           // setRect copies the samples band for band into the new image's raster, which works
           // because the band counts were matched above.
           bi.getRaster().setRect(raster);
           result = scaleBufferedImage(bi, d);
        }
       catch (OutOfMemoryError e) {
           Debug.debug("Image IO getBufferedImage OOM:" + e.getMessage());
           Debug.debug("File: " + file.getPath());
           Debug.debug("File Size: " + Imaging.getImageSize(file));
           Debug.TempMemoryStatus2("Image IO getBufferedImage OOM (memory report):");
           // try to cleanup some mess
           try {
               if (stream != null) {
                   stream.close();
                   stream = null;
               }
           }
           catch (Throwable ioe) {
           }
           // try to cleanup some mess
           try {
               if (input != null) {
                   input.close();
                   input = null;
               }
           }
           catch (Throwable ioe) {
               Debug.debug("IOException caught (2): " + ioe.getMessage());
           }
           if (raster_reader != null) raster_reader.dispose();
           bi = null;
           MemoryManager.cleanSomeMemory();
           Debug.TempMemoryStatus2("Image IO getBufferedImage OOM:");
           Debug.brief_pause();
           stream = ImageIO.createImageInputStream(file);
           result = getBufferedImage(stream, file.getName(), d, cmyk);
       }
       finally {
   		if (raster_reader != null) raster_reader.dispose();
       }
       reclaimMemory();
       return(result);
   }

    public final BufferedImage getBufferedImage(
        byte[] bytes,
        String filename,
        Dimension d)
        throws Exception {
        // Always reads with cmyk false, because byte input skips the CMYK check that the File
        // overload performs.
        ImageInputStream	is = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        BufferedImage result = getBufferedImage(is, filename, d);
        reclaimMemory();
        return(result);

    }


}
