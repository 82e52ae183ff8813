package com.bridevik.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * OutputStream that hands each finished line to a log4j logger at one level; used to send
 * System.out and System.err to the log.
 */
public class LoggingOutputStream extends OutputStream {
	private final Logger logger;
	private final Level level;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public LoggingOutputStream(Logger logger, Level level) {
		this.logger = logger;
		this.level = level;
	}

	public synchronized void write(int b) throws IOException {
		if (b == '\n') {
			flushLine();
		}
		else {
			buffer.write(b);
		}
	}

	public synchronized void close() throws IOException {
		flushLine();
	}

	private void flushLine() {
		String line = buffer.toString();
		buffer.reset();
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		if (line.length() > 0) {
			logger.log(level, line);
		}
	}
}
