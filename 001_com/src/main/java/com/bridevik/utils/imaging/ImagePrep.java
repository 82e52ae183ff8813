/*
 * Prepares image files for a PDF or for printing. For the PDF path, the main GetPDFReadyImage
 * sorts each file by extension and size and works out a DPI-based target size with
 * calculateTargetSizebyDPI and fitInDimensions. It then picks one of four ways to produce the
 * bytes: filtered JPEG, re-encoded JPEG, raw decrypted bytes or full-size PNG. It returns those
 * bytes with an optional color profile and the final size. getPrintReadyImage returns a decoded
 * image with the ops applied instead. Both decoding and each op retry after OutOfMemoryError,
 * freeing memory between tries.
 */
package com.bridevik.utils.imaging;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.exif.ExifWriter;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOp;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

abstract public class ImagePrep 
{
	/**
	 * Default DPI that getPrintReadyImage passes on when the caller gives none.
	 */
	public static final int kDPI = 300;
	
	public static final int kJpegQuality = 85;
	
	/**
	 * Encodes bi as JPEG with no profile; if encoding throws, the buffer is null but the size is
	 * still bi's width and height.
	 */
	public static PDFImageInfo GetPDFReadyImage(BufferedImage bi)
	{
		byte[] buf = null;
		try {
			buf = Imaging.writeImageToJPEGByteArray(bi);
		}catch(Exception e) {
			Debug.debug(e);
		}
		return new PDFImageInfo(buf, null, new Dimension(bi.getWidth(), bi.getHeight()));
	}
	
	public static PDFImageInfo GetPDFReadyImage(File file,
			Dimension drawingSize, List  ops) {

		// Takes the DPI from PrivateLabelManager and the quality from kJpegQuality (85).
		return GetPDFReadyImage( file, drawingSize, PrivateLabelManager.getPDfScalingDPI(), ops, kJpegQuality);
	}
	
	/**
	 * True only when at least one element reports that it does something; the loop stops at the
	 * first such op. Each element is cast to ImageColorOp, so an element of any other type throws
	 * ClassCastException.
	 */
	private static boolean needFiltering(List  ops){
		boolean result = false;
		if(ops != null && ops.size()>0){
			for(int i=0;i<ops.size() && !result;i++){
				ImageColorOp icop = (ImageColorOp) ops.get(i);
				result = result || !icop.doesNothing();
			}
		}
		return result;
	}
	
