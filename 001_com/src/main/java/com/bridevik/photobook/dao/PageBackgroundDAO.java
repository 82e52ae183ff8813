package com.bridevik.photobook.dao;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Lists background thumbnails: files directly in the thumbnail folder form the general category,
 * and each subfolder is its own category named by its folder name. The two maps are static, so
 * every instance reads and fills the same data.
 */
public class PageBackgroundDAO {
	
	private File thumbnailsDir;
	private File backgroundsDir;
	
	private Vector<String> _categories = null;
	public static String BG_CAT_GENERAL = "000_BG_CAT_GENERAL";
	
	protected static HashMap<String, File[]> _categoriesMap = new HashMap<String, File[]>(); 
	protected static HashMap<Integer, String> _categoriesOrder = new HashMap<Integer, String>();
	
	private static PageBackgroundDAO instance =  null;
	
	public PageBackgroundDAO() {
		thumbnailsDir = ContentManager.getInstance().getBackgroundsThumbnailDir();
		backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
		// The field starts null on every new instance, so each construction rescans the thumbnail
		// folder.
		if (_categories == null) {
			_categories = new Vector<String>();
			_categories.add(Messages.getString(BG_CAT_GENERAL));
			initThumbnails();
		}
	}
	
	public static PageBackgroundDAO getInstance(){
		if (instance == null){
			instance = new PageBackgroundDAO();
		}
		return instance;
	}

	public File getThumbsDir() {
		return thumbnailsDir;
	}
	

	public class CategorizedThumbnail {
		public final File _file;
		public final String _category;
		
		public CategorizedThumbnail(File file, String category) {
			_file = file;
			_category = category;
		}
	}

	public HashMap<String, File[]> getCategoriesMap() {
		return _categoriesMap;
	}
	
	public HashMap<Integer, String> getCategoriesOrder() {
		return _categoriesOrder;
	}
	
	FileFilter dirFilter = new FileFilter(){
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};
	
	FileFilter fileFilter = new FileFilter(){
		public boolean accept(File file) {
			return !file.isDirectory();
		}
	};

	
	public void initThumbnails() {

		if (_categoriesMap == null)
			_categoriesMap = new HashMap<String, File[]>();

		if (_categoriesOrder == null)
			_categoriesOrder = new HashMap<Integer, String>();

		List<String> categoriesSort = new ArrayList<String>();

		if (thumbnailsDir.isDirectory()) {
			File[] categories = thumbnailsDir.listFiles(dirFilter);
			File[] files = thumbnailsDir.listFiles(fileFilter);

			// General category
			if (files != null && files.length > 0) {
				_categoriesMap.put(Messages.getString(BG_CAT_GENERAL), files);
				// Sorting uses raw keys, not translated names. The "000_" prefix puts the general
				// category ahead of folder names that begin with letters.
				categoriesSort.add(BG_CAT_GENERAL);
			}

			// Others categories
			for (int i = 0; i < categories.length; i++) {
				// listFiles returns null if the folder cannot be read, and that null is stored as
				// the category's files.
				File[] catFiles = categories[i].listFiles(fileFilter);
				_categoriesMap.put(Messages.getString(categories[i].getName()),
						catFiles);
				categoriesSort.add(categories[i].getName());

			}
		}

		// Order
		Collections.sort(categoriesSort);
		for (int i = 0; i < categoriesSort.size(); i++) {
			// Order values are translated names, so they match the keys of _categoriesMap. Indexes
			// run from 0 to size-1.
			_categoriesOrder.put(new Integer(i), Messages.getString(categoriesSort.get(i)));
		}
	}

