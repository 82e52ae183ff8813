/*
 * Turns a mask image file into a grayscale byte array, one byte per pixel, that ImageMasking uses
 * as the alpha channel of a picture. normalizeMask must run first to record the picture's bounding
 * box, the size of the box the mask covers and the rotation. getImageMask then scales, offsets and
 * rotates the mask file onto a canvas of the requested size. getPDFImageMaskSize derives that size
 * from the mask file's own resolution, and toString feeds ImageMasking's cache key.
 */
package com.bridevik.utils.imaging.imagemasks;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.File;

/**
 * Represents a logical image masking. Contain File to mask, scale flag, bounding box and rotation.
 * Module for separate alpha channel of image
 * 
 */
public class ImageMask implements Cloneable {

	
	public final static int kMaskType = 1;
	public final static int kVingeteType = 2;
	
	/**
	 * Create image mask instance
	 * 
	 * @param mask
	 *            file, introducing transparency
	 */
	public ImageMask(File mask, boolean scale) {
		this.file = mask;
		this.scale = scale;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ImageMask c = (ImageMask) super.clone();
		if (imageBoundingBox != null)
			c.imageBoundingBox = new Rectangle(imageBoundingBox);
		if (imageBoxSize != null)
			c.imageBoxSize = new Dimension(imageBoxSize);
		return c;
	}

	/**
	 * Copies both arguments so later changes by the caller don't move the mask; until this runs
	 * the bounding box is null and getPDFImageMaskSize throws NullPointerException.
	 */
	public void normalizeMask(Rectangle imageBoundingBox, Dimension imageSize, int rotation) {
		this.imageBoundingBox = new Rectangle(imageBoundingBox);
		this.imageBoxSize = new Dimension(imageSize);
		this.imageRotation = rotation;
	}

	public File getFile() {
		return file;
	}

	public boolean isScale() {
		return scale;
	}

	@Override
	public String toString() {
		// Joins every field that shapes the mask, since ImageMasking.getHashKey relies on this
		// text to tell masks apart.
		return "MASK" + file.getPath() + scale + imageBoundingBox + imageBoxSize + imageRotation;
	}

	public ImageMasking getMaskingOp() {
		return new ImageMasking();
	}

	public Dimension getPDFImageMaskSize(float prefscale) {
		Dimension imageSise = imageBoundingBox.getSize();
		if (imageRotation==90 || imageRotation==270)
			imageSise = new Dimension(imageSise.height,imageSise.width);

		try {
			Dimension maskSize = Imaging.getImageSize(getFile());
			// The size grows or shrinks by the larger of the mask file's two ratios to the box: a
			// 200x100 box, a 400x300 mask file and prefscale 1 give ratios 2 and 3, so a 200x100
			// bounding box becomes 600x300.
			float scale = prefscale*Math.max((float)maskSize.width/imageBoxSize.width, (float)maskSize.height/imageBoxSize.height);
			imageSise = new Dimension((int)(imageSise.width*scale), (int)(imageSise.height*scale));
		} catch (Exception e) {
			// If the file's size can't be read, the error is logged and the unscaled size is
			// returned.
			Debug.debug(e);
		}
		return imageSise;
	}

	public byte[] getPDFImageMask(float scale) {
		return getImageMask(getPDFImageMaskSize(scale));
	}

	public byte[] getImageMask(Dimension imageSize) {
		byte[] result = null;

		// For a quarter turn the canvas is built in the unrotated orientation and turned at the
		// end by RotateImage.
		if (imageRotation==90 || imageRotation==270)
			imageSize = new Dimension(imageSize.height,imageSize.width);

		try {
		BufferedImage bi = MemoryManager.getImageLoader().loadImage(getFile());
		// One scale maps bounding-box units to canvas pixels: a 300-wide request over a 600x400
		// bounding box at (50,20) in a 700x450 box gives 0.5, a 350x225 mask area and a scaled
		// bounding box at (25,10).
		float scale = (float)imageSize.width/imageBoundingBox.width;
		Dimension scaledImageBoxSize = new Dimension((int)(imageBoxSize.width*scale), (int)(imageBoxSize.height*scale));
		Rectangle scaledImageBoundingBox = new Rectangle((int)(imageBoundingBox.x*scale), (int)(imageBoundingBox.y*scale), (int)(imageBoundingBox.width*scale), (int)(imageBoundingBox.height*scale));
		if (bi!=null) {
			Rectangle r;
			// Without the scale flag the mask keeps its aspect ratio via MyGeometry.scaleToFit;
			// with it, the mask is stretched over the whole box.
			if (! isScale())
				r = MyGeometry.scaleToFit(new Dimension(bi.getWidth(), bi.getHeight()), new Rectangle(scaledImageBoxSize), true);
			else
				r = new Rectangle(scaledImageBoxSize);

			// Moves the mask into canvas coordinates, so parts outside the picture's bounding box
			// fall off the canvas and are clipped.
			r.translate(-scaledImageBoundingBox.x, -scaledImageBoundingBox.y);

			BufferedImage maskingImage = new BufferedImage(imageSize.width, imageSize.height, BufferedImage.TYPE_BYTE_GRAY);
			Graphics2D g = maskingImage.createGraphics();
			g.setColor(Color.BLACK);
			// Black is zero, so any pixel the mask doesn't cover ends up fully transparent.
			g.fillRect(0, 0, maskingImage.getWidth(), maskingImage.getHeight());
			g.drawImage(bi, r.x, r.y, r.x + r.width, r.y + r.height, 0, 0, bi.getWidth(), bi.getHeight(), Color.BLACK, null);
			maskingImage = BaseImageTransforms.RotateImage(maskingImage, -imageRotation);
			g.dispose();

			WritableRaster writableRaster = maskingImage.getRaster();
			DataBufferByte dataBufferByte = (DataBufferByte) writableRaster.getDataBuffer();
			// A TYPE_BYTE_GRAY raster holds one byte per pixel, row by row, matching MaskFilter's
			// x + y * width index.
			result = dataBufferByte.getData();
			bi.flush();
		}

		} catch (Exception e){
			// Any failure yields null, which doMaskImage treats as no mask, returning the picture
			// unchanged.
			result = null;
		}

		return result;
	}

	int imageRotation;
	Rectangle imageBoundingBox;
	Dimension imageBoxSize;
	File file;
	boolean scale;

	public Dimension getImageBoxSize() {
		return imageBoxSize;
	}

	/**
	 * Stores the caller's Dimension itself, unlike normalizeMask, so later changes to it show
	 * through.
	 */
	public void setImageBoxSize(Dimension imageBoxSize) {
		this.imageBoxSize = imageBoxSize;
	}

	public Rectangle getVisibaleArea(){
		Rectangle r = new Rectangle(imageBoxSize);
		r.translate(-imageBoundingBox.x, -imageBoundingBox.y);
		return r;
	}
}
