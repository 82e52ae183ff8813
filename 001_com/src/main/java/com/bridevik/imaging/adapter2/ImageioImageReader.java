/*
 * Wraps one ImageIO reader around an input stream, borrowing it from ImageReaderCache under a key
 * built from the suffix and the three flags. Callers set the input and then call getReader, which
 * picks a reader and binds it to the stream the first time. dispose closes the stream and hands
 * the reader back to the cache.
 */
package com.bridevik.imaging.adapter2;

import ch.randelshofer.media.jpeg.CMYKJPEGImageReader;

import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**Simple wrapper class for ImageReaderCache. */
public class ImageioImageReader
{
	ImageReaderCache.Reader reader = null;
	String suffix = null;
	boolean useNative = false;
	boolean rasterOnly = false;
	boolean cmyk = false;
	
	ImageInputStream iis;
	
	public ImageioImageReader(String suffix)
	{
		this(suffix, false, true, false);
	}

	public ImageioImageReader(String suffix, boolean rasterOnly, boolean getNative, boolean cmyk)
	{
		this.suffix = suffix;
		this.useNative = getNative;
		this.rasterOnly = rasterOnly;
		this.cmyk = cmyk;
	}
	
	public ImageioImageReader(ImageInputStream is, String suffix, boolean cmyk)
	{
		this.suffix = suffix;
		iis = is;
		this.cmyk = cmyk;
	}

	public void setInput(InputStream in) throws Exception 
	{
		setInput(ImageIO.createImageInputStream(in));
	}
	public void setInput(File file) throws Exception 
	{
		setInput(ImageIO.createImageInputStream(file));
	}
	public void setInput(ImageInputStream is) throws Exception 
	{
		// Passing the stream that is already set keeps it open; passing a different one closes the
		// previous stream first.
		if(iis != is)
			closeInput();
		this.iis = is;
		setInput();
	}
	/** Closes the current stream, if any, and forgets it. */
	private void closeInput()
	{
		if(iis != null)
			try{iis.close();} catch(IOException e){}
		iis=null;
	}
	private void setInput()
	{
		if(reader!=null && iis != null)
		{
			// Passing true as seekForwardOnly lets the reader discard data that lies before its
			// current position.
			reader.getReader().setInput(iis, true);
		}
	}
	
	private void loadReader()
	{
		// The key is a plain concatenation: suffix "jpg" with useNative true and both other flags
		// false gives "jpgtruefalsefalse".
		reader = ImageReaderCache.getReader(suffix+useNative+rasterOnly+cmyk);
		if(reader == null)
		{
			Iterator readers = null; 
			if(suffix!=null)
				readers = ImageIO.getImageReadersBySuffix(suffix);
			else
				readers = ImageIO.getImageReaders(iis);
					
			boolean found = false;
			ImageReader r = null;
			// The flags are tested in priority order: useNative, then rasterOnly, then cmyk. If no
			// reader matches, r still holds the last reader visited, and that reader is used.
			while (readers.hasNext() && !found) 
			{
	            r = (ImageReader) readers.next();
	            if(useNative)
	            	found = r instanceof JPEGImageReader;
	            else if(rasterOnly)
	            	found = r.canReadRaster();
	            else if(cmyk)
	            	found = r instanceof CMYKJPEGImageReader;
	            else // else !useNative && !rasterOnly && !cmyk
	            	found = r instanceof JPEGImageReader;
	        }
			// No reader at all for the suffix: nothing is wrapped or cached, and getReader returns null.
			if(r == null)
				return;
			
			// Readers of the CMYK class are marked as not cacheable, so releaseReader disposes
			// them instead of pooling them.
			reader = new ImageReaderCache.Reader(r, suffix+useNative+rasterOnly+cmyk, !(r instanceof CMYKJPEGImageReader));
		}
		setInput();
	}
	
	public ImageReader getReader()	
	{
		if(reader == null) loadReader();
		return reader == null ? null : reader.getReader();
	}

	public void dispose()
	{
		closeInput();
		if(reader!=null)
		{
			ImageReaderCache.releaseReader(reader);
			reader=null;
		}
	}


}
