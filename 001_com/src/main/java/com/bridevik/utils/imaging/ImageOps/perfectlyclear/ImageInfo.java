package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import java.awt.image.BufferedImage;

/**
 * The pixels handed to the enhancement library: packed R,G,B bytes as RedEyeReduction.ImageInfo
 * makes them. The library works on imagePixels in place, and toBufferedImage() rebuilds the image
 * from them.
 */
public class ImageInfo extends com.bridevik.utils.imaging.ImageOps.RedEyeReduction.ImageInfo {

	public ImageInfo(BufferedImage image)
	{
		super(image);
	}

	public BufferedImage toBufferedImage()
	{
		return toBufferedImage(getImagePixels());
	}
}
