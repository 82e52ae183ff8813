/*
 * Image slot on a page that wraps a RotatedFile and takes an ID from a shared static counter; the
 * no-argument form points at a blank resource image and is marked empty.
 */
package com.bridevik.photobook.ui.placepictures;

import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.utils.BridevikUtils;

public class PaheImage implements FileProvider {
	/**
	 * Pre-incremented, so the first ID handed out is 2.
	 */
	private static int counter = 1;
	private RotatedFile file;
	private int ID;
	private boolean emptyImage = false;
	public	PaheImage(){
		this(getEmtyPageFile());
		emptyImage = true;
	}
	public	PaheImage(RotatedFile file){
		this.file = file;
		ID = getUniqeID();
	}
	public int getID(){
		return ID;
	}
	public static int getUniqeID(){
				return ++counter;
	}

	public RotatedFile getFile() {
		return file;
	}

	public static RotatedFile getEmtyPageFile() {
		return  new RotatedFile(BridevikUtils.getResourceDir(),"blank.png");
	}

	protected boolean isEmptyImage(){
		return emptyImage;
	}
}
