package com.bridevik.swing;

import java.io.File;

/**
 * A flag to be sent to the FolderChooser to determine if it should show all subfolders or only the top folder.
 * 
 * 
 */
public class DirectoryFile extends File {
	/**
	 * Defaults to including subfolders. Only the path of the given file is kept, and a null file
	 * fails in the constructor.
	 */
	boolean includeSubFolders = true ;
	
	public DirectoryFile(File file) {
		super(file.getPath()) ;
	}
	
	public DirectoryFile(File file, boolean includeSubFolders) {
		this(file) ;
		this.includeSubFolders = includeSubFolders ; 
	}
	
	public boolean isIncludeSubFolders() {
		return includeSubFolders;
	}

	public void setIncludeSubFolders(boolean includeSubFolders) {
		this.includeSubFolders = includeSubFolders;
	}

}
