/* Stand-in for Java Advanced Imaging (com.sun.media.jai.codec): not the real library. */
package com.sun.media.jai.codec;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** Reads the wrapped stream (the real one caches it in a temporary file). */
public class FileCacheSeekableStream extends SeekableStream {
	public FileCacheSeekableStream(InputStream in) {
		super(new BufferedInputStream(in));
	}
}
