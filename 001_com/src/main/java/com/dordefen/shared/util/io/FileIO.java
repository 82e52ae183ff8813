/*
 * Small wrappers over java.io and java.nio.file for moving whole files as bytes or text. Every
 * text method encodes through writeToFile(byte[], File) or decodes through getByteFile, differing
 * only in charset.
 */
package com.dordefen.shared.util.io;

import com.dordefen.shared.storage.MySettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Whole-file reading and writing. Text without a named charset uses the platform default.
 */
public class FileIO {

	public FileIO() {
	}

	public void writeToFile(final byte[] bytes, final File file) throws IOException {
		// FileOutputStream creates or truncates the file; the finally closes it even when the
		// write fails.
		final OutputStream os = new FileOutputStream(file);
		try {
			os.write(bytes);
		}
		finally {
			os.close();
		}
	}

	public void writeToFile(final String text, final File file) throws IOException {
		// Uses the platform default charset, so text written here may not read back the same on a
		// machine with another default; the UTF8 pair avoids that.
		writeToFile(text.getBytes(Charset.defaultCharset()), file);
	}

	public void writeToFileUTF8(final String text, final File file) throws IOException {
		writeToFile(text.getBytes(StandardCharsets.UTF_8), file);
	}

	public void writeXMLFileUTF8(final MySettings settings, final File file) throws Exception {
		writeToFileUTF8(settings.toXML(), file);
	}

	public String getTextFile(final File file) throws IOException {
		return new String(getByteFile(file), Charset.defaultCharset());
	}

	public String getTextFileUTF8(final File file) throws IOException {
		return new String(getByteFile(file), StandardCharsets.UTF_8);
	}

	public byte[] getByteFile(final File file) throws IOException {
		// Reads the whole file into memory at once; a missing file throws NoSuchFileException.
		return Files.readAllBytes(file.toPath());
	}

	public byte[] getBytes(final File file) throws IOException {
		return getByteFile(file);
	}

	/** Reads the stream to its end; the stream is left open. */
	public byte[] getInputStreamBytes(final InputStream is) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final byte[] buf = new byte[32 * 1024];
		int len;
		// Stops when read returns -1; a 0 cannot occur here since the buffer is never empty.
		while ((len = is.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}

	public byte[] getBytes(final InputStream is) throws IOException {
		return getInputStreamBytes(is);
	}

	/** Writes what is left of the stream into file and closes the stream. */
	public void putInputStreamToFile(final InputStream is, final File file) throws IOException {
		try {
			// REPLACE_EXISTING overwrites the target; without it an existing file would make the
			// copy throw.
			Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		finally {
			is.close();
		}
	}

	public void copyToFile(final File src, final File dst) throws IOException {
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
