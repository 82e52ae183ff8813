package com.bridevik.imaging;

import java.io.IOException;

/**
 * The EXIF data of an APP1 segment: the entries of one image file directory (IFD) at a time,
 * starting with IFD0; nextIFD() moves on to the next directory of the chain.
 */
public class APP1Segment {

	public static class Entry {
		private final int tagNr;
		private final int type;
		private final int count;
		private final int value;

		Entry(int tagNr, int type, int count, int value) {
			this.tagNr = tagNr;
			this.type = type;
			this.count = count;
			this.value = value;
		}

		public int getTagNr() {
			return tagNr;
		}

		/** The value for a single BYTE, SHORT or LONG; otherwise the offset of the values. */
		public int getValue() {
			return value;
		}
	}

	private final byte[] data;
	private final int tiffStart;
	private boolean bigEndian = true;
	private Entry[] entries = new Entry[0];
	private int nextIFDOffset = 0;

	public APP1Segment(Segment s) throws IOException {
		data = s.getData();
		tiffStart = 6;
		if (data.length < 14 || data[0] != 'E' || data[1] != 'x' || data[2] != 'i' || data[3] != 'f') {
			return;
		}
		bigEndian = data[tiffStart] == 'M';
		readIFD(readInt(tiffStart + 4, 4));
	}

	private int readInt(int pos, int size) {
		if (pos < 0 || pos + size > data.length) return 0;
		int v = 0;
		for (int i = 0; i < size; i++) {
			int b = data[pos + (bigEndian ? i : size - 1 - i)] & 0xff;
			v = (v << 8) | b;
		}
		return v;
	}

	private void readIFD(int offset) {
		int pos = tiffStart + offset;
		int n = readInt(pos, 2);
		if (offset <= 0 || pos + 2 + n * 12 > data.length) {
			entries = new Entry[0];
			nextIFDOffset = 0;
			return;
		}
		entries = new Entry[n];
		for (int i = 0; i < n; i++) {
			int e = pos + 2 + i * 12;
			int type = readInt(e + 2, 2);
			int count = readInt(e + 4, 4);
			int value;
			if (count == 1 && (type == 1 || type == 6 || type == 7)) value = data[e + 8] & 0xff;
			else if (count == 1 && (type == 3 || type == 8)) value = readInt(e + 8, 2);
			else value = readInt(e + 8, 4);
			entries[i] = new Entry(readInt(e, 2), type, count, value);
		}
		nextIFDOffset = readInt(pos + 2 + n * 12, 4);
	}

	public int getEntryCount() {
		return entries.length;
	}

	public Entry getEntry(int i) {
		return entries[i];
	}

	/** Moves to the next IFD; false when there is none. */
	public boolean nextIFD() {
		if (nextIFDOffset == 0) return false;
		readIFD(nextIFDOffset);
		return entries.length > 0;
	}
}
