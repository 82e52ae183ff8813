package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.bridevik.utils.imaging.ImageOps.RedEyeReduction.ImageFileHelper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The pixels handed to the enhancement library: a TYPE_INT_RGB image flattened into packed
 * R,G,B bytes, 3 per pixel, no row padding (as RedEyeReduction.ImageInfo). The library works on
 * imagePixels in place, and toBufferedImage() rebuilds the image from them.
 */
public class ImageInfo {

	int width, height, rowBytes, columnBytes;
	byte[] imagePixels;

	public int		getWidth()	{ return width;	}
	public int		getHeight()	{ return height; }
	public int		getRowBytes()	{ return rowBytes; }
	public int		getColumnBytes()	{ return columnBytes; }
	public byte[]	getImagePixels()	{ return imagePixels; }

	public ImageInfo(BufferedImage image)
	{
		image = ImageFileHelper.CorrectImage(image);
		width = image.getWidth();
		height = image.getHeight();
		columnBytes = 3;
		rowBytes = width * 3;
		imagePixels = new byte[3*width*height];
		int data[] = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
		for(int i = 0; i < data.length; i++)
		{
			imagePixels[i*3]	= (byte) ((data[i] >> 16) & 0xFF);
			imagePixels[i*3+1]	= (byte) ((data[i] >> 8 ) & 0xFF);
			imagePixels[i*3+2]	= (byte) (data[i] & 0xFF);
		}
	}

	public BufferedImage toBufferedImage()
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		for( int i = 0; i < pixels.length; i++ )
		{
			pixels[i] = ((imagePixels[i*3] << 16) & 0xff0000) |
					  ((imagePixels[i*3+1] << 8) & 0xff00) |
					  (imagePixels[i*3+2] & 0xff);
		}
		return image;
	}
}
