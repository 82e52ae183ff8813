package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/** An imaging adapter that writes JPEG; quality as the program uses it (0..100). */
public interface JPEGWriter {
	void writeImageToJPEG(BufferedImage src, OutputStream stream, int quality) throws Exception;
}
