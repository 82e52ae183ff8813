/*
 * Adapts a ZlibStream to the Compression interface, running in a single direction, compressing or
 * decompressing, that is chosen when the stream is initialized. Each update call points the stream
 * at the caller's bytes and at a per-instance output buffer, runs a single deflate or inflate
 * call, and returns a fresh copy of what was written. The no-argument constructor leaves the
 * stream uninitialized, so init, initCompressor or initDecompressor must run before update.
 */
package com.elrorio.inet.ssh.transport.compression.zlib;

import com.elrorio.inet.ssh.transport.compression.Compression;

public class ZlibCompression extends Compression {
    public static final String ALGORITHM;
    /**
     * Caps the output of one update call at 131072 bytes, because update makes a single stream
     * call into this buffer.
     */
    private static final int bufferSize = 131072;
    private boolean compressing = false;
    private final ZlibStream stream = new ZlibStream();
    private final byte[] outputBuffer = new byte[bufferSize];
    private static final String errorMessage;

    public ZlibCompression() {
        super(ALGORITHM);
    }

    public ZlibCompression(boolean isCompressor) {
        super(ALGORITHM);
        this.compressing = isCompressor;
        // Initializes the stream right away, so instances built this way can call update without
        // calling init first.
        if(this.compressing) {
            this.stream.deflateInit(-1);
        } else {
            this.stream.inflateInit();
        }
    }

    @Override
    public void init(int mode) {
        super.init(mode);
        // Only mode 1 selects compression; any other value selects decompression.
        if(mode == 1) {
            this.initCompressor();
        } else {
            this.initDecompressor();
        }

    }

    public void initCompressor() {
        this.stream.deflateInit(-1);
        this.compressing = true;
    }

    public void initDecompressor() {
        this.stream.inflateInit();
        this.compressing = false;
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }

    @Override
    public byte[] update(byte[] block) {
        return this.update(block, 0, block.length);
    }

    @Override
    public byte[] update(byte[] block, int offset, int length) {
        // All six stream fields are reset on every call, so no input or output position carries
        // over between calls.
        this.stream.next_in = block;
        this.stream.next_in_index = offset;
        this.stream.avail_in = length;
        this.stream.next_out = this.outputBuffer;
        this.stream.next_out_index = 0;
        this.stream.avail_out = bufferSize;
        // The direction flag chooses deflate or inflate, both called with argument 1; any return
        // other than 0 throws an unchecked exception rather than a TransportException.
        int ret = this.compressing?this.stream.deflate(1):this.stream.inflate(1);
        if(ret != 0) {
            throw new RuntimeException(errorMessage);
        } else {
            // The output length is the buffer size minus the space left: if avail_out ends at
            // 131000, 72 bytes are copied. Copying keeps later calls, which reuse outputBuffer,
            // from changing arrays already returned.
            byte[] b = new byte[bufferSize - this.stream.avail_out];
            System.arraycopy(this.outputBuffer, 0, b, 0, b.length);
            return b;
        }
    }

    // Decodes the obfuscated string constants.
    static {
        // Each character is XORed with a key picked by its position modulo 5 and the result is
        // interned; the first result becomes the error message and the second the algorithm name.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorMessage = new String(chars).intern();

        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        ALGORITHM = new String(chars).intern();
    }
}
