/*
 * Loads picture-border definitions from backgrounds.xml in a given borders directory and groups
 * them in a map by localized category name. retrieveBorders must run before the map holds
 * anything, and each run rebuilds the map from the file. Thumbnail paths are resolved against the
 * same directory and sized with the fixed 64x40 thumbnail dimension.
 */
package com.bridevik.ui;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class BackgroundDAO {
    private File file;
    private String thumbnailDirectory;
    private String thumbnailSuffix = ".gif";
    private Dimension thumbnailSize = new Dimension(64,40);
 
    HashMap<String,Vector<PictureBorder>> borders = null;   
    public BackgroundDAO(File bordersDir) {
       file = new File(bordersDir,"backgrounds.xml");
       thumbnailDirectory = bordersDir.getPath();
    }
    
    /**
     * Any failure while loading, including a missing PictureBorders entry, is only logged, and the
     * map keeps whatever borders were grouped before the error.
     */
    public void retrieveBorders() {
        borders = new HashMap<String,Vector<PictureBorder>>();

        MySettings props = new MySettings1();
        try {
            props.load(file);
            Vector<PictureBorder> v = (Vector<PictureBorder>)props.get("PictureBorders");
            for ( PictureBorder border : v) {
               String tn = border.getThumbnailName();
               // Borders with a null or empty thumbnail name get no thumbnail file.
               if ( tn != null && tn.length() != 0) {
                  border.setThumbnailFile(new File(thumbnailDirectory+File.separator+tn) , getThumbnailSize());
               }
               // The category key is replaced by its Messages translation before grouping, so two
               // keys that translate to the same text share one group.
               String category = Messages.getString(border.getCategory());
               border.setCategory(category);
               if (!borders.containsKey(category)) {
                  borders.put(category, new Vector<PictureBorder>());   
               }
               borders.get(category).add(border);
            }
        } catch (Exception e) {
           Debug.debug("Unable to retrieve borders",e);
        }
    }

	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}
	
	/**
	 * Returns the shared image loader's image for the named file in the borders directory at the
	 * 64x40 thumbnail size.
	 */
	private BufferedImage loadThumbnail(String thumbnailName) {
	   String tn =thumbnailDirectory+File.separator+thumbnailName;
       File thumbnailFile = new File(tn);
       if ( thumbnailFile.exists()) { // Check if there's a tn
          if (!MemoryManager.getImageLoader().getImageCache().hasImage(thumbnailFile,getThumbnailSize())) {
             MemoryManager.getImageLoader().loadImage(thumbnailFile,getThumbnailSize());
          }
       }
       return MemoryManager.getImageLoader().loadImage(thumbnailFile,getThumbnailSize());
	}
   

}
