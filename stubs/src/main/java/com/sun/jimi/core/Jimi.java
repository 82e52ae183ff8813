/* Stand-in for the Jimi image library (com.sun.jimi.core): not the real library. Reading and
 * writing hand on to javax.imageio (which reads and writes JPEG, PNG, GIF, BMP and TIFF). */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class Jimi {

	/** Reads the image (the type, a MIME type or extension, is only a hint). */
	public static JimiRasterImage getRasterImage(InputStream in, String type) throws IOException {
		// The type is dropped, so ImageIO works out the format from the stream's own bytes; in the
		// real Jimi the type picks the decoder.
		return getRasterImage(in);
	}

	public static JimiRasterImage getRasterImage(InputStream in) throws IOException {
		BufferedImage image = ImageIO.read(in);
		// Here a stream that no installed ImageIO reader understands fails with an IOException;
		// the real Jimi reports such failures as JimiException.
		if (image == null) throw new IOException("Jimi: no reader for this image");
		return new JimiRasterImage(image);
	}

	/** An unreadable image throws java.io.UncheckedIOException. */
	public static ImageProducer getImageProducer(InputStream in, String type) {
		return getImageProducer(in);
	}

	public static ImageProducer getImageProducer(InputStream in) {
		try {
			return getRasterImage(in).getImageProducer();
		}
		catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static void putImage(String mimeType, RenderedImage image, String path) throws IOException {
		ImageOutputStream out = ImageIO.createImageOutputStream(new File(path));
		try {
			write(mimeType, image, out);
		}
		finally {
			out.close();
		}
	}

	public static void putImage(String mimeType, RenderedImage image, OutputStream stream) throws IOException {
		ImageOutputStream out = ImageIO.createImageOutputStream(stream);
		try {
			write(mimeType, image, out);
		}
		finally {
			out.flush();
			out.close();
		}
	}

	private static void write(String mimeType, RenderedImage image, ImageOutputStream out) throws IOException {
		java.util.Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(mimeType);
		if (!writers.hasNext()) throw new IOException("Jimi: no writer for " + mimeType);
		ImageWriter writer = writers.next();
		if ("image/jpeg".equals(mimeType) && image.getColorModel().hasAlpha()) {
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawRenderedImage(image, new java.awt.geom.AffineTransform());
			image = rgb;
		}
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), null);
		}
		finally {
			writer.dispose();
		}
	}
}
