package com.bridevik.imaging;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads an image header: check() tells whether the format is known and fills the bits per pixel
 * (all channels together, e.g. 24 for RGB, 8 for grey, 32 for CMYK or RGBA). JPEG is read from
 * its frame header, so CMYK JPEGs are told apart too; other formats through ImageIO.
 */
public class ImageInfo {
	private InputStream in = null;
	private int bitsPerPixel = -1;

	public ImageInfo() {
	}

	public void setInput(InputStream in) {
		this.in = in;
	}

	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	public boolean check() {
		bitsPerPixel = -1;
		try {
			if (!in.markSupported()) {
				in = new java.io.BufferedInputStream(in);
			}
			in.mark(2);
			int b1 = in.read();
			int b2 = in.read();
			in.reset();
			if (b1 == 0xFF && b2 == 0xD8) {
				return checkJpeg(new DataInputStream(in));
			}
			// Closing the ImageIO stream drops its cache; the stream it reads from stays open.
			try (ImageInputStream iis = ImageIO.createImageInputStream(in)) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
				if (!readers.hasNext()) return false;
				ImageReader reader = readers.next();
				try {
					reader.setInput(iis, true, true);
					Iterator<ImageTypeSpecifier> types = reader.getImageTypes(0);
					if (!types.hasNext()) return false;
					bitsPerPixel = types.next().getColorModel().getPixelSize();
					return true;
				}
				finally {
					reader.dispose();
				}
			}
		}
		catch (IOException e) {
			return false;
		}
	}

	private boolean checkJpeg(DataInputStream data) throws IOException {
		data.skipBytes(2);
		while (true) {
			int marker = data.readUnsignedByte();
			if (marker != 0xFF) return false;
			int type = data.readUnsignedByte();
			while (type == 0xFF) type = data.readUnsignedByte();
			if (type == 0xD9 || type == 0xDA) return false;
			int length = data.readUnsignedShort();
			boolean sof = type >= 0xC0 && type <= 0xCF && type != 0xC4 && type != 0xC8 && type != 0xCC;
			if (sof) {
				int precision = data.readUnsignedByte();
				data.readUnsignedShort();
				data.readUnsignedShort();
				int components = data.readUnsignedByte();
				bitsPerPixel = precision * components;
				return true;
			}
			data.skipBytes(length - 2);
		}
	}
}
