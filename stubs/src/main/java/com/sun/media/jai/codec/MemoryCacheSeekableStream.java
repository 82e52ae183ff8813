/* Stand-in for Java Advanced Imaging (com.sun.media.jai.codec): not the real library. */
package com.sun.media.jai.codec;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** Reads the wrapped stream through a memory buffer. */
public class MemoryCacheSeekableStream extends SeekableStream {
	public MemoryCacheSeekableStream(InputStream in) {
		super(new BufferedInputStream(in));
	}
}
