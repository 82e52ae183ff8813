/*
 * Keeps, for one gallery, the current source images keyed by path (fileList) and the list loaded
 * from the previous run (uploadedList), persisted in "uploadedinfo.xml" under the gallery base.
 * The public constructor reads that file, and the saved fileList becomes uploadedList. Callers add
 * sets, then processFileList matches them against the previous run to carry over unique indices
 * and upload state, and clears uploadedList; markUploadedFiles prunes sets not fully uploaded
 * before save. Only fileList is encoded, so each save becomes the next run's uploadedList.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadedFileList {

	File infoFile;

	/**
	 * Not persisted by TRANSLATOR; must be set through setCover before getCoverImage is called.
	 */
	UploadedFile coverImage;

	Map<String, UploadedFileSet> uploadedList;
	Map<String, UploadedFileSet> fileList;

	int maxUsedIndex = 0;

	public UploadedFileList(String galeryName) {
		// Maps are created first and infoFile is set before read, which needs both.
		this();
		infoFile = new File(WebUploadInfo.getGaleryBase(galeryName), "uploadedinfo.xml");
		read();
	}

	private UploadedFileList() {
		fileList = new HashMap<String, UploadedFileSet>(2000);
		uploadedList = new HashMap<String, UploadedFileSet>(2000);
	}

	public int getImageCount() {
		return fileList.size();
	}

	public void processFileList(WebUploadInfo uploadInfo) {

		// A forced upload or changed event ID discards the previous run, so every set gets a fresh
		// index starting at 1 and is marked not uploaded.
		if (uploadInfo.isForecUpload() || uploadInfo.isEventIDChanged()) {
			uploadedList.clear();
		}

		try {

			int maxUsedIndex = 0;

			// New sets are numbered after the highest previous index: previous indices 1, 4 and 7
			// make new sets get 8, 9 and so on.
			Set<String> ukeys = uploadedList.keySet();
			Iterator<String> uitr = ukeys.iterator();

			while (uitr.hasNext()) {
				String key = uitr.next();
				UploadedFileSet uplodedFile = uploadedList.get(key);
				maxUsedIndex = Math.max(maxUsedIndex, uplodedFile.getUniqeIndex());
			}

			maxUsedIndex++;

			Set<String> keys = fileList.keySet();
			Iterator<String> itr = keys.iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				UploadedFileSet uplodedFile = uploadedList.get(key);
				UploadedFileSet file2Upload = fileList.get(key);
				// A matched set keeps its old index, so its gallery names stay stable; its flags
				// become true only when all its entries equal the previous ones.
				if (uplodedFile != null) {
					file2Upload.setUploaded(file2Upload.equals(uplodedFile));// if files are changes then uploaded
																				// is false. this will make a
																				// reproccessing of files
					file2Upload.setUniqeIndex(uplodedFile.getUniqeIndex());
				} else {
					file2Upload.setUniqeIndex(maxUsedIndex++);
					file2Upload.setUploaded(false);
				}
			}
		} catch (Exception e) {
			Debug.debug("can not match file list: " + infoFile.getPath());
			Debug.debug(e);
			// On any failure, every set is renumbered from 1 in map iteration order and treated as
			// not uploaded.
			maxUsedIndex = 1;
			Set<String> keys = fileList.keySet();
			Iterator<String> itr = keys.iterator();
			while (itr.hasNext()) {
				UploadedFileSet fileSet = fileList.get(itr.next());
				fileSet.setUniqeIndex(maxUsedIndex++);
				fileSet.setUploaded(false);
			}
		}

		// Cleared after matching, so a second call without reading again treats every set as new
		// and renumbers from 1.
		uploadedList.clear();
	}

	/**
	 * Does nothing when the file is missing, and only logs a load failure, leaving uploadedList as
	 * it was.
	 */
	public void read() {
		if (infoFile.exists()) {
			MySettings info = MySettings.factoryMethod();
			try {
				info.load(infoFile);
				UploadedFileList ul = (UploadedFileList) info.get("infoFile");
				if (ul != null)
					this.setUploadedList(ul.getFileList());
			} catch (Exception e) {
				Debug.debug("can not load file list: " + infoFile.getPath());
				Debug.debug(e);
			}
		}
	}

	// marks gallery files found in the uploaded list, then drops sets that are not fully uploaded
	public void markUploadedFiles(List<File> uploded) {
		Set<String> ukeys = fileList.keySet();
		Iterator<String> uitr = ukeys.iterator();
		while (uitr.hasNext()) {
			String key = uitr.next();
			UploadedFileSet fileSet = fileList.get(key);
			UploadedFile[] files = fileSet.getUploadedFiles();
			for (int i = 0; i < files.length; i++) {
				// if one of the files is in the uploaded list, mark it as uploaded
				if (uploded.contains(files[i].getGalleryFile())) {
					files[i].setUploaded(true);
				}
			}
		}
		// THEN REMOVE THE RESULTS THAT ARE NOT UPLOADED
		ukeys = fileList.keySet();
		uitr = ukeys.iterator();
		while (uitr.hasNext()) {
			String key = uitr.next();
			UploadedFileSet fileSet = fileList.get(key);
			// A set stays only if every entry is uploaded; removal goes through the iterator so
			// the map can be changed while it is walked.
			if (!fileSet.isUploaded()) {
				uitr.remove();
			}
		}
	}

	/**
	 * Stores the whole list through TRANSLATOR; failures are only logged.
	 */
	public void save() {
		MySettings info = MySettings.factoryMethod();
		try {
			info.put("infoFile", this);
			info.save(infoFile);
		} catch (Exception e) {
			Debug.debug("can not save file list: " + infoFile.getPath());
			Debug.debug(e);
		}
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		@Override
		public String getSignature() {
			return "UploadedFileList";
		}

		@Override
		public boolean canEncode(Object o) {
			return o instanceof UploadedFileList;
		}

		@Override
		public Map encode(Object o) {
			MyMap map = MySettings.factoryMethod();
			UploadedFileList list = (UploadedFileList) o;
			// Only fileList is stored; the cover image, info file and uploadedList are not.
			map.put("fileList", list.getFileList());
			return map;
		}

		@Override
		public Object decode(MyMap map) {
			// Built with the private constructor, so infoFile is unset and nothing is read from
			// disk.
			UploadedFileList info = new UploadedFileList();
			info.setFileList((Map) map.get("fileList"));
			return info;
		}
	};

	public File getListFile() {
		return infoFile;
	}

	public void setListFile(File listFile) {
		this.infoFile = listFile;
	}

	public void add(UploadedFileSet uploadedFile) {
		// Keyed by original path, the same key getFileSetForFile uses; adding another set for the
		// same path replaces the first.
		fileList.put(uploadedFile.getOriginal().getPath(), uploadedFile);
	}

	public RotatedFile getCoverImage() {
		return coverImage.getFile();
	}

	public Map<String, UploadedFileSet> getFileList() {
		return fileList;
	}

	public UploadedFileSet getFileSetForFile(File file) {
		return fileList.get(file.getPath());
	}

	public void setFileList(Map<String, UploadedFileSet> fileList) {
		this.fileList = fileList;
	}

	protected Map<String, UploadedFileSet> getUploadedList() {
		return uploadedList;
	}

	protected void setUploadedList(Map<String, UploadedFileSet> uploadedList) {
		this.uploadedList = uploadedList;
	}

	public void setCover(UploadedFile coverImage) {
		this.coverImage = coverImage;
	}

	public UploadedFile getCover() {
		return coverImage;
	}

}
