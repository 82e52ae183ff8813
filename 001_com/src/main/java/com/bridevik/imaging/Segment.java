package com.bridevik.imaging;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One marker segment of a JPEG file: its marker byte (signed, e.g. -31 for APP1 0xE1) and its
 * data. The chain ends at the start of the scan data (SOS) or the end of the file.
 */
public class Segment {
	private final RandomAccessFile file;
	private final byte id;
	private final long dataOffset;
	private final int dataLength;

	Segment(RandomAccessFile file, long markerOffset) throws IOException {
		this.file = file;
		file.seek(markerOffset + 1);
		id = file.readByte();
		dataLength = file.readUnsignedShort() - 2;
		dataOffset = markerOffset + 4;
	}

	public int getId() {
		return id;
	}

	public byte[] getData() throws IOException {
		byte[] data = new byte[Math.max(0, dataLength)];
		file.seek(dataOffset);
		file.readFully(data);
		return data;
	}

	/** The following segment, or null after SOS, at the end of the file or on a broken marker. */
	public Segment getNextSegment() throws IOException {
		if ((id & 0xff) == 0xDA) return null;
		long next = dataOffset + dataLength;
		if (next + 4 > file.length()) return null;
		file.seek(next);
		if (file.readUnsignedByte() != 0xFF) return null;
		int type = file.readUnsignedByte();
		if (type == 0xD9) return null;
		return new Segment(file, next);
	}
}
