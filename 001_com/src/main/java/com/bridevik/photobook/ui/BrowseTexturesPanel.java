/*
 * A horizontal Swing browse panel that lists every file in the content manager's texture thumbnail
 * folder as a draggable list item.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BrowseTexturesPanel extends BrowsePanel {

	private static final long serialVersionUID = 1L;
	private File thumbnailsDir;
	
	public BrowseTexturesPanel() {
	    super(true);
	    setLayoutOrientation(0);
		// The folder is looked up once here, so loadTextures always reads from this directory.
		thumbnailsDir = ContentManager.getInstance().getTexturesThumbnailDir();
		setupDnD();
	}

	public void loadTextures() {
		// The model is not cleared first, so each call appends the files again.
		Vector textures = loadThumbnails();
        for (Iterator iter = textures.iterator(); iter.hasNext(); ) {
            listModel.addElement(iter.next());
        }		
	}
	
	private Vector loadThumbnails() {
		Vector thumbnails = new Vector();
		// If the path is not a directory the list stays empty; otherwise every entry is added,
		// subfolders included, with no name filter.
		if (thumbnailsDir.isDirectory()) {
			File[] files = thumbnailsDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				thumbnails.add(files[i]);
			}
		}
		return thumbnails;
	}
 
}
