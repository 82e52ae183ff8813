package com.bridevik.imaging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Buffered file stream that supports mark/reset, so a format sniffer can read the header and
 * rewind. Without a mark, reset() goes back to the start of the file.
 */
public class ResetabaleFileInputStream extends BufferedInputStream {
	private final File file;

	public ResetabaleFileInputStream(File file) throws IOException {
		super(new FileInputStream(file));
		this.file = file;
	}

	public synchronized void reset() throws IOException {
		if (markpos < 0) {
			in.close();
			in = new FileInputStream(file);
			buf = new byte[buf.length];
			count = 0;
			pos = 0;
			return;
		}
		super.reset();
	}
}
