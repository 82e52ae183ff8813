/*
 * Holds one named, ordered category of gallery images, each kept as a GalleryFile wrapping a
 * RotatedFile that carries its rotation. A category is filled from an explicit file list, from
 * every image under a folder, or starts empty. As a PropertyChangeListener it takes a new sort
 * order or replaces its contents with a list component's model order. TRANSLATOR persists the
 * name, the sort order and the files under numbered keys. Its display file is the first image.
 */
package com.bridevik.plugins.webgalleries.galleryInfo;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.ComponentProvider;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.imagelist.JImageList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JList;

public class GalleryCategory implements PropertyChangeListener, FileProvider, ComponentProvider {
	Gallery gallery;
	String name;
	/**
	 * The whole list is replaced by setFileList, so callers must not hold on to the old list.
	 */
	List<GalleryFile> fileList = new ArrayList<GalleryFile>(50);
	/**
	 * Passed to JImageList.getComparator by sortCategory; set through propertyChange or decoding.
	 */
	int sortOrder = 0;

	public GalleryCategory(String name, List<File> files, Gallery gallery) {
		this(gallery, name);
		for (int idx = 0; idx < files.size(); idx++) {
			addFile(files.get(idx));
		}
	}

	/**
	 * Adds every accepted image under the folder recursively, flattening the subfolders into this
	 * one category.
	 */
	public GalleryCategory(File folder, Gallery gallery) {
		this(gallery, folder.getName());
		addFile(folder);

	}

	public GalleryCategory(Gallery gallery, String name) {
		this();
		this.gallery = gallery;
		this.name = name;
	}

	public GalleryCategory() {
		super();
	}

	protected boolean accept(File file) {
		// A file is accepted if any filter in Gallery.filter accepts it.
		for (int j = 0; j < Gallery.filter.length; j++) {
			if (Gallery.filter[j].accept(file))
				return true;
		}
		return false;
	}

	public void removeFromCategory(List filesToRemove) {
		Iterator it = filesToRemove.iterator();
		while (it.hasNext()) {
			removeFromCategory((File) it.next());
		}
	}

	public void removeFromCategory(File file) {
		// Paths are compared case-insensitively, and only the first match is removed, so a file
		// listed twice needs two calls.
		for (int i = 0; i < fileList.size(); i++) {
			GalleryFile gFile = fileList.get(i);
			if (gFile.getFile().getPath().equalsIgnoreCase(file.getPath())) {
				fileList.remove(gFile);
				break;
			}
		}
	}

