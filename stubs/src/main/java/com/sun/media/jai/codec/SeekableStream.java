/* Stand-in for Java Advanced Imaging (com.sun.media.jai.codec): not the real library. A stream
 * over another one; only what the program calls. */
package com.sun.media.jai.codec;

import java.io.FilterInputStream;
import java.io.InputStream;

public abstract class SeekableStream extends FilterInputStream {
	protected SeekableStream(InputStream in) {
		super(in);
	}
}
