/*
 * Keeps 200x200 JPEG thumbnails in an "images" folder under the system temp directory, with a
 * Properties file that maps each source path to its thumbnail file. AsynchImageLoader asks
 * getImageThumbnail before queueing a load, and its worker calls thumbnailImage after loading a
 * full image. Thumbnails are read back through a small LocalImageCache. As a Shutdown listener, it
 * halves a mapping of more than 25000 entries and saves it. Files inside the application or user
 * folders, or that failed once, are not thumbnailed.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class DiskBasedThumbnails implements Shutdown.Listener {
	/**
	 * Every thumbnail is scaled to this size and read back at it; AsynchImageLoader also loads at
	 * least this size when a thumbnail is wanted.
	 */
	public static final Dimension prefTNSize = new Dimension(200,200);
	
	/**
	 * When this stays null, properties stays null too, so getImageThumbnail always returns null.
	 */
	File tmpDir = null;
	Properties properties;		
	File propFile;
	LocalImageCache tnCache ;
	int counter = 0;
	
	//keep track of files with no thumbnails
	static List<File> dontThumbnail = new ArrayList<File>();
	
	public static DiskBasedThumbnails factoryMethod() {
		return new DiskBasedThumbnails();
	}

	private DiskBasedThumbnails () {
		tmpDir = getTempFolder();

		//if the tmp directory can not be created - stop caching in that case
		if (tmpDir!=null) {
			try {
				tnCache = new LocalImageCache ("tn", 200, 25);
				propFile = new File(tmpDir, "imagec.properties");
	
				//create or load the property file - we use this to hold the mapping between the images
				//and the thumbnail images
				properties = new Properties();
				// Registration happens before the file is read, so if loading throws, properties
				// remains an empty map and the error is only logged.
				Shutdown.add (this);
				if (propFile.exists()) {
					FileInputStream in = new FileInputStream(propFile);
					try {
						properties.load (in);
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				Debug.debug (e);
			}
		}
	}
	
	public void clearMemory() {
		tnCache.clear();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//systems files, images for app and user data are not thumbnailed
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean shouldThumbnail(File file) {	
		return !owns(file) && !dontThumbnail.contains(file);
	}
	
	static File appDir = PortingLite.getAppRootFolder();
	static File dataDir = PortingLite.getUserFolder();

    //true if the file is inside the user data folder or the application folder
    private static boolean owns (File file)
    {
        // Walks up the parent chain, so a file at any depth under either folder counts; the
        // recursion ends when getParentFile returns null at the root.
        return null != file && (PortingLite.fileEqual(file, dataDir) || PortingLite.fileEqual(file, appDir)
       		|| owns(file.getParentFile()));
    }

    public void shutdownEvent() {
		//at each shutdown remove half of the existing properties
	    if (properties!=null && properties.size() > 25000) {
	    	int i=0;
	    	for (Enumeration  e = properties.keys(); e.hasMoreElements();) {
	    		Object key = e.nextElement();
	    		if ( (i++ % 2)==0) {
	    			properties.remove(key);
	    		}
	    	}
	    	save();
	    }
	}
	    
	private void save() {
		try {
			if (properties!=null) {
				// Rewrites the whole properties file; thumbnailImage calls this after each new
				// thumbnail.
				FileOutputStream out = new FileOutputStream(propFile);
				try {
					properties.store(out, "temp image cache");
				} finally {
					out.close();
				}
			}
		}
		catch (Exception e) {
			Debug.debug (e);
		}
		
	}
    
    
   public BufferedImage getImageThumbnail( File file) {
		if (properties==null) {
			return null;
		}
		// Keyed by the source path string. A stale entry removed below stays on disk until the
		// next save.
		String tnFile = (String)properties.get(file.getPath());
		BufferedImage result = null;
		if (tnFile!=null) {
			File f = new File(tnFile);
			if (f.exists()) {
				result = tnCache.loadImage(f, prefTNSize, LocalImageCache.kPerformaceHint, false);
			}
			else {
				properties.remove(file.getPath());	//clean up the stale entry
			}
		}
		return result;
	}

  public void thumbnailImage (File file, BufferedImage image) {
        try {
        	if (image!=null) {
		 		//create a temp file
        		BufferedImage tn = Imaging.scaleImage (image, prefTNSize);
        		// createTempFile gives each thumbnail a unique img*.jpg name, so a re-thumbnailed
        		// file gets a new entry that replaces its old mapping.
        		File tempFile = File.createTempFile("img", ".jpg", tmpDir);
        		Imaging.writeImageToJPEG (tn, tempFile , 85);
		 		properties.put(file.getPath(), tempFile.getPath());
	 			save();
	 			tn.flush();
	 			tn = null;
        	}
        }
        catch (Exception e) {
			// After a failure, shouldThumbnail returns false for this file until restart.
			dontThumbnail.add(file);
			Debug.debug("DiskBasedThumbnails.thumbnailImage - failed to generate image thumbnail for " + file.getPath() + " :" + e.getMessage());
		}
    }
  
 	private File getTempFolder() {
		File result = null;
		try {
			// Falls back to a TEMP folder in the user's home when java.io.tmpdir is unset.
			String tempdir=System.getProperty("java.io.tmpdir");
			if (tempdir!=null) {
				result = new File(tempdir);
			}
			else {
				result = new File (System.getProperty("user.home"), "TEMP");
			}
			if (!result.exists()){
				result.mkdir();
				if (!result.exists()){
					result = null;
				}
			}
			if (result==null) {
				return null;
			}
			result = new File(result, "images");
			// mkdir creates only this last level; if the folder still does not exist, null
			// disables disk thumbnails.
			result.mkdir();
			if (!result.exists()){
				result = null;
			}
	 		
		} catch (Exception e) {
			Debug.debug("can not create temp folder");
		}

 		return result;
 	}
}
