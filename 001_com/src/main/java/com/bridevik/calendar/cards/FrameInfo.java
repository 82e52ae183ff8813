/*
 * Describes one card frame choice and finds the frame image for a thumbnail. The constructor
 * builds a frame table shared by all instances, then resolves the frame file through setCardFrame.
 * The table is read from the content updater's TOC file when one exists. Inside the store system,
 * or when no TOC file is found, it is built by walking the local data folder instead. The table is
 * rebuilt only when a thumbnail from a different base folder arrives. getFrame later opens a
 * RemoteContentDialog to fetch any frame or trader-card back that is missing on disk.
 */
package com.bridevik.calendar.cards;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.dialogs.RemoteContentDialog;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as a list cell value so browse lists can render the thumbnail (see getDisplayFile).
 */
public class FrameInfo implements ListCellValueProvider{
	
	/**
	 * Values compared against cardType by isLandscape.
	 */
	public static final int kLandScape = 1;
	public static final int kPOrtrait = 2;
	
	
	
	/**
	 * Values compared against type by isFront.
	 */
	public static final int kFront = 1;
	public static final int kBack = 2;
	int cardType;
	File thumb;
	File cardFrame;
	int type;
	boolean isTraderCard = false;
	
	/**
	 * Hold on to the data
	 * @param cardType
	 * @param thumb
	 * @param cardFrame
	 * @param type
	 */
	
	public FrameInfo(int cardType, File thumb,File cardFrame, int type){
		// The thumbnail must sit three folders below the base, as base/x/category/name.ext. The
		// base folder's name keys the frame table.
		String neededbase = thumb.getParentFile().getParentFile().getParentFile().getName();
		// Rebuilds the shared table on first use, or when the base differs from the last one,
		// ignoring case. Thumbnails from the same base reuse the cached table.
		if (frmaesToc == null || !neededbase.equalsIgnoreCase(lastbase)){
			frmaesToc = initFrameToc(neededbase);
			lastbase = neededbase;
		}
		this.cardType = cardType;
		this.thumb = thumb;
		this.cardFrame = setCardFrame(thumb,cardFrame);
		this.type = type;
	}
	
	/**
	 * Frame table of contents shared by all instances, rebuilt when the base changes
	 */
	private static String lastbase = "";
	
	/**
	 * Returns a map from category name to a map keyed by frame file names. Both branches produce
	 * this same shape. It also sets the shared updater that getFrame passes to its dialog.
	 */
	private Map initFrameToc(String neededbase){
		Map result = null;
		updater = ApplicationHost.getInstance().getContentUpdater();
		File toc = new File(updater.getLocalTOCFile());
		if (!toc.exists()){
			//Try the base folder
			toc = new File(BridevikUtils.getAppRootFolder(),updater.getRemoteTOCName());
		}
		//Load the toc
		if (!PrivateLabelManager.inStoreSystem() && toc.exists()){
			MySettings map = MySettings.factoryMethod();
			try{
				map.load(toc);
				// The TOC is expected to hold data, then the base name, then "CardsImages", then
				// category maps. Any missing level throws, is logged, and leaves the result null.
				Map bmap = (Map)map.get("data");
				bmap = (Map)bmap.get(neededbase);
				// In this branch, the instance's trader-card flag is set by whether the TOC lists
				// a "Trader Cards Back" entry.
				isTraderCard = bmap.get("Trader Cards Back")!= null;
				result = (Map)bmap.get("CardsImages");
			}catch(Exception e){
				Debug.debug(e);
			}
		}else{
			// Each file found is mapped to 1; only the keys are ever looked up.
			result = new HashMap();
			// Figure it out for ourselves by walking the local database
			File base = new File(new File(BridevikUtils.getAppDataFolder(), neededbase),"CardsImages");
			// listFiles returns null for a missing folder, so the loop runs zero times and an
			// empty map results.
			File []categories = base.listFiles();
			for (int i = 0; categories != null && i < categories.length;i++){
				Map m = new HashMap();
				File []files = categories[i].listFiles();
				if (files == null)
					continue;
				for (int j = 0; j < files.length;j++){
					m.put(files[j].getName(),1);
				}
				result.put(categories[i].getName(),m);
			}
			// Check for trader card
			File tc = new File(new File(BridevikUtils.getAppDataFolder(), neededbase),"Trader Cards Back");
			// The trader card backs are added as one more category named after the folder.
			if ( tc.exists()){
				Map m = new HashMap();
				File []files = tc.listFiles();
				for (int j = 0; j < files.length;j++){
					m.put(files[j].getName(),1);
				}
				result.put(tc.getName(),m);
			}
		}
		return result;
	}
	private static Map frmaesToc = null;
	static final String extentions[] ={".png",".PNG",".gif",
		".GIF",
		".jpg",
		".JPG",".jpeg",
				".JPEG",
				 ".svg"
				};
	private static ContentUpdater updater = null;
	