	public Vector<CategorizedThumbnail> loadThumbnails() {
		Vector<CategorizedThumbnail> thumbnails = new Vector<CategorizedThumbnail>();

		if (_categoriesMap == null)
			_categoriesMap = new HashMap<String, File[]>();


		if (thumbnailsDir.isDirectory()) {
			File[] categories = thumbnailsDir.listFiles(dirFilter);
			File[] files = thumbnailsDir.listFiles(fileFilter);
			
			// General category
			_categoriesMap.put(Messages.getString(BG_CAT_GENERAL), files);
			
			for (int i = 0; i < files.length; i++) {
				CategorizedThumbnail  thumb = new CategorizedThumbnail(files[i], Messages.getString(BG_CAT_GENERAL));
				thumbnails.add(thumb);
			}
			
			// Others categories
			for (int i = 0; i < categories.length; i++) {
				File[] catFiles = categories[i].listFiles(fileFilter);
				_categoriesMap.put(Messages.getString(categories[i].getName()), catFiles);
				
				for (int j = 0; catFiles != null && j < catFiles.length; j++) {
					CategorizedThumbnail  thumb = new CategorizedThumbnail(catFiles[j], Messages.getString(categories[i].getName()));
					thumbnails.add(thumb);
				}
				
			}
		}
		return thumbnails;
	}


	/**
	 * Retrieves the actual background image attached to the specified thumbnail.
	 * 
	 * @param thumbnail
	 * @return live background image
	 */
	public File getBackground(File thumbnail) {
		File background = null;
		try {
			background = new File(getBackgroundFilePath(thumbnail));
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to retrieve background file " + thumbnail.getName(), e);
		}	
		return background;
	}
	
	public String getBackgroundFilePath(File thumbnail) {
		// The background shares the thumbnail's file name under backgroundsDir, inside the
		// category subfolder when the thumbnail lives in a category folder.
		File parent = thumbnail.getParentFile();
		String category = (parent != null && thumbnailsDir.equals(parent.getParentFile())) ? parent.getName() + File.separator : "";
		return backgroundsDir.toString() + File.separator + category + thumbnail.getName().toString();
	}
	
	/**
	 * Checks if the file represented by the given background thumbnail exists
	 * 
	 * @param thumbnail
	 * @return true if the file is available
	 */
	public boolean isLocalBackground(File thumbnail) {
		return new File(getBackgroundFilePath(thumbnail)).exists();
	}
	
	/**
	 * If there is a need to synch the backgrounds and thumbnails
	 *
	 */
	public void syncBackgrounds() {
		syncBackgrounds(backgroundsDir, thumbnailsDir);
	}
	
	/**
	 * Creates thumbnails for new backgrounds. This version will search the folder
	 * containing the backgrounds for folders (representing categories) and create
	 * tn versions for backgrounds according to the category they are in.
	 * 
	 * @param bgdir
	 * @param tnDir
	 */
	private void syncBackgrounds(File bgdir, File tnDir) {
		if (!tnDir.exists()) tnDir.mkdir();
		
		File[] backgrounds = bgdir.listFiles();
		
		if (backgrounds == null) return;
		
		for (int i = 0; i < backgrounds.length; i++){
			if (backgrounds[i].isDirectory()) {
				// Each category folder gets a thumbnail subfolder of the same name inside tnDir,
				// e.g. <tnDir>/Flowers. Skipping tnDir keeps the thumbnail folder from being
				// treated as a category.
				if (!backgrounds[i].equals(tnDir)) syncBackgrounds(backgrounds[i], new File(tnDir, backgrounds[i].getName()));
			} else if (backgrounds[i].isFile()) {
				makeThumbnail(backgrounds[i], tnDir);
			}
		}
		
	}
	
	public void makeThumbnail(File bg, File tnDir) { 
		File tn = new File(tnDir, Imaging.getRealEncryptedFileName(bg));
		// An existing thumbnail is never regenerated, even if the background has changed.
		if (!tn.exists()){
			if (Imaging.isSupportedImageType(bg)){
				try {
					// Create the ratio information to make a thumbnail
					Dimension imageSize = Imaging.getImageSize(bg);
					// Height is fixed at 72 and width keeps the aspect ratio, e.g. 1600x1200 gives
					// 96x72. A height of 0 throws ArithmeticException, which the catch below logs.
					Dimension tnSize = new Dimension(imageSize.width * 72 / imageSize.height, 72);
					BufferedImage image = Imaging.getBufferedImage(bg, tnSize);
					Imaging.writeImageToJPEG(image, tn);
					Debug.debug("Thumbnail created " + bg.getName());
					image.flush();
				}catch (Exception e) {
					PhotoBookApp.getLogger().error("Unable to save background thumbnail " + bg.getName(), e);
				}	
			}
		}
		
	}

}
