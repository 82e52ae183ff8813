/*
 * Wraps a RotatedFile so gallery images can be sorted by name and saved to settings as a map.
 * getGalleryFilesList turns a list of Files into wrappers. TRANSLATOR stores each wrapper's
 * absolute path and rotation, and rebuilds a wrapper from those two values.
 */
package com.bridevik.plugins.webgalleries.galleryInfo;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryFile implements Comparable, FileProvider
{
	RotatedFile file;
	
	public GalleryFile()
	{
		
	}
	
	public GalleryFile(RotatedFile file)
	{
		this.file = file;
	}
	
	/**
	 * Files that are already RotatedFiles are wrapped as they are, and plain Files are rebuilt
	 * from their path. The result keeps the input's order and size.
	 */
	public static List getGalleryFilesList(List<File> files)
	{
		ArrayList<GalleryFile> list = new ArrayList<GalleryFile>(files.size());
		for ( int i = 0 ; i < files.size() ; i++ ) {
			File f = files.get(i);
			RotatedFile rf;
			if ( f instanceof RotatedFile ) {
				rf = (RotatedFile) f;
			} else {
				rf = new RotatedFile(f.getPath());
			}
			list.add(new GalleryFile(rf));
		}
		return list;
	}

	public RotatedFile getFile() {
		return file;
	}

	public void setFile(RotatedFile file) {
		this.file = file;
	}
	
	/**
	 * Compares file names only, not full paths, so files with the same name in different folders
	 * sort as equal. The other object must be a GalleryFile, or the cast throws.
	 */
	public int compareTo(Object other) {
		return getFile().getName().compareTo(((GalleryFile)other).getFile().getName());
	}

	public boolean equals(File other) {
		return getFile().equals(other);
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
    {
		public String getSignature() { return "GalleryFile"; }
		public boolean canEncode(Object obj) { return (obj instanceof GalleryFile); }
		public Map encode(Object obj) {
			MyMap map = new MyMap();
			GalleryFile gFile = (GalleryFile)obj;
			map.put("file", gFile.getFile().getAbsolutePath());
			map.put("rotation", gFile.getFile().getRotation());
			return map;
		}
		public Object decode(MyMap map)
		{
			GalleryFile gFile = new GalleryFile();
			String path = (String)map.get("file");
			// The cast assumes the rotation was stored as an Integer, as encode does.
			int rotation = (Integer)map.get("rotation");
			gFile.setFile(new RotatedFile(path, rotation));
			return gFile;
		}
    };

}
