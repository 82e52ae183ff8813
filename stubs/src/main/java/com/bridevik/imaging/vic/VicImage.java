/* Stand-in for the native Windows "Vic" imaging library binding: not the real library. The
 * image work hands on to javax.imageio and Java2D. */
package com.bridevik.imaging.vic;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class VicImage {
	private final String path;
	private BufferedImage image;

	private VicImage(String path) {
		this.path = path;
	}

	/** null when the file does not exist. */
	public static VicImage CreateVicImageInstanse(String path) {
		return new File(path).isFile() ? new VicImage(path) : null;
	}

	public void LoadImage() throws IOException {
		BufferedImage read = ImageIO.read(new File(path));
		if (read == null) throw new IOException("Vic: cannot read " + path);
		image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(read, 0, 0, java.awt.Color.white, null);
		g.dispose();
	}

	public int GetImageWidth() {
		return image.getWidth();
	}

	public int GetImageHeight() {
		return image.getHeight();
	}

	public void ScaleImage(Dimension d) {
		BufferedImage scaled = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
		g.dispose();
		image = scaled;
	}

	/** copy: hand out a copy rather than the image itself. */
	public BufferedImage GetBufferedImage(boolean copy) {
		if (!copy) return image;
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		result.setData(image.getData());
		return result;
	}

	private void writeJpeg(OutputStream stream, int quality) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(stream);
		try {
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100.0f);
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		}
		finally {
			out.close();
			writer.dispose();
		}
	}

	public void SaveAsJpegSimple(String dst, int quality) throws IOException {
		OutputStream out = new java.io.FileOutputStream(dst);
		try {
			writeJpeg(out, quality);
		}
		finally {
			out.close();
		}
	}

	public byte[] getJPEGByteArray(int quality) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeJpeg(out, quality);
		return out.toByteArray();
	}

	public byte[] getTIFFByteArray() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "tiff", out);
		return out.toByteArray();
	}

	public void FreeImage() {
		if (image != null) image.flush();
		image = null;
	}
}