	/**
	 * Returns true whenever it cannot prove the image is opaque, including on any Throwable. The
	 * byte scan needs a byte-backed raster, so an int-packed image fails the cast and also yields
	 * true.
	 */
	public static boolean pngHasTranparency(File file) {
		
		boolean ret = true;
		
		try {
			
			BufferedImage img = ImageIO.read(file);
			if (img.getColorModel().hasAlpha() && img.getAlphaRaster() != null) {

				// scan the alpha byte of every pixel for anything not fully opaque
				byte[] px = ((DataBufferByte) (img.getRaster().getDataBuffer())).getData();
				ComponentSampleModel sm = (ComponentSampleModel) img.getAlphaRaster().getSampleModel();
			    ret = false;
			    // Starts at the alpha band offset and steps by the pixel stride; with a stride of
			    // 4 and offset k it reads bytes k, k+4, k+8 and so on, stopping at the first value
			    // below 255.
			    int i = sm.getBandOffsets()[0];
				while (i < px.length && !ret) {
			        ret = (px[i] & 0xFF) < 255;
			        i += sm.getPixelStride();
			    }
			}else
				ret = img.getColorModel().hasAlpha();
				
		}catch(Throwable e) {
			ret = true; //handle carefully.
			Debug.debug("Excpetion caught & handled is pngHasTranparency. err: "+e.getMessage());
			Debug.debug("File: "+file.getPath());
			try {
				Debug.debug("Size: "+Imaging.getImageSize(file));
			}catch(Throwable e1) {
				Debug.debug(e1.getMessage());
			}
		}
		
		return ret;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public static PDFImageInfo GetPDFReadyImage(File file,
			Dimension drawingSize, int dpi, List  ops, int q) {
		ICC_Profile cmyk_profile = null;
		byte[] image = null;
		Dimension df = null;
		boolean doscale = false;
		boolean needColChange=false;
		boolean convertformat=false;
		boolean needFiltering = false;
		
		Dimension imageSize = null;
		// If the size cannot be read, the drawing size stands in; df is a separate copy so later
		// reassignments of imageSize do not change it.
		try {
			imageSize = Imaging.getImageSize(file);
		}
		catch (Exception e) {
			Debug.debug(e);
			imageSize = new Dimension(drawingSize); 
		}
		df = new Dimension(imageSize); 

		String ext=ImageUtils.getExtension(file);
		
		// These formats are always sent down the decode-and-JPEG path.
		if(ext.equalsIgnoreCase("tif")||ext.equalsIgnoreCase("tiff")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("pict")||ext.equalsIgnoreCase("pct")||ext.equalsIgnoreCase("psd")){
			convertformat=true;
		}
		
		needFiltering = needFiltering(ops);
		
		// A PNG the app does not own becomes a JPEG only if both its width and height exceed the
		// maximum PNG size and it has no transparency; if the size read fails, the PNG keeps its
		// format.
		if(ext.equalsIgnoreCase("png")){
			if (BridevikUtils.owns(file) == false) {

				try {
					Dimension imsz = Imaging.getImageSize(file);
					Dimension maxPNGSize = PrivateLabelManager
							.getMaxPNGSize();
					if (imsz.width > maxPNGSize.width
							&& imsz.height > maxPNGSize.height) {
						convertformat = !pngHasTranparency(file);
					}
				} catch (Throwable e) {
					Debug.debug("failed to get png file size. Ignore: "+e.getMessage());
				}
			}
			
		}
		 
		 // Sizing applies to PNGs marked for conversion and to every extension except gif, png and
		 // svg.
		 if((ext.equalsIgnoreCase("png") && convertformat)
				 ||(!ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("svg"))){

				// df is the target at dpi; around is the target at 10% more DPI. Drawn at 720x360
				// points and 300 DPI gives 3000x1500, and around is 3300x1650.
				df = calculateTargetSizebyDPI(file, drawingSize,
						dpi);
				Dimension around = calculateTargetSizebyDPI(file, drawingSize,
						(dpi * 110 / 100));

				// fitInDimensions gives null when the image already fits. Scaling is only turned
				// on when the image is wider than the 110% target, so a 3200-wide image stays as
				// it is and a 4000x2000 one becomes 3000x1500.
				df = fitInDimensions(imageSize, df);
				doscale = df != null && (around.width < imageSize.width);
                
				if (PrivateLabelManager.aggresiveImageResizing() && !doscale  && !ext.equalsIgnoreCase("png")
				) {
					// Whole megabytes truncated, so only files of 4 MB or more qualify. A
					// 4000x3000 image is 34 MB as raw RGB; a 5 MB file gives 35 > 34 and is
					// re-encoded. If df is null it keeps its own size.
					int jpg_size_mbytes = (int) (file.length() / (1024*1024));
					if (jpg_size_mbytes > 3) {
						// rescale when the file on disk is large compared to its uncompressed RGB size
						int size_in_mb = imageSize.width * imageSize.height * 3
								/ (1024 * 1024);
						doscale = jpg_size_mbytes * 7 > size_in_mb;
					}
				}
				if (df != null) {
					imageSize = df;
				}
		 }
		
		if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("jpeg")||ext.equalsIgnoreCase("jpe")){
			// A JPEG needs color handling when it is not RGB, or when it carries a profile that is
			// not sRGB.
			needColChange=(!Imaging.IsRGB(file) || (!ImageMetadata.isSRGB(file)&& !ImageMetadata.isNotTagged(file)));
		}
		
		if(    needColChange
			   && 
		       (   ext.equalsIgnoreCase("jpg") 
				 ||ext.equalsIgnoreCase("jpgx")
				 ||ext.equalsIgnoreCase("jpeg") 
				 ||ext.equalsIgnoreCase("jpe")
				 ||convertformat
				 ||doscale
			   )
		  ){
			// Only tagged files receive the target profile.
			if(!ImageMetadata.isNotTagged(file))
			cmyk_profile =  DLPdfGraphics2D.getTargetProfile();
		}

		boolean private_file = BridevikUtils.fileBelongs2App(file);
		try{
			 // Branches are tried in this order. Active ops always force a decode and a JPEG
			 // encode tagged as custom-rendered, whatever the extension.
			 if(needFiltering){
				 BufferedImage filteredImage = getBufferedImage(file, imageSize);
				 // Ops run in list order, each on the result of the previous one.
				 for( int i=0;ops!=null && i< ops.size();i++){
					 ImageColorOp icop= (ImageColorOp)ops.get(i);
					 				 
					 filteredImage=correctImage(filteredImage,icop,0);
				 }
				 image=Imaging.writeImageToJPEGByteArray(filteredImage,q,ExifWriter.kCutomeRenderedTag);
			}else if((ext.equalsIgnoreCase("png")&& convertformat)
					||(
							!ext.equalsIgnoreCase("gif") && 
						!ext.equalsIgnoreCase("png")  && 
						!ext.equalsIgnoreCase("svg")
						&& (doscale||needColChange ||convertformat))){
				
					BufferedImage prepImage = null;
					
					prepImage = getBufferedImage(file, imageSize);                                         

					image = Imaging.writeImageToJPEGByteArray(prepImage,
							q, private_file ? ExifWriter.kCutomeRenderedTag
									: ExifWriter.kNoTag);

					// The profile is kept only when the re-encoded JPEG reads back as RGB.
					if (!Imaging.isRGB(new ByteArrayInputStream(image)))
						cmyk_profile = null;

			}else if(Imaging.isEncryptedFile(file)){
					// Reads the whole decrypted length into one buffer; app-owned files get the
					// rendered tag written into these bytes.
					EncryptedFileInputStream efis=new EncryptedFileInputStream(file);
					try {
					int bsize=(int)efis.length();
					image=new byte[bsize];
					efis.read(image);
					if(private_file)
					 ExifWriter.tagImage(image,ExifWriter.kCutomeRenderedTag);
					} finally {
					efis.close();
					}
			}else if(ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")){
				// Decoded at full size (null dimension) and converted to ARGB so alpha survives,
				// then written as PNG.
				BufferedImage prepImage = null;
				
				prepImage = getBufferedImage(file, null);    
				
				prepImage=BaseImageTransforms.ConvertToImageType(prepImage, BufferedImage.TYPE_INT_ARGB);
				image = Imaging.writeImageToPNGByteArray(prepImage);
				
			}

		}catch (Throwable x){				
			// Any Throwable, including an OutOfMemoryError, leaves the bytes null, while the size
			// and profile already worked out are kept.
			Debug.debug("error in prepering the image. Use original file: "+ x.getMessage());
			Debug.debug(x);
			image = null;
		}
 
 
		// An unfiltered, unencrypted JPEG that needs no scaling or color change matches no branch,
		// so its bytes are null here as well.
		return new PDFImageInfo(image, cmyk_profile , imageSize);
	}

