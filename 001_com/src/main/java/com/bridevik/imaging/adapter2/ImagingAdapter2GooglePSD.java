/*
 * Reads Photoshop PSD images with a parser library and serves them through the adapter's size and
 * BufferedImage operations. Every image entry point builds a PsdStream, which parses the whole
 * input in its constructor. During that parse it collects the header, the layer records and the
 * first three image-data channels, then builds a BufferedImage from them. Only the File variant of
 * getBufferedImage also fetches an embedded ICC profile through Sanselan; after scaling, the image
 * is filtered into sRGB pixel by pixel. The thumbnail methods return false or null.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.BufferedImageConsumer;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.sanselan.Sanselan;

import psd.model.Layer;
import psd.model.LayersContainer;
import psd.parser.ColorMode;
import psd.parser.PsdFileParser;
import psd.parser.header.Header;
import psd.parser.header.HeaderSectionHandler;
import psd.parser.imagedata.ImageDataSectionHandler;
import psd.parser.layer.LayerParser;
import psd.parser.layer.LayersSectionHandler;
import psd.util.BufferedImageBuilder;

/**Adapter used to read PSD files with java-psd-library. */
public class ImagingAdapter2GooglePSD extends ImagingAdapter2
{
	public static ImagingAdapter2GooglePSD factoryMethod()
	{
		return new ImagingAdapter2GooglePSD();
	}
	
	/** @see ImagingAdapter2#getName() */
	@Override
	public String getName() { return "java-psd-library"; }

	public Dimension getImageSize(File file) throws Exception
	{
		Dimension result = null;
		// The stream is closed here only when reading fails. On success, PsdStream closes it by
		// closing the BufferedInputStream that wraps it.
		FileInputStream stream = new FileInputStream(file);
		try{
			result = getImageSize(stream, file.getName());
		}catch(Exception e){
			stream.close();
			throw e;
		}
		return result;
	}
	
	/** @see ImagingAdapter2#getImageSize(InputStream, String) */
	@Override
	public Dimension getImageSize(InputStream in, String name) throws Exception
	{
		Dimension result = null;
		// Getting the size costs a full parse, image data included, because PsdStream decodes
		// everything in its constructor.
		PsdStream pdf = new PsdStream(in, name);
		if(pdf != null)		
			result = new Dimension(pdf.getWidth(), pdf.getHeight());
		return result;
	}
	
	/** @see ImagingAdapter2#getImage(File, Dimension) */
	@Override
	public Image getImage(File filepath, Dimension d) throws Exception
	{
		return this.getBufferedImage(filepath, d);
	}

	/** @see ImagingAdapter2#getBufferedImage(File, Dimension) */
	@Override
	public BufferedImage getBufferedImage(File file, Dimension d) throws Exception
	{
		BufferedImage result = null;
		FileInputStream stream = new FileInputStream(file);
		try{
			// getICCProfile reads the file a second time, separately from the stream. A null
			// profile leaves the colors unconverted.
			result = getBufferedImage(stream, file.getName(), d, getICCProfile(file));
		}catch(Exception e){
			stream.close();
			throw e;
		}
		return result;
	}

	/** @see ImagingAdapter2#getBufferedImage(InputStream, String, Dimension) */
	@Override
	public BufferedImage getBufferedImage(InputStream in, String name, Dimension d) throws Exception
	{
		return getBufferedImage(in, name, d, null);
	}

	private BufferedImage getBufferedImage(InputStream in, String name, Dimension d, ICC_Profile icc) throws Exception
	{
		BufferedImage result = null;
		PsdStream pdf = new PsdStream(in, name);
		
		if(pdf != null)		
			result = pdf.getImage();
		
		if(result != null)
		{
			// Scaling runs before the color conversion, so the per-pixel filter works on the
			// scaled image.
			result = Imaging.scaleImage(result, d);
			result = convertProfile(result, icc);
		}
		return result;
	}
	
	/** @see ImagingAdapter2#getBufferedImage(byte[], String, Dimension) */
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception
	{
		// A byte array carries no file for Sanselan to read, so no profile conversion is applied.
		return getBufferedImage(new ByteArrayInputStream(bytes), name, d);
	}

	private BufferedImage convertProfile(BufferedImage bi, ICC_Profile srcProfile)
	{
		BufferedImage result = bi;
		if(srcProfile!=null)
		{
			SpaceConversion filter = new SpaceConversion(srcProfile);
            // If the filter pipeline throws, the error is logged and the scaled but unconverted
            // image is returned.
            try{
                BufferedImageConsumer bic = new BufferedImageConsumer();
                bic.setColorModel(result.getColorModel());
                new FilteredImageSource(result.getSource(), filter).startProduction(bic);
                result = bic.getImage();
            }catch (Exception e){
            	Debug.debug("ImageTransforms ConvertTo", e);
            }
		}
		return result;
	}
	
	/**
	 * Returns the source ICC profile or NULL if not found
	 */
	private ICC_Profile getICCProfile(File file)
	{
		ICC_Profile icc = null;
		try{
			// Any failure to read the profile is logged and treated as having no profile.
			icc = Sanselan.getICCProfile(file);
		}catch(Exception e){
			icc = null;
			Debug.debug("Failed to getICC profile from " + file.getPath());
		}
		return icc;
	}
	
	/** Method not implemented */
	@Override
	public boolean createJPEGThumbnail(File filename, File destination, Dimension max_dimensions, int jpeg_quality) throws Exception
	{ return false;	}

	/** Method not implemented */
	@Override
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception 
	{ return null; }

