package com.dordefen.shared.util;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip packaging for export and upload packages. After setEncrypt the archive is written through
 * EncryptedFileOutputStream, and read back (verifyZipFile, unzip) through EncryptedFileInputStream
 * with the same keys.
 */
public class MyZip {

	/** One entry of the archive: its name and where its bytes come from. */
	public static abstract class Addition {
		protected final String name;
		protected final File origin;

		protected Addition(final String name, final File origin) {
			this.name = name;
			this.origin = origin;
		}

		protected abstract InputStream getInputStream() throws IOException;

		protected abstract long getLength();
	}

	/** An entry read from a file. */
	public static class AdditionFile extends Addition {
		public AdditionFile(final String name, final File file) {
			super(name, file);
		}

		protected InputStream getInputStream() throws IOException {
			return new FileInputStream(origin);
		}

		protected long getLength() {
			return origin.length();
		}
	}

	/** An entry read from an open stream of the given length; origin gives its date. */
	public static class AdditionStream extends Addition {
		private final InputStream stream;
		private final long length;

		public AdditionStream(final String name, final File origin, final InputStream stream, final long length) {
			super(name, origin);
			this.stream = stream;
			this.length = length;
		}

		protected InputStream getInputStream() {
			return stream;
		}

		protected long getLength() {
			return length;
		}
	}

	private boolean encrypt = false;
	private long key1;
	private long key2;
	private long key3;

	public MyZip() {
	}

	/** key1 is the salt kept in the header, key2 the partner id, key3 the check value. */
	public void setEncrypt(final long key1, final long key2, final long key3) {
		this.encrypt = true;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
	}

	private OutputStream openOutput(final File file) throws IOException {
		final OutputStream os = encrypt ? new EncryptedFileOutputStream(file, key1, key2, key3) : new FileOutputStream(file);
		return new BufferedOutputStream(os, 64 * 1024);
	}

	private InputStream openInput(final File file) throws IOException {
		final InputStream is = encrypt ? new EncryptedFileInputStream(file, key2, key3) : new FileInputStream(file);
		return new BufferedInputStream(is, 64 * 1024);
	}

	public void createZip(final File zipFile, final Vector additions) throws IOException {
		createZip(zipFile, additions, null);
	}

	/**
	 * Writes the entries into zipFile. The monitor, when given, moves over its range as the bytes
	 * are written; cancelling it stops with an IOException and removes the partial archive.
	 */
	public void createZip(final File zipFile, final Vector additions, final SafeProgressMonitor monitor)
			throws IOException {
		long total = 0;
		for (int i = 0; i < additions.size(); i++) {
			total += ((Addition) additions.get(i)).getLength();
		}
		final ZipOutputStream zos = new ZipOutputStream(openOutput(zipFile));
		boolean done = false;
		try {
			long written = 0;
			final byte[] buf = new byte[32 * 1024];
			for (int i = 0; i < additions.size(); i++) {
				final Addition addition = (Addition) additions.get(i);
				final ZipEntry entry = new ZipEntry(addition.name);
				if (addition.origin != null && addition.origin.exists()) {
					entry.setTime(addition.origin.lastModified());
				}
				zos.putNextEntry(entry);
				final InputStream is = addition.getInputStream();
				try {
					int len;
					while ((len = is.read(buf)) > 0) {
						zos.write(buf, 0, len);
						written += len;
						if (monitor != null) {
							if (monitor.isCanceled()) {
								throw new IOException("zip canceled: " + zipFile.getPath());
							}
							if (total > 0) {
								monitor.setProgress(monitor.getMinimum()
										+ (int) ((monitor.getMaximum() - monitor.getMinimum()) * written / total));
							}
						}
					}
				}
				finally {
					is.close();
				}
				zos.closeEntry();
			}
			zos.close();
			done = true;
		}
		finally {
			if (!done) {
				try {
					zos.close();
				}
				catch (IOException e) {
					Debug.debug(e);
				}
				zipFile.delete();
			}
		}
	}

