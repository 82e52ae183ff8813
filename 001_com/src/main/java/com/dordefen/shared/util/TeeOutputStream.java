/*
 * Output stream that copies each write, single byte or range, to a PrintStream and then to a log
 * stream, in that order.
 */
package com.dordefen.shared.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Writes every byte both to the original stream and to the log.
 */
public class TeeOutputStream extends OutputStream {
	private final PrintStream original;
	private final OutputStream log;

	public TeeOutputStream(final PrintStream original, final OutputStream log) {
		this.original = original;
		this.log = log;
	}

	public void write(final int b) throws IOException {
		original.write(b);
		log.write(b);
	}

	public void write(final byte[] b, final int off, final int len) throws IOException {
		original.write(b, off, len);
		log.write(b, off, len);
	}

	public void flush() throws IOException {
		original.flush();
		log.flush();
	}

	/**
	 * Flushes both streams but closes only the log; the original PrintStream stays open.
	 */
	public void close() throws IOException {
		flush();
		log.close();
	}
}