	/**
	 * Only the "psd" suffix is reported as a supported file type.
	 */
	private static final String[] filetypes = {"psd"};
	@Override
	protected String[] getFiletypes() { return filetypes; }	
	
	class SpaceConversion extends RGBImageFilter
	{
		ICC_Profile srcProfile;
		ICC_ColorSpace colorSpace;
		/**
		 * Each pixel goes from the source profile to CIE XYZ and then to standard sRGB.
		 */
		ICC_ColorSpace sRGB = (ICC_ColorSpace)ColorSpace.getInstance(ColorSpace.CS_sRGB);
		
		public SpaceConversion(ICC_Profile icc)
		{
			srcProfile = icc;
			colorSpace = new ICC_ColorSpace(icc);
		}

		@Override
		public int filterRGB(int x, int y, int rgb) 
		{
			// For example, 0x80FF0000 keeps alpha 0x80000000 and becomes {1.0, 0.0, 0.0}. Results
			// are written back by truncating value*255, so 1.0 maps to 255.
			int a = rgb & 0xff000000;
			float[] oldColor = new float[] { ((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f };
			float[] tempColor = colorSpace.toCIEXYZ(oldColor);
			float[] newColor = sRGB.fromCIEXYZ(tempColor);
			return a + ((int)(newColor[0] * 255) << 16) + ((int)(newColor[1] * 255) << 8) + ((int)(newColor[2] * 255));
		}
	}
	
	public class PsdStream implements LayersContainer
	{
		private Header header;
		private List<Layer> layers = new ArrayList<Layer>();
		private BufferedImage image;
	    private String name;

	    public PsdStream(InputStream in, String name) throws IOException
		{
	        this.name = name;
	        // Only channel ids 0 to 2 are stored, as the image-data handler below enforces, so
	        // alpha and any extra channels are dropped.
	        final byte [][] channels = new byte[3][];
            PsdFileParser parser = new PsdFileParser();

            // The parser calls these handlers during parse, and they fill the header, the flat
            // layer list and the channel array.
            parser.getHeaderSectionParser().setHandler(new HeaderSectionHandler()
            {
                public void headerLoaded(Header h)
                {
                    header = h;
                }
            });
            final List<Layer> fullLayersList = new ArrayList<Layer>();
            parser.getLayersSectionParser().setHandler(new LayersSectionHandler()
            {
                public void createLayer(LayerParser parser)
                {
                    fullLayersList.add(new Layer(parser));
                }
            });
            parser.getImageDataSectionParser().setHandler(new ImageDataSectionHandler()
            {
                public void channelLoaded(int channelId, byte[] channelData)
                {
                    if (channelId >= 0 && channelId < 3)
                        channels[channelId] = channelData;
                }
            });
            BufferedInputStream stream = new BufferedInputStream(in);
            parser.parse(stream);
            stream.close();

            layers = makeLayersHierarchy(fullLayersList);
            // A grayscale file supplies one plane, which is copied into the other two so that the
            // builder receives three equal planes.
            if (parser.getHeaderSectionParser().getHeader().getColorMode() == ColorMode.GRAYSCALE)
                channels[1] = channels[2] = channels[0];            
            image = new BufferedImageBuilder(channels, header.getWidth(), header.getHeight()).makeImage();
	    }

        /**
         * Rebuilds folder nesting from the flat layer list with a stack. HIDDEN opens a new group.
         * FOLDER pops the innermost group, adopts its layers, and falls through to NORMAL, so the
         * folder itself lands in the enclosing group or in the root list. HIDDEN markers are never
         * added anywhere. For example, [HIDDEN, A, B, FOLDER F, C] gives roots [F, C], with F
         * holding A and B.
         */
        private List<Layer> makeLayersHierarchy(List<Layer> layers)
        {
            LinkedList<LinkedList<Layer>> layersStack = new LinkedList<LinkedList<Layer>>();
            ArrayList<Layer> rootLayers = new ArrayList<Layer>();
            for(Layer layer : layers){
                switch (layer.getType()) {
                    case HIDDEN: {
                        layersStack.addFirst(new LinkedList<Layer>());
                        break;
                    }
                    case FOLDER: {
                        // The assert is checked only when assertions are enabled. Without them,
                        // removeFirst on an empty stack throws NoSuchElementException.
                        assert !layersStack.isEmpty();
                        LinkedList<Layer> folderLayers = layersStack.removeFirst();
                        for (Layer l : folderLayers)
                            layer.addLayer(l);
                    }
                    case NORMAL: {
                        if (layersStack.isEmpty())
                            rootLayers.add(layer);
                        else
                            layersStack.getFirst().add(layer);
                        break;
                    }
                    // With assertions disabled, layers of any other type are silently skipped.
                    default:
                        assert false;
                }
            }
            return rootLayers;
        }

        /**
         * Width and height come from the header captured by headerLoaded during the parse.
         */
        public int getWidth()
        {
            return header.getWidth();
        }

        public int getHeight()
        {
            return header.getHeight();
        }

	    public BufferedImage getImage()
        {
            return image;
        }

        /**
         * The layer accessors see only root-level layers; nested layers are reached through their
         * folder.
         */
        public Layer getLayer(int index)
        {
            return layers.get(index);
        }

        public int indexOfLayer(Layer layer)
        {
            return layers.indexOf(layer);
        }

        public int getLayersCount()
        {
            return layers.size();
        }

        /**
         * The name is whatever the caller passed in, which is the file name for the File variants.
         */
        @Override
        public String toString()
        {
            return name;
        }
    }

}
