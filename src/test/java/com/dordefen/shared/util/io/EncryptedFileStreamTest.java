/*
 * Tests EncryptedFileOutputStream and EncryptedFileInputStream. Data written with mixed write
 * calls reads back equal, the file is 1024 bytes longer than the data, and length() reports the
 * plain length. Plain files are not taken for encrypted ones, and a file written with other keys
 * opens only with those keys. skip and reads at an offset keep the stream position and the
 * caller's buffer correct.
 */
package com.dordefen.shared.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptedFileStreamTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] data() {
		// 100 * 1024 + 17 = 102417 bytes, 17 more than a multiple of the 4096-byte read buffer, so
		// the last read is a short one.
		final byte[] data = new byte[100 * 1024 + 17];
		// Seed 1 makes every call return the same bytes; the second test compares two separate
		// calls.
		new Random(1).nextBytes(data);
		return data;
	}

	private static byte[] readAll(final InputStream in) throws Exception {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final byte[] buf = new byte[4096];
		int len;
		// Reads until read returns no more bytes, then closes the stream.
		while ((len = in.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}

	@Test
	public void fileWrittenEncryptedReadsBackEqual() throws Exception {
		final byte[] data = data();
		final File file = tmp.newFile("out.pdfx");
		final OutputStream out = new EncryptedFileOutputStream(file);
		// An array write, a single-byte write and another array write cover both write paths
		// around byte 1000.
		out.write(data, 0, 1000);
		out.write(data[1000]);
		out.write(data, 1001, data.length - 1001);
		out.close();

		assertTrue(EncryptedFileInputStream.shouldDecrypt(file));
		final byte[] raw = Files.readAllBytes(file.toPath());
		assertEquals(data.length + 1024, raw.length);
		final EncryptedFileInputStream in = new EncryptedFileInputStream(file);
		assertEquals(data.length, in.length());
		assertArrayEquals(data, readAll(in));
	}

	@Test
	public void partnerKeysMustMatchAndPlainFilesAreNotDecrypted() throws Exception {
		final File plain = tmp.newFile("plain.txt");
		Files.write(plain.toPath(), data());
		// A plain file must not be taken for an encrypted one, and opening it with the decrypting
		// stream throws FileNotFoundException.
		assertFalse(EncryptedFileInputStream.shouldDecrypt(plain));
		try {
			new EncryptedFileInputStream(plain).close();
			fail("a plain file opened as encrypted");
		}
		catch (FileNotFoundException expected) {
			// expected
		}

		final File file = tmp.newFile("job.jpgx");
		final OutputStream out = new EncryptedFileOutputStream(file, 12345L, 42, 26796L);
		out.write(data());
		out.close();
		// Without the keys it was written with, the file is not recognised; with them it is, and
		// it decrypts to the same data.
		assertFalse(EncryptedFileInputStream.shouldDecrypt(file));
		assertTrue(EncryptedFileInputStream.shouldDecrypt(file, 42, 26796L));
		assertArrayEquals(data(), readAll(new EncryptedFileInputStream(file, 42, 26796L)));
	}

	@Test
	public void bytesAfterASkipReadBackEqual() throws Exception {
		final byte[] data = data();
		final File file = tmp.newFile("skip.jpgx");
		final OutputStream out = new EncryptedFileOutputStream(file);
		out.write(data);
		out.close();
		final EncryptedFileInputStream in = new EncryptedFileInputStream(file);
		// skip must report all 1000 bytes as skipped, and reading then continues from byte 1000.
		assertEquals(1000, in.skip(1000));
		final byte[] rest = new byte[data.length - 1000];
		System.arraycopy(data, 1000, rest, 0, rest.length);
		assertArrayEquals(rest, readAll(in));
	}

	@Test
	public void readingIntoTheMiddleOfABufferKeepsTheRestOfIt() throws Exception {
		final File file = tmp.newFile("x.bin");
		final OutputStream out = new EncryptedFileOutputStream(file);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		final EncryptedFileInputStream in = new EncryptedFileInputStream(file);
		final byte[] buf = new byte[] { 9, 9, 9, 9, 9, 9 };
		// Reading 4 bytes at offset 1 fills positions 1 to 4 only; the 9s at positions 0 and 5
		// must stay.
		assertEquals(4, in.read(buf, 1, 4));
		in.close();
		assertArrayEquals(new byte[] { 9, 1, 2, 3, 4, 9 }, buf);
	}
}
