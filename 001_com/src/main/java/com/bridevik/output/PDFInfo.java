/*
 * Supplies one image to DLPdfGraphics2D.DrawImage: ready data, a file for fallbacks, the decoded
 * image, opacity, tile settings and an optional mask.
 */
package com.bridevik.output;

import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public interface PDFInfo
{
	public PDFImageInfo getPDFReadyImage(Dimension renderSize);
	public File getPDFImageName();
	public BufferedImage getImage();
	public float getTranparency();
	public boolean isTile();
	public int getTileResolution();
	public ImageMask getImageMask();
	
}
