package com.dordefen.shared.util;

import com.dordefen.shared.storage.MyFileFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * File-system helpers: copying files and folders into folders, recursive delete, rename with a
 * copy fallback, and list filters.
 */
public class MyFileSystem {

	/** Gives the name a copied file or folder gets in the target folder. */
	public static abstract class RenamingFilter {
		public abstract String filter(String name);
	}

	private static MyFileSystem instance = null;

	public MyFileSystem() {
	}

	public static synchronized MyFileSystem getInstance() {
		if (instance == null) {
			instance = new MyFileSystem();
		}
		return instance;
	}

	public void copy_to_folder(final File src, final File folder) throws IOException {
		copy_to_folder(src, folder, null);
	}

	/**
	 * Copies a file, or a folder with everything in it, into folder. Each copied name goes
	 * through filter when one is given.
	 */
	public void copy_to_folder(final File src, final File folder, final RenamingFilter filter) throws IOException {
		if (!src.exists()) {
			throw new IOException("copy_to_folder: no such file: " + src.getPath());
		}
		folder.mkdirs();
		final String name = filter == null ? src.getName() : filter.filter(src.getName());
		final File dst = new File(folder, name);
		if (src.isDirectory()) {
			dst.mkdirs();
			final File[] children = src.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					copy_to_folder(children[i], dst, filter);
				}
			}
		}
		else {
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			dst.setLastModified(src.lastModified());
		}
	}

	/** Copies the children of folder src into folder dst. */
	public void copy_contents_to_folder(final File src, final File dst) throws IOException {
		dst.mkdirs();
		final File[] children = src.listFiles();
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			copy_to_folder(children[i], dst);
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean delete(final File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					delete(children[i]);
				}
			}
		}
		return file.delete();
	}

	/** Deletes one file. */
	public static boolean deleetFile(final File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		final boolean result = file.delete();
		if (!result) {
			Debug.debug("could not delete", file);
		}
		return result;
	}

	/** Renames src to dst; where File.renameTo fails the file is copied and the source deleted. */
	public static boolean renameTo(final File src, final File dst) {
		if (src.renameTo(dst)) {
			return true;
		}
		try {
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return src.delete();
		}
		catch (IOException e) {
			Debug.debug("renameTo " + src + " -> " + dst, e);
			return false;
		}
	}

	/**
	 * Keeps a dated copy of file in the sub-folder subfolderName of base, for example
	 * base/oldbases/webtoc_20240131-120000.xml.
	 */
	public static void saveBackupFile(final File base, final String subfolderName, final File file) {
		if (file == null || !file.exists()) {
			return;
		}
		final File backupFolder = new File(base, subfolderName);
		final String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		final String backupName = dot > 0 ? name.substring(0, dot) + "_" + stamp + name.substring(dot) : name + "_" + stamp;
		try {
			getInstance().copy_to_folder(file, backupFolder, new RenamingFilter() {
				public String filter(final String n) {
					return backupName;
				}
			});
		}
		catch (IOException e) {
			Debug.debug("saveBackupFile", e);
		}
	}

	public Vector<File> filterFilesOnly(final Vector<File> files) {
		final Vector<File> result = new Vector<File>();
		for (final File file : files) {
			if (file.isFile()) {
				result.add(file);
			}
		}
		return result;
	}

	public Vector<File> filterFoldersOnly(final Vector<File> files) {
		final Vector<File> result = new Vector<File>();
		for (final File file : files) {
			if (file.isDirectory()) {
				result.add(file);
			}
		}
		return result;
	}

	/** The files that one of the filters accepts. */
	public Vector<File> filterOnly(final Vector<File> files, final MyFileFilter[] filters) {
		final Vector<File> result = new Vector<File>();
		for (final File file : files) {
			for (int i = 0; i < filters.length; i++) {
				if (filters[i].accept(file)) {
					result.add(file);
					break;
				}
			}
		}
		return result;
	}

	public String getFilenameWithoutExtension(final File file) {
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
