package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.LoaderNotifier;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * A list value implementing this can alter its image and supply a ready thumbnail.
 */
public interface ImageFilter {
	BufferedImage filterImage(BufferedImage bi);//filter the image before delivery

	BufferedImage getThumbnail(Dimension target, LoaderNotifier lf);//provide a thumbnail if one is available
}
