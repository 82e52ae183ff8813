package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.FrameInfo;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds card frames per side and orientation, each map keyed by localized category name.
 */
public class CardFrameDao {
	private File framesFolder;
	private File thumbs;
	private File images;
	private File frameBackFolder;
	
	public CardFrameDao(File cardsFrameDir, File backFolder) {
		this.framesFolder = cardsFrameDir;
		
		images = new File(framesFolder, "CardsImages"); //$NON-NLS-1$
		thumbs = new File(framesFolder, "Thumbnails"); //$NON-NLS-1$
		
		this.frameBackFolder = backFolder;
		
	}
	
	/**
	 * Returns front categories only. Landscape uses portrait fronts when the landscape map is
	 * empty. All maps are null until loadFrames runs.
	 */
	public Set<String> getClipartCategories(boolean isLandscape) {
	HashMap<String, ArrayList<FrameInfo>> list = 
		(isLandscape && frontsLandscape != null && frontsLandscape.size() > 0) ? frontsLandscape : frontsPortrait;	
	Set<String> front = list.keySet();
	list = (isLandscape) ? backsLandscape : backsPortrait;
	Set<String> result = front;
	
	return result;
	}
	
	HashMap<String, ArrayList<FrameInfo>> frontsLandscape = null; 
	HashMap<String, ArrayList<FrameInfo>> frontsPortrait = null;
	HashMap<String, ArrayList<FrameInfo>> backsLandscape = null;
	HashMap<String, ArrayList<FrameInfo>> backsPortrait = null;
	
	public HashMap<String, ArrayList<FrameInfo>> getFrameList(boolean isFront, boolean isLandscape) {
		
		HashMap<String, ArrayList<FrameInfo>> result = null;
		
		if(isFront) { 			
			result = (isLandscape) ? frontsLandscape : frontsPortrait;
		}
		else { 
			result = (isLandscape) ? backsLandscape : backsPortrait;
		}		
		
		return result;
	}
	
	/**
	 * Returns the frames of the given category, looking in the fronts first and in the backs otherwise.
	 * @param isLandscape
	 * @param category
	 * @return
	 */
	public ArrayList<FrameInfo> getFrames(boolean isLandscape, String category) {
		HashMap<String, ArrayList<FrameInfo>> list = getFrameList(true, isLandscape);
		
		// A category missing from both fronts and backs yields null.
		if(!list.containsKey(category))
			list = getFrameList(false, isLandscape);
		
		ArrayList<FrameInfo> frames = list.get(category);
		
		return frames;
	}
	
	/**
	 * gets the thumbnail folders, finds the category name in strings by removing the spaces, and calling
	 * getStringWithDefault (key, value)
	 *
	 */
	public void loadFrames() {
		//empty the source lists
		frontsLandscape = new HashMap<String, ArrayList<FrameInfo>>(); 
		frontsPortrait = new HashMap<String, ArrayList<FrameInfo>>();
		backsLandscape = new HashMap<String, ArrayList<FrameInfo>>();
		backsPortrait = new HashMap<String, ArrayList<FrameInfo>>();
		
		FileFilter folderFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
			}
			public String getDescription() {
				return "Folders Only";
			}
		};
		//one directory for each category
		File[] dirs = thumbs.listFiles(folderFilter);
		
		for(int i = 0; i < dirs.length; i++) {
			// "Kids & Family" becomes the key "ChooserDialog.KidsFamily", and the folder name is
			// the fallback text.
			String name = dirs[i].getName().replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
			name = name.replaceAll("&", "");
			String categoryName =
				Messages.getStringWithDefault
						("ChooserDialog." + name, //$NON-NLS-1$
						dirs[i].getName()); 

			// Each category folder is scanned once per orientation. Folders whose localized names
			// collide overwrite each other.
			ArrayList<FrameInfo> list = buildFrameList(dirs[i], true, 1);
			if(list != null && list.size() > 0){//Only insert lists with elements
				frontsLandscape.put(categoryName, list);
			}
			list = buildFrameList(dirs[i], false, 1);
			if(list != null && list.size() > 0){//Only insert lists with elements
				frontsPortrait.put(categoryName, list);
			}
		}
		// The back folder is optional and forms a single category. Its key strips spaces but not
		// "&".
		if(frameBackFolder != null && frameBackFolder.exists()) {//add back if exists
			String backName = getCardBackName();
			ArrayList<FrameInfo> list = buildFrameList(frameBackFolder, true, 2);
			if(list != null && list.size() > 0){//Only insert lists with elements
				backsLandscape.put(backName, list);
			}
			list = buildFrameList(frameBackFolder, false, 2);
			if(list != null && list.size() > 0){//Only insert lists with elements
				backsPortrait.put(backName, list);
			}
		}
	}
	
	public String getCardBackName() {
		if(frameBackFolder != null) {
			return Messages.getStringWithDefault
				("ChooserDialog." + frameBackFolder.getName().replaceAll(" ", ""),//$NON-NLS-1$ //$NON-NLS-2$
				 frameBackFolder.getName());
		}
		return "Back";
	}
	
	private ArrayList<FrameInfo> buildFrameList(File folder, boolean isLandscape, int type) {
		ArrayList<FrameInfo> lits = new ArrayList<FrameInfo>();
		
		File[] files = folder.listFiles();
		
		//create the relevant frame info objects
		for(int i = 0; i < files.length; i++) {
			try {
				// Only backs (type 2) use the file itself as the image. Fronts get null.
				File image = ((type == 2) ? files[i] : null);
				File thumb = files[i];
				Dimension size = Imaging.getImageSize(thumb);
				// Wider than tall counts as landscape (1). A square image counts as portrait (2).
				int cardType = (size.width > size.height) ? 1 : 2;
				
				//check the cards type
				if((cardType == 1) == isLandscape) { //only add if it is in the right orientation
					FrameInfo frameInfo = new FrameInfo(cardType, thumb, image, type);
					
					lits.add(frameInfo);
				}
			
			} catch (Exception e) {
				// Unreadable files are logged and skipped, so one bad file does not abort the
				// list.
				Debug.debug(e);			
			}
		}
		
		return lits;
		
	}
	
	public File getFramesFolder() {
		return framesFolder;
	}
}
