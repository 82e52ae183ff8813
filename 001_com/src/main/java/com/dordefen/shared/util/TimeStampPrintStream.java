/*
 * PrintStream with auto-flush that writes an HH:mm:ss.SSS stamp before the first byte of each
 * line.
 */
package com.dordefen.shared.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PrintStream that starts every line with a time stamp.
 */
public class TimeStampPrintStream extends PrintStream {
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS ");
	private boolean lineStart = true;

	public TimeStampPrintStream(final OutputStream out) {
		super(out, true);
	}

	public synchronized void write(final int b) {
		if (lineStart) {
			// The stamp is taken when a line's first byte arrives, not when the previous newline
			// was written.
			lineStart = false;
			final byte[] stamp = format.format(new Date()).getBytes();
			super.write(stamp, 0, stamp.length);
		}
		super.write(b);
		if (b == '\n') {
			lineStart = true;
		}
	}

	public synchronized void write(final byte[] buf, final int off, final int len) {
		for (int i = 0; i < len; i++) {
			// Every byte goes through write(int) so newlines inside the range are seen; & 0xFF
			// undoes the sign extension of the byte.
			write(buf[off + i] & 0xFF);
		}
	}
}