	public static final BufferedImage getPrintReadyImage(File file, Dimension d,  List  ops) {

		return ImagePrep.getPrintReadyImage( file, d, ImagePrep.kDPI, ops);

	}

	/**
	 * Loads the image, retrying up to three times after freeing memory on OutOfMemoryError.
	 */
	private static BufferedImage getBufferedImage(File file, Dimension d, int trial)throws Exception{
		// trial starts at 0; the fourth OutOfMemoryError in a row is rethrown. Other exceptions go
		// straight up to the caller.
		BufferedImage ret = null;
		
		 try {
			ret = Imaging.getBufferedImage(file, d);
		}catch(OutOfMemoryError ex) {
			if (trial < 3) {
				Debug.debug("OOM - Trying to recover #" + trial );
				MemoryManager.cleanSomeMemory();
				Debug.brief_pause();
				trial++;
				ret = getBufferedImage(file, d, trial);
			}else {
				throw ex;
			}
		
		}
		 
		return ret;
	}
	
	public static BufferedImage getBufferedImage(File file, Dimension d) throws Exception
	{
		return getBufferedImage(file, d, 0);
	}

	public static final BufferedImage getPrintReadyImage(File file, Dimension d, int dpi, List  ops) {
		BufferedImage prepImage = null;
		try {
 		    // Turns the point size into pixels, for example 144x72 at 300 DPI gives 600x300. An
 		    // Exception gives a text image at d; an OutOfMemoryError that outlasts the retries is
 		    // not caught here.
 		    Dimension pSize = getTargetSizebyDPI(d, dpi);
			prepImage = getBufferedImage(file, pSize);
				if(ops!=null){								 
					for( int i=0;i< ops.size();i++){
						 ImageColorOp icop= (ImageColorOp)ops.get(i);	
						 prepImage=correctImage(prepImage,icop,0);		
					}
				}			
		
		}
		catch (Exception e) {
			Debug.debug(e);
			prepImage = AsynchImageLoader.createTextImage("Error reading file: "+file.getPath(),  d);
		}
		return prepImage;
	}