	private static void collect(final File folder, final String prefix, final Vector additions, final Vector folders) {
		final File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			final File child = children[i];
			final String name = prefix + child.getName();
			if (child.isDirectory()) {
				folders.add(name + "/");
				collect(child, name + "/", additions, folders);
			}
			else {
				additions.add(new AdditionFile(name, child));
			}
		}
	}

	public boolean createZipFromFolder(final File zipFile, final File folder) {
		return createZipFromFolder(null, zipFile, folder);
	}

	/**
	 * Zips everything inside folder (names relative to it, sub-folders kept). With a parent
	 * window a progress monitor is shown over it. Returns false when zipping failed.
	 */
	public boolean createZipFromFolder(final Component parent, final File zipFile, final File folder) {
		SafeProgressMonitor monitor = null;
		try {
			final Vector additions = new Vector();
			final Vector folders = new Vector();
			collect(folder, "", additions, folders);
			if (parent != null) {
				monitor = new SafeProgressMonitor(parent, "Zipping...", folder.getName(), 0, 100);
			}
			// empty folders are kept as directory entries
			for (int i = 0; i < folders.size(); i++) {
				final String name = (String) folders.get(i);
				if (!hasEntryUnder(additions, name)) {
					additions.add(new AdditionStream(name, null, new java.io.ByteArrayInputStream(new byte[0]), 0));
				}
			}
			createZip(zipFile, additions, monitor);
			return true;
		}
		catch (Exception e) {
			Debug.debug("createZipFromFolder " + folder + " -> " + zipFile, e);
			return false;
		}
		finally {
			if (monitor != null) {
				monitor.close();
			}
		}
	}

	private static boolean hasEntryUnder(final Vector additions, final String folderName) {
		for (int i = 0; i < additions.size(); i++) {
			final String name = ((Addition) additions.get(i)).name;
			if (name.startsWith(folderName) && !name.equals(folderName)) {
				return true;
			}
		}
		return false;
	}

	/** The file zipped in memory under its own name (never encrypted). */
	public byte[] createZipBytes(final File file) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final ZipOutputStream zos = new ZipOutputStream(bos);
		final ZipEntry entry = new ZipEntry(file.getName());
		entry.setTime(file.lastModified());
		zos.putNextEntry(entry);
		final InputStream is = new FileInputStream(file);
		try {
			final byte[] buf = new byte[32 * 1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				zos.write(buf, 0, len);
			}
		}
		finally {
			is.close();
		}
		zos.closeEntry();
		zos.close();
		return bos.toByteArray();
	}

	/** Reads every entry of the archive to its end; throws when the archive is corrupt or empty. */
	public void verifyZipFile(final File zipFile) throws IOException {
		final ZipInputStream zis = new ZipInputStream(openInput(zipFile));
		try {
			final byte[] buf = new byte[32 * 1024];
			int count = 0;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				while (zis.read(buf) > 0) {
					// read to the end so the CRC is checked
				}
				zis.closeEntry();
				count++;
			}
			if (count == 0) {
				throw new IOException("zip file has no entries: " + zipFile.getPath());
			}
		}
		finally {
			zis.close();
		}
	}

	/** Extracts every entry of the archive into destFolder. */
	public void unzip(final File zipFile, final File destFolder) throws IOException {
		final ZipInputStream zis = new ZipInputStream(openInput(zipFile));
		try {
			final byte[] buf = new byte[32 * 1024];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				final File target = new File(destFolder, entry.getName());
				final String destPath = destFolder.getCanonicalPath();
				final String targetPath = target.getCanonicalPath();
				final String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPrefix)) {
					throw new IOException("zip entry outside destination folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				}
				else {
					target.getParentFile().mkdirs();
					final OutputStream os = new FileOutputStream(target);
					try {
						int len;
						while ((len = zis.read(buf)) > 0) {
							os.write(buf, 0, len);
						}
					}
					finally {
						os.close();
					}
					if (entry.getTime() >= 0) {
						target.setLastModified(entry.getTime());
					}
				}
				zis.closeEntry();
			}
		}
		finally {
			zis.close();
		}
	}
}