	public void addToCategroy(List filesToAdd) {
		Iterator it = filesToAdd.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Elements that are not File objects are skipped; directories are expanded recursively
			// by addFile.
			if (obj instanceof File) {
				addFile((File) obj);
			}
		}
	}

	public void sortCategory() {
		// Sorts with the stored order; a sortOrderChanged event only stores the order and does not
		// re-sort.
		Collections.sort(fileList, JImageList.getComparator(sortOrder));
	}

	public void fileRenamed(RotatedFile oldFile, RotatedFile newFile) {
		for (GalleryFile f : fileList) {
			// Every entry equal to the old file is replaced, not only the first.
			if (f.getFile().equals(oldFile)) {
				f.setFile(newFile);
			}
		}
	}

	private void addFile(File file) {
		if (file.isFile()) {
			// A file is added only if it exists, is visible, passes the filter and is not a .lnk
			// shortcut. Its rotation comes from the metadata cache unless it is already a
			// RotatedFile, in which case it is copied.
			if (file.exists() && !file.isHidden() && accept(file) && !file.getName().toLowerCase().endsWith(".lnk")) {
				RotatedFile rf = (file instanceof RotatedFile) ? new RotatedFile((RotatedFile) file) : new RotatedFile(file.getPath(), MemoryManager.getImageMetadataCache().getRotation(file));
				fileList.add(new GalleryFile(rf));
			}
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			// The null check skips folders whose listing fails.
			for (int i = 0; files != null && i < files.length; i++) {
				addFile(files[i]);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Property names are matched case-insensitively.
		if (evt.getPropertyName().equalsIgnoreCase("sortOrderChanged")) {
			sortOrder = ((Integer) evt.getNewValue()).intValue();
		} else if (evt.getPropertyName().equalsIgnoreCase("updateList")) {
			// The event source must be a JList; its model order becomes the category's new file
			// list.
			JList list = (JList) evt.getSource();
			int count = list.getModel().getSize();
			Vector newList = new Vector(count);
			for (int i = 0; i < count; i++) {
				newList.add(list.getModel().getElementAt(i));
			}
			updateFileList(newList);
		}
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "GalleryCategory";
		}

		public boolean canEncode(Object obj) {
			return (obj instanceof GalleryCategory);
		}

		public java.util.Map encode(Object obj) {
			MyMap map = MySettings.factoryMethod();
			GalleryCategory cat = (GalleryCategory) obj;

			map.put("name", cat.getName());
			map.put("sortOrder", cat.getSortOrder());
			List<GalleryFile> v = cat.getFileList();
			if (v != null) {
				// Files are written as F0, F1, ... in list order.
				for (int i = 0; i < v.size(); i++)
					map.put("F" + i, v.get(i));
			}
			return map;
		}

		public Object decode(MyMap map) {
			GalleryCategory cat = new GalleryCategory();
			cat.setName((String) map.get("name"));
			cat.setSortOrder(map.get("sortOrder", 0));
			List<GalleryFile> v = new ArrayList<GalleryFile>();
			int i = 0;
			Object obj;
			// Reading stops at the first missing key, so the numbered keys must be contiguous.
			// Shortcut (.lnk) entries are dropped, and the decoded category has no gallery
			// reference.
			while ((obj = map.get("F" + i++)) != null) {
				GalleryFile gf = ((GalleryFile) obj);
				if (!gf.getFile().getName().toLowerCase().endsWith(".lnk")) {
					v.add(gf);
				}
			}
			cat.setFileList(v);
			return cat;
		}
	};

	public Vector<RotatedFile> getFiles() {
		// A new Vector is built on each call, so changing it does not change the category.
		Vector<RotatedFile> v = new Vector<RotatedFile>(fileList.size());
		for (int i = 0; i < fileList.size(); i++) {
			v.add(fileList.get(i).getFile());
		}
		return v;
	}

	public boolean inCategory(File file) {
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).equals(file))
				return true;
		}
		return false;
	}

	public void updateFileList(List<File> fileList) {
		List list = GalleryFile.getGalleryFilesList(fileList);
		setFileList(list);
	}

	public int getNumberOfImages() {
		return getFileList().size();
	}

	public int getImageImdex(File file) {
		int idx = 0;
		for (GalleryFile f : fileList) {
			// Returns the zero-based position of the first match, or -1 when the file is absent.
			if (f.getFile().equals(file)) {
				return idx;
			}
			idx++;
		}
		return -1;
	}

	public boolean isEmpty() {
		return getFileList().size() == 0;
	}

	public List<File> getFileListAsFiles() {
		ArrayList<File> out = new ArrayList<File>();
		for (GalleryFile f : fileList) {
			out.add(f.getFile());
		}
		return out;
	}

	public void verifyFileLocations(Map<File, File> targetOriginalPaths) {
		for (GalleryFile f : fileList) {
			// Only entries whose current file appears as a key in the map are replaced.
			File newLoc = targetOriginalPaths.get(f.getFile());
			if (newLoc != null) {
				f.setFile(new RotatedFile(newLoc));
			}
		}
	}

	private List<GalleryFile> getFileList() {
		return fileList;
	}

	private void setFileList(List<GalleryFile> newFiles) {
		this.fileList = newFiles;
	}

	public void updateFileList() {
		// DO NOTHING - implemented for this interface
	}

	/** Returns a file entry carrying the category name. */
	public RotatedFile getFile() {
		return new RotatedFile(null, getName());
	}

	/** Getter for property name. @return Value of property name. */
	public String getName() {
		return name;
	}

	/** Setter for property name. @param name New value of property name. */
	public void setName(String name) {
		this.name = name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public RotatedFile getDisplayeFile() {
		// Returns the first image, or null when the category is empty.
		RotatedFile out = null;
		Vector<RotatedFile> files = getFiles();
		if (files != null && files.size() > 0) {
			out = files.get(0);
		}
		return out;
	}

}
