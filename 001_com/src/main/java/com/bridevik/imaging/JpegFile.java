package com.bridevik.imaging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Walks the marker segments of a JPEG file.
 */
public class JpegFile {
	private final RandomAccessFile file;

	public JpegFile(File f) throws IOException {
		file = new RandomAccessFile(f, "r");
	}

	/** The segment after the start-of-image marker, or null when this is no JPEG. */
	public Segment getFirstSegment() throws IOException {
		file.seek(0);
		if (file.length() < 6 || file.readUnsignedByte() != 0xFF || file.readUnsignedByte() != 0xD8) {
			return null;
		}
		if (file.readUnsignedByte() != 0xFF) return null;
		return new Segment(file, 2);
	}

	public void close() throws IOException {
		file.close();
	}
}
