/*
 * Unpacks a TYPE_INT_RGB image into a flat array of three bytes per pixel, in red, green, blue
 * order and row after row, and repacks such an array into a new image. toBufferedImage uses the
 * stored width and height, so the array must come from an image of the same size.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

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
		imageToInfo(image);
	}
	
	private void imageToInfo(BufferedImage image)
	{
		width = image.getWidth();
		height = image.getHeight();
		columnBytes = 3;		// images are saved in red-green-blue fashion
		rowBytes = width * 3;	// images are saved in red-green-blue fashion
		// For a 500x320 image this array holds 500*320*3 = 480000 bytes.
		imagePixels = new byte[3*width*height];
		
		//convert from image to byte array
		int data[] = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
		
		// Pixel i fills bytes 3i to 3i+2, so the packed value 0x00FF8040 becomes the bytes 0xFF,
		// 0x80 and 0x40.
		for(int i = 0; i < data.length; i++)		
		{
			imagePixels[i*3]	= (byte) ((data[i] >> 16) & 0xFF);
			imagePixels[i*3+1]	= (byte) ((data[i] >> 8 ) & 0xFF);
			imagePixels[i*3+2]	= (byte) (data[i] & 0xFF);
		}
	}

	public  BufferedImage toBufferedImage(byte[] srcImagePixels)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		int[] data = new int[width * height];
		for( int i = 0; i < data.length; i++ )
		{
			// The masks undo sign extension of Java's signed bytes: the byte 0xFF is -1, and
			// -1<<16 masked with 0xff0000 gives 0xFF0000.
			data[i] = (((srcImagePixels[i*3])<<16) & 0xff0000) + 
					  (((srcImagePixels[i*3+1])<<8) & 0xff00) + 
					  ((srcImagePixels[i*3+2]) & 0xff);
		}
		
		int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		System.arraycopy(data, 0, pixels, 0, pixels.length);
		
		return image;
		
	}
	
	
}