	/**
	 * Work out the frame file for the thumbnail unless one is given
	 * @param thumb
	 * @return
	 */
	private File setCardFrame(File thumb, File cardFrame){
		// A frame passed in explicitly is used as is, with no lookup.
		if (cardFrame != null)
			return cardFrame;
		// The category is the thumbnail's parent folder name. The file name must contain a dot,
		// because its extension is stripped below.
		String category = thumb.getParentFile().getName();
		Map frameFiles = frmaesToc == null ? null : (Map)frmaesToc.get(category);
		String fileName = thumb.getName();
		//Strip the extension
		fileName = fileName.substring(0,fileName.lastIndexOf("."));
		// For the thumbnail base/x/Borders/gold.png, the frame folder is base/CardsImages/Borders
		// and the stem is "gold".
		File baseFrames = new File(new File(thumb.getParentFile().getParentFile().getParentFile(),"CardsImages"),category);
		// Tries each extension in order against the table's keys ("gold.png", "gold.PNG",
		// "gold.gif" and so on), and the first listed match wins. A listed file need not exist
		// locally yet.
		for (int i = 0; i < extentions.length;i++){
			if (frameFiles != null && frameFiles.containsKey(fileName+extentions[i])){
				return new File(baseFrames, fileName + extentions[i]);
			}
		}
		// When the table has no match, the disk is checked for .png, .gif, .jpg, then .svg. If
		// none is found, the frame is null and getFrame returns null.
		if (new File(baseFrames, fileName + ".png").exists())
			return new File(baseFrames, fileName + ".png");
		else
			if (new File(baseFrames, fileName + ".gif").exists())
			return new File(baseFrames, fileName + ".gif");
		else if (new File(baseFrames, fileName + ".jpg").exists())
			return new File(baseFrames, fileName + ".jpg");
		else if (new File(baseFrames, fileName + ".svg").exists())
			return new File(baseFrames, fileName + ".svg");
		else return null;
	}
	
	public boolean isFront(){
		return type == kFront;
	}
	public boolean isLandscape(){
		return cardType == kLandScape;
	}
	/**
	 * @return the thumb
	 */
	public File getThumbnail() {
		return thumb;
	}
	public File getFrame(Component parent) {
		return getFrame(parent,false);
	}
	
	/**
	 * Returns the frame file, first fetching it from the remote content
	 * if it does not exist locally. For trader cards the matching back
	 * image is fetched as well when it is missing.
	 * 
	 * @return
	 */
	public File getFrame(Component parent, boolean isTraderCard) {
		boolean needsToget = false;
		if (cardFrame == null)
			return null;
		// The dialog only queues paths here; it is shown below, and only when something was
		// queued.
		RemoteContentDialog rcd = new RemoteContentDialog(null,updater);

		// A frame listed in the TOC but absent on disk is queued for download.
		if (!cardFrame.exists()){
			rcd.addFile(cardFrame.getPath());
			needsToget = true;
		}
		if (isTraderCard){
			String fileName = cardFrame.getName();
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
			// The back image is expected at base/Trader Cards Back/back_<stem>.jpg. For example,
			// the frame gold.png gives back_gold.jpg.
			File inBackFile = new File(new File(cardFrame.getParentFile().getParentFile().getParentFile(),"Trader Cards Back"),"back_"+fileName + ".jpg");
			if (!inBackFile.exists()){
				rcd.addFile(inBackFile.getPath());
				needsToget = true;
			}
		}
		if (needsToget){
			rcd.show();
		}
		// Returns the frame path even if nothing was fetched, so callers may still need to check
		// that it exists.
		return cardFrame;
	}
	public BufferedImage getTumbnailImage(){
		BufferedImage result = null;
		// Thumbnails are loaded scaled to 72x72, the same cell size that JCardFramePanel sets.
		result = MemoryManager.getImageLoader().loadImage(getThumbnail(),new Dimension(72,72));
		return result;
	}
	public File getDisplayFile(Object value) {
		return getThumbnail();
	}
	
}
