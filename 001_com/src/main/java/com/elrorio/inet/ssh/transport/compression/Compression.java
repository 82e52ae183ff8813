package com.elrorio.inet.ssh.transport.compression;

/**
 * Compression of the SSH transport: update returns a block compressed or expanded.
 */
public abstract class Compression {

    protected Compression(String algorithm) {
    }

    public abstract byte[] update(byte[] block);

    public abstract byte[] update(byte[] block, int offset, int len);
}
