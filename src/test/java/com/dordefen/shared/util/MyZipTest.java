/*
 * Round-trip tests for MyZip. makeFolder builds a tree with a 200 KB random file, a short text
 * file, a file two folders deep and an empty folder. That tree is zipped, checked with
 * verifyZipFile, unzipped, and compared by snapshot, a sorted map of relative paths to contents.
 * Other tests cover encrypted archives made after setEncrypt, which need matching keys to verify
 * and unzip, the rejection of a damaged archive, and createZipBytes for a single file.
 */
package com.dordefen.shared.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordefen.shared.util.io.EncryptedFileInputStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File makeFolder() throws IOException {
		final File folder = tmp.newFolder("in");
		// A fixed seed gives the same bytes on every run; random bytes barely compress, so this
		// entry stays large inside the archive.
		final byte[] big = new byte[200 * 1024];
		new Random(3).nextBytes(big);
		Files.write(new File(folder, "big.bin").toPath(), big);
		Files.write(new File(folder, "a.txt").toPath(), "hello".getBytes("UTF-8"));
		new File(folder, "sub/deeper").mkdirs();
		Files.write(new File(folder, "sub/deeper/c.xml").toPath(), "<x/>".getBytes("UTF-8"));
		// An empty folder checks that folder entries survive the round trip.
		new File(folder, "empty").mkdirs();
		return folder;
	}

	/** relative path -> contents ("/" for a folder) */
	private static TreeMap<String, String> snapshot(final File folder, final String prefix, final TreeMap<String, String> result)
			throws IOException {
		// Folders are recorded with a trailing "/" and the value "/", then searched; a TreeMap
		// sorts the keys, so the listFiles order does not matter.
		for (final File f : folder.listFiles()) {
			if (f.isDirectory()) {
				result.put(prefix + f.getName() + "/", "/");
				snapshot(f, prefix + f.getName() + "/", result);
			}
			else {
				// ISO-8859-1 maps each byte to one char, so binary contents compare exactly as
				// strings.
				result.put(prefix + f.getName(), new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
			}
		}
		return result;
	}

	@Test
	public void folderZippedAndUnzippedIsEqual() throws Exception {
		final File folder = makeFolder();
		final File zipFile = new File(tmp.getRoot(), "out.zip");
		final MyZip zip = new MyZip();
		// createZipFromFolder reports success with true.
		assertTrue(zip.createZipFromFolder(zipFile, folder));
		// verifyZipFile throws IOException for an archive it rejects, so simply returning counts
		// as a pass.
		zip.verifyZipFile(zipFile);

		final File out = tmp.newFolder("out");
		new MyZip().unzip(zipFile, out);
		// Equal snapshots mean the same folders, file names and bytes.
		assertEquals(snapshot(folder, "", new TreeMap<String, String>()), snapshot(out, "", new TreeMap<String, String>()));
	}

	@Test
	public void encryptedZipNeedsTheSameKeysToUnzip() throws Exception {
		final File folder = makeFolder();
		final File zipFile = new File(tmp.getRoot(), "job.zip");
		final MyZip zip = new MyZip();
		zip.setEncrypt(System.currentTimeMillis(), 77, 0x68acL);
		assertTrue(zip.createZipFromFolder(zipFile, folder));
		zip.verifyZipFile(zipFile);
		// The file is recognised as encrypted only with the same second and third values; changing
		// the second from 77 to 78 gives false.
		assertTrue(EncryptedFileInputStream.shouldDecrypt(zipFile, 77, 0x68acL));
		assertFalse(EncryptedFileInputStream.shouldDecrypt(zipFile, 78, 0x68acL));

		// the reader's salt differs: only key2 and key3 matter for reading
		final MyZip reader = new MyZip();
		reader.setEncrypt(1L, 77, 0x68acL);
		final File out = tmp.newFolder("out");
		reader.unzip(zipFile, out);
		assertEquals(snapshot(folder, "", new TreeMap<String, String>()), snapshot(out, "", new TreeMap<String, String>()));

		try {
			// A MyZip without keys must fail to read the encrypted archive.
			new MyZip().verifyZipFile(zipFile);
			fail("an encrypted archive read without keys must not verify");
		}
		catch (IOException expected) {
			// expected
		}
	}

	@Test
	public void verifyRejectsACorruptArchiveAndCreateZipBytesHoldsTheFile() throws Exception {
		final File folder = makeFolder();
		final File zipFile = new File(tmp.getRoot(), "out.zip");
		new MyZip().createZipFromFolder(zipFile, folder);
		final RandomAccessFile raf = new RandomAccessFile(zipFile, "rw");
		// Writes 64 zero bytes a third of the way into the archive.
		raf.seek(zipFile.length() / 3);
		raf.write(new byte[64]);
		raf.close();
		try {
			new MyZip().verifyZipFile(zipFile);
			fail("corrupt archive verified");
		}
		catch (IOException expected) {
			// expected
		}

		// The archive bytes for one file hold it at the top level, so unzipping yields a.txt
		// directly in the target folder.
		final byte[] bytes = new MyZip().createZipBytes(new File(folder, "a.txt"));
		final File single = new File(tmp.getRoot(), "single.zip");
		Files.write(single.toPath(), bytes);
		final File out = tmp.newFolder("single");
		new MyZip().unzip(single, out);
		assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(out, "a.txt").toPath()));
	}
}
