/*
 * Groups the renditions made from one original image, an array of UploadedFile entries, with a
 * uniqeIndex that numbers the set within the gallery and prefixes its gallery names. Progress is
 * aggregated: the set counts as thumbnailed or uploaded only when every entry is, and setUploaded
 * pushes one value into both flags of every entry. equals and setInfo compare entries position by
 * position with another set. TRANSLATOR stores the entries under keys "e0", "e1" and so on, with
 * their count.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.io.File;
import java.util.Map;

public class UploadedFileSet {

	public final static int kZoomImage = 0;
	public final static int kTN = 1;

	File original;

	/**
	 * Stays null when built with no or an empty array; isThumbnailed, isUploaded, setInfo and
	 * getImage need it non-null.
	 */
	UploadedFile uploadedFiles[] = null;

	int uniqeIndex = 0;

	public UploadedFileSet(File file) {
		original = file;
	}

	public UploadedFileSet(File file, UploadedFile[] files) {
		this(file);
		if (files != null && files.length > 0)
			uploadedFiles = files;
	}

	public UploadedFile getImage(int index) {
		return uploadedFiles[index];
	}

	public void setImage(UploadedFile image, int index) {
		uploadedFiles[index] = image;
	}

	public File getOriginal() {
		return original;
	}

	public void setOriginal(File original) {
		this.original = original;
	}

	public String getGalleryFileName(int index) {
		// Every entry in the set receives the same index, so all names share one numeric prefix,
		// such as "12_" for index 12.
		return uploadedFiles[index].getGalleryFileName(uniqeIndex);
	}

	public UploadedFile[] getUploadedFiles() {
		return uploadedFiles;
	}

	public void setUploadedFiles(UploadedFile[] uploadedFiles) {
		this.uploadedFiles = uploadedFiles;
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		@Override
		public String getSignature() {
			return "UploadedFileSet";
		}

		@Override
		public boolean canEncode(Object o) {
			return o instanceof UploadedFileSet;
		}

		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			UploadedFileSet fileSet = (UploadedFileSet) o;
			map.put("original", fileSet.getOriginal().getPath());
			UploadedFile[] files = fileSet.getUploadedFiles();
			// "filecount" is written only for a non-empty array; decode then leaves the array
			// null.
			if (files != null && files.length > 0) {
				map.put("filecount", files.length);
				for (int i = 0; i < files.length; i++) {
					map.put("e" + i, files[i]);
				}
			}
			map.put("uniqeIndex", fileSet.getUniqeIndex());
			return map;
		}

		@Override
		public Object decode(MyMap map) {
			File file = new File((String) map.get("original"));
			int filecount = map.get("filecount", 0);
			UploadedFile[] files = null;
			if (filecount > 0) {
				files = new UploadedFile[filecount];
				for (int i = 0; i < files.length; i++) {
					files[i] = (UploadedFile) map.get("e" + i);
				}
			}
			// Sets saved without an index decode to 0.
			int uniqeIndex = map.get("uniqeIndex", 0);
			UploadedFileSet fileSet = new UploadedFileSet(file, files);
			fileSet.setUniqeIndex(uniqeIndex);
			return fileSet;
		}
	};

	public int getUniqeIndex() {
		return uniqeIndex;
	}

	public void setUniqeIndex(int uniqeIndex) {
		this.uniqeIndex = uniqeIndex;
	}

	public void setUploaded(boolean uploaded) {
		// No-op on a null or empty array; otherwise the thumbnailed flag is set to the same value
		// as uploaded.
		if (uploadedFiles != null && uploadedFiles.length > 0)
			for (int i = 0; i < uploadedFiles.length; i++) {
				uploadedFiles[i].setUploaded(uploaded);
				uploadedFiles[i].setThumbnailed(uploaded);
			}
	}

	@Override
	public boolean equals(Object uploadedFile) {
		// A set with no entries never equals anything, not even another empty set.
		boolean result = uploadedFile instanceof UploadedFileSet && uploadedFiles != null && uploadedFiles.length > 0;
		if (result) {
			UploadedFile[] uploadedFileFiles = ((UploadedFileSet) uploadedFile).getUploadedFiles();
			// The other set may hold more entries; only the first uploadedFiles.length are
			// compared, and a false result short-circuits the loop's comparisons.
			result = uploadedFileFiles != null && uploadedFileFiles.length >= uploadedFiles.length;
			for (int i = 0; i < uploadedFiles.length; i++) {
				result = result && uploadedFiles[i].equals(uploadedFileFiles[i]);
			}
		}
		return result;
	}

	public boolean isThumbnailed() {
		// An empty array yields true; the loop requires a non-null array.
		boolean result = true;
		for (int i = 0; i < uploadedFiles.length; i++) {
			result = result && uploadedFiles[i].isThumbnailed();
		}
		return result;
	}

	public boolean isUploaded() {
		boolean result = true;
		for (int i = 0; i < uploadedFiles.length; i++) {
			result = result && uploadedFiles[i].isUploaded();
		}
		return result;
	}

	/**
	 * Copies both flags from the entry at the same position only when the settings match;
	 * otherwise, or for a null or shorter set, both flags are cleared.
	 */
	public void setInfo(UploadedFileSet curentFile) {
		for (int i = 0; i < uploadedFiles.length; i++) {
			if (curentFile != null && curentFile.getUploadedFiles() != null &&
					i < curentFile.getUploadedFiles().length &&
					uploadedFiles[i].equals(curentFile.getUploadedFiles()[i])) {
				uploadedFiles[i].setThumbnailed(curentFile.getUploadedFiles()[i].isThumbnailed());
				uploadedFiles[i].setUploaded(curentFile.getUploadedFiles()[i].isUploaded());
			} else {
				uploadedFiles[i].setThumbnailed(false);
				uploadedFiles[i].setUploaded(false);
			}
		}
	}
}
