package com.dordefen.shared.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Writing counterpart of EncryptedFileInputStream: writes the EncryptorDecreptor header (the
 * bytes seeded by key2, with key1 stored at its offset) and then every byte transformed with the
 * sequence seeded by key1 + key2 + key3.
 */
public class EncryptedFileOutputStream extends FilterOutputStream {

	private final EncryptorDecreptor encryptor;

	/** Default keys, the same EncryptedFileInputStream(File) reads with; key1 is the time. */
	public EncryptedFileOutputStream(final File file) throws IOException {
		this(file, System.currentTimeMillis(), EncryptedFileInputStream.k2, EncryptedFileInputStream.k3);
	}

	/** key1 is the salt kept in the header, key2 the partner id, key3 the check value. */
	public EncryptedFileOutputStream(final File file, final long key1, final long key2, final long key3)
			throws IOException {
		super(new FileOutputStream(file));
		encryptor = new EncryptorDecreptor(key1, key2, key3);
		try {
			out.write(encryptor.getHeader(key1, key2, key3));
		}
		catch (IOException e) {
			out.close();
			throw e;
		}
		catch (Exception e) {
			out.close();
			throw new IOException(e);
		}
	}

	public void write(final int b) throws IOException {
		out.write(encryptor.transform((byte) b));
	}

	public void write(final byte[] b, final int off, final int len) throws IOException {
		// transform works in place, so the caller's buffer is copied first
		final byte[] buf = new byte[len];
		System.arraycopy(b, off, buf, 0, len);
		out.write(encryptor.transform(buf));
	}
}
