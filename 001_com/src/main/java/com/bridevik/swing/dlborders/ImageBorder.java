/*
 * Abstract base for borders drawn from image files named by imageDir plus imageName. loadImage
 * rasterizes vector files through ImageView and sends other formats to the shared image loader,
 * giving null when the file is absent. drawImage places the image in a location rectangle with an
 * optional rotation and then restores the caller's transform; a PDF graphics gets the file itself
 * instead of a raster. setParams must run before the one-argument loadImage and scaleImageSize
 * overloads, because they read imageSize.
 */
package com.bridevik.swing.dlborders;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.MemoryManager;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.swing.ImageView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.swing.border.Border;

public abstract class ImageBorder extends PictureBorder implements DLBorder
{
	public static final float printFactor = 4.1666665f; //Printing has a factor of 300dpi/72dpi = 4.1666665

	/**
	 * Used by setParams when the map has no "imageSize" entry.
	 */
	protected java.awt.Dimension defaultImageSize = new Dimension(72,72);
	/**
	 * Stays null until setParams runs; loadImage(File) and scaleImageSize(Component) pass it on
	 * unchanged.
	 */
	protected java.awt.Dimension imageSize = null;

	protected String imageDir = null;
	protected String imageName = null;
	protected double scale = 1.0;

	/**
	 * Returns the whole area as the crop; subclasses override this to clip to a shape or an inset.
	 */
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height)
	{
		return new Rectangle(x,y,width,height);
	}

	protected BufferedImage loadImage(File file)
	{
		return loadImage(file, imageSize);
	}
	
	/**
	 * Returns null when the file does not exist. For vector files the image's own size is scaled
	 * against the requested size, and the raster is given that scaled width and height.
	 */
	protected BufferedImage loadImage(File file, Dimension size)
	{
		BufferedImage bi = null;
		if(file.exists())
		{
			if(AsynchImageLoader.isVectorGraphicsImage(file) )
			{
				Dimension realImageSize;
				try
				{
					realImageSize = Imaging.getImageSize(file);
				}
				catch (Exception e)
				{
					// If the size cannot be read, the requested size is used, so the raster
					// matches size exactly.
					realImageSize = size; //default to required size. TODO Do something smarter
				}
				Rectangle targetSize = GeometricTransforms.scaleRectToFillTarget(new Rectangle(realImageSize), new Rectangle(size));
				// Only the dimensions matter here; moving the rectangle to the origin makes the
				// drawing start at the raster's top-left corner.
				targetSize.setLocation(0,0);
				bi = new BufferedImage(targetSize.width, targetSize.height, BufferedImage.TYPE_INT_ARGB);
				Graphics g = bi.getGraphics();
				
				ImageView.svgDrawImage(g, file, targetSize, 1, 0, null);
				g.dispose();
			}
			else
			{
				bi = MemoryManager.getImageLoader().loadImage(file, size);
			}
		}
		
		return bi;
	}
	
	/**
	 * The translation lets every later draw use 0,0. Rotation turns about the centre of the
	 * location in those local coordinates; for a 100x50 location that is (50,25).
	 */
	protected void drawImage(BufferedImage image, File imageFile, Graphics g, Rectangle location, int rotation)
	{
		AffineTransform svTranform = ((Graphics2D) g).getTransform();
		((Graphics2D) g).translate(location.x, location.y);
		if (rotation != 0)
		{
			Point center = new Point((location.width / 2), (location.height / 2));
			((Graphics2D) g).rotate(GeometricTransforms.degree2Radian(rotation), center.x, center.y);
		}

		// PDF output draws from the file even when image is null; other graphics stretch the whole
		// raster into the location.
		if(g instanceof DLPdfGraphics2D && imageFile != null && imageFile.exists())
		{
			ImageView.DrawImage(g, true, imageFile, new Rectangle(0,0,location.width,location.height), 1, 0, null);
		}
		else if(image != null)
		{
			((Graphics2D) g).drawImage(image, 0, 0, location.width, location.height, 0, 0, image.getWidth(), image.getHeight(), null);
		}

		((Graphics2D) g).setTransform(svTranform);
	}

	/**
	 * When printing, a raster five times larger is requested and then drawn down into the
	 * location; a 100x40 location loads a 500x200 image. The drawing is never rotated.
	 */
	protected void drawImage(Graphics g, File file, Rectangle location, boolean printing)
	{
		Dimension size = printing ? new Dimension(5*location.width, 5*location.height) : new Dimension(location.width, location.height);
	
		BufferedImage bi = loadImage(file, size);
		drawImage(bi, file, g, location,0 );
	}

	protected Dimension scaleImageSize(Component c, Dimension imageSize)
	{
		Dimension result = new Dimension();
		float scaleFactor = calcScale(c);
		// The products are truncated toward zero; for example, 72 at a scale of 1.5 gives 108.
		result.width = new Float(imageSize.width * scaleFactor).intValue();
		result.height = new Float(imageSize.height * scaleFactor).intValue();

		return result;
	}

	protected Dimension scaleImageSize(Component c)
	{
		return scaleImageSize(c, imageSize);
	}

	public Map getParams()
	{
		Map params = super.getParams();
		params.put("image", imageName);
		params.put("imageSize", imageSize);
		return params;
	}

	public void setParams(Map params)
	{
		super.setParams(params);

		imageName = (String) params.get("image");
		Dimension d = (Dimension) params.get("imageSize");

		imageSize = d == null ? defaultImageSize : d;
	}

	protected void setImageFile(String fileName)
	{
		imageName = fileName;
	}

	/**
	 * The path is a plain string concatenation, so imageDir must already end with a separator.
	 */
	public File getImageFile()
	{
		return new File(imageDir + imageName);
	}
	
	public File getImageFile(String imgName)
	{
		return new File(imageDir + imgName);
	}

	public double getScale()
	{
		return scale;
	}

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public String getImageDir()
	{
		return imageDir;
	}

	public void setImageDir(String imageDir)
	{
		this.imageDir = imageDir;
	}

	@Override
	public Border getBorder() 
	{
		return this;
	}

	@Override
	public boolean isBorderOpaque() 
	{
		return true;
	}
}