	private static final BufferedImage correctImage(BufferedImage bi,
			ImageColorOp icop, int trial) {
		// Starting from bi means that after the fourth OutOfMemoryError, or any other Throwable,
		// the input is returned unchanged, so one failing op never stops the rest of the chain.
		BufferedImage ret = bi;
		try {

			ret = icop.CorrectImage(bi);

		} catch (OutOfMemoryError ex) {
			if (trial < 3) {
				Debug.debug("OOM in Imageprep.correctImage (" + trial + "). Type: "
						+ icop.getImageColorOpType() + ".   size: "
						+ bi.getWidth() + " x " + bi.getHeight());

				MemoryManager.cleanSomeMemory();
				MemoryManager.cleanSomeMemory();
				trial++;
				BufferedImage r = correctImage(bi, icop, trial);
				Debug.debug("Recovered Succsesfuly");
				return r;

			}
		} catch (Throwable er) {
			Debug
					.debug("Error in Imageprep.correctImage (" + trial
							+ "). Type: " + icop.getImageColorOpType()
							+ ".   size: " + bi.getWidth() + " x "
							+ bi.getHeight());

			Debug.debug("Err: " + er.getMessage() + "   - will skip");

			ret = bi;
		}
		return ret;
	}

	public final static Dimension getTargetSizebyDPI(Dimension src_d, int dpi) {
		
		// There are 72 points per inch and the division truncates: 100x50 at 300 DPI gives
		// 416x208.
		return  new Dimension(src_d.width * dpi / 72,
				src_d.height * dpi / 72);
	}
	
	public final static Dimension calculateTargetSizebyDPI(Dimension src_d, Dimension limit, int dpi) {

		// Rounds up instead: 100 points at 300 DPI gives 417. The returned value is this rounded
		// target for limit, whatever src_d is.
		int w = (int) Math.ceil(limit.width * dpi / 72.0);
		int h = (int) Math.ceil(limit.height * dpi / 72.0);
		
		Dimension d = new Dimension(w, h);
		Dimension dst_d = fitInDimensions(src_d, d);
		if (dst_d != null && dst_d.width < src_d.width
				&& dst_d.height < src_d.height) {
			d = new Dimension(d.width, d.height);

		}
		return d;
	}

	public final static Dimension calculateTargetSizebyDPI(File src, Dimension limit, int dpi) {
		try{
			Dimension src_d = Imaging.getImageSize(src);
		  return calculateTargetSizebyDPI(src_d, limit,  dpi);
		}catch (Exception e){
			Debug.debug(Imaging.class, e);
		}
		// Null when the source size cannot be read.
		return null;
	}
	
	public final static int GetDPI(Dimension imageSize, Dimension drawingSize){
		
		// Effective DPI is the smaller of the two axes: a 3000x1500 image drawn at 720x360 gives
		// 300. A zero drawing dimension throws ArithmeticException.
		return Math.min(imageSize.width * 72 / drawingSize.width, imageSize.height * 72 / drawingSize.height);
	}

	public final static int GetDPI(File file, Dimension drawingSize){
		try{
		  return	GetDPI(Imaging.getImageSize(file),drawingSize);
		}catch (Exception e){
			Debug.debug(Imaging.class, e);
		}
		// 1 is returned when the image size cannot be read.
		return 1;
	}

	public final static Dimension fitInDimensions(Dimension src,
			Dimension limits) {
			// Null means no shrink is needed, either because there are no limits or because src
			// already fits.
			if(limits==null) return null;
			if (src.width <= limits.width && src.height <= limits.height) {
				return null;
			}
			double width_ratio = limits.width / ((double) (src.width));
			double height_ratio = limits.height / ((double) (src.height));

			Dimension d = null;
			// Scales both sides by the tighter ratio to keep the aspect: 4000x1000 in 3000x1500
			// has ratios 0.75 and 1.5, so the result is 3000x750.
			if (width_ratio < height_ratio) {
				int h = (int) (src.height * width_ratio);
				d = new Dimension(limits.width, h);

			} else {
				int w = (int) (src.width * height_ratio);
				d = new Dimension(w, limits.height);
			}

			return d;

		}

}
