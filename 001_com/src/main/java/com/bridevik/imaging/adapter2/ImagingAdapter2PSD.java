/*
 * Reads Photoshop PSD data through a PSD parser and flattens its layers into one scaled
 * BufferedImage. A single layer with pixels is returned as it is. Several such layers are drawn,
 * in list order, onto an ARGB canvas sized from the header. The size queries prefer the largest
 * layer extent and fall back to the header. Thumbnail creation is not supported and returns false
 * or null.
 */
package com.bridevik.imaging.adapter2;

import com.alternativagame.resource.utils.psd.PSDParser;
import com.alternativagame.resource.utils.psd.layer.PSDLayerPixelData;
import com.alternativagame.resource.utils.psd.layer.PSDLayerStructure;
import com.alternativagame.resource.utils.psd.section.PSDHeader;
import com.alternativagame.resource.utils.psd.section.PSDLayerAndMask;
import com.alternativagame.resource.utils.psd.types.Rect;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagingAdapter2PSD extends ImagingAdapter2 
{
	public static ImagingAdapter2PSD factoryMethod()
	{
		return new ImagingAdapter2PSD();
	}

	public String getName()
	{
		return "PSDReader";
	}

	/**
	 * Width and height are maximised separately over layers that have pixels; for example, layers
	 * of 100x50 and 80x120 give 100x120. The result is null when no layer has pixels. Layers and
	 * pixel data are matched by position in their two lists.
	 */
	private Dimension getImageSize(PSDLayerAndMask layerAndMask)
	{
		List<PSDLayerStructure> layers = layerAndMask.getLayers();
		List<PSDLayerPixelData> images = layerAndMask.getImageLayers();
		
		Dimension result = null;
		int i = 0;
		for(PSDLayerStructure layer: layers)
		{
			PSDLayerPixelData pixelData = images.get(i++);

			BufferedImage image = pixelData.getImage();
			if(image != null)
			{
				if(result == null)
					result = new Dimension(image.getWidth(), image.getHeight());
				else
					result = new Dimension(Math.max(image.getWidth(), result.width), Math.max(image.getHeight(), result.height));
			}
		}
		
		return result;
	}
	
	/**
	 * Never throws from parsing: a header failure falls back to the Sanselan adapter on the same
	 * stream, and if that also fails, null is returned after logging.
	 */
	public static final Dimension bulletProofGetImageSize(InputStream in, String name) throws Exception
	{
		Dimension result = null;
        try
        {
            PSDParser parser = new PSDParser(in);
            PSDHeader header = parser.getHeader();
            result = new Dimension(header.getColumns(), header.getRows());
        }
        catch(Exception e)
        {
        	Debug.debug("recovered: "+name+"  -  "+e);
        	
        	// try it with sanselan
        	try
        	{
     			result = ImagingAdapter2Sanselan.bulletProofGetImageSize(in, name);
        	}
        	catch(Exception ex)
        	{
        		Debug.debug("second time: "+name+"  -  "+e);
        	}
        }

        return result;
	}
	
	public Dimension getImageSize(InputStream is, String name) throws Exception
	{
        PSDParser parser = new PSDParser(is);
        PSDLayerAndMask layerAndMask = parser.getLayerAndMask();
		
        Dimension result = getImageSize(layerAndMask);
	        
        // Used when no layer carries pixel data.
        if(result == null)
			result = new Dimension(parser.getHeader().getColumns(), parser.getHeader().getRows());

        return result;
	}

	public Image getImage(File filepath, Dimension d) throws Exception
	{
		return getBufferedImage(filepath, d);
	}
	
	public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception
	{
		BufferedImage result = null;
		
		// The stream is closed on both the success and the failure path.
		java.io.FileInputStream stream = new java.io.FileInputStream(filepath);
		try
		{
			result = getBufferedImage(stream, filepath.getName(), d);

			stream.close();
		}
		catch(Exception e)
		{
			stream.close();
			throw e;
		}
		
		return result;
	}
	
	public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception
	{
        PSDParser parser = new PSDParser(is);
        
        PSDLayerAndMask layerAndMask = parser.getLayerAndMask();
		List<PSDLayerStructure> layers = layerAndMask.getLayers();
		List<PSDLayerPixelData> images = layerAndMask.getImageLayers();

		Dimension imageSise = getImageSize(layerAndMask);
		
		// These two lists stay index-aligned, so entry i in each describes the same layer.
		ArrayList<BufferedImage> theImages = new ArrayList<BufferedImage>();
		ArrayList<Rect> locations = new ArrayList<Rect>();
		
		int index = 0;
		for(PSDLayerStructure layer: layers)
		{
			PSDLayerPixelData pixelData = images.get(index++);

			BufferedImage image = pixelData.getImage();
			if(image!=null)
			{
				theImages.add(image);
				locations.add(layer.getBounds());
				
				Debug.debug("got psd image # "+index);
			}
		}

		BufferedImage result = null;
		// One layer is returned at its own size without compositing. With no layers the result
		// stays null and scaling is skipped.
		if(theImages.size()==1)
			result = theImages.get(0);
		else if(theImages.size()>1)
		{
			if(imageSise==null)
				imageSise = bulletProofGetImageSize(is, name);
			
			// Canvas width and height come from the header's columns and rows. Later layers paint
			// over earlier ones.
			result = new BufferedImage(parser.getHeader().getColumns(), parser.getHeader().getRows(), BufferedImage.TYPE_INT_ARGB);

			java.awt.Graphics g = result.getGraphics();
			
			for(int i=0; i<theImages.size(); i++)
			{
				Rect rect = locations.get(i);
				BufferedImage image = theImages.get(i);
			
				// Each layer's pixels are stretched into its bounds rectangle on the canvas.
				g.drawImage(image, rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), 0, 0, image.getWidth(), image.getHeight(), null);
			}

			g.dispose();
		}
	        
		if(result!=null)
		{
			// Scaling to d happens only when a layer image was found.
			result = Imaging.scaleImage(result, d);
		}
		
		return result;
	}
	
	public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception
	{	
		return getBufferedImage(new ByteArrayInputStream(bytes), name, d);
	}
	
	public boolean createJPEGThumbnail(File filename, File destination, Dimension max_dimensions, int jpeg_quality) throws Exception
	{
		return false;
	}
	
	public byte[] createThumbnailAsJPEGByteArray(File file, Dimension max_dimensions, int jpeg_quality) throws Exception
	{
		return null;
	}
	
	/**
	 * Only the "psd" extension is registered for this adapter.
	 */
	private static final String[] filetypes = new String[] { "psd" };
	protected String[] getFiletypes()
	{
		return filetypes;
	}
}
