/*
 * Decodes images and writes JPEG thumbnails through the QuickTime for Java API. The constructor
 * opens a QuickTime session, and the static close() ends it. Decoding opens the file with a
 * GraphicsImporter, wraps it in a drawer, and builds a BufferedImage from a producer sized by
 * fitInDimensions; stream and byte-array input go through the parent's temp-file helper.
 * Thumbnails set the importer's bounds rectangle to the target size and feed it to a JPEG
 * GraphicsExporter that writes to a file or an in-memory handle. Each method that opens an
 * importer for its own use disposes it in a finally block and then calls reclaimMemory.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import quicktime.QTSession;
import quicktime.app.view.GraphicsImporterDrawer;
import quicktime.app.view.QTImageProducer;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;

public final class ImagingAdapter2QT extends ImagingAdapter2 {
	
	private final static Toolkit toolkit = Toolkit.getDefaultToolkit();	
	 
	/**
	 * Extensions this adapter accepts, returned to the parent through getFiletypes.
	 */
	private final static String[] filetypes = {"jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "bmp", "tga", "targa"};
	@Override
	protected final String[] getFiletypes() {return filetypes;}
	
	
	private final static boolean debug = false;
	private static boolean isopen = false;
	private final static int defaultQuality = -1;
	/**
	 * Both import qualities equal the top level that convertPercentQualityToQTQuality produces.
	 */
	private static final int importQualityForDisplay = 1023;
	private static final int importQualityForScaling = 1023;
	
	/**
	 * A failure to open the session is only logged, so construction still succeeds without
	 * QuickTime.
	 */
	public ImagingAdapter2QT() {
		try {
			QTSession.open();
		}
		catch (Exception e) {Debug.debug(this.getClass(), e);}
		catch (Error e) {Debug.debug(this.getClass(), e);}
		Debug.debug("ImagingAdapter2QT()");
	}

	/* (non-Javadoc)
	 * @see com.bridevik.imaging.ImagingAdapter2#reclaimMemory()
	 */
	@Override
	protected boolean reclaimMemory() {
		// QuickTime's own memory is reclaimed only when the parent's reclaimMemory returns true,
		// so it follows the parent's schedule.
		if (super.reclaimMemory()) {
			Debug.debug("QTUtils.reclaimMemory()");
			QTUtils.reclaimMemory();
			return true;
		} else {
			return false;
		}		
	}


	@Override
	public String getName() {
		return "QT";
	}
	
	/**
	 * A static counter shared by all instances that makes each shortened temporary export name
	 * distinct.
	 */
	private static int name_counter = 0;
	
	/**
	 * Ends the QuickTime session; an exception here is only logged.
	 */
	public final static void close() {
		try {
			QTSession.close();
		} catch (Exception e) {
			Debug.debug("ImagingAdapterQT: "+e.getLocalizedMessage());
		}
	}

	@Override
	public final Image getImage(File filepath, Dimension limits) throws Exception {
		return getBufferedImage(filepath, limits);
	}
	
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception {
		// Wraps the bytes in a stream, so this takes the same temp-file path as the stream
		// overload.
		return this.getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
	}
	
	@Override
	public BufferedImage getBufferedImage(InputStream is,  String name, Dimension d) throws Exception {
		// Stream input is handed to the parent's getBufferedImageWritingToTemp rather than read
		// here.
		return getBufferedImageWritingToTemp(is, name, d);
	}
	
	@Override
	public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception {
		
		GraphicsImporter graphicsImporter = null;
		try {
			QTFile imageFile = new QTFile(filepath);	
			graphicsImporter = new GraphicsImporter(imageFile);
			graphicsImporter.setQuality(importQualityForDisplay);
			
			GraphicsImporterDrawer myDrawer = new GraphicsImporterDrawer(graphicsImporter);
			// The drawer's display bounds give the image's natural size, before any scaling.
			QDRect r = myDrawer.getDisplayBounds();
			Dimension orig_d = new Dimension(r.getWidth(), r.getHeight());
			Dimension output_d = orig_d;
			// fitInDimensions may return null, and then the original size is kept; with no limits
			// the image is also produced at full size.
			if (limits != null) output_d = fitInDimensions(output_d, limits);
			if (output_d == null) output_d = orig_d;
	
			// The producer renders the drawer at output_d, so QuickTime does the scaling while the
			// pixels are produced.
			QTImageProducer qtProducer = new QTImageProducer(myDrawer, output_d);
			BufferedImage bufferedImage = ImageUtils3.createBufferedImage(qtProducer);
			output_d = null;
			myDrawer = null;
			qtProducer = null;
			return bufferedImage;
		}
		finally {
			// Runs even when decoding throws, so the native importer is always released and memory
			// is reclaimed.
			if (graphicsImporter != null) graphicsImporter.disposeQTObject();
			graphicsImporter = null;
			reclaimMemory();
		}
	}


	@Override
	public final Dimension getImageSize(InputStream in, String name) throws Exception {
		return null;
	}


	/**
	 * Reads only the importer's bounds rectangle and never builds a pixel image.
	 */
	public final Dimension getImageSize(File f) throws Exception {
		GraphicsImporter graphicsImporter = null;
		try {
			QTFile imageFile = new QTFile(f);
			graphicsImporter = new GraphicsImporter(imageFile);
			QDRect r2 = graphicsImporter.getBoundsRect();
			return new Dimension(r2.getWidth(), r2.getHeight());
		}
		finally {
			if (graphicsImporter != null) graphicsImporter.disposeQTObject();
			graphicsImporter = null;
			reclaimMemory();
		}
	}
	
	@Override
	public boolean createJPEGThumbnail(File filename, File destination, Dimension dimension, int jpeg_quality) throws Exception {
		// Wraps the single target in one-element arrays and delegates. It returns true unless the
		// array version throws.
		Dimension[] dimensions = {dimension};
		File[] destinations = {destination};
		createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);
		return true;
	}
	
	/**
	 * The caller owns the returned importer and must call disposeQTObject on it.
	 */
	public GraphicsImporter getGraphicsImporter(File source) throws Exception {
		QTFile orig_file = new QTFile(source);
		GraphicsImporter result = new GraphicsImporter(orig_file);
		result.setQuality(importQualityForScaling);
		return result;
		
	}
	
	@Override
	public boolean createJPEGThumbnail(File source, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality) throws Exception {
		
		GraphicsImporter orig_graphicsImporter = null;
		GraphicsImporter[] graphicsImporters = null;
		try {
			// The cascade below reuses an earlier output only when it is at least twice as wide,
			// so it relies on earlier entries being the larger ones.
			sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);
			// Surplus entries in the longer array are ignored.
			int count = Math.min(dst_filenames.length, max_dimensions.length);

			orig_graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = orig_graphicsImporter.getNaturalBounds();
			int orig_width = src_bounds.getWidth();
			int orig_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(orig_width, orig_height);
			
			// ds keeps the final size of each output already written, so later iterations can
			// choose a smaller source.
			Dimension[] ds = new Dimension[count];
			graphicsImporters = new GraphicsImporter[count];
			for(int c = 0; c < count; c++) {
				// Each pass starts from the original image and switches source only if a suitable
				// earlier output exists.
				GraphicsImporter graphicsImporter = orig_graphicsImporter;
				int src_width = orig_width;
				int src_height = orig_height;
				
				Dimension limits = max_dimensions[c];
				File destination = dst_filenames[c];
				Dimension d = orig_d;
				if (limits != null) {
					d = fitInDimensions(d, limits);	// fit within limits 
				}
				// Example: outputs of width 1600, 800 and 300. For 300, both 1600 and 800 are at
				// least 600, so the smaller one, 800, is chosen and that JPEG is scaled down. For
				// 800, only 1600 qualifies.
				if (d != null && c > 0) {
					// look for another image to start from (smallest of prev images that is at least twice as large as this one)
					int best_match = -1;
					Dimension best_match_d = null;
					for(int j=0;j< c;j++) {
						Dimension previous_d = ds[j];
						if (previous_d.width >= 2 * d.width) { // if we can scale manually
							if (best_match_d == null || previous_d.width < best_match_d.width) {
								best_match = j;
								best_match_d = previous_d;
							}
						}
					}
					if (best_match_d != null) {
						src_width = best_match_d.width;
						src_height = best_match_d.height;						
						graphicsImporter = graphicsImporters[best_match];
						// An importer for an earlier output is opened from its written file only
						// on first use, then cached so it is opened once and disposed in the
						// finally block.
						if (graphicsImporter == null) {
							File best_match_filename = dst_filenames[best_match];
							graphicsImporter = getGraphicsImporter(best_match_filename);
							graphicsImporters[best_match] = graphicsImporter;
							graphicsImporter.getNaturalBounds();
							src_bounds.getWidth();
							src_bounds.getHeight();
						}
					}
				}
				
				// A null fitted size means the image is exported at its natural size.
				Dimension actual_output_d = (d != null) ? d : orig_d; // finalize decision on image dimensions (i.e. could be naturalWidth x naturalHeight if d null)
				ds[c] = actual_output_d;
				// The bounds change only when the target differs from the chosen source's size;
				// the exporter then writes the scaled image.
				if (d != null && (src_width != d.width || src_height != d.height)) {
					QDRect scaledBounds = new QDRect(d.width, d.height);
					graphicsImporter.setBoundsRect(scaledBounds);
				}			
				
				GraphicsExporter graphicsExporter = new GraphicsExporter(1246774599); // 'JPEG'
				graphicsExporter.setInputGraphicsImporter(graphicsImporter);		
				int quality = convertPercentQualityToQTQuality(jpeg_quality);
				graphicsExporter.setCompressionQuality(quality); 
	
				File dest = destination;
				File output = dest;
				if (dest.getName().length() > 25) {	// export long file names under a short temporary name, then rename
					// The temporary name is the first 20 characters plus the counter, as a path
					// relative to the working directory, not the destination's folder.
					output = new File(dest.getName().substring(0,20)+(name_counter++));
				}
				QTFile dstFile = new QTFile(output);
				graphicsExporter.setOutputFile(dstFile);
				graphicsExporter.doExport();
				if (output != dest) {
					// An existing destination is deleted first, because renameTo needs the target
					// to be absent. A failed rename raises an IOException.
					if (dest.exists()) {
						dest.delete();
					}
					if (!dest.exists()) {
						if (!output.renameTo(dest)) throw new IOException("Could not move " + output + " to " + dest);
					}
				}
			} // for c 0...count
			
		}
		finally {
			// clean up; importers and memory are released even if an export throws.
			if (graphicsImporters != null) {
				// Disposes the cached importers; the original importer is never stored in this
				// array, so it is disposed separately below.
				for(int c = 0; c < graphicsImporters.length; c++) {
					GraphicsImporter graphicsImporter = graphicsImporters[c];
					if (graphicsImporter != null) graphicsImporter.disposeQTObject();
				}
			}
			if (orig_graphicsImporter != null) orig_graphicsImporter.disposeQTObject();
			reclaimMemory();
		}
		return true;
	} 

	@Override
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
		
		GraphicsImporter graphicsImporter = null;
		QTHandle handle = null;
		try {	
			byte[] result = null;

			graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = graphicsImporter.getNaturalBounds();
			int src_width = src_bounds.getWidth();
			int src_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(src_width, src_height);
			
			Dimension limits = max_dimension;
			Dimension d = orig_d;
			if (limits != null) {
				d = fitInDimensions(d, limits);	// fit within limits 
			}
			if (d != null && (src_width != d.width || src_height != d.height)) {
				QDRect scaledBounds = new QDRect(d.width, d.height);
				graphicsImporter.setBoundsRect(scaledBounds);
			}			
			
			GraphicsExporter graphicsExporter = new GraphicsExporter(1246774599); // 'JPEG'
			graphicsExporter.setInputGraphicsImporter(graphicsImporter);		
			int quality = convertPercentQualityToQTQuality(jpeg_quality);			
			graphicsExporter.setCompressionQuality(quality); 
			// The export goes into an in-memory handle instead of a file, and its bytes are copied
			// out before disposal.
			handle = new QTHandle();
			graphicsExporter.setOutputHandle(handle);
			graphicsExporter.doExport();
			result = handle.getBytes();
			graphicsImporter.disposeQTObject();
			handle.disposeQTObject();
			return result;		
		}
		finally {
			if (graphicsImporter != null) graphicsImporter.disposeQTObject();
			graphicsImporter = null;
			if (handle != null) handle.disposeQTObject();
			handle = null;
			reclaimMemory();
		}
	}
	
	
	/**
	 * Maps a 0–100 percent quality to five QuickTime levels. For example, 100 or more gives 1023,
	 * 80 gives 768, 60 gives 512 and 30 gives 256. Values of 25 or less, negatives included, give
	 * 0. The bands are exclusive at their lower edge, so 75 gives 512.
	 */
	public static int convertPercentQualityToQTQuality(int jpeg_quality) {
		int quality = 1023;
		if (jpeg_quality < 100) {
			if (jpeg_quality > 75) quality = 768;
			else if (jpeg_quality > 50) quality = 512;
			else if (jpeg_quality > 25) quality = 256;
			else quality = 0;
		}
		return quality;
	}
}
