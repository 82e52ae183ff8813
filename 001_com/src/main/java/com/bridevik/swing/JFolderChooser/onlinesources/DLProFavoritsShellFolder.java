/*
 * Presents a visitor's favorites list as a leaf folder whose file view is a virtual directory of
 * image files. The virtual folder is built on first use of getFile or getStorageFile and reused
 * afterwards. Its file list comes from a registered per-gallery mapper when one exists, and
 * otherwise from the raw names plus ".jpg".
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.FileMapper;
import com.bridevik.swing.JFolderChooser.FileMappingService;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileView;

public class DLProFavoritsShellFolder extends OnlineShellAlbum {

	String listName;
	String galleryname;
	List<String> fileNames;
	VirtualFolder vFolder;
	
	/**
	 * Creates a favorites list folder backed by a virtual folder of the listed files
	 * @param	listName
	 * @param	galleryname
	 * @param	fileNames
	 * @param	parent
	 */
	public DLProFavoritsShellFolder(String listName, String galleryname, List<String> fileNames, MyShellFolder parent) {
	    super(listName, parent, null, listName);
		this.listName = listName;
		this.galleryname = galleryname;
		this.fileNames = fileNames;
	}
	
	private File getVirtualFolder() {
		// Built once and cached, so the mapping runs at most once per folder instance.
		if(vFolder == null) {
			vFolder = new VirtualFolder(listName, mapFiles(galleryname, fileNames));
		}
		
		return vFolder;
	}
	
	@Override
	public boolean isLeaf(FileView fv) {
		return true;
	}

	/**
	 * @return the array of children for current folder
	 */
	@Override
	public ArrayList<MyShellFolder> getChildren() {
	    // A leaf exposes its images through getFile rather than through child shell folders.
	    return null;
	}

	@Override
	public File getStorageFile() {
		return getVirtualFolder();
	}
	
	@Override
	public File getFile() {
		return getVirtualFolder();
	}
	
	@Override
	public String getAlbumStoragePath() {
		return null;
	}
	
	private List<File> mapFiles(String gallery, List<String> fileNames) {
		List<File> list = null;
		FileMapper mapper = FileMappingService.getInstance().getMapper("dlprofavmappaer");
		if(mapper != null) {
			FileMapper galleryMapper = mapper.getMapperInstance(gallery);
			if(galleryMapper != null) {
				list = galleryMapper.mapFiles(fileNames);
			}
		}
		
		// Used when no mapper is registered under that name, no instance exists for the gallery,
		// or the mapper returns null; e.g. "IMG_12" becomes the relative file "IMG_12.jpg".
		if(list == null) {
			list = new ArrayList<File>();
			for(int i = 0; i < fileNames.size(); i++) {
				list.add(new File(fileNames.get(i) + ".jpg"));
			}
		}
		
		return list;
	}
	
	/**
	 * A File that reports itself as a directory and lists the mapped files without reading the
	 * disk; filters passed to list or listFiles are ignored.
	 */
	class VirtualFolder extends File {
		
		List<File> files;
		
		public VirtualFolder(String name, List<File> files) {
			super(name);
			this.files = files;
		}
		
		@Override
		public boolean isDirectory() {
			return true;
		}
		
		@Override
		public boolean isFile() {
			return false;
		}
		
		@Override
		public String[] list() {
			String[] result = new String[files.size()];
			for(int i = 0; i < files.size(); i++) {
				result[i] = files.get(i).getPath();
			}
			return result;
		}
		
		@Override
		public String[] list(FilenameFilter filter) {
			return list();
		}
		@Override
		public File[] listFiles() {
			File[] result = new File[files.size()];
			for(int i = 0; i < result.length; i++) {
				result[i] = files.get(i);
			}
			return result;
		}
		
		@Override
		public File[] listFiles(FileFilter filter) {
			return listFiles();
		}
	}
}
