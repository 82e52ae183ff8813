package com.bridevik.imaging;

import java.awt.image.BufferedImage;

/** An imaging adapter that encodes TIFF. */
public interface TIFFWriter {
	byte[] writeImageToTIFF(BufferedImage src) throws Exception;
}
