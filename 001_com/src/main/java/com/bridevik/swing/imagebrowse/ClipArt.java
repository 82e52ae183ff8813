/*
 * Pairs a clip-art file with its thumbnail file and loads either through the shared image loader
 * by requested size; a changed flag is kept for callers.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.ui.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public class ClipArt implements Thumbnailable {
	File caFile;
	File caTN;
	
	private boolean	hasChanged	= false;
	static Dimension defualtSize = new Dimension(144,144);

	public ClipArt(  File file, File tnFile )  {
		super(  );
		caFile = file;
		caTN = tnFile;
	
	}

	public File getCaFile() {
		return caFile;
	}

	public void setCaFile( File caFile ) {
		this.caFile = caFile;
	}

	public File getTNFile() {
		return caTN;
	}

	public BufferedImage getThumbnail() {
		return getThumbnail(defualtSize);
	}
	
	public BufferedImage getThumbnail(Dimension d) {

		// Requests up to 144 by 144 read the thumbnail file, so 100 by 100 uses it, while 200 by
		// 100 reads the full file because one side exceeds 144.
		if( d.width <= defualtSize.width && d.height <= defualtSize.height)
				return MemoryManager.getImageLoader().loadImage( caTN, d );
		else
			return MemoryManager.getImageLoader().loadImage( caFile, d );
	}

	public String getText() {
		return "";
		
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean value) {
		hasChanged = value;
	}

}
