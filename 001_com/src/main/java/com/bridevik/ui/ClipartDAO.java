/*
 * Scans a clipart directory tree into named categories of image files. It also maps each listed
 * file to the file it stands for. loadClipart must run after the directory is set. It starts from
 * a "thumbnails" child when there is one, walks the tree recursively while tracking the current
 * directory in a shared field, and fills both maps for the getters to read.
 */
package com.bridevik.ui;

import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class ClipartDAO {
	/**
	 * Matched without regard to case. When a child of the clipart directory has this name, the
	 * walk starts there and every listed file is a thumbnail.
	 */
	public final static String tnDirName = "thumbnails";

	private File clipartDir = null;
	/**
	 * Name of the directory the recursive walk is in; it decides which category a file joins.
	 */
	String currentDirectory = null;

	/**
	 * Converted category name to its image files, in the order listFiles returned them.
	 */
	HashMap<String, Vector<File>> clipart = null;
	/**
	 * Listed file to the image it stands for: the full-size file when thumbnails are used,
	 * otherwise the file itself.
	 */
	HashMap<File, File> clipartThmbnailMap = null;


	public ClipartDAO() {
		clipart = new HashMap<String, Vector<File>>();
		clipartThmbnailMap = new HashMap<File, File>();
	}

	public ClipartDAO(File clipartDir) {
		this();
		this.clipartDir = clipartDir;
	}

	public void loadClipart() {
		if (null == clipartDir) {
			throw new RuntimeException("Clipart directory is not set!");
		}
		clipart.clear();
		loadClipartFiles(clipartDir);
	}
	
	
	private void loadClipartFiles(File file) {
		File dirs[] = file.listFiles();
		File dirToLoad = file;
		boolean haveThumbnails = false;
        for(int i=0;i<dirs.length;i++) {
           if(dirs[i].getName().equalsIgnoreCase(tnDirName)) {
                dirToLoad = dirs[i];
                haveThumbnails = true;
                break;
            }
        }
		loadClipart(dirToLoad, haveThumbnails);
    }
		
	private void loadClipart(File file, boolean haveThumbnails) {
		//don't add thumbnails folder
		if(file.getName().equals("tn")) {
			return;
		}
		if (file.isDirectory()) {
			// This field is restored when the recursion returns, so a file is filed under the
			// category of the directory that holds it.
			String parentDirectory = currentDirectory;
			currentDirectory = file.getName();
			// The root and thumbnails directories get no category, so images lying directly in
			// them are dropped at the null check below. A second directory with the same converted
			// name replaces the earlier list with an empty one.
			if (!currentDirectory.equalsIgnoreCase(clipartDir.getName()) && !currentDirectory.equalsIgnoreCase(tnDirName))
				clipart.put(convertDirName(file.getName()), new Vector<File>());
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
                if(!files[i].getName().equalsIgnoreCase(tnDirName))
				    loadClipart(files[i], haveThumbnails);
			}
			currentDirectory = parentDirectory;
		} else {
			if (Imaging.isSupportedImageType(file)) {
				if (clipart.get(convertDirName(currentDirectory)) == null)
					return;
				if (haveThumbnails) {
					// Drops the thumbnails level to reach the full image:
					// root/thumbnails/Animals/cat.png becomes root/Animals/cat.png.
					File f = new File(new File(file.getParentFile().getParentFile().getParentFile(), 
							file.getParentFile().getName()), file.getName());
					clipart.get(convertDirName(currentDirectory)).add(file);
					clipartThmbnailMap.put(file, f);
				} else {
					clipart.get(convertDirName(currentDirectory)).add(file);
					clipartThmbnailMap.put(file, file);
				}
			}
		}
	}
	
	public File getClipArtFile(File file) {
		return clipartThmbnailMap.get(file);
	}
	
	
	

	/**
	 * Converts long name with spaces to short ones
	 */
	private String convertDirName(String dirName) {
		String result = "";
		// Looks up "ChooserDialog." plus the name without spaces, so "Baby Shower" gives
		// "ChooserDialog.BabyShower". A result beginning with "!" falls back to the raw name.
		result = Messages.getString("ChooserDialog." + dirName.replaceAll(" ", "")); //$NON-NLS-1$
		if (result.startsWith("!")) //$NON-NLS-1$
			result = dirName;
		return result;
	}

	/**
	 * Returns the live list, or null for an unknown category.
	 */
	public Vector<File> getClipartFiles(String categoryName) {
		return clipart.get(categoryName);
	}

	/**
	 * Sorted copy, so changing it leaves the loaded categories alone.
	 */
	public Set<String> getClipartCategories() {
		return new TreeSet<String>(clipart.keySet());
	}

	public File getClipartDir() {
		return clipartDir;
	}

	public void setClipartDir(File clipartDir) {
		this.clipartDir = clipartDir;
	}
}
