/*
 * Adapts a one-shot byte buffer to the XPCOM input-stream interface. A caller first hands a filled
 * ByteBuffer to write, which keeps a read-only view of its written bytes, then XPCOM readers drain
 * it through available and read, and close drops it. write must come before read.
 */
package com.teamdev.xpcom.mozilla.inputstream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class ByteInputStream implements WritableByteChannel, nsIInputStream {
  private ByteBuffer buffer;

  public long available() {
    return null == buffer ? 0 : buffer.remaining();
  }

  public void close() {
    if (null != buffer) {
      buffer.clear();
      buffer = null;
    }
  }

  public boolean isNonBlocking() {
    return false;
  }

  public long read(byte[] bytes, long length) {
    // Copies at most the bytes still remaining: with 4 left and length 10, count is 4, and once
    // drained each call returns 0.
    int count = (int) Math.min(length, buffer.remaining());
    buffer.get(bytes, 0, count);
    return count;
  }

  public long readSegments(long arg, long arg1, long arg2) {
    throw new UnsupportedOperationException(
      "ReadSegments is unsiupported by this stream");
  }

  public int write(ByteBuffer buffer) throws IOException {
    // The caller's buffer is flipped in place, so it must arrive in filling mode; after 10 bytes
    // written, flip gives position 0 and limit 10, and write returns 10.
    buffer.flip();
    this.buffer = buffer.asReadOnlyBuffer();
    return this.buffer.limit();
  }

  public boolean isOpen() {
    return buffer == null;
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
