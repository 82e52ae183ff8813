package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/** An imaging adapter that writes PNG. */
public interface PNGWriter {
	void writeImageToPNG(BufferedImage src, OutputStream stream) throws IOException;
}
