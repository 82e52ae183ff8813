package com.bridevik.photobook.domain;

import java.util.Vector;

/**
 * This is a definition of the page layout, which is the template for generating pages.
 */
public class PageLayoutDef {

	public Vector<PictureHolder> computePictureHolders() {
		Vector<PictureHolder> result = new Vector<PictureHolder>();
		
		return result;
	}
	
	/**
	 * Returns null, unlike computePictureHolders, which returns an empty vector. Callers must
	 * check for null.
	 */
	public Vector<Caption> computeCaptions() {
		return null;
	}
	
	class PictureHolderDef {
		
		public static final int REGULAR = 0;
		public static final int FULL_PAGE = 1;
		
	}
	
	class CaptionDef {
		
		
		
	}
	
}
